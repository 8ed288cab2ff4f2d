package cn.tongdun.android.shell;

import android.content.Context;

import java.util.UUID;

import cn.tongdun.android.shell.exception.FMException;

/**
 * Stand-in for the TongDun anti-fraud SDK's FMAgent (not served by any registry). No device
 * profile is collected or sent: the black box is a token made on this device once per process,
 * handed to the init callback and returned by onEvent.
 */
public final class FMAgent {

    public static final String ENV_PRODUCTION = "product";

    private static String blackBox;

    private FMAgent() {
    }

    /** Receives the black box once initialisation is done. */
    public interface FMCallback {
        void onEvent(String blackBox);
    }

    public static synchronized void initWithCallback(Context context, String environment, FMCallback callback) throws FMException {
        if (context == null) {
            throw new FMException("context is null");
        }
        if (blackBox == null) {
            blackBox = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onEvent(blackBox);
        }
    }

    /** The black box, or null before initWithCallback. */
    public static synchronized String onEvent(Context context) {
        return blackBox;
    }
}
