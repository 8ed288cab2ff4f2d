package cn.tongdun.android.shell.exception;

/**
 * Stand-in for the TongDun anti-fraud SDK's FMException (not served by any registry).
 */
public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }
}
