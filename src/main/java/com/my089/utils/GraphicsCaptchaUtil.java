/*
 * Loads an image captcha in two steps: loadCaptcha POSTs to the captcha URL, and on success
 * loadCaptchaImage shows a placeholder in the ImageView and then loads the returned image URL into
 * it. The callback receives the captcha key with isFailed false only once the image has loaded. A
 * request error, a null result, a failed image load or a null ImageView in loadCaptcha each report
 * an empty key with isFailed true. A single lazily created instance caches the placeholder bitmap
 * across calls.
 */
package com.my089.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.my089.activity.base.imageloader.IImageLoaderListener;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.image.ImageLoaderConfig;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GraphicsCaptchaResult;
import com.my089.url.Urls;

/**
 * 图片验证码
 */

public class GraphicsCaptchaUtil {
    private final String TAG = GraphicsCaptchaUtil.class.getSimpleName();
    private static GraphicsCaptchaUtil instance;
    private Logger logger = Logger.getInstance();
    /**
     * Filled once from ImageLoaderConfig.getDefaultBitmap and then reused as the placeholder for
     * every later captcha.
     */
    private Bitmap captchaBitmap = null;

    public static GraphicsCaptchaUtil getInstance() {
        if (instance == null) {
            instance = new GraphicsCaptchaUtil();
        }
        return instance;
    }

    public interface GraphicsCaptchaInterface {
        void onCaptchaResult(String captchaKey, boolean isFailed);
    }

    /**
     * Lets every path report a result without checking the callback for null itself.
     */
    private void notifyCallback(GraphicsCaptchaInterface callback, String captchaKey, boolean isFailed) {
        if (callback != null) {
            callback.onCaptchaResult(captchaKey, isFailed);
        }
    }

    public Bitmap getPlaceholderBitmap(Context context) {
        if (captchaBitmap == null) {
            captchaBitmap = ImageLoaderConfig.getDefaultBitmap(context);
        }
        return captchaBitmap;
    }

    // 生成验证码图
    public void loadCaptcha(final Context context, final GraphicsCaptchaInterface callback, final ImageView imageView) {
        if (imageView == null) {
            notifyCallback(callback, "", true);
            return;
        }

        Request request = new Request(Urls.getGraphicsCaptcha(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<GraphicsCaptchaResult>() {
            @Override
            public void onError(AppException e) {
                notifyCallback(callback, "", true);
            }

            @Override
            public void onSuccess(GraphicsCaptchaResult model) {

                if (model == null) {
                    notifyCallback(callback, "", true);
                    return;
                }
                logger.info(TAG, "requestGraphicsCaptcha :: codeurl= " + model.getCodeurl());
                // The key is carried into the image step, so it reaches the callback only if the
                // image loads.
                loadCaptchaImage(context, callback, model.getCodekey(), model.getCodeurl(), imageView);
            }
        }.setReturnClass(GraphicsCaptchaResult.class));
        request.executeWithOption(context, false);
    }

    public void loadCaptchaImage(final Context context, final GraphicsCaptchaInterface callback, final String captchaKey, String captchaUrl, final ImageView imageView) {
        // Unlike loadCaptcha, a null ImageView here returns without calling the callback at all.
        if (imageView == null) {
            return;
        }

        imageView.setImageBitmap(getPlaceholderBitmap(context));
        ImageLoader.getProxy().loadImageWithListener(context, captchaUrl, imageView, new IImageLoaderListener() {
            @Override
            public void onLoadSuccess() {
                notifyCallback(callback, captchaKey, false);
            }

            @Override
            public void onLoadFailed(Exception e) {
                // On failure the placeholder is set again and the key is dropped.
                imageView.setImageBitmap(getPlaceholderBitmap(context));
                notifyCallback(callback, "", true);
            }
        });

    }

}
