package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's JPushMessage (not served by any registry): the result of an alias
 * or tag operation as JPushMessageReceiver hands it on.
 */
public class JPushMessage {

    private final int errorCode;
    private final int sequence;
    private final String alias;

    public JPushMessage(int errorCode, int sequence, String alias) {
        this.errorCode = errorCode;
        this.sequence = sequence;
        this.alias = alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }
}
