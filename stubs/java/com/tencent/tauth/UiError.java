package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's UiError (not served by any registry): why a QQ call failed.
 */
public class UiError {

    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
