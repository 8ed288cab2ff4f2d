package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's JPushMessage (not served by any registry): the result of an alias
 * or tag operation as JPushMessageReceiver hands it on.
 */
public class JPushMessage {

    private final int errorCode;

    public JPushMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
