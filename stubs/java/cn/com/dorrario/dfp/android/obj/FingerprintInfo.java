package cn.com.dorrario.dfp.android.obj;

/**
 * Stand-in for the device-fingerprint SDK's FingerprintInfo (vendor code, absent from the tree):
 * the fingerprint that FingerprintStore saves, with its expiry time.
 */
public class FingerprintInfo {

    private final String deviceId;
    private final String udid;
    private final long expTime;

    public FingerprintInfo(String deviceId, String udid, long expTime) {
        this.deviceId = deviceId;
        this.udid = udid;
        this.expTime = expTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUdid() {
        return udid;
    }

    public long getExpTime() {
        return expTime;
    }
}
