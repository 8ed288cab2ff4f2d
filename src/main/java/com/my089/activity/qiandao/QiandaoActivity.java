/*
 * Runs the daily sign-in page. onCreate sets the layout, runs the base setup and calls
 * loadSignInfo. That fetches the current status into signInfo, and refreshSignInfoView then shows
 * either the not-signed or the signed panel with scores and days. A logged-in tap on the sign
 * button disables it and calls requestSign. Its response goes into signEntity, and refreshSignView
 * draws the signed state from it. The rule link opens the rules page in CordovaWebViewActivity.
 */
package com.my089.activity.qiandao;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.HomeSignEntity;
import com.my089.newnet.result.HomeSignInfoEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.utils.ToastUtil;

public class QiandaoActivity extends BaseActivity {
    /**
     * Used both as the log tag and as the label in debug output.
     */
    private final String tag = QiandaoActivity.class.getSimpleName();

    private TextView signInRuleText;// 签到规则
    private TextView todayIntegralText;// 今日签到积分
    private TextView signDaysText;// 签到天数
    private TextView birthdayIntegralText;// 生日礼金

    private TextView sumIntegralText;// 总积分
    private Button signInButton;// 签到按钮
    private LinearLayout birthdayLayout;// 生日礼金View
    private LinearLayout noSignInLayout;// 签到前View
    private LinearLayout alreadySignInLayout;// 签到后View
    /**
     * Holds the latest status response and stays null until loadSignInfo succeeds.
     */
    private HomeSignInfoEntity signInfo = null; //签到信息实体
    /**
     * Holds the latest sign-in response and stays null until requestSign succeeds.
     */
    private HomeSignEntity signEntity = null; //签到实体

    /**
     * 加载签到数据
     */
    private void loadSignInfo() {
        Request request = new Request(Urls.getHomeSignInfo(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<HomeSignInfoEntity>() {
            @Override
            public void onError(AppException e) {
                // When loading fails, the message is shown and the views keep their layout
                // defaults.
                Functions.getMyApplication().showMessage(e.getExceptionMessage());
            }

            @Override
            public void onSuccess(HomeSignInfoEntity entity) {
                // Any exception while applying the response is logged here rather than thrown out
                // of the callback.
                try {
                    signInfo = entity;
                    if (null != signInfo) {
                        logger.debug(tag, ":::::::isBirthday"+signInfo.getIsBirthday()
                                +":::::::isSign"+signInfo.getIsSign()
                                +":::::::isBirthdayScore"+signInfo.getBirthdayScore());
                    }
                    refreshSignInfoView();
                } catch (Exception ex) {
                    logger.error(tag, logger.stackTrace(Urls.getHomeSignInfo() + " :: onSuccess", ex));
                }
            }
        }.setReturnClass(HomeSignInfoEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 签到 request
     */
    private void requestSign() {
        Request request = new Request(Urls.getHomeSign(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<HomeSignEntity>() {
            @Override
            public void onError(AppException e) {
                // The click handler disabled the button before sending, so it is enabled again
                // here to let the user retry.
                signInButton.setClickable(true);
                ToastUtil.showToast(QiandaoActivity.this, e.getExceptionMessage());
            }

            @Override
            public void onSuccess(HomeSignEntity entity) {
                try {
                    signEntity = entity;
                    // A null response leaves the button clickable for another try; a real response
                    // disables it.
                    signInButton.setClickable(null == entity);
                    refreshSignView();
                } catch (Exception ex) {
                    logger.error(tag, logger.stackTrace(Urls.getHomeSign() + " :: onSuccess", ex));
                }
            }
        }.setReturnClass(HomeSignEntity.class));
        request.executeWithOption(this, false);
    }

    /**
     * 刷新签到数据
     */
    private void refreshSignInfoView() {
        try {
            if (null != signInfo) {
                boolean target = false;
                //当前是否已签到：isSign 1已签到，0未签到
                target = signInfo.getIsSign().equals("1") ? true : false;
                this.signInButton.setText(target
                        ? getString(R.string.str_qiandao_tip_alreadySignIn)
                        : getString(R.string.str_qiandao_tip_noSignIn));
                // The signed state uses the normal image and the unsigned state the selected one.
                // This matches the clickable state set on the next line but one.
                this.signInButton.setBackgroundResource(target
                        ? R.mipmap.img_qiandao_top_btn_normal
                        : R.mipmap.img_qiandao_top_btn_selected);
                this.signInButton.setClickable(!target);
                this.noSignInLayout.setVisibility(target ? View.GONE : View.VISIBLE);
                this.alreadySignInLayout.setVisibility(target ? View.VISIBLE : View.GONE);
                this.todayIntegralText.setText(signInfo.getSignScore());
                this.signDaysText.setText(signInfo.getSignDays());
                // The birthday row shows only when the birthday score is non-blank and isBirthday
                // is "1". For example, "50" with "1" shows "50" plus the score suffix, while a
                // blank score hides the row even on a birthday.
                target = !StringUtils.isBlank(signInfo.getBirthdayScore()) && signInfo.getIsBirthday().equals("1") ? true : false;
                this.birthdayLayout.setVisibility(target ? View.VISIBLE : View.GONE);
                this.birthdayIntegralText.setText(target
                        ? signInfo.getBirthdayScore() + getString(R.string.str_qiandao_tip_fen)
                        : "");
                // The total score always gets the suffix, even when the value is empty.
                this.sumIntegralText.setText(signInfo.getSignAllScore() + getResources().getString(R.string.str_qiandao_tip_fen));
            }
        } catch (Exception ex) {
            logger.error(tag, logger.stackTrace("initPageBefore", ex));
        }
    }

    /**
     * 刷新签到结果
     */
    private void refreshSignView() {
        try {
            // The signed layout is forced without checking any isSign field, because this runs
            // only after a sign request has returned an entity.
            if (null != signEntity) {
                boolean target = false;
                this.signInButton.setText(getString(R.string.str_qiandao_tip_alreadySignIn));
                this.signInButton.setBackgroundResource(R.mipmap.img_qiandao_top_btn_normal);
                this.signInButton.setClickable(false);
                this.noSignInLayout.setVisibility(View.GONE);
                this.alreadySignInLayout.setVisibility(View.VISIBLE);
                this.todayIntegralText.setText(signEntity.getSignScore());
                this.signDaysText.setText(signEntity.getSignDays());
                // Same birthday rule as in refreshSignInfoView, applied to the sign response.
                target = !StringUtils.isBlank(signEntity.getBirthdayScore()) && signEntity.getIsBirthday().equals("1") ? true : false;
                this.birthdayLayout.setVisibility(target ? View.VISIBLE : View.GONE);
                this.birthdayIntegralText.setText(target
                        ? signEntity.getBirthdayScore() + getString(R.string.str_qiandao_tip_fen)
                        : "");
                this.sumIntegralText.setText(signEntity.getSignAllScore() + getResources().getString(R.string.str_qiandao_tip_fen));
            }
        } catch (Exception ex) {
            logger.error(tag, logger.stackTrace("initPageAfter", ex));
        }
    }

    @Override
    protected void initViews() {
        if (null != titleView)
            titleView.setText(getString(R.string.str_qiandao_title));
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is routed through onBackClick so the page is finished via ActivityManager; the
        // return values are those the base class expects from onKeyAction.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        this.signInRuleText = (TextView) findViewById(R.id.txt_qiandao_tip_signIn_rule);
        this.todayIntegralText = (TextView) findViewById(R.id.txt_qiandao_tip_alreadySignIn_todayIntegral);
        this.signDaysText = (TextView) findViewById(R.id.txt_qiandao_tip_alreadySignIn_day);
        this.birthdayIntegralText = (TextView) findViewById(R.id.txt_qiandao_tip_alreadySignIn_birthdayIntegral);
        this.sumIntegralText = (TextView) findViewById(R.id.txt_qiandao_tip_alreadySignIn_sumIntegral);
        this.signInButton = (Button) findViewById(R.id.btn_qiandao_signIn);
        this.birthdayLayout = (LinearLayout) findViewById(R.id.linLayout_qiandao_birthday);
        this.noSignInLayout = (LinearLayout) findViewById(R.id.linLayout_qiandao_tip_noSignIn);
        this.alreadySignInLayout = (LinearLayout) findViewById(R.id.linLayout_qiandao_tip_alreadySignIn_todayIntegral);
        this.signInButton.setOnClickListener(this);
        this.signInRuleText.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        // Finishing through ActivityManager pairs with the addActivity call in onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_qiandao_signIn:
                if (userSession.isLoggedIn()) {
                    // Disabling the button before the request stops repeated taps from sending a
                    // second sign-in while one is pending. The callbacks decide when it becomes
                    // clickable again.
                    this.signInButton.setClickable(false);
                    requestSign();
                } else {
                    Functions.getMyApplication().showMessage(getString(R.string.str_login_not));
                    ExitUtils.logoutToLogin(null, QiandaoActivity.this);
                }
                break;
            case R.id.txt_qiandao_tip_signIn_rule:
                // The rules page URL is the base URL joined with the rule path. The bundle asks
                // the web view for no token, no cookie sync and no SSL flag, but a zoom button.
                String urlString = Urls.getApiBaseUrl(true) + Urls.getQiandaoRule();
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_web_url", urlString);
                bundle.putString("BundleKey_web_title",
                        getString(R.string.str_qiandao_tip_signIn_rule));
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", false);
                bundle.putBoolean("BundleKey_web_is_ssl", false);
                bundle.putBoolean("BundleKey_web_is_showZoomButton",
                        true);
                ActivitySkip.getInstance().skipTo(this,
                        CordovaWebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If any step throws, the error is logged and the remaining steps, including loadSignInfo,
        // are skipped.
        try {
            super.onCreate(savedInstanceState);
            // Registers the page so ActivityManager can finish it later, as onBackClick does.
            ActivityManager.getInstance().addActivity(this);
            logger.debug(tag, ":::::::::::::::::::::::::::::::::QianDAOACTIVITY:::::::::::::::::::");
            setContentView(R.layout.layout_qiandao);
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();
            // Called after the layout and base setup, because its callback writes into the view
            // fields.
            loadSignInfo();
        } catch (Exception ex) {
            logger.error(tag, logger.stackTrace("onCreate", ex));
        }
    }
}
