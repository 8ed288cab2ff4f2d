package com.my089.newnet.netutil;

/**
 * A failed request: what kind of failure (EnumException) and the message shown for it. For a
 * status code other than 200/201 the message is the response body.
 */
public class AppException extends Exception {

    /**
     * Kinds of failure. HttpClientUtil and the callbacks map I/O errors, timeouts, status codes
     * and session expiry onto these.
     */
    public enum EnumException {
        StatusCodeException, EXCEPTION, IOException, ConnectTimeoutException, SocketTimeoutException,
        ClientProtocolException, SessionExpired, CallbackSetDataException, NormalException, ParseException
    }

    private final EnumException enumException;
    private String exceptionMessage;

    public AppException(EnumException enumException, String exceptionMessage) {
        super(exceptionMessage);
        this.enumException = enumException;
        this.exceptionMessage = exceptionMessage;
    }

    public EnumException getEnumException() {
        return enumException;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
}
