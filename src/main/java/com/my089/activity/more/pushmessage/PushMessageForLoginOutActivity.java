/*
 * Holds a single notification switch, shown through a PushRowView, and mirrors it into JPush tags:
 * on sends the tag set {TAG031} and off sends {TAG030}. On creation the stored preference,
 * defaulting to on, sets the switch and resends the matching tag with no result handling. When the
 * user toggles the switch, onSwitchChanged sends the new tag. It saves the preference only when
 * JPush reports result code 0, so a failed call leaves the stored value unchanged.
 */
package com.my089.activity.more.pushmessage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.widgets.rowview.OnPushSwitchButtonChangeListener;
import com.my089.widgets.rowview.PushRowView;
import com.my089.widgets.rowview.PushRowViewAction;
import com.my089.widgets.rowview.PushRowViewEntity;

import java.util.HashSet;
import java.util.Set;

public class PushMessageForLoginOutActivity extends BaseActivity implements OnPushSwitchButtonChangeListener {

    private final String tag = PushMessageForLoginOutActivity.class.getSimpleName();

    /**
     * Reused for every setTags call and cleared first, so each call carries exactly one tag and
     * the on and off tags are never sent together.
     */
    private Set<String> tags = new HashSet<>();
    private PushRowView pushRowView;

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_setpush_loginout);

            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();
            // Reads pushRowView, so it has to run after initData has bound that view; a null view
            // throws inside initPushSwitch and is only logged.
            initPushSwitch();

        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onCreate", e));
        }
    }


    @Override
    protected void initViews() {
        if (titleView != null) titleView.setText(getString(R.string.str_push));
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        try {
            getOtherWidgets();
            addDatasToView();
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("getOtherWidgets", e));
        }
    }

    @Override
    protected void onClickView(View view) {
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    private void getOtherWidgets() {

        pushRowView = (PushRowView) findViewById(R.id.pushrowview);
    }

    private void addDatasToView() {

        // Passes this activity, which implements OnPushSwitchButtonChangeListener, together with
        // the notic_switch action that onSwitchChanged handles.
        PushRowViewEntity event = new PushRowViewEntity(R.string.str_push_notic_switch, PushRowViewAction.notic_switch, this);

        pushRowView.initData(event);
        pushRowView.notifyDataChange();
    }

    @Override
    public void onSwitchChanged(PushRowViewAction action, boolean value) {
        try {
            switch (action) {
                case notic_switch: //通知开关
                    if (value) {
                        tags.clear();
                        tags.add("TAG031");
                        // The preference is written only inside the callback and only for result
                        // 0, so it records the last choice JPush accepted.
                        JPushInterface.setTags(this, tags, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i == 0) Functions.getMyApplication().putSharedBoolean("shared_pre_key_switch_notic", true);
                            }
                        });
                    } else {
                        tags.clear();
                        tags.add("TAG030");
                        JPushInterface.setTags(this, tags, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i == 0) Functions.getMyApplication().putSharedBoolean("shared_pre_key_switch_notic", false);
                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onPushSwitchButtonChanged", e));
        }
    }


    private void initPushSwitch() {
        try {
            // Defaults to true, so a first run shows the switch on and sends the on tag.
            boolean kNoticSwitch = Functions.getMyApplication().getSharedBoolean("shared_pre_key_switch_notic", true);
            if (kNoticSwitch) {
                pushRowView.setSwitchStatus(true);
                tags.clear();
                tags.add("TAG031");
                // Resends the stored choice on every opening. The result is ignored, so a failure
                // here leaves the preference as it was.
                JPushInterface.setTags(this, tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            } else {
                pushRowView.setSwitchStatus(false);
                tags.clear();
                tags.add("TAG030");
                JPushInterface.setTags(this, tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            }

        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("initPushSwitch", e));

        }
    }

}
