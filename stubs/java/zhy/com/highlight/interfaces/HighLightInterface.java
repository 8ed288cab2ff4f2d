package zhy.com.highlight.interfaces;

import zhy.com.highlight.view.HightLightView;

/**
 * Stand-in for the HighLight library's callback interfaces (not served by any registry).
 */
public interface HighLightInterface {

    interface OnShowCallback {
        void onShow(HightLightView hightLightView);
    }

    interface OnLayoutCallback {
        void onLayouted();
    }

    interface OnClickCallback {
        void onClick();
    }
}
