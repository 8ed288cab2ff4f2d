/*
 * Turns an HTML string into spanned text for a TextView and fills in each <img> asynchronously.
 * Html.fromHtml asks the ImageGetter for a drawable per image source. The getter returns an empty
 * LevelListDrawable at once and starts a Glide bitmap load. When the bitmap arrives it is added as
 * level 1, given bounds scaled down to the view's content width, and the text is set again so the
 * layout uses the new size. The TextView and the drawable returned to fromHtml are shared between
 * the synchronous parse and the later callbacks.
 */
package com.my089.widgets.textviewgif.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 在TextView中显示带图片的HTML文字：文字先显示，<img>的图片由Glide下载后插入（宽度不超过TextView的内容宽度）
 */
public class ImageTextUtil {

    /**
     * Eagerly created singleton; it holds no state, so one instance serves every call.
     */
    private static final ImageTextUtil instance = new ImageTextUtil();

    private ImageTextUtil() {
    }

    public static ImageTextUtil getInstance() {
        return instance;
    }

    /**
     * @param context  加载图片用的Context
     * @param strategy 图片的磁盘缓存策略
     * @param textView 显示的TextView
     * @param html     HTML文字
     */
    public void setImageText(final Context context, final DiskCacheStrategy strategy, final TextView textView, String html) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public android.graphics.drawable.Drawable getDrawable(String source) {
                // Returned empty, with no level and zero bounds, so the text lays out without room
                // for the image until the load completes.
                final LevelListDrawable drawable = new LevelListDrawable();
                // Glide.with(context) ties the request to that context's lifecycle; each image
                // source gets its own request.
                Glide.with(context).asBitmap().load(source)
                        .apply(RequestOptions.diskCacheStrategyOf(strategy))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                // The content width excludes padding; before the view has been
                                // laid out getWidth is 0, maxWidth is not positive and the image
                                // keeps its natural size.
                                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                                if (maxWidth > 0 && width > maxWidth) {
                                    // Keeps the aspect ratio: a 1200 by 800 bitmap in a 600 px
                                    // content width becomes 600 by 400; the height is multiplied
                                    // before dividing so integer division loses less.
                                    height = height * maxWidth / width;
                                    width = maxWidth;
                                }
                                // Level 1 maps to the bitmap; setLevel below switches the drawable
                                // from its empty state to it.
                                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), resource));
                                drawable.setBounds(0, 0, width, height);
                                drawable.setLevel(1);
                                // Setting the text again lays it out with the image's size.
                                textView.setText(textView.getText());
                            }
                        });
                return drawable;
            }
        };
        // Null HTML is treated as empty text; images then load into the spans of this text.
        textView.setText(Html.fromHtml(html == null ? "" : html, imageGetter, null));
    }
}
