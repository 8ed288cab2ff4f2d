/*
 * Holds SDK-wide static values: a constant version string, the public mutable fields channel,
 * algorithm, extra and errorCode, and a JSON text template for device information.
 */
package cn.com.dorrario.dfp.android.core;

public class SdkInfo {
    /**
     * Only version is final. The other fields can be reassigned by any code, and the change is
     * seen by all users of the class.
     */
    public static final String version = "4.1.3";
    public static String channel = "AND";
    public static String algorithm = "ANDAlg";
    public static String extra = "";
    public static int errorCode = 0;
    /**
     * This is one JSON object with 50 entries. Most map a device attribute name to a
     * four-character string of letters, digits, '-' or '_', while custID, algID, platform and
     * hashCode map to their own names.
     */
    public static String deviceInfoTemplate = "{    \"model\": \"k3LE\",\n" +
            "    \"networkType\": \"Swlw\",\n" +
            "    \"hardware\": \"Jnh9\",\n" +
            "    \"packageName\": \"VQFA\",\n" +
            "    \"availableMemory\": \"qiHP\",\n" +
            "    \"existPipe\": \"7eMA\",\n" +
            "    \"totalSystem\": \"bxIT\",\n" +
            "    \"displayRom\": \"2vam\",\n" +
            "    \"wifiMacAddress\": \"_Y6j\",\n" +
            "    \"timeZone\": \"q5aJ\",\n" +
            "    \"resolution\": \"9_vV\",\n" +
            "    \"baseStation\": \"yXoP\",\n" +
            "    \"musicHash\": \"FNei\",\n" +
            "    \"photosHash\": \"GLBj\",\n" +
            "    \"brightness\": \"qm7W\",\n" +
            "    \"startupTime\": \"oA3w\",\n" +
            "    \"version\": \"XKTz\",\n" +
            "    \"currentWifi\": \"bOhy\",\n" +
            "    \"battery\": \"89Fw\",\n" +
            "    \"existQemu\": \"JC9t\",\n" +
            "    \"UDID\": \"NfP-\",\n" +
            "    \"availableSD\": \"Uaj4\",\n" +
            "    \"totalMemory\": \"oUvy\",\n" +
            "    \"simulator\": \"YIxZ\",\n" +
            "    \"cellularIP\": \"PneH\",\n" +
            "    \"IMSI\": \"7UTv\",\n" +
            "    \"bootloader\": \"O0oS\",\n" +
            "    \"board\": \"hZFp\",\n" +
            "    \"totalSD\": \"LtgM\",\n" +
            "    \"availableSystem\": \"H6Rg\",\n" +
            "    \"product\": \"qHkh\",\n" +
            "    \"sensors\": \"4i37\",\n" +
            "    \"wifiList\": \"wXg4\",\n" +
            "    \"bluetooth\": \"qCjR\",\n" +
            "    \"IMEI\": \"9POg\",\n" +
            "    \"nearbyBaseStation\": \"EyOF\",\n" +
            "    \"appVersion\": \"wfQn\",\n" +
            "    \"manufacturer\": \"EAAo\",\n" +
            "    \"device\": \"JjpN\",\n" +
            "    \"brand\": \"BKn7\",\n" +
            "    \"rooted\": \"UqMW\",\n" +
            "    \"activeTime\": \"R7of\",\n" +
            "    \"contactsHash\": \"kClR\",\n" +
            "    \"cpuType\": \"aKfq\",\n" +
            "    \"cpuABI\": \"U3oU\",\n" +
            "    \"custID\": \"custID\",\n" +
            "    \"algID\": \"algID\",\n" +
            "    \"platform\": \"platform\",\n" +
            "    \"sdkVersion\": \"Vkrm\",\n" +
            "    \"hashCode\": \"hashCode\"\n" +
            "  }";
}
