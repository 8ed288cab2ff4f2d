/*
 * A tap on imgView_loading cancels the dialog and reports five zeros to the optional callback.
 * Fast repeated taps on the same view are dropped through DoubleClick, and any exception thrown
 * while handling a tap is swallowed.
 */
package com.my089.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.my089.R;
import com.my089.utils.DoubleClick;

/**
 * 加载提示对话框
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional receiver of the cancel result; it stays null unless set.
     */
    LoadingDialogCallbackInterface callback;

    public interface LoadingDialogCallbackInterface {
        void onResult(Object... params);
    }

    @Override
    public void onClick(View v) {
        try {
            if (DoubleClick.getInstance().isFastDoubleClickView(v.getId()))
                return;
            switch (v.getId()) {
                case R.id.imgView_loading:
                    cancel();
                    if (callback != null)
                        callback.onResult(0, 0, 0, 0, 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create it; it uses the default
     * dialog theme.
     */
    protected LoadingDialog(Context context) {
        super(context);
    }
}
