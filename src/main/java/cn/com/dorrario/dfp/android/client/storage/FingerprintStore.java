/*
 * Persists a device fingerprint record in app-private SharedPreferences and mirrors it to a file
 * at the external storage root, so that getValue can fall back to the file. save checks a
 * FingerprintInfo and joins its device ID, expiry time and UDID with the current time into one
 * '#'-separated string. It then writes that string to the "DORRARIO" preferences and to the file
 * named FINGERPRINT. getValue reads the preference first and tries the file only for the
 * fingerprint key. A separate "FINGERPRINT" preferences group holds a single long under TIME,
 * handled by getTime, saveTime and clearTime. clearAll leaves that TIME entry in place.
 */
package cn.com.dorrario.dfp.android.client.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import cn.com.dorrario.dfp.android.core.Logger2;
import cn.com.dorrario.dfp.android.obj.FingerprintInfo;

public class FingerprintStore  {

    /**
     * Returns the saved TIME value, or 0 if none has been saved or it has been cleared.
     */
    public static long getTime(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);
        return pref.getLong("TIME", 0);
    }

    // Clear the stored time
    public static void clearTime(Context context) {
        // A null context is ignored without any log, unlike save and clearAll, which both warn.
        if (context != null) {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE).edit();
            editor.remove("TIME");
            editor.apply();
        }
    }

    // Save the time where getTime and clearTime look for it
    public static void saveTime(Context context, long expTime) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE).edit();
        editor.putLong("TIME", expTime);
        editor.apply();
    }

    // 从SharedPreferences中加载device数据
    public static String getValue(Context context, String key) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("DORRARIO", Context.MODE_PRIVATE);
        if (key.equals("FINGERPRINT")) {
            String value = pref.getString(key, "");
            // If the preference is empty, the code falls back to the external file. An empty
            // result from both sources becomes null, while a missing UDID is returned as "".
            if (value.equals("")) {
                value = readFile(key);
                if (value.equals("")) {
                    return null;
                }
            }
            return value;
        } else if (key.equals("UDID")) {
            return pref.getString(key, "");
        }
        return null;
    }

    // 向SharedPreferences中保存信息
    private static void savePrefs(Context context, String fingerprint, String udid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("DORRARIO", Context.MODE_PRIVATE).edit();
        // Both keys go through one editor and one apply, so they are updated together.
        editor.putString("FINGERPRINT", fingerprint);
        editor.putString("UDID", udid);
        editor.apply();
    }

    /**
     * Stores nothing and logs a warning when context or fingerprintInfo is null, when the device
     * ID is null or empty, or when expTime is zero or negative. The UDID is not checked.
     */
    public static void save(Context context, FingerprintInfo fingerprintInfo) {
        if (context == null) {
            String logMsg = "Fingerprint Store Failed -> context is empty";
            Logger2.warn(logMsg);
            return;
        }
        if (fingerprintInfo == null) {
            String logMsg = "Fingerprint Store Failed -> response is empty";
            Logger2.warn(logMsg);
            return;
        }
        String deviceID = fingerprintInfo.getDeviceId();
        long expTime = fingerprintInfo.getExpTime();
        long cTime = System.currentTimeMillis();
        String udid = fingerprintInfo.getUdid();
        if (deviceID == null || deviceID.isEmpty()) {
            String logMsg = "Fingerprint Store Failed -> deviceID is empty";
            Logger2.warn(logMsg);
            return;
        }
        if (expTime <= 0) {
            String logMsg = "Fingerprint Store Failed -> expTime is Illegal";
            Logger2.warn(logMsg);
            return;
        }
        // Fields are joined as device ID, expiry, UDID, save time. For example, device ID "d1",
        // expTime 5000, UDID "u1" and a clock of 1700 give "d1#5000#u1#1700". A null UDID appears
        // as the text null.
        String value = deviceID + "#" + expTime + "#" + udid + "#" + cTime;
        savePrefs(context, value, udid);
        // The file copy is written after the preference, so if the file write is skipped or fails,
        // the preference still holds the value.
        writeFile(context, value, udid);
    }

    /**
     * Overwrites the FINGERPRINT file at the external storage root with the joined string. It runs
     * only below SDK 23 with mounted media, and its errors are logged and swallowed.
     */
    private static void writeFile(Context context, String fingerprint, String udid) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 23) {
            String logMsg = "the sdk version more than 23";
            Logger2.warn(logMsg);
        } else {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                String logMsg = "no sdcard";
                Logger2.warn(logMsg);
            } else {
                String logMsg = "can not be able to write";
                try {
                    File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
                    String fileName = "FINGERPRINT";
                    File storeFile = new File(sdDir, fileName);
                    if (!storeFile.exists()) {
                        storeFile.createNewFile();
                    }
                    // The inner finally closes the stream even when write or flush throws, and
                    // that IOException then reaches the outer catch.
                    FileOutputStream fos = new FileOutputStream(storeFile);
                    try {
                        fos.write(fingerprint.getBytes());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (IOException e) {
                    Logger2.warn(logMsg);
                }

            }
        }

    }

    /**
     * Returns the file's text with line breaks removed. It returns "" at SDK 23 and above, on
     * unmounted media, for a missing file, and on any exception, so getValue can treat "" as not
     * found.
     */
    private static String readFile(String fileName) {
        String logMsg;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 23) {
            logMsg = "the sdk version more than 23";
            Logger2.warn(logMsg);
            return "";
        } else {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                logMsg = "no sdcard";
                Logger2.warn(logMsg);
                return "";
            }
            logMsg = "can not be able to read";
            try {
                File sdCardDir = Environment.getExternalStorageDirectory();
                File saveFile = new File(sdCardDir.getAbsolutePath(), fileName);
                if (saveFile.exists()) {
                    FileInputStream inStream = new FileInputStream(saveFile);
                    InputStreamReader stream = new InputStreamReader(inStream);
                    BufferedReader reader = new BufferedReader(stream);
                    try {
                        String line;
                        StringBuilder builder = new StringBuilder("");
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        return builder.toString();
                    } finally {
                        // Closing the BufferedReader also closes the InputStreamReader and
                        // FileInputStream underneath it.
                        reader.close();
                    }
                } else {
                    logMsg = "the file is exist";
                    Logger2.warn(logMsg);
                    return "";
                }
            } catch (Exception e) {
                Logger2.warn(logMsg);
            }
            return "";

        }
    }

    /**
     * Removes FINGERPRINT and UDID from the DORRARIO preferences and deletes the external file,
     * whatever the SDK level or mount state. The TIME entry is left for clearTime to remove.
     */
    public static void clearAll(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("DORRARIO", Context.MODE_PRIVATE).edit();
            editor.remove("UDID");
            editor.remove("FINGERPRINT");
            editor.apply();
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            String fileName = "FINGERPRINT";
            File storeFile = new File(sdDir, fileName);
            if (storeFile.exists()) {
                storeFile.delete();
            }
        }else{
            Logger2.warn("Fingerprint Remove Failed -> context is empty");
        }
    }
}
