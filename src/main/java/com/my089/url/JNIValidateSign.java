package com.my089.url;

/**
 * Description : 验证静态库
 * <br>
 */
public class JNIValidateSign {
    /**
     * 验证
     *
     * @param context 程序对象
     */
    public static native String validateSign(Object context);

    static {
        // Runs once at class load. A missing library fails that first use.
        System.loadLibrary("sign");
    }
}
