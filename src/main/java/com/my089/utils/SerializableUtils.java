/*
 * Saves one Serializable object per class to the app's private internal storage, and later loads,
 * checks or deletes it by name. Each method passes the name through StringUtils.toFileName. Save
 * and load therefore reach the same file only when the name given to load equals the saved
 * object's fully qualified class name. Failures are never thrown: save returns false, load returns
 * null, and a file that fails with InvalidClassException is removed.
 */
package com.my089.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 用来保存数据到手机文件中
 *<p>
 */
public class SerializableUtils {
    /**
     * Replaces any earlier file for the same class, since MODE_PRIVATE overwrites rather than
     * appends. Returns true only after writeObject and flush both succeed; any exception is
     * printed and gives false.
     */
    public static boolean saveSerializable(Context ctx, Serializable o) {
        Logger.getInstance().debug("mytest", "-------------");
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            // The key comes from the runtime class, so an instance of com.x.User is stored under
            // toFileName("com.x.User").
            fos = ctx.openFileOutput(StringUtils.toFileName(o.getClass().getName()), Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(o);
            oos.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean deleteSerializable(Context ctx, String name) {
        if (ctx == null) {
            return false;
        }
        File file = ctx.getFileStreamPath(StringUtils.toFileName(name));
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 读取Serializable对象
     *<p>
     */
    public static Serializable loadSerializable(Context ctx, String name) {
        Serializable o = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        String filename = StringUtils.toFileName(name);

        // Checking first lets a missing file, or a null context, return null without opening
        // anything.
        if (!isSerializableExists(ctx, name)) {
            return null;
        }

        try {
            fis = ctx.openFileInput(filename);
            ois = new ObjectInputStream(fis);
            o = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            // 文件不存在时返回 null
        } catch (Exception e) {
            e.printStackTrace();

            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = ctx.getFileStreamPath(filename);
                data.delete();
            }
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * 判断缓存的Serializable是否存在
     *<p>
     */
    public static boolean isSerializableExists(Context ctx, String name) {
        if (ctx == null) {
            return false;
        }
        File data = ctx.getFileStreamPath(StringUtils.toFileName(name));
        return data.exists();
    }
}
