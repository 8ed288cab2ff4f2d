/*
 * Shows the fee description that IntermediaryActivity passes in the extras as HTML, rendered with
 * Html.fromHtml. onCreate reads the text before the base setup, so initData can display it. The
 * back key and back button both finish the screen through ActivityManager.
 */
package com.my089.activity.gongxindai.intermediaryfee;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.utils.ActivityManager;

public class IntermediaryFeeNoticeActivity extends BaseActivity {

    private TextView noticeView;

    /**
     * The empty default renders as blank text when no description arrives.
     */
    private String noticeHtml = "";

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText("费用说明");
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        noticeView = (TextView) findViewById(R.id.tv_intermediary_fee_notice);

        noticeView.setText(Html.fromHtml(noticeHtml));
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the activity is registered after super.onCreate, unlike in IntermediaryActivity.
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_intermediary_fee_notice);

        // The text must be read before initDataFor, because initData shows noticeHtml. A missing
        // key gives an empty string.
        noticeHtml = extras.getString("bundle_key_gxdIntermediaryFeeNotice", "");

        super.initDataFor(this);
        super.initTopMenu(this);
        super.setStatusBarColor();
    }
}
