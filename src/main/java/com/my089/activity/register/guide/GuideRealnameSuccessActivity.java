/*
 * Shows the screen reached after real-name verification, with an amount read from the preference
 * key register_goldAmt and two ways onward. The confirm button opens FuliTiyanjinListActivity. The
 * other link opens GuideTradePasswordSetActivity with this screen's own extras. In both cases the
 * screen then finishes itself through ActivityManager. onCreate registers the activity, reads the
 * newbie-task flag from the extras and inflates the layout before the rest of the setup runs.
 */
package com.my089.activity.register.guide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.fuli.FuliTiyanjinListActivity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.StringUtils;

/**
 * 实名成功页面
 *
 */
public class GuideRealnameSuccessActivity extends BaseActivity {
    private final String tag = GuideRealnameSuccessActivity.class.getSimpleName();

    /*** 控件 ***/
    private TextView moneyLabel;
    private Button okButton;
    private TextView notVerifyText;

    /*** 活动数据 ***/
    private boolean fromNewbieTask = false; // 是否来自新手任务

    @Override
    protected void initViews() {
        if (topMenuLayout != null)
            topMenuLayout.setVisibility(View.GONE);

        if (titleView != null)
            titleView.setText(getString(R.string.str_guide_realname_authentication_title));
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void initData() {
        moneyLabel = (TextView) findViewById(R.id.txt_guide_realnameSuccess_money_label);
        okButton = (Button) findViewById(R.id.btn_guide_realnameSuccess_ok);
        notVerifyText = (TextView) findViewById(R.id.txt_guide_realnameSuccess_notVerify);

        String moneyLabelText = helper.getStringPref(this, "register_goldAmt");
        // An empty or missing preference value is shown as "0" rather than a blank label, so a
        // user with no stored amount sees 0.
        moneyLabel.setText(StringUtils.isEmpty(moneyLabelText) ? "0" : moneyLabelText);

        okButton.setOnClickListener(this);
        notVerifyText.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_guide_realnameSuccess_ok:
                    ActivitySkip.getInstance().startActivity(this, FuliTiyanjinListActivity.class);
                    break;
                case R.id.txt_guide_realnameSuccess_notVerify:
                    // Passing the received extras on lets the trade-password screen read the same
                    // bundle_key_from_xinshou_task_flag and choose its own newbie-task navigation.
                    ActivitySkip.getInstance().startActivityWithBundle(this, GuideTradePasswordSetActivity.class, extras);
                    break;
                default:
                    // A click from any other view returns here without finishing the screen.
                    return;
            }
            // Reached only after one of the two screens was launched, so this screen is finished
            // once the user moves on.
            onBackClick();
        } catch (Exception ex) {
            logger.e(tag, logger.formatException("onClickView", ex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Any running inactivity countdown is cancelled on entry. The whole setup sits inside
            // a try block, so a failure is logged instead of thrown.
            TimeoutTimer.getInstance().cancelTimeout();

            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            // extras
            fromNewbieTask = helper.hasBundleKey(this.extras, "bundle_key_from_xinshou_task_flag") && helper.getBundleBoolean(this.extras, "bundle_key_from_xinshou_task_flag", false);

            // The layout must be in place before any view lookup, such as those in initData, can
            // find these views.
            setContentView(R.layout.layout_guide_realname_success);

            this.initDataFor(this);
            this.initTopMenu(this);
            this.setStatusBarColor();
        } catch (Exception ex) {
            this.logger.e(tag, this.logger.formatException("onCreate", ex));
        }
    }
}
