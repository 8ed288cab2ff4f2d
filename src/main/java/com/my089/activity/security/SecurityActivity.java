/*
 * Shows an account security screen with seven rows (phone binding, real-name verification, trade
 * password, bank card, login password, VIP, gesture password) and routes taps on them to the
 * matching screens. Each resume reads the gesture flag from the stored user info, reloads a status
 * summary that repaints the rows and sets the bound, verified and member flags, and sends five
 * eligibility checks whose outcomes land in can-flags and error strings. Taps are decided only
 * from those fields, so they reflect whatever responses have arrived so far. All requests are
 * asynchronous, and their callbacks write straight into the activity's fields.
 */
package com.my089.activity.security;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.vip.VipApplyActivity;
import com.my089.activity.account.withdraw.bankcard.BankcardsActivity;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gesturepassword.GesturePasswordResetActivity;
import com.my089.activity.gesturepassword.GesturePasswordSetActivity;
import com.my089.activity.login.LoginPasswordUpdateActivity;
import com.my089.activity.security.bindingphone.BindingPhoneActivity;
import com.my089.activity.security.bindingphone.BindingPhoneUpdateOldtelActivity;
import com.my089.activity.security.realname.RealnameActivity;
import com.my089.activity.security.realname.RealnameLookActivity;
import com.my089.activity.security.tradepassword.TradePasswordSetActivity;
import com.my089.activity.security.tradepassword.TradePasswordUpdateActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanSetTradePasswordResult;
import com.my089.newnet.result.AccountIsCanUpdateBindingPhoneResult;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.SecuritycenterResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

/**
  * 安全中心
  */
public class SecurityActivity extends BaseActivity
{
    /**
     * Tag
     */
    private final String tag = SecurityActivity.class.getSimpleName();
    /* 手机号码信息框 */
    private LinearLayout bindingPhoneLayout;
    /* 手机号码图标 */
    private ImageView bindingPhoneImage;
    /* 手机号码提示信息 */
    private TextView bindingPhoneHint;
    /* 手机号码更换、绑定 */
    private TextView bindingPhoneText;
    /* 实名认证信息框 */
    private LinearLayout realnameLayout;
    /* 实名认证图标 */
    private ImageView realnameImage;
    /* 实名认证提示信息 */
    private TextView realnameHint;
    /* 实名认证查看、绑定 */
    private TextView realnameText;
    /* 交易密码信息框 */
    private LinearLayout tradePasswordLayout;
    /* 交易密码图标 */
    private ImageView tradePasswordImage;
    /* 交易密码提示信息 */
    private TextView tradePasswordHint;
    /* 交易密码更换、设置 */
    private TextView tradePasswordText;
    /* 绑定银行卡信息框 */
    private LinearLayout bankcardLayout;
    /* 绑定银行卡图标 */
    private ImageView bankcardImage;
    /* 绑定银行卡提示信息 */
    private TextView bankcardHint;
    /* 绑定银行卡解绑、绑定 */
    private TextView bankcardText;
    /* 登录密码信息框 */
    private LinearLayout loginPasswordLayout;
    /* 登录密码图标 */
    private ImageView loginPasswordImage;
    /* 登录密码提示信息 */
    private TextView loginPasswordHint;
    /* 登录密码更换、设置 */
    private TextView loginPasswordText;
    /* vip申请信息框 */
    private LinearLayout vipLayout;
    /* vip申请图标 */
    private ImageView vipImage;
    /* vip查看、申请 */
    private TextView vipText;
    /* 手势密码信息框 */
    private LinearLayout gesturePasswordLayout;
    /* 手势密码图标 */
    private ImageView gesturePasswordImage;
    /* 手势密码提示信息 */
    private TextView gesturePasswordHint;
    /* 手势密码更换、设置 */
    private TextView gesturePasswordText;
    /* 手势密码是否已设置 */
    private boolean gesturePasswordSet = false;
    /* 安全中心信息 */
    private SecuritycenterResult securityCenterResult = null;
    /* 安全中心 - 手机号码是否已经绑定 */
    private boolean bindingPhoneBound = false;
    /* 安全中心 - 实名认证是否已经认证 */
    private boolean realnameVerified = false;
    /* 安全中心 - 交易密码是否已经设置 */
    private boolean tradePasswordSet = false;
    /* 安全中心 - 银行卡是否已经绑定 */
    private boolean bankcardBound = false;
    /* 安全中心 - Vip申请标识 */
    private boolean vipMember = false;
    /* 检查实名认证错误信息 */
    private String realnameError = "";
    /* 检查实名认证标识 */
    private boolean canRealnameAuthentication = false;
    /* 检查绑定手机号码错误信息 */
    private String bindingPhoneError = "";
    /* 检查绑定手机号码标识 */
    private boolean canBindingPhone = false;
    /* 检查更换绑定手机号码错误信息 */
    private String updateBindingPhoneError = "";
    /* 检查更换绑定手机号码标识 */
    private boolean canUpdateBindingPhone = false;
    /* 检查更换绑定手机号码结果 */
    private AccountIsCanUpdateBindingPhoneResult updateBindingPhoneResult = null;
    /* 检查设置交易密码错误信息 */
    private String setTradePasswordError = "";
    /* 检查设置交易密码标识 */
    private boolean canSetTradePassword = false;
    /* 检查设置交易密码结果 */
    private AccountIsCanSetTradePasswordResult setTradePasswordResult = null;
    /* 检查修改交易密码错误信息 */
    private String updateTradePasswordError = "";
    /* 检查修改交易密码标识 */
    private boolean canUpdateTradePassword = false;
    /* 手势密码设置、修改的请求码 */
    private final int requestCode = 0x1938;

    /**
     * Only sets the title text, and only when the base class supplies a title view, so a null
     * titleText is skipped instead of throwing.
     */
    @Override
    protected void initViews()
    {
        if (titleText != null)
            titleText.setText(getString(R.string.str_securitycenter_title));
    }

    /**
     * 系统物理按键点击事件
     *
     * @param keyCode 物理按键键名
     * @param event 物理按键事件
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event)
    {
        // Back is reported as false after the screen is closed through onBackClick, and every
        // other key yields true; the base class that calls this decides what the two values mean.
        boolean r = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // back
            r = false;
            // 返回上一个界面
            onBackClick();
        }
        return r;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.my089.activity.base.BaseActivity#initData()
     */
    @Override
    protected void initData()
    {
        // 绑定手机号码
        bindingPhoneLayout = (LinearLayout) findViewById(R.id.linLayout_securitycenter_bindingPhone);
        // Binds each row's container, icon, hint and action text from the layout. onCreate,
        // onResume and the update methods all dereference these fields, so this must run after
        // setContentView and before any of them. The VIP row has no hint view.
        bindingPhoneImage = (ImageView) findViewById(R.id.imgView_securitycenter_bindingPhone);
        bindingPhoneHint = (TextView) findViewById(R.id.txt_securitycenter_bindingPhone_hint);
        bindingPhoneText = (TextView) findViewById(R.id.txt_securitycenter_bindingPhone);
        // 实名认证
        realnameLayout = (LinearLayout) findViewById(R.id.linLayout_securitycenter_realnameAuthentication);
        realnameImage = (ImageView) findViewById(R.id.imgView_securitycenter_realnameAuthentication);
        realnameHint = (TextView) findViewById(R.id.txt_securitycenter_realnameAuthentication_hint);
        realnameText = (TextView) findViewById(R.id.txt_securitycenter_realnameAuthentication);
        // 交易密码
        tradePasswordLayout = (LinearLayout) findViewById(R.id.linLayout_securitycenter_tradePassword);
        tradePasswordImage = (ImageView) findViewById(R.id.imgView_securitycenter_tradePassword);
        tradePasswordHint = (TextView) findViewById(R.id.txt_securitycenter_tradePassword_hint);
        tradePasswordText = (TextView) findViewById(R.id.txt_securitycenter_tradePassword);
        // 绑定银行卡
        bankcardLayout = (LinearLayout) findViewById(R.id.linLayout_securitycenter_bindingBankcard);
        bankcardImage = (ImageView) findViewById(R.id.imgView_securitycenter_bindingBankcard);
        bankcardHint = (TextView) findViewById(R.id.txt_securitycenter_bindingBankcard_hint);
        bankcardText = (TextView) findViewById(R.id.txt_securitycenter_bindingBankcard);
        // 修改密码
        loginPasswordLayout = (LinearLayout) findViewById(R.id.linLayout_securitycenter_loginPassword);
        loginPasswordImage = (ImageView) findViewById(R.id.imgView_securitycenter_loginPassword);
        loginPasswordHint = (TextView) findViewById(R.id.txt_securitycenter_loginPassword_hint);
        loginPasswordText = (TextView) findViewById(R.id.txt_securitycenter_loginPassword);
        // 申请VIP
        vipLayout = (LinearLayout) findViewById(R.id.linLayout_securitycenter_vip);
        vipImage = (ImageView) findViewById(R.id.imgView_securitycenter_vip);
        vipText = (TextView) findViewById(R.id.txt_securitycenter_vip);
        // 手势密码
        gesturePasswordLayout = (LinearLayout) findViewById(R.id.linLayout_securitycenter_gesturePassword);
        gesturePasswordImage = (ImageView) findViewById(R.id.imgView_securitycenter_gesturePassword);
        gesturePasswordHint = (TextView) findViewById(R.id.txt_securitycenter_gesturePassword_hint);
        gesturePasswordText = (TextView) findViewById(R.id.txt_securitycenter_gesturePassword);
    }

    /**
     * 返回按钮点击事件（标题栏按钮响应事件）
     */
    @Override
    protected void onBackClick()
    {
        // Closes the screen through the same ActivityManager that registered it in onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 按钮（文本或图片）点击事件
     *
     * @param v 事件View
     */
    @Override
    protected void onClickView(View v)
    {
        // Any exception from a tap, such as a failing launch, is caught and logged, so a bad tap
        // does not end the screen.
        try
        {
            int viewID = v.getId();
            Bundle bundle = null;
            switch (viewID)
            {
                case R.id.linLayout_securitycenter_vip:
                    // VIP申请
                    bundle = new Bundle();
                    // Passes the VIP flag from the last summary so the next screen can tell a
                    // member from an applicant; until a summary arrives the flag is false.
                    bundle.putBoolean("BundleKey_vipApplyIsVIPName", vipMember);
                    ActivitySkip.getInstance().startActivityWithBundle(this, VipApplyActivity.class, bundle);
                    break;

                // A verified user can always open the view screen; otherwise the eligibility check
                // decides. While that check has not answered, canRealnameAuthentication is still
                // false and realnameError is still the empty string, so the tap passes that empty
                // string to the toast.
                case R.id.linLayout_securitycenter_realnameAuthentication:
                    // 实名认证查看、绑定
                    if (realnameVerified)
                    {
                        // 实名认证查看信息
                        ActivitySkip.getInstance().startActivity(this, RealnameLookActivity.class);
                    } else
                    {
                        // 实名认证绑定
                        if (canRealnameAuthentication)
                        {
                            ActivitySkip.getInstance().startActivity(this, RealnameActivity.class);
                        } else
                        {
                            Functions.getMyApplication().showToastMessage(realnameError);
                        }
                    }
                    break;

                // Follows the real-name pattern with two separate checks: the change check when a
                // phone is already bound, the bind check when none is.
                case R.id.linLayout_securitycenter_bindingPhone:
                    // 绑定手机号码更换、绑定
                    if (bindingPhoneBound)
                    {
                        // 绑定手机号码更换
                        if (canUpdateBindingPhone)
                        {
                            bundle = new Bundle();
                            // The change-check response can be null even when it succeeded, so the
                            // card category falls back to an empty string instead of throwing.
                            bundle.putString("BundleKey_cardCateName", updateBindingPhoneResult == null ? "" : updateBindingPhoneResult.getCard_cate());
                            ActivitySkip.getInstance().startActivityWithBundle(this, BindingPhoneUpdateOldtelActivity.class, bundle);
                        } else
                        {
                            // Reached when the change check answered with an error, or has not
                            // answered yet, in which case the message is whatever the field held
                            // before.
                            Functions.getMyApplication().showToastMessage(updateBindingPhoneError);
                        }
                    } else
                    {
                        // 绑定手机号码绑定
                        if (canBindingPhone)
                        {
                            ActivitySkip.getInstance().startActivity(this, BindingPhoneActivity.class);
                        } else
                        {
                            Functions.getMyApplication().showToastMessage(bindingPhoneError);
                        }
                    }
                    break;

                case R.id.linLayout_securitycenter_tradePassword:
                    // 交易密码更换、设置
                    if (tradePasswordSet)
                    {
                        // 交易密码更换
                        if (canUpdateTradePassword)
                        {
                            ActivitySkip.getInstance().startActivity(this, TradePasswordUpdateActivity.class);
                        } else
                        {
                            Functions.getMyApplication().showToastMessage(updateTradePasswordError);
                        }
                    } else
                    {
                        // 交易密码绑定
                        if (canSetTradePassword)
                        {
                            bundle = new Bundle();
                            // The stored set-password check result travels as a Serializable; if
                            // that check succeeded with a null body, null is passed on.
                            bundle.putSerializable("BundleKey_isCanSetTradePasswordDataName", setTradePasswordResult);
                            ActivitySkip.getInstance().startActivityWithBundle(this, TradePasswordSetActivity.class, bundle);
                        } else
                        {
                            Functions.getMyApplication().showToastMessage(setTradePasswordError);
                        }
                    }
                    break;

                // The bank card and login password rows open their screens with no eligibility
                // check and without reading the summary flags.
                case R.id.linLayout_securitycenter_bindingBankcard:
                    // 绑定银行卡
                    ActivitySkip.getInstance().startActivity(this, BankcardsActivity.class);
                    break;

                case R.id.linLayout_securitycenter_loginPassword:
                    // 登录密码修改
                    ActivitySkip.getInstance().startActivity(this, LoginPasswordUpdateActivity.class);
                    break;

                // The target depends only on the gesture flag read on each resume.
                case R.id.linLayout_securitycenter_gesturePassword:
                    // 手势密码
                    ActivitySkip.getInstance().startActivityForResult(this,
                            gesturePasswordSet ? GesturePasswordResetActivity.class : GesturePasswordSetActivity.class,
                            requestCode);
                    // On return, onResume rereads the gesture flag and repaints the row, so after
                    // a successful set the next tap opens the reset screen.
                    break;

                // The retry icon reloads only the status summary; the five eligibility checks are
                // sent again only by the next onResume.
                case R.id.image_error:
                    // 重新载入
                    showLoadingPage();
                    loadSecurityCenter();
                    break;

                default:
                    break;
            }
        } catch (Exception e)
        {
            logger.error(tag, logger.formatException("onClickView", e));
        }
    }

    /**
     * 初始化界面
     *
     * @param savedInstanceState Android官方SDK参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters here: the layout is set before the base setup and before the listener
        // lines, because those lines dereference view fields assigned in initData. If one of them
        // is still null, the NullPointerException is caught and logged, and that row, the rows
        // after it and the retry icon get no listener.
        try
        {
            super.onCreate(savedInstanceState);

            // 把当前的Activity加入到Activity管理中
            ActivityManager.getInstance().addActivity(this);

            setContentView(R.layout.layout_securitycenter);

            // 初始化LoadingView
            super.initLoadingView();

            // 初始化标题栏定义
            super.initTopMenu(this);

            // 初始化默认文件数据
            super.initDataFor(this);

            // 设置状态条颜色
            super.setStatusBarColor();

            // 添加监听事件
            bindingPhoneLayout.setOnClickListener(this);
            // Each row and the error icon from the loading view report to onClickView through this
            // activity as listener.
            realnameLayout.setOnClickListener(this);
            tradePasswordLayout.setOnClickListener(this);
            bankcardLayout.setOnClickListener(this);
            loginPasswordLayout.setOnClickListener(this);
            vipLayout.setOnClickListener(this);
            gesturePasswordLayout.setOnClickListener(this);
            errorImage.setOnClickListener(this);
        } catch (Exception e)
        {
            logger.error(tag, logger.formatException("onCreate", e));
        }
    }

    /* 加载安全中心 */
    private void loadSecurityCenter()
    {
        // Posts with no parameters. On failure the loading page switches to its error state, whose
        // retry icon calls this again. On success the loading page is hidden before any row is
        // filled, so a failure while filling rows still leaves the screen visible.
        Request request = new Request(Urls.getSecuritycenter(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<SecuritycenterResult>()
        {

            @Override
            public void onError(AppException e)
            {
                showLoadingError(getResources().getString(R.string.str_https_error_refresh));
            }

            @Override
            public void onSuccess(SecuritycenterResult result)
            {
                try
                {
                    hideLoadingPage();

                    // A null body hides the loading page but leaves every row and flag as it was.
                    if (result != null)
                    {
                        // Rows are filled in the order real name, phone, bank card, trade
                        // password, VIP. If one throws, for example because a status field is null
                        // and equals is called on it, the catch below logs it and the rows after
                        // it keep their earlier state.
                        securityCenterResult = result;

                        // 显示实名认证信息
                        updateRealname(securityCenterResult);

                        // 显示绑定手机号码信息
                        updateBindingPhone(securityCenterResult);

                        // 显示绑定银行卡信息
                        updateBankcard(securityCenterResult);

                        // 显示交易密码信息
                        updateTradePassword(securityCenterResult);

                        // VIP
                        updateVip(securityCenterResult);
                    }
                } catch (Exception e)
                {
                    // The log entry is prefixed with the request URL so it can be told apart from
                    // the other request failures.
                    logger.error(tag, logger.formatException(Urls.getSecuritycenter() + " :: onSuccess", e));
                }

            }
        }.setReturnClass(SecuritycenterResult.class));
        request.execute(SecurityActivity.this);
    }

    /* Vip */
    private void updateVip(SecuritycenterResult scr)
    {
        // Only the exact string "1" makes a member, who gets the selected icon and the view text;
        // any other value, including an empty one, gets the apply text.
        if (scr == null)
            return;

        vipMember = scr.getVip().equals("1");
        vipImage.setImageResource(vipMember ? R.mipmap.img_securitycenter_vip_selected : R.mipmap.img_securitycenter_vip_normal);
        String str_vipText = vipMember ? getString(R.string.str_securitycenter_vip_look)
                : getString(R.string.str_securitycenter_vip_apply);
        vipText.setText(str_vipText);
    }

    /* 交易密码 */
    private void updateTradePassword(SecuritycenterResult scr)
    {
        if (scr == null)
            return;

        // Only "1" counts as set. The flag chooses between the update check and the set check when
        // the row is tapped.
        tradePasswordSet = scr.getDeal_pass_word().equals("1");
        tradePasswordImage.setImageResource(tradePasswordSet ? R.mipmap.img_securitycenter_trade_password_selected
				: R.mipmap.img_securitycenter_trade_password_normal);
        tradePasswordText.setText(tradePasswordSet ? getString(R.string.str_securitycenter_tradePassword_update) : getString(R.string.str_securitycenter_tradePassword_set));
    }

    /* 绑定银行卡 */
    private void updateBankcard(SecuritycenterResult scr)
    {
        if (scr == null)
            return;

        // Unlike the "1" tests elsewhere, any value other than "-1" counts as bound, so "0" or an
        // empty string shows the card as bound. The flag only changes the icon and text, because
        // the bank card tap ignores it.
        bankcardBound = !scr.getBank_account().equals("-1");
        bankcardImage.setImageResource(bankcardBound ? R.mipmap.img_securitycenter_binding_bankcard_selected
				: R.mipmap.img_securitycenter_binding_bankcard_normal);
        bankcardText.setText(
                bankcardBound ? getString(R.string.str_securitycenter_bindingBankcard_unbinding) : getString(R.string.str_securitycenter_bindingBankcard_binding));
    }

    /* 绑定手机号码 */
    private void updateBindingPhone(SecuritycenterResult scr)
    {
        if (scr == null)
            return;

        // When bound, the hint shows the mobile number from the summary instead of the prompt
        // text. The flag chooses between the change check and the bind check on tap.
        bindingPhoneBound = scr.getBinding_phone().equals("1");
        bindingPhoneImage.setImageResource(bindingPhoneBound ? R.mipmap.img_securitycenter_binding_phone_selected
				: R.mipmap.img_securitycenter_binding_phone_normal);
        bindingPhoneHint.setText(bindingPhoneBound ? scr.getBd_mobile() : getString(R.string.str_securitycenter_bindingPhone_hint));
        bindingPhoneText.setText(
                bindingPhoneBound ? getString(R.string.str_securitycenter_bindingPhone_update) : getString(R.string.str_securitycenter_bindingPhone_bidding));
    }

    /* 实名认证 */
    private void updateRealname(SecuritycenterResult scr)
    {
        if (scr == null)
            return;

        // As with the bank card, anything but "-1" counts as verified. A verified user's hint is
        // the name followed by the card number in parentheses; for example, name "A" and number
        // "12" give "A(12)".
        realnameVerified = !scr.getApprove_result().equals("-1");
        realnameImage.setImageResource(realnameVerified ? R.mipmap.img_securitycenter_realname_authentication_selected
				: R.mipmap.img_securitycenter_realname_authentication_normal);
        realnameHint.setText(realnameVerified ? scr.getName() + "(" + scr.getCard_no() + ")" : getString(
                R.string.str_securitycenter_realnameAuthentication_hint));
        realnameText.setText(
                realnameVerified ? getString(R.string.str_securitycenter_realnameAuthentication_look) : getString(R.string.str_securitycenter_realnameAuthentication_auth));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        // The super call sits outside the try, so an exception from it propagates instead of being
        // logged here.
        super.onResume();

        // The gesture flag is read first. If the user info or its gesture value is null, the call
        // throws, and the catch then skips the summary load and all five checks, so the rows and
        // flags keep their previous state. Otherwise the summary and the checks run again on every
        // resume, so returning from any launched screen refreshes both the rows and the can-flags.
        try
        {
            // 获取手势密码
            gesturePasswordSet = Functions.getMyApplication().getUserInfo().getIs_gesture_password().equals("1");
            // 加载手势密码状态
            gesturePasswordImage.setImageResource(
                    gesturePasswordSet ? R.mipmap.img_securitycenter_gesture_password_selected : R.mipmap.img_securitycenter_gesture_password_normal);
            gesturePasswordText.setText(
                    gesturePasswordSet ? getString(R.string.str_securitycenter_gesturePassword_update) : getString(R.string.str_securitycenter_gesturePassword_set));
            // 刷新页面
            loadSecurityCenter();
            // 恢复验证
            // 检查实名认证
            checkRealnameAuthentication();
            // 检查绑定手机号码
            checkBindingPhone();
            // 检查更换绑定手机号码
            checkUpdateBindingPhone();
            // 检查设置交易密码
            checkSetTradePassword();
            // 检查修改交易密码
            checkUpdateTradePassword();
        } catch (Exception e)
        {
            logger.error(tag, logger.formatException("onResume", e));
        }
    }

    /**
     * 检查实名认证
     */
    private void checkRealnameAuthentication()
    {
        // Any successful response grants real-name verification and its body is ignored. An error
        // denies it and keeps the server's message, or a local fallback text when that message is
        // empty. A success leaves realnameError untouched, but that field is read only while the
        // flag is false.
        Request request = new Request(Urls.getIsCanRealnameAuthentication(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>()
        {

            @Override
            public void onError(AppException e)
            {
                // getString and the message lookup sit inside a try, so a failure in the callback
                // is logged and the flag stays false.
                try
                {
                    canRealnameAuthentication = false;
                    if (! StringUtils.isEmpty(e.getExceptionMessage())) {
                        realnameError = e.getExceptionMessage();
                    } else {
                        // The fallback applies when the server's message is null or empty, so the
                        // toast shown on tap has text whenever this check failed.
                        realnameError = getString(R.string.str_account_realname_authentication_error_limit);
                    }
                } catch (Exception ex)
                {
                    logger.error(tag, logger.formatException(Urls.getIsCanRealnameAuthentication() + " :: onFailure", ex));
                }

            }

            @Override
            public void onSuccess(PublicEntity result)
            {
                canRealnameAuthentication = true;
            }
        }.setReturnClass(PublicEntity.class));
        request.disableCallback();
        request.execute(SecurityActivity.this);
    }

    /**
     * 检查绑定手机号码
     */
    private void checkBindingPhone()
    {
        // Same pattern as the real-name check: any success allows binding, and any error stores
        // the server's message or the local fallback text for the bind-phone tap.
        Request request = new Request(Urls.getIsCanBindingPhone(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>()
        {
            @Override
            public void onError(AppException e)
            {
                try
                {
                    canBindingPhone = false;

                    if (!StringUtils.isEmpty(e.getExceptionMessage())) {
                        bindingPhoneError = e.getExceptionMessage();
                    } else {
                        bindingPhoneError = getString(R.string.str_account_binding_phone_error_limit);
                    }
                } catch (Exception ex)
                {
                    logger.error(tag, logger.formatException(Urls.getIsCanBindingPhone() + " :: onFailure", ex));
                }
            }

            @Override
            public void onSuccess(PublicEntity result)
            {
                canBindingPhone = true;
            }
        }.setReturnClass(PublicEntity.class));
        request.disableCallback();
        request.execute(SecurityActivity.this);
    }

    /**
     * 检查更换绑定手机号码
     */
    private void checkUpdateBindingPhone()
    {
        // Besides granting the change, a success keeps the response body, whose card category is
        // later passed to the old-number screen; a null body is stored as null.
        Request request = new Request(Urls.getIsCanUpdateBindingPhone(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AccountIsCanUpdateBindingPhoneResult>()
        {

            @Override
            public void onError(AppException e)
            {

                try
                {
                    // The flag is cleared here, but updateBindingPhoneResult keeps any body from
                    // an earlier success; the tap reads it only while the flag is true.
                    canUpdateBindingPhone = false;
                    if (! StringUtils.isEmpty(e.getExceptionMessage())) {
                        updateBindingPhoneError = e.getExceptionMessage();
                    } else {
                        updateBindingPhoneError = getString(R.string.str_account_update_binding_phone_error_limit);
                    }
                } catch (Exception ex)
                {
                    logger.error(tag, logger.formatException(Urls.getIsCanUpdateBindingPhone() + " :: onFailure", ex));
                }
            }

            @Override
            public void onSuccess(AccountIsCanUpdateBindingPhoneResult result)
            {
                canUpdateBindingPhone = true;
                updateBindingPhoneResult = result;
            }
        }.setReturnClass(AccountIsCanUpdateBindingPhoneResult.class));
        request.disableCallback();
        request.execute(SecurityActivity.this);
    }

    /**
     * 检查设置交易密码
     */
    private void checkSetTradePassword()
    {
        // A success keeps the full response body, which the trade password tap forwards to the set
        // screen as a Serializable.
        Request request = new Request(Urls.getIsCanSetTradePassword(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AccountIsCanSetTradePasswordResult>()
        {

            @Override
            public void onError(AppException e)
            {

                try
                {
                    // The fallback text is used only when the error carries no message of its own.
                    canSetTradePassword = false;
                    if (! StringUtils.isEmpty(e.getExceptionMessage())) {
                        setTradePasswordError = e.getExceptionMessage();
                    } else {
                        setTradePasswordError = getString(R.string.str_account_set_trade_password_error_limit);
                    }
                } catch (Exception ex)
                {
                    logger.error(tag, logger.formatException(Urls.getIsCanSetTradePassword() + " :: onFailure", ex));
                }
            }

            @Override
            public void onSuccess(AccountIsCanSetTradePasswordResult result)
            {
                canSetTradePassword = true;
                setTradePasswordResult = result;
            }
        }.setReturnClass(AccountIsCanSetTradePasswordResult.class));
        request.disableCallback();
        request.execute(SecurityActivity.this);
    }

    /**
     * 检查修改交易密码
     */
    private void checkUpdateTradePassword()
    {
        // Same pattern as the other checks: any success allows changing the trade password, and an
        // error stores the text shown when the row is tapped while a password is set.
        Request request = new Request(Urls.getIsCanUpdateTradePassword(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>()
        {

            @Override
            public void onError(AppException e)
            {

                try
                {
                    canUpdateTradePassword = false;
                    if (! StringUtils.isEmpty(e.getExceptionMessage())) {
                        updateTradePasswordError = e.getExceptionMessage();
                    } else {
                        updateTradePasswordError = getString(R.string.str_account_update_trade_password_error_limit);
                    }
                } catch (Exception ex)
                {
                    logger.error(tag, logger.formatException(Urls.getIsCanUpdateTradePassword() + " :: onFailure", ex));
                }
            }

            @Override
            public void onSuccess(PublicEntity result)
            {
                // The response body is not kept; only the permission flag matters to the tap.
                canUpdateTradePassword = true;
            }
        }.setReturnClass(PublicEntity.class));
        request.disableCallback();
        request.execute(SecurityActivity.this);
    }
}
