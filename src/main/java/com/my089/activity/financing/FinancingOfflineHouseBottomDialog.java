/*
 * Shows the province, city and county picker in a dialog pinned to the bottom of the screen, and
 * passes the caller's listener on to the picker.
 */
package com.my089.activity.financing;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.my089.R;
import com.my089.utils.Common;

public class FinancingOfflineHouseBottomDialog extends Dialog {

    private FinancingOfflineHouseAddressSelector addressSelector;

    public FinancingOfflineHouseBottomDialog(Context context) {
        // Uses the bottom_dialog style; creating the selector starts the province request straight
        // away.
        super(context, R.style.bottom_dialog);
        initWindow(context);
    }

    private void initWindow(Context context) {
        addressSelector = new FinancingOfflineHouseAddressSelector(context);
        setContentView(addressSelector.getRootView());

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 256 dp converted to pixels with Common.dipToPx, across the full width.
        lp.height = Common.dipToPx(context, 256.0F);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Must be called before a pick completes, or that selection is not reported.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        addressSelector.setOnAddressSelectedListener(listener);
    }
}
