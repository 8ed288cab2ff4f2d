/*
 * A wrapper over Android SharedPreferences that reads and writes ints, longs, strings, booleans,
 * and Java-serialized objects stored as Base64 strings. Every put, get and remove helper takes the
 * SharedPreferences to use. When that is null, which is what getDefaultPreferences returns for a
 * null Context, the helper does nothing or returns the default. The lazily created singleton holds
 * no mutable state, and most writes go through commit, which saves synchronously.
 */
package com.my089.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 说明：缓存 <SharedPreferences>(含对象)
 */
public class MySharedPreferences {

    private final String TAG = MySharedPreferences.class.getSimpleName();
    private static MySharedPreferences instance;

    public static MySharedPreferences getInstance() {
        if (instance == null) {
            instance = new MySharedPreferences();
        }
        return instance;
    }

    public SharedPreferences getDefaultPreferences(Context context) {
        // Default reads and writes use the private file "sharedPreName_default".
        return context == null ? null : getPreferences(context, "sharedPreName_default", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences(Context context, String name, int mode) {
        return context == null ? null : context.getSharedPreferences(name, mode);
    }

    //账户变化通知 刷新余额，true:有变化
    public void setAccountChangeStatus(Context context, boolean isChange) {
        // Stored under "sharedPreKey_accountChangeStatus" in the default file; true means the
        // account changed.
        putBoolean2(getDefaultPreferences(context), "sharedPreKey_accountChangeStatus", isChange);
    }

    /**
     * 从缓存中移除参数
     *
     * @param key 要移除的键
     */
    public void remove2(SharedPreferences sp, String key) {
        if (sp == null)
            return;

        // A missing key returns before any editor is opened.
        if (!sp.contains(key))
            return;

        sp.edit().remove(key).commit();
    }

    public boolean contains(SharedPreferences sp, String key) {
        // Unlike the other helpers, sp is used without a null check, so callers must pass a
        // non-null sp.
        return sp.contains(key);
    }

    /**
     * 根据sp更新key的值
     *
     * @param sp    要保存的sp
     * @param key   要保存的键
     * @param value 要保存的值
     */
    public void putInt(SharedPreferences sp, String key, int value) {

        if (sp == null)
            return;

        SharedPreferences.Editor editor = sp.edit();
        // The value is applied and then committed through the same editor.
        editor.putInt(key, value).apply();
        editor.commit();
    }

    public int getInt(SharedPreferences sp, String key, int defValue) {
        if (sp == null)
            return defValue;

        int res = sp.getInt(key, defValue);
        return res;
    }

    public long getLong(SharedPreferences sp, String key, long defValue) {
        if (sp == null)
            return defValue;

        long res = sp.getLong(key, defValue);
        return res;
    }

    /**
     * 将对象存入sp
     *
     * @param key 要保存的键
     * @param o   要保存的对象
     * @param sp  要保存的sp
     */
    public void putObject(SharedPreferences sp, String key, Object o) {

        if (sp == null)
            return;

        // A null object stores nothing, so any older value under key is left in place.
        if (o == null)
            return;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(baos);
            // The object must be serializable. Otherwise writeObject throws, the empty catch
            // swallows the error, and nothing is stored.
            oos.writeObject(o);

            String objectStr = new String(Base64.encode(baos.toByteArray()));

            Logger.getInstance().debug(TAG, " ::: objectStr= " + objectStr);
            sp.edit().putString(key, objectStr).commit();
            baos.close();
            oos.close();
        } catch (Exception ex) {

        }
    }

    /**
     * 将sp中获取到的字符串转任意对象
     *
     * @param key 存入sp中的健值
     * @param sp  调用此方法时sp中的值
     */
    public Object getObject(SharedPreferences sp, String key,
                            String objectdefault) {

        if (sp == null)
            return objectdefault;

        try {
            // objectdefault is the stored-string default and is also returned for a null sp or
            // empty stored text, so those cases give back a String. A decode or deserialization
            // failure returns null instead.
            String personBase64 = sp.getString(key, objectdefault);

            if (StringUtils.isEmpty(personBase64))
                return objectdefault;

            byte[] base64Bytes = Base64.decode(personBase64.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object persone = ois.readObject();

            // The object is already read at this point, so close errors are ignored.
            try {
                bais.close();
                ois.close();
            } catch (IOException e) {
            }
            return persone;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将基本数据类型string存入sp
     *
     * @param key   存入sp的键
     * @param value 存入sp的value
     * @param sp    此方法调用时的sp
     */
    public void putString2(SharedPreferences sp, String key, String value) {
        if (sp == null)
            return;

        sp.edit().putString(key, value).commit();
    }

    /**
     * 从sp中获取基本数据类型string
     *
     * @param key        存入sp的健
     * @param defaultstr
     * @param sp         此方法调用时的sp
     */
    public String getString(SharedPreferences sp, String key, String defaultstr) {
        if (sp == null)
            return defaultstr;

        String res = sp.getString(key, defaultstr);
        return res;
    }

    /**
     * 将基本数据类型boolean存入sp
     *
     */
    public void putBoolean2(SharedPreferences sp, String key, boolean value) {
        if (sp == null)
            return;

        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 从sp中获取boolean
     *
     */
    public boolean getBoolean(SharedPreferences sp, String key,
                              boolean defaultvalue) {
        if (sp == null)
            return defaultvalue;

        boolean res = sp.getBoolean(key, defaultvalue);
        return res;
    }

    public enum LoginTypeEnum {
        LOGIN_TYPE_USERNAME("0"),   //用户名、游戏账号登录 type = 0
        LOGIN_TYPE_TEL("6");        //手机号快捷登录 type= 6

        private String loginType;

        LoginTypeEnum(String loginType) {
            this.loginType = loginType;
        }

        public String getLoginType() {
            return loginType;
        }
    }

}
