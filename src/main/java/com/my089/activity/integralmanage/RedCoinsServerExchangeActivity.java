/*
 * Shows three switches, one per fee type (loan management, withdrawal, investment income), and
 * keeps them in step with the server. onCreate sets up the layout and then loads the current
 * settings, which loadDeductionList copies into the switches. Each toggle runs onCheckedChanged,
 * which maps the switch to a type code and sends the new state through updateSwitchState. A failed
 * update reloads the saved states so the switches show the server's values again.
 */
package com.my089.activity.integralmanage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.IntegralManageCoinDeductionEntity;
import com.my089.newnet.result.IntegralManageUserSetCoinDeductionEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.widgets.switchbutton.SwitchButton;

public class RedCoinsServerExchangeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private final String TAG = RedCoinsServerExchangeActivity.class.getSimpleName();

    private SwitchButton borrowManageSwitch;//借贷管理的开关
    private SwitchButton withdrawFeeSwitch;//提现的开关
    private SwitchButton investmentFeeSwitch;//投资的开关

    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs inside the try, so a failure anywhere in setup is only logged.
        try {
            super.onCreate(savedInstanceState);
            // Registers with the shared ActivityManager; onBackClick finishes the activity through
            // the same manager.
            ActivityManager.getInstance().addActivity(RedCoinsServerExchangeActivity.this);
            setContentView(R.layout.activity_red_coin_server_exchange);
            super.initTopMenu(RedCoinsServerExchangeActivity.this);
            super.initDataFor(RedCoinsServerExchangeActivity.this);
            super.setStatusBarColor();

            // Must come after initData has assigned the switch fields, since the callback calls
            // setChecked on all three.
            loadDeductionList();
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onCreate", e));
        }
    }

    private void updateSwitchState(String switchType, String switchState) {
        // requestParams is shared, so it is cleared before this request's two values are added.
        requestParams.clear();
        requestParams.put("switchType", switchType);
        requestParams.put("switchState", switchState);

        Request request = new Request(Urls.getHomeRedCurrencyDeductionSwitch(), Request.RequestMethod.POST, requestParams);
        request.setCallBack(new JsonCallBack<IntegralManageUserSetCoinDeductionEntity>() {
            @Override
            public void onError(AppException error) {
                // Only StatusCodeException failures show a toast here. Every failure reloads the
                // saved states, so the switches match the server.
                if (error.getEnumException().equals(AppException.EnumException.StatusCodeException)) {
                    MyApplication.getInstance().showToastMessage(error.getExceptionMessage());
                }
                loadDeductionList();
            }

            @Override
            public void onSuccess(IntegralManageUserSetCoinDeductionEntity entity) {

            }
        }.setReturnClass(IntegralManageUserSetCoinDeductionEntity.class));

        request.executeWithOption(RedCoinsServerExchangeActivity.this, false);
    }

    /**
     * Holds the latest list response; null until the first successful load.
     */
    private IntegralManageCoinDeductionEntity deductionEntity = null;

    /**
     * 拉取数据
     */
    private void loadDeductionList() {
        // Sends no parameters, so it leaves requestParams untouched.
        Request request = new Request(Urls.getHomeRedCurrencyDeductionList(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<IntegralManageCoinDeductionEntity>() {
            @Override
            public void onError(AppException error) {
                MyApplication.getInstance().showToastMessage(error.getExceptionMessage());
            }

            @Override
            public void onSuccess(IntegralManageCoinDeductionEntity entity) {
                try {
                    deductionEntity = entity;

                    // A flag counts as on only when it equals "1"; a null entity turns all three
                    // switches off.
                    boolean borrowManage = deductionEntity != null && deductionEntity.getIsLoanFee().equals("1");
                    borrowManageSwitch.setChecked(borrowManage);

                    boolean withdraw = deductionEntity != null && deductionEntity.getIsWithdrawalFee().equals("1");
                    withdrawFeeSwitch.setChecked(withdraw);

                    boolean investment = deductionEntity != null && deductionEntity.getIsInterestFee().equals("1");
                    investmentFeeSwitch.setChecked(investment);
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getHomeRedCurrencyDeductionList() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(IntegralManageCoinDeductionEntity.class));

        request.executeInBackground(RedCoinsServerExchangeActivity.this);
    }

    @Override
    protected void initViews() {
        if (titleTextView != null) {
            titleTextView.setText(getString(R.string.str_red_coin_exchange));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void initData() {
        borrowManageSwitch = (SwitchButton) findViewById(R.id.switch_button_borrow_manage);
        withdrawFeeSwitch = (SwitchButton) findViewById(R.id.switch_button_withdraw_fee);
        investmentFeeSwitch = (SwitchButton) findViewById(R.id.switch_button_investment_fee);

        borrowManageSwitch.setOnCheckedChangeListener(this);
        withdrawFeeSwitch.setOnCheckedChangeListener(this);
        investmentFeeSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(RedCoinsServerExchangeActivity.this);
    }

    /**
     * Last type and state sent; the type keeps its previous value if the view id matches no case.
     */
    private String currentSwitchType = "";
    private String currentSwitchState = "";

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.switch_button_borrow_manage:
                currentSwitchType = "1";//1.借贷管理手续费 2.提现手续费 3.投资收益手续费
                break;
            case R.id.switch_button_investment_fee:
                currentSwitchType = "3";//1.借贷管理手续费 2.提现手续费 3.投资收益手续费
                break;
            case R.id.switch_button_withdraw_fee:
                currentSwitchType = "2";//1.借贷管理手续费 2.提现手续费 3.投资收益手续费
                break;
        }

        // Example: turning the withdrawal switch off sends type "2" with state "0".
        currentSwitchState = isChecked ? "1" : "0";//开关状态（1.开启 0.关闭）

        updateSwitchState(currentSwitchType, currentSwitchState);

    }
}
