/*
 * Shows push notification settings as four switches: one master switch and three per-kind
 * switches. On creation it posts a request for the current switch states, keeps the returned
 * entity in switchEntity and copies it onto the switches. The three kind switches are enabled only
 * while the master value is 1. Each user toggle posts that one switch's category code and new
 * value. On success the value is written into switchEntity; on failure the switch is flipped back
 * under the reverting flag, so the flip sends no second request.
 */
package com.my089.activity.more.pushmessage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GetSwitchEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.widgets.rowview.PushRowViewEntity;
import com.my089.widgets.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PushMessageActivity extends BaseActivity {

    private final String tag = PushMessageActivity.class.getSimpleName();

    private ArrayList<PushRowViewEntity> rowEntities = new ArrayList<>();
    /**
     * Last switch states from the server. Null until loadSwitchStatus succeeds, then updated field
     * by field as updateSwitchStatus requests succeed.
     */
    private GetSwitchEntity switchEntity = null;

    private SwitchButton allSwitch, autoBidSwitch, repaymentSwitch, investmentSwitch;
    private Set<String> tags = new HashSet<>();
    /**
     * True only while onFailure sets a switch back. updateSwitchStatus returns at once while it is
     * set, so a listener fired by that setChecked sends nothing.
     */
    private boolean reverting = false;

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_setpush);

            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            // The success callback writes to the four switch fields, so initData must have bound
            // them before a response arrives.
            loadSwitchStatus();

        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onCreate", e));
        }
    }

    /**
     * 加载推送开关状态
     */
    private void loadSwitchStatus() {

        // params is shared from the base class, so it is cleared to drop keys left by an earlier
        // request before this one's key is added.
        params.clear();
        params.put("user_id", "");


        Request request = new Request(Urls.getPushAllSwitchStatus(), Request.RequestMethod.POST, params);

        JsonCallBack<GetSwitchEntity> callBack = new JsonCallBack<GetSwitchEntity>() {
            @Override
            public void onSuccess(GetSwitchEntity entity) {
                try {
                    switchEntity = entity;
                    refreshSwitches();

                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getPushAllSwitchStatus() + " :: onSuccess", e));
                }
            }

            @Override
            public void onFailure(AppException exception) {
            }
        };
        request.setCallBack(callBack.setResultClass(GetSwitchEntity.class));

        request.execute(this);
    }

    /**
     * 刷新开关状态
     */
    private void refreshSwitches() {

        // Nothing to show until a status load has succeeded.
        if (switchEntity == null) return;

        // A field value of 1 means on; any other number shows the switch off.
        allSwitch.setChecked(switchEntity.getIs_active() == 1);
        autoBidSwitch.setChecked(switchEntity.getIs_autoBid() == 1);
        repaymentSwitch.setChecked(switchEntity.getIs_repayment() == 1);
        investmentSwitch.setChecked(switchEntity.getIs_loan() == 1);

        // The three kind switches follow the master value: with is_active other than 1 they still
        // show their stored state but can't be toggled.
        autoBidSwitch.setEnabled(switchEntity.getIs_active() == 1);
        repaymentSwitch.setEnabled(switchEntity.getIs_active() == 1);
        investmentSwitch.setEnabled(switchEntity.getIs_active() == 1);
    }


    @Override
    protected void initViews() {
        if (titleView != null) titleView.setText(getString(R.string.str_push));
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent keyEvent) {
        // Back finishes this screen through onBackClick and returns false; every other key returns
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {

        allSwitch = (SwitchButton) findViewById(R.id.push_sb_all);
        autoBidSwitch = (SwitchButton) findViewById(R.id.push_sb_auto_bid);
        repaymentSwitch = (SwitchButton) findViewById(R.id.push_sb_repayment);
        investmentSwitch = (SwitchButton) findViewById(R.id.push_sb_investment);

        // Each listener passes its own category code: 1 master, 4 auto bid, 5 repayment and 6
        // investment. These are the codes the cases in updateSwitchStatus match on.
        allSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSwitchStatus(1, b);
            }
        });

        autoBidSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSwitchStatus(4, b);
            }
        });

        repaymentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSwitchStatus(5, b);
            }
        });

        investmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSwitchStatus(6, b);
            }
        });

    }

    @Override
    protected void onClickView(View view) {
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 更新开关状态，失败时恢复开关
     */
    private void updateSwitchStatus(final int category, final boolean on) {
        // Ignore changes made by the failure handler while it flips a switch back.
        if (reverting) return;
        params.clear();
        params.put("pushcategory", category);
        // Example: turning the repayment switch on sends pushcategory 5 and no_off 1; turning it
        // off sends no_off 0.
        params.put("no_off", on ? 1 : 0);

        Request request = new Request(Urls.getPustSetOnlySwitchStatus(), Request.RequestMethod.POST, params);

        JsonCallBack<PublicReturnEntity> callBack = new JsonCallBack<PublicReturnEntity>() {
            @Override
            public void onSuccess(PublicReturnEntity result) {

                try {
                    // Success stores the new value in switchEntity so later refreshes match the
                    // server. This needs an already loaded entity; a null one throws inside the
                    // try and is only logged.
                    switch (category) {
                        case 1: //全部推送开关状态
                            switchEntity.setIs_active(on ? 1 : 0);
                            // Turning the master switch on or off enables or disables the three
                            // kind switches, the same rule refreshSwitches applies.
                            autoBidSwitch.setEnabled(switchEntity.getIs_active() == 1);
                            repaymentSwitch.setEnabled(switchEntity.getIs_active() == 1);
                            investmentSwitch.setEnabled(switchEntity.getIs_active() == 1);
                            break;
                        case 4: //自动投标开关状态
                            switchEntity.setIs_autoBid(on ? 1 : 0);
                            break;
                        case 5: //还款开关状态
                            switchEntity.setIs_repayment(on ? 1 : 0);
                            break;
                        case 6: //投资开关状态
                            switchEntity.setIs_loan(on ? 1 : 0);
                            break;
                    }
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getPustSetOnlySwitchStatus() + " :: onSuccess", e));
                }
            }

            @Override
            public void onFailure(AppException exception) {

                // Set before setChecked and cleared after, so a listener fired by the flip sees
                // reverting and returns without a request. Example: a failed request for category
                // 5 with on true sets repaymentSwitch back to off.
                reverting = true;
                switch (category) {
                    case 1: //全部推送开关状态
                        allSwitch.setChecked(!on);
                        break;
                    case 4: //自动投标开关状态
                        autoBidSwitch.setChecked(!on);
                        break;
                    case 5: //还款开关状态
                        repaymentSwitch.setChecked(!on);
                        break;
                    case 6: //投资开关状态
                        investmentSwitch.setChecked(!on);
                        break;
                }
                reverting = false;
            }
        };
        request.setCallBack(callBack.setResultClass(PublicReturnEntity.class));

        request.execute(this);
    }
}
