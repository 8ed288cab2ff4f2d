/*
 * Shows the invite-friends introduction screen with the current user's name, a button that opens
 * QrCodeActivity, and a title-bar menu that opens an introduction web page. onCreate registers the
 * activity with ActivityManager, inflates the layout and runs the base-class setup. It then fills
 * the name text and attaches the button listener, so button and nameText must already be found by
 * initData at that point. Clicks come through onClickView, and the back key and back click both
 * finish the activity through ActivityManager.
 */
package com.my089.activity.invitefriends;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.newnet.result.UserInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseActivity {
    /**
     * Filled with the formatted share_code string by loadShareCode.
     */
    private TextView nameText;
    private Button button;
    private final String tag = InviteFriendsActivity.class.getSimpleName();

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText(getString(R.string.str_invite_friends_title_bar));
        }
        if (rightMenuText != null) {
            rightMenuText.setVisibility(View.VISIBLE);
        }
        rightMenuText.setText(getString(R.string.str_invite_friends_introduce));

    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back finishes this activity and returns false; every other key code returns true
        // unchanged.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        button = (Button) findViewById(R.id.button1);
        nameText = (TextView) findViewById(R.id.tv_invite_friends_name);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {
        try {
            switch (view.getId()) {
                case R.id.button1: {
                    ActivitySkip.getInstance().startActivity(this, QrCodeActivity.class);
                }
                break;
                // 点击TitleBar，查看详情
                case R.id.txt_top_menu_right_cancel: {
                    // The introduction URL is the API base from Urls.getApiBaseUrl(true) with the
                    // invite-introduction path appended.
                    String url = Urls.getApiBaseUrl(true) + Urls.getInviteFriendsIntroduce();
                    Bundle b = new Bundle();
                    b.putString("BundleKey_web_url", url);
                    b.putString("BundleKey_web_title", getString(R.string.str_invite_friends_introduce_details));
                    // The page opens with no token, no cookie sync and no SSL flag, but with zoom
                    // buttons shown.
                    b.putBoolean("BundleKey_web_is_token", false);
                    b.putBoolean("BundleKey_web_is_synCookie", false);
                    b.putBoolean("BundleKey_web_is_ssl", false);
                    b.putBoolean("BundleKey_web_is_showZoomButton", true);
                    ActivitySkip.getInstance().startActivityWithExtras(this, CordovaWebViewActivity.class, b);

                }
                break;
            }

        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside one try block, so a failure at any step is only logged and the later
        // steps, such as loading the name or attaching the button listener, are skipped.
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            // The layout must be set before the base setup and the view lookups, or findViewById
            // returns null.
            setContentView(R.layout.layout_invite_friends_introduce);
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            // Called after the base setup so nameText is available for the text it sets.
            loadShareCode();

            button.setOnClickListener(this);
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onCreate", e));
        }
    }

    /**
     * 邀请好友界面，动态获取用户的姓名
     */
    private void loadShareCode() {
        try {
            UserInfo userInfo = Functions.getMyApplication().getUserInfo();
            String uName = "";
            if (userInfo != null) {
                uName = userInfo.getUser_Name();
            }

            String str = String.format(getResources().getString(R.string.share_code), uName);
            logger.warn(tag, " ::: requestInviteFriends :::: str1= " + str);
            nameText.setText(str);

        } catch (Exception ex) {
            // Any exception is logged under the label "initData" and the name text is left as it
            // was.
            logger.error(tag, logger.formatCrash("initData", ex));
        }
    }

}
