/*
 * Renders a string as a square QR code bitmap with ZXing. The text is encoded at the requested
 * pixel size into a BitMatrix, each cell becomes an opaque black or white ARGB pixel, and the
 * pixels are copied into an ARGB_8888 bitmap, which is returned, or null if any step throws.
 */
package com.my089.activity.invitefriends;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.my089.utils.Logger;

import java.util.Hashtable;

/**
 * 生成二维码
 */

public class QRcode {
    private static int size = 50;

    /**
     * 生成二维码
     *
     * @param width 图片大小
     */
    public static Bitmap encodeQrCode(String url, int width) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // UTF-8 charset hint so non-ASCII text is encoded as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, width, hints);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * width];
            // Pixels are packed row by row, so index = y * width + x; for width 500, the cell at
            // x=3, y=2 lands at index 1003.
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            // Stride equals width because rows in the array follow one another with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);

        } catch (Exception e) {
            Logger.getInstance().error("QRcode", Logger.getInstance().formatCrash("createQRCode", e));
            // Any failure, for example empty contents or a non-positive width rejected by ZXing,
            // yields null, so callers must accept a null bitmap.
            return null;
        }
        return bitmap;
    }
}
