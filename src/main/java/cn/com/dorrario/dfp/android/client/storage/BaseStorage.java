/*
 * Stores and reads string values by key in one of two places, chosen by a mode constant: the app's
 * private SharedPreferences group named by PREFS_NAME, or a file named after the key directly
 * under the external storage root. Subclasses call put, get and remove with the same key and mode,
 * so a value is read back from where it was written. In file mode, put and get work only below SDK
 * level 23 and only when external storage is mounted; otherwise they log a warning and do nothing,
 * and get returns null. Any other mode value is refused with a warning.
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

public abstract class BaseStorage{
    /**
     * One SharedPreferences group holds every key used in preferences mode, and it is opened with
     * MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "9eb50bc4924533ef";
    /**
     * These two values are the only accepted storageMode arguments; any other value falls into the
     * warning branch of each method.
     */
    protected static final int MODE_FILE = 0x8418;
    protected static final int MODE_PREFERENCES = 0x8417;

    /**
     * Deletes the value from the chosen place. In file mode this skips the SDK and mount checks
     * that put and get make, and a missing file is left alone. Preference removal is applied
     * asynchronously through apply.
     */
    protected void remove(Context context, String key, int storageMode) {
        if (storageMode == MODE_PREFERENCES) {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.apply();
        } else if (storageMode == MODE_FILE) {
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            String fileName = key;
            File storeFile = new File(sdDir, fileName);
            if (storeFile.exists()) {
                storeFile.delete();
            }
        } else {
            Logger2.warn("unknown storage mode may be hacked");
        }
    }

    /**
     * Writes value under key and replaces any earlier value. Failures are only logged, so the
     * caller gets no signal that nothing was stored.
     */
    protected void put(Context context, String key, String value, int storageMode) {
        String logMsg ;
        if (storageMode == MODE_PREFERENCES) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        } else if (storageMode == MODE_FILE) {
            int sdkVersion = Build.VERSION.SDK_INT;
            // From API 23 on, external storage access needs a runtime permission grant, and file
            // mode is refused from that level up.
            if (sdkVersion >= 23) {
                logMsg = "sdk version more than 23, don't support";
                Logger2.warn(logMsg);
            } else {
                String sdStatus = Environment.getExternalStorageState();
                // Any state other than MEDIA_MOUNTED, such as read-only or removed media, ends
                // here with a warning.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    logMsg = "storage manager no sdcard";
                    Logger2.warn(logMsg);
                } else {
                    logMsg = "storage manager can not be able to write";
                    FileOutputStream fos = null;
                    try {
                        File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
                        String fileName = key;
                        File storeFile = new File(sdDir, fileName);
                        if (!storeFile.exists()) {
                            storeFile.createNewFile();
                        }
                        // FileOutputStream opens in truncate mode, so the file's old content is
                        // replaced rather than appended to.
                        fos = new FileOutputStream(storeFile);
                        // The bytes use the platform default charset, and get decodes them with
                        // the same default.
                        fos.write(value.getBytes());
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        Logger2.warn(logMsg);
                    }
                    finally {
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e2) {
                                Logger2.warn(logMsg);
                            }
                        }
                    }

                }
            }
        } else {
            logMsg = "unknown storage mode may be hacked";
            Logger2.warn(logMsg);
        }
    }

    /**
     * Returns the stored string. It returns null when the key is absent, the mode is unknown, file
     * mode is unavailable, the file is missing, or reading fails.
     */
    protected String get(Context context, String key, int storageMode) {
        String logMsg ;
        if (storageMode == MODE_PREFERENCES) {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The null default makes a missing key come back as null rather than as an empty
            // string.
            String result = pref.getString(key, null);
            return result;
        } else if (storageMode == MODE_FILE) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= 23) {
                logMsg = "the sdk version more than 23";
                Logger2.warn(logMsg);
            } else {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    logMsg = "storage manager no sdcard";
                    Logger2.warn(logMsg);
                } else {
                    logMsg = "storage manager can not be able to read";
                    FileInputStream inStream = null;
                    BufferedReader reader = null;
                    InputStreamReader stream = null;
                    try {
                        File sdCardDir = Environment.getExternalStorageDirectory();
                        File saveFile = new File(sdCardDir.getAbsolutePath(), key);
                        if (saveFile.exists()) {
                            inStream = new FileInputStream(saveFile);
                            stream = new InputStreamReader(inStream);
                            reader = new BufferedReader(stream);
                            String line;
                            StringBuilder builder = new StringBuilder("");
                            // readLine strips line terminators, so a file holding "a\nb" is
                            // returned as "ab".
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            String content = builder.toString();

                            reader.close();
                            // Setting each stream to null after closing it stops the finally block
                            // from closing it a second time.
                            reader = null;

                            inStream.close();
                            inStream = null;

                            return content;
                        } else {
                            // If the file is missing, the method logs a warning and falls through
                            // to the final return null.
                            logMsg = "storage manager cache file is exist";
                            Logger2.warn(logMsg);
                        }
                    } catch (IOException e) {
                        Logger2.warn(logMsg);
                    }
                    finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                            if (inStream != null) {
                                inStream.close();
                            }
                        } catch (Exception e2) {
                            Logger2.warn(logMsg);
                        }

                    }

                }
            }
        } else {
            logMsg = "unknown storage mode may be hacked";
            Logger2.warn(logMsg);
        }
        // Every path ends here except a preferences lookup and a successful file read.
        return null;
    }
}
