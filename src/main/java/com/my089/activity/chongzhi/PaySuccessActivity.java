/*
 * Shows the recharge result page, opened from the confirm screen or from PayUtils.openPaySuccess.
 * The loan account flag from the extras decides whether the tip text and the OK button are shown;
 * when both are hidden, back is the way out. Back returns to MainActivity, while OK reopens
 * MainActivity with the TOUZI tab index and then returns to it.
 */
package com.my089.activity.chongzhi;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.main.MainActivity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity
{
    // 日志标记
    private final String logTag = PaySuccessActivity.class.getSimpleName();

    // ===================声明变量===============================================
    private Button okButton;     // 确定按钮

    private String amount = "";  // 充值金额
    /**
     * Defaults to 0 when absent. initData passes it through parseFlag to decide whether the tip
     * and button are hidden.
     */
    private String loanAccountFlag = "0";        // 是否共信贷账户标识
    private TextView tipText;    // 提示

    @Override
    protected void initViews()
    {
        if (null != titleText)
        {
            titleText.setText(getString(R.string.str_chongzhi_pay_success_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event)
    {
        boolean isAction = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            isAction = false;
            onBackClick();
        }
        return isAction;
    }

    @Override
    protected void initData()
    {
        okButton = (Button) findViewById(R.id.btn_chongzhi_pay_success_ok);
        tipText = (TextView) findViewById(R.id.tv_tip_free);
        // Tip and button always share visibility: both hidden when parseFlag returns true, both
        // shown otherwise.
        tipText.setVisibility(parseFlag(loanAccountFlag) ? View.GONE : View.VISIBLE);
        okButton.setVisibility(parseFlag(loanAccountFlag) ? View.GONE : View.VISIBLE);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onBackClick()
    {
        // Back goes to MainActivity rather than to the previous screen, which the confirm screen
        // finished when it opened this page.
        ActivityManager.getInstance().backToActivity(MainActivity.class);
    }

    @Override
    protected void onClickView(View v)
    {
        if (v.getId() == R.id.btn_chongzhi_pay_success_ok)
        {
            Bundle bundle = new Bundle();
            // The TOUZI tab index travels to MainActivity under the index key.
            bundle.putInt("index", Functions.MainTabEnum.TOUZI.getIndex());
            ActivitySkip.getInstance().reopenActivity(PaySuccessActivity.this, MainActivity.class, bundle);
            // reopenActivity carries the tab index, and backToActivity then returns to
            // MainActivity.
            ActivityManager.getInstance().backToActivity(MainActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);

            ActivityManager.getInstance().addActivity(this);
            amount = Functions.getInstance().getBundleString(extras, "shared_pre_key_chongzhi_amount", "");
            // Read before the setup calls, since initData reads loanAccountFlag when setting
            // visibility.
            loanAccountFlag = Functions.getInstance().getBundleString(extras, "bundle_key_gxdAccountOr", "0");
            setContentView(R.layout.layout_chongzhi_pay_success);

            // 标题, 状态栏, 顶部栏设置
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.buildErrorMessage("onCreate", e));
        }
    }
}
