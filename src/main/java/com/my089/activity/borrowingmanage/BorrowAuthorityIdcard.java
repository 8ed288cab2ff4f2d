/*
 * Shows the borrow-authority ID card screen. onCreate registers the activity with the shared
 * ActivityManager, sets its layout, top menu and status bar colour, and sends the next button's
 * clicks to onClickView, which opens an EditDialog. The back key and the back action both finish
 * the activity through that same ActivityManager.
 */
package com.my089.activity.borrowingmanage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.EditDialog;
import com.my089.utils.ActivityManager;

public class BorrowAuthorityIdcard extends BaseActivity {
    private final String TAG = BorrowAuthorityIdcard.class.getSimpleName();
    private Button nextButton;

    @Override
    protected void initViews() {
        // titleText comes from the base class; the title is set only when it is not null.
        if (titleText != null) {
            titleText.setText(getString(R.string.str_borrow_authority));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                // After onBackClick has finished the activity, the back key returns false; every
                // other key returns true.
                return false;
            default:
                return true;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onBackClick() {
        //返回
        ActivityManager.getInstance().finishActivity(BorrowAuthorityIdcard.this);
    }

    @Override
    public void onClickView(View paramView) {
        try {
            switch (paramView.getId()) {
                case R.id.btn_borrow_authority_next:
                    new EditDialog(this).show();
                    break;
            }
        } catch (Exception e) {
            logger2.e(TAG, logger2.getExceptionMessage("onClickView", e));
        }
    }


    @Override
    protected void onCreate(Bundle paramBundle) {
        try {
            super.onCreate(paramBundle);
            ActivityManager.getInstance().addActivity(BorrowAuthorityIdcard.this);
            setContentView(R.layout.layout_borrow_authority_idcard);
            super.initTopMenu(this);
            super.setStatusBarColor();
            nextButton = (Button) findViewById(R.id.btn_borrow_authority_next);
            // Any exception from the steps above, such as a missing button, is caught and logged,
            // and the button is then left without a click handler.
            nextButton.setOnClickListener(this);

        } catch (Exception e) {
            logger2.e(TAG, logger2.getExceptionMessage("onCreate", e));
        }
    }

}
