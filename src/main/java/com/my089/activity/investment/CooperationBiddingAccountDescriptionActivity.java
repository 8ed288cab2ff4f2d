/*
 * Shows a read-only account summary for a cooperation bid. onCreate pulls a serialized entity out
 * of the incoming bundle, sets the layout, calls the base-class setup helpers and then writes four
 * formatted amounts into TextViews. The TextViews are looked up in initData and the title is set
 * in initViews, so initData must have run before the setText calls at the end of onCreate. Back,
 * from the key or the top menu, only removes this activity through the shared ActivityManager.
 */
package com.my089.activity.investment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.result.TouziDetailsAccountDescriptionEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;

/**
 * 账户说明
 */
public class CooperationBiddingAccountDescriptionActivity extends BaseActivity {

    private final String logTag = CooperationBiddingAccountDescriptionActivity.class.getSimpleName();

    private TextView rechargeTotalView;
    private TextView dueOutTotalView;
    private TextView overdueReceivedRepayTotalView;
    private TextView overdueDueOutTotalView;

    private TouziDetailsAccountDescriptionEntity accountDescriptionEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The entity is read before setContentView, so a failed cast or lookup here jumps to
            // the catch and the layout is never set.
            accountDescriptionEntity = (TouziDetailsAccountDescriptionEntity) Functions.getMyApplication().getBundleSerializable(bundleData, "BundleKey_cooperationBiddingAccountDescriptionDataName");
            // 添加Activity到堆栈
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_cooperation_bidding_account_description);
            // 请所有的View控件初隐射在BaseActivity里面
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            // Each amount needs both the entity and a TextView from initData to be non-null; the
            // first null throws into the catch and the amounts after it stay unset.
            rechargeTotalView.setText(Functions.formatAmount(this, accountDescriptionEntity.getUserUserrechargeTotal(), false));
            dueOutTotalView.setText(Functions.formatAmount(this, accountDescriptionEntity.getUserDueouttotalAmount(), false));
            overdueReceivedRepayTotalView.setText(Functions.formatAmount(this, accountDescriptionEntity.getUserOverduereceivedrepaytotalAmount(), false));
            overdueDueOutTotalView.setText(Functions.formatAmount(this, accountDescriptionEntity.getUserOverduedueouttotalAmount(), false));
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onCreate", e));
        }
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_touzi_details_accountDetails));
        }
    }

    @Override
    protected void initData() {
        rechargeTotalView = (TextView) findViewById(R.id.txt_touzi_details_accountDetails_userUserrechargeTotal);
        dueOutTotalView = (TextView) findViewById(R.id.txt_touzi_details_accountDetails_userDueouttotalAmount);
        overdueReceivedRepayTotalView = (TextView) findViewById(R.id.txt_touzi_details_accountDetails_userOverduereceivedrepaytotalAmount);
        overdueDueOutTotalView = (TextView) findViewById(R.id.txt_touzi_details_accountDetails_userOverduedueouttotalAmount);
    }

    @Override
    protected void onClickView(View view) {
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handed to onBackClick, which finishes this activity, and false is returned;
            // every other key returns true.
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void onBackClick() {
        //退出当前的activity
        ActivityManager.getInstance().finishActivity(this);
    }
}
