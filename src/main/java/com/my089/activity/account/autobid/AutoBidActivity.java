/*
 * Auto-bid entry screen: on each resume it fetches the user's auto-bid ranking numbers and on/off
 * state, and tapping the settings row leads toward AutoBidListActivity. That path first requires
 * real-name verification, read from the app's AccountInfo, then a server check of whether the
 * transaction password must be entered. If it must, a TrandePwdUtil dialog gates the move;
 * otherwise the list opens at once. Opening with the fromTheAccount extra set runs the password
 * check straight from onCreate, skipping the real-name check.
 */
package com.my089.activity.account.autobid;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.security.realname.RealnameActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.AutoBidRankingEntity;
import com.my089.newnet.result.CheckIsInputTransPwdEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;

public class AutoBidActivity extends BaseActivity {
    private RelativeLayout autoBidSetLayout;// 自动投标设置布局
    private TextView firstNumber,secondNumber;// 标排序
    private TextView openStateText;// 当前开启状态文字
    /**
     * Created on the first password prompt and reused for later prompts in this activity.
     */
    private TrandePwdUtil transPwdUtil;
    /**
     * Re-read from app on every click of the settings row rather than kept from creation.
     */
    private AccountInfo accountInfo;
    private final String logTag = AutoBidActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            this.setContentView(R.layout.layout_autobid);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            // extras comes from the base class; when the caller sets fromTheAccount, the password
            // check runs immediately, before any click and without the real-name test.
            if (extras.getBoolean("fromTheAccount", false))
                checkTransPwdAndOpen();
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText(getString(R.string.str_autobid));
        }
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_autobid_set:// 自动投标设置点击
                accountInfo = app.getAccountInfo();
                // A null AccountInfo or a null real-name flag both lead to the 账户信息为空 toast; a
                // real_name of "0" sends the user to RealnameActivity, and any other value
                // proceeds to the password check.
                if (accountInfo != null && accountInfo.getReal_name() != null) {// 获取自己的信息
                    if (accountInfo.getReal_name().equals("0")) {// 未实名认证
                        app.showToast("您还未进行实名认证，请先认证。");
                        ActivitySkip.getInstance().startActivity(AutoBidActivity.this,
                                RealnameActivity.class);
                    } else {// 实名认证
                        checkTransPwdAndOpen();
                    }
                } else {// 账户信息为空
                    app.showToast("账户信息为空");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_BACK:
                this.onBackClick();
                return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        autoBidSetLayout = (RelativeLayout) this
                .findViewById(R.id.rl_autobid_set);
        openStateText = (TextView) this.findViewById(R.id.txt_openstate);
        firstNumber = (TextView) findViewById(R.id.txt_number1);
        secondNumber = (TextView)findViewById(R.id.txt_number2);
        // The listener is the activity itself, whose onClickView reacts only to rl_autobid_set.
        autoBidSetLayout.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 验证交易密码
     */
    private void checkTransPwdAndOpen() {
        Request request = new Request(Urls.getUserCheckIsInputTransPwd(),
                Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<CheckIsInputTransPwdEntity>() {

            @Override
            public void onSuccess(CheckIsInputTransPwdEntity result) {
                try {
                    // Only a flag of exactly "0" requires the dialog; because the comparison
                    // starts from the literal, a null flag does not throw and takes the else
                    // branch, opening the list directly.
                    if ("0".equals(result.getIs_inputtranspwd())) {
                        if (transPwdUtil == null)
                            transPwdUtil = new TrandePwdUtil(
                                    AutoBidActivity.this);
                        transPwdUtil
                                .showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {

                                    @Override
                                    public void onSuccess() {
                                        // The list opens only after the dialog reports success;
                                        // onFailure leaves the user on this screen.
                                        ActivitySkip.getInstance().startActivity(AutoBidActivity.this,
                                                AutoBidListActivity.class);
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                    } else {
                        ActivitySkip.getInstance().startActivity(AutoBidActivity.this,
                                AutoBidListActivity.class);
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatException(Urls.getUserCheckIsInputTransPwd()
                            + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error) {
            }
        }.setReturnClass(CheckIsInputTransPwdEntity.class));
        request.executeInBackground(AutoBidActivity.this);
    }

    /**
     * 查看自动投标状态
     */
    private void loadAutoBidStatus() {
        Request request = new Request(Urls.getBidAuto(),
                Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AutoBidRankingEntity>() {

            @Override
            public void onSuccess(AutoBidRankingEntity result) {
                try {
                	// yx_order_no goes to the first number and order_no to the second, shown as
                	// returned.
                	firstNumber.setText(result.getYx_order_no());
                	secondNumber.setText(result.getOrder_no());
                    // An allis_active of "0" shows the closed string and any other value the open
                    // string; a null value throws here and is only logged, leaving the state text
                    // unchanged while both numbers are already updated.
                    openStateText.setText(result.getAllis_active().equals("0") ? getString(R.string.str_autobid_close) :  getString(R.string.str_autobid_open));
                } catch (Exception e) {
                    logger.e(logTag, logger.formatException(Urls.getBidAuto() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error) {
            }
        }.setReturnClass(AutoBidRankingEntity.class));
        request.execute(AutoBidActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate refreshes the ranking and state each time the
        // screen returns to the front, such as after coming back from AutoBidListActivity.
        loadAutoBidStatus();
    }
}
