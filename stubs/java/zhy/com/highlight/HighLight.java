package zhy.com.highlight;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.view.HightLightView;

/**
 * Stand-in for the HighLight guide library (not served by any registry): show() lays a dimmed
 * overlay over the activity with a hole in the shape of each added view and that view's tip
 * layout placed by its position callback. A tap on the overlay goes to the click callback and,
 * with autoRemove (the default), removes the overlay.
 */
public class HighLight {

    /** Where a tip layout goes, in pixels from the overlay's edges. */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /** Draws the hole for one highlighted view. */
    public interface LightShape {
        void shape(Canvas canvas, Paint paint, RectF rect);
    }

    /** One highlighted view with its tip layout, position callback and shape. */
    public static class ViewPosInfo {
        public View view;
        public int layoutId;
        public OnBaseCallback onPosCallback;
        public LightShape lightShape;
    }

    private final Activity activity;
    private final List<ViewPosInfo> viewPosInfos = new ArrayList<>();
    private boolean autoRemove = true;
    private HighLightInterface.OnShowCallback onShowCallback;
    private HighLightInterface.OnClickCallback clickCallback;
    private HightLightView hightLightView;

    public HighLight(Activity activity) {
        this.activity = activity;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight addHighLight(int viewId, int layoutId, OnBaseCallback onPosCallback, LightShape lightShape) {
        return addHighLight(activity.findViewById(viewId), layoutId, onPosCallback, lightShape);
    }

    public HighLight addHighLight(View view, int layoutId, OnBaseCallback onPosCallback, LightShape lightShape) {
        if (view != null) {
            ViewPosInfo info = new ViewPosInfo();
            info.view = view;
            info.layoutId = layoutId;
            info.onPosCallback = onPosCallback;
            info.lightShape = lightShape;
            viewPosInfos.add(info);
        }
        return this;
    }

    public HighLight setOnShowCallback(HighLightInterface.OnShowCallback onShowCallback) {
        this.onShowCallback = onShowCallback;
        return this;
    }

    /** The callback runs once, after the activity's content has been laid out. */
    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback onLayoutCallback) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutCallback.onLayouted();
            }
        });
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public HighLight show() {
        if (hightLightView != null) {
            return this;
        }
        hightLightView = new HightLightView(activity, viewPosInfos);
        hightLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
                if (autoRemove) {
                    remove();
                }
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(hightLightView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onShowCallback != null) {
            onShowCallback.onShow(hightLightView);
        }
        return this;
    }

    public HighLight remove() {
        if (hightLightView != null && hightLightView.getParent() != null) {
            ((ViewGroup) hightLightView.getParent()).removeView(hightLightView);
        }
        hightLightView = null;
        return this;
    }
}
