/*
 * Shows the signed-in user's profile screen: a header with avatar, display name and level icon, a
 * security row group, an account row group and a separate push row. onCreate fills the header from
 * the app's cached AccountInfo, and each onResume refreshes it and the security-center data from
 * the server. Taps on rows reach onRowViewClick, which needs a loaded securityResult and may first
 * ask the server whether an action is allowed before opening another screen. Tapping the avatar
 * opens an image picker whose single result is turned into a file path and uploaded as a multipart
 * request. The logout dialog clears push alias, stored flags and image caches before returning to
 * login.
 */
package com.my089.activity.more;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.my089.R;
import com.my089.activity.account.vip.VipApplyActivity;
import com.my089.activity.account.withdraw.bankcard.BankcardsActivity;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gesturepassword.GesturePasswordSwitchActivity;
import com.my089.activity.gxloan.bean.UploadImgBean;
import com.my089.activity.more.pushmessage.PushMessageActivity;
import com.my089.activity.security.SetPwdActivity;
import com.my089.activity.security.bindingphone.BindingPhoneActivity;
import com.my089.activity.security.bindingphone.BindingPhoneUpdateOldtelActivity;
import com.my089.activity.security.realname.RealnameActivity;
import com.my089.activity.security.realname.RealnameLookActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.image.glide.GlideCatchUtil;
import com.my089.image.glide.GlideUtils;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.AccountIsCanUpdateBindingPhoneResult;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.SecuritycenterResult;
import com.my089.newnet.result.UserInfoRenameEntity;
import com.my089.url.Urls;
import com.my089.utils.AccountUtils;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Enums;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.pictureselector.adapter.GridImageAdapter;
import com.my089.widgets.rowview.OnRowViewClickListener;
import com.my089.widgets.rowview.RowView;
import com.my089.widgets.rowview.RowViewAction;
import com.my089.widgets.rowview.RowViewEntity;
import com.my089.widgets.rowview.RowViewGroup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements OnRowViewClickListener {
    /**
     * Log tag used by every error and debug log in this activity except the two debug lines in
     * checkRealnameAuthentication, which pass the literal "TAG".
     */
    private final String TAG = UserInfoActivity.class.getSimpleName();

    private LinearLayout backLayout;
    private TextView logoutTextView;

    private TextView usernameTextView;
    private ImageView headImageView;
    private ImageView gradeImageView;
    private RowViewGroup securityGroup;
    private RowViewGroup accountGroup;

    private RowView pushRowView;

    /**
     * Rows for the two groups, appended once in initData and then handed to each group; calling
     * initData a second time would append the same rows again.
     */
    private ArrayList<RowViewEntity> securityEntities = new ArrayList<>();
    private ArrayList<RowViewEntity> accountEntities = new ArrayList<>();

    /**
     * Starts as the app's cached copy in onCreate and is replaced by each non-null loadAccountInfo
     * result; while it is null, showAccountInfo leaves the header untouched.
     */
    private AccountInfo accountInfo;
    /**
     * Stays null until loadSecurityCenter succeeds with a non-null body; onRowViewClick treats
     * null as not loaded and reloads instead of acting on the tap.
     */
    private SecuritycenterResult securityResult;

    /**
     * Sends the image at path as the multipart part "adFile" with a JPEG content type to the
     * head-image endpoint; the path comes from getMediaPath via onActivityResult.
     */
    private void uploadHeadImage(String path) {
        File file = new File(path);

        // Browser-compatible multipart mode with a fixed boundary string and a null charset.
        final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, "*****", null);
        FileBody filebodyA = new FileBody(file, "image/jpeg");
        entity.addPart("adFile", filebodyA);
        Request request = new Request("/user/uploadHeadImgFile", entity);
        request.withCallBack(new JsonCallBack<UploadImgBean>() {
            @Override
            public void onError(AppException appException) {
            }

            @Override
            public void onSuccess(UploadImgBean uploadImgBean) {
            }
        }.setReturnClass(UploadImgBean.class));
        request.executeWithOption(this, true);
    }
    //#region 选择头像代码区

    private final int maxSelectNum = 1;

    //#endregion

    // 刷新手势密码，开启为绿色
    private void refreshGesturePasswordIcon() {
        // The icon shows open only when user info exists, the flag is not null, and it equals "1";
        // "0", any other value or missing user info all give the closed icon.
        boolean isOpen = false;
        if (app.getUserInfo() != null && app.getUserInfo().getIs_gesture_password() != null) {
            isOpen = app.getUserInfo().getIs_gesture_password().equals("1") ? true : false;
        }
        // Looks the row up by tag in securityGroup, so the group must already be filled; initData
        // calls this only after initData/notityDataChange on the groups.
        securityGroup.getRowViewWithTag(2).setImageForRight(isOpen ? R.mipmap.img_gesture_password_open : R.mipmap.img_gesture_password_close);
    }

    /**
     * 获取最新账户信息
     */
    private void loadAccountInfo() {
        // POST with no parameters; onError does nothing, so on failure the header keeps whatever
        // accountInfo already held.
        Request request = new Request(Urls.getAccount(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AccountInfo>() {

            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(AccountInfo result) {
                try {
                    // A null body keeps the previous accountInfo and header.
                    if (result == null)
                        return;

                    accountInfo = result;
                    // Also stored on the app object, which is where onCreate reads its starting
                    // copy.
                    app.setAccountInfo(result);
                    showAccountInfo();
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getAccount() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(AccountInfo.class));
        request.execute(this);
    }

    /**
     * Fills the header from accountInfo; the avatar falls back to the default user image as its
     * placeholder.
     */
    private void showAccountInfo() {
        if (accountInfo == null)
            return;

        GlideUtils.loadImage(getApplicationContext(), accountInfo.getHead_image(), R.mipmap.img_user_default, headImageView);
        usernameTextView.setText(accountInfo.getDisplay_name());
        gradeImageView.setImageResource(AccountUtils.getIntegralGradeIcon(accountInfo.getUser_level()));

        // Any is_vip value other than "0" counts as VIP, so "1" and "2" both show the yes icon.
        boolean isVip = !accountInfo.getIs_vip().equals("0");
        accountGroup.getRowViewWithTag(4).setImageForRight(isVip ? R.mipmap.img_vip_state_yes : R.mipmap.img_vip_state_not);
    }

    /**
     * 用户安全中心
     */
    private void loadSecurityCenter() {
        // Drives the loading page: an error shows the refresh message, a success hides it.
        Request request = new Request(Urls.getSecuritycenter(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<SecuritycenterResult>() {

            @Override
            public void onError(AppException e) {
                showLoadingError(getResources().getString(R.string.str_https_error_refresh));
            }

            @Override
            public void onSuccess(SecuritycenterResult result) {
                try {
                    // The loading page is hidden before the null check, so a null body clears it
                    // yet leaves securityResult as it was.
                    hideLoadingPage();
                    if (result != null) {
                        securityResult = result;
                        showRealnameStatus();
                    }
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getSecuritycenter() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(SecuritycenterResult.class));
        request.execute(this);
    }

    /**
     * Writes the bound phone into the account row with tag 1 and the real-name status into the row
     * with tag 2; a status matching none of the three enum values leaves the old text.
     */
    private void showRealnameStatus() {
        accountGroup.getRowViewWithTag(1).setTextForRight(securityResult.getBd_mobile());
        if (securityResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_NOT.getStatus())) {
            accountGroup.getRowViewWithTag(2).setTextForRight(getString(R.string.no_realname));
        } else if (securityResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_ING.getStatus())) {
            accountGroup.getRowViewWithTag(2).setTextForRight(getString(R.string.realnameing));
        } else if (securityResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_YES.getStatus())) {
            accountGroup.getRowViewWithTag(2).setTextForRight(getString(R.string.is_realname));
        }
    }

    // 检查是否可以进行实名认证
    private void checkRealnameAuthentication() {
        // Runs in the background with no loading view; only a StatusCodeException shows a dialog,
        // using the server message or a fallback when that message is empty, and other error kinds
        // end silently.
        Request request = new Request(Urls.getIsCanRealnameAuthentication(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<UserInfoRenameEntity>() {

            @Override
            public void onError(AppException e) {
                try {
                    if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                        if (StringUtils.isEmpty(e.getExceptionMessage())) {
                            showTipsDialog(getString(R.string.str_account_realname_authentication_error_limit));
                        } else {
                            showTipsDialog(e.getExceptionMessage());
                        }
                    }
                } catch (Exception e1) {
                    logger.e(TAG, logger.formatException(Urls.getIsCanRealnameAuthentication() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(UserInfoRenameEntity result) {
                if (result == null) {
                    return;
                }
                logger.d("TAG", ":::::::result::::::" + result.getResult());
                logger.d("TAG", ":::::::message::::::" + result.getMessage());
                // A result of exactly 1 opens the real-name screen; any other value, such as 0,
                // shows the server's message in a dialog.
                if (result != null && result.getResult() == 1) {
                    ActivitySkip.getInstance().startActivity(UserInfoActivity.this, RealnameActivity.class);
                } else {
                    showTipsDialog(result.getMessage());
                }
            }
        }.setReturnClass(UserInfoRenameEntity.class));
        request.disableLoading();
        request.executeInBackground(this);
    }


    // 检查是否可以进行修改手机号验证
    private void checkUpdateBindingPhone() {
        // Asks the server whether the bound phone may be changed; on success opens the old-number
        // step with the card category from the reply.
        Request request = new Request(Urls.getIsCanUpdateBindingPhone(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AccountIsCanUpdateBindingPhoneResult>() {

            @Override
            public void onError(AppException e) {
                try {
                    if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                        if (StringUtils.isEmpty(e.getExceptionMessage())) {
                            showTipsDialog(getString(R.string.str_account_update_binding_phone_error_limit));
                        } else {
                            showTipsDialog(e.getExceptionMessage());
                        }
                    }
                } catch (Exception e1) {
                    logger.e(TAG, logger.formatException(Urls.getIsCanUpdateBindingPhone() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(AccountIsCanUpdateBindingPhoneResult result) {
                // A null result makes getCard_cate throw inside this try, so the exception is
                // logged and no screen opens.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("BundleKey_cardCateName", result.getCard_cate());
                    ActivitySkip.getInstance().startActivityWithBundle(UserInfoActivity.this, BindingPhoneUpdateOldtelActivity.class, bundle);
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getIsCanUpdateBindingPhone() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(AccountIsCanUpdateBindingPhoneResult.class));
        request.disableLoading();
        request.executeInBackground(this);
    }


    // 检查是否可以进行绑定手机
    private void checkBindingPhone() {
        // Same error handling as the other checks, but success ignores the body entirely and
        // always opens the bind-phone screen.
        Request request = new Request(Urls.getIsCanBindingPhone(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>() {

            @Override
            public void onError(AppException e) {
                try {
                    if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                        if (StringUtils.isEmpty(e.getExceptionMessage())) {
                            showTipsDialog(getString(R.string.str_account_binding_phone_error_limit));
                        } else {
                            showTipsDialog(e.getExceptionMessage());
                        }
                    }
                } catch (Exception e1) {
                    logger.e(TAG, logger.formatException(Urls.getIsCanBindingPhone() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(PublicEntity result) {
                ActivitySkip.getInstance().startActivity(UserInfoActivity.this, BindingPhoneActivity.class);
            }
        }.setReturnClass(PublicEntity.class));
        request.disableLoading();
        request.executeInBackground(this);
    }


    /**
     * Routes a row tap by its action; a row given its own listener in initData (the risk-test row)
     * is handled by that lambda instead.
     */
    @Override
    public void onRowViewClick(RowViewAction action) {
        try {
            // Applies to every action, including bank card and push: with no security data yet the
            // tap only starts a reload, and the user must tap again once it has loaded.
            if (securityResult == null) {
                loadSecurityCenter();
                return;
            }
            // One bundle is created per tap; only the password and VIP cases put anything in it.
            Bundle bundle = new Bundle();
            switch (action) {
                case pwd_managment:
                    bundle.putString("bundle_key_trade_pwd_type", securityResult.getDeal_pass_word());
                    ActivitySkip.getInstance().startActivityWithBundle(this, SetPwdActivity.class, bundle);
                    break;
                case gest_pwd:
                    ActivitySkip.getInstance().startActivity(this, GesturePasswordSwitchActivity.class);
                    break;
                case bingphone:
                    // Per the existing marker, "1" means a phone is bound, which leads to the
                    // change-number check; any other value leads to the first-binding check.
                    if (securityResult.getBinding_phone().equals("1")) { // 1：已绑定
                        checkUpdateBindingPhone();
                    } else {
                        checkBindingPhone();
                    }
                    break;
                case realname:
                    // Not verified goes to the server permission check, pending shows a toast,
                    // approved opens the read-only view; an unknown status does nothing.
                    if (securityResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_NOT.getStatus())) { // 未认证
                        checkRealnameAuthentication();
                    } else if (securityResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_ING.getStatus())) { // 审核中
                        app.showToast(getString(R.string.str_account_look_realname_authentication_success_tipResult2));
                    } else if (securityResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_YES.getStatus())) { // 审核通过
                        ActivitySkip.getInstance().startActivity(this, RealnameLookActivity.class);
                    }
                    break;
                case my_vip:
                    // True only when accountInfo is loaded, is_vip is non-empty and not "0"; for
                    // example a null accountInfo or an empty is_vip both give false.
                    bundle.putBoolean("BundleKey_vipApplyIsVIPName", (accountInfo != null && !StringUtils.isEmpty(accountInfo.getIs_vip()) && !accountInfo.getIs_vip().equals("0")) ? true : false);
                    ActivitySkip.getInstance().startActivityWithBundle(this, VipApplyActivity.class, bundle);
                    break;
                case my_bankcard:
                    ActivitySkip.getInstance().startActivity(this, BankcardsActivity.class);
                    break;
                case push:
                    // Push settings need a logged-in user; otherwise a toast is shown and the user
                    // is sent to login.
                    if (!app.isLogin()) {
                        app.showToast(getString(R.string.str_login_not));
                        ExitUtils.logoutToLogin(null, this);
                        return;
                    }
                    ActivitySkip.getInstance().startActivity(this, PushMessageActivity.class);
                    break;
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onRowViewClick", e));
        }
    }

    /**
     * Binds the header and group views, builds the row entities, fills the groups, then sets click
     * listeners and asks for storage permission.
     */
    @Override
    protected void initData() {
        try {
            logoutTextView = findViewById(R.id.txt_loginout);
            backLayout = findViewById(R.id.ll_back);
            headImageView = findViewById(R.id.imgView_head);
            usernameTextView = findViewById(R.id.txt_username);
            gradeImageView = findViewById(R.id.imgView_account_grade);

            securityGroup = findViewById(R.id.rowviewgroup1);
            accountGroup = findViewById(R.id.rowviewgroup2);
            pushRowView = findViewById(R.id.rowview);

            securityEntities.add(new RowViewEntity(R.string.pwd_managment, RowViewAction.pwd_managment, this));
            securityEntities.add(new RowViewEntity(R.string.gest_pwd, RowViewAction.gest_pwd, this));

            accountEntities.add(new RowViewEntity(R.string.bingphone, RowViewAction.bingphone, this));
            accountEntities.add(new RowViewEntity(R.string.str_account_realname_authentication_title, RowViewAction.realname, this));

            accountEntities.add(new RowViewEntity(R.string.my_bankcard, RowViewAction.my_bankcard, this));
            accountEntities.add(new RowViewEntity(R.string.my_vip, RowViewAction.my_vip, this));
            // This row carries the my_vip action but its click is handled by the lambda given
            // here, which opens a web page instead of the VIP screen.
            accountEntities.add(new RowViewEntity(R.string.my_fx_test, RowViewAction.my_vip, action -> {
                // The risk-result URL is built from the current base URL; the web screen is told
                // to skip the token, sync cookies and use text size -1.
                String riskUrl = HttpUtil.getBaseUrl() + "/home/riskRevealResult";
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_web_url", riskUrl);
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", true);
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().startActivityWithBundle(this, CordovaWebViewActivity.class, bundle);
            }));
            // The push row is a single RowView outside both groups and is filled on its own.
            pushRowView.initData(new RowViewEntity(R.string.str_push, RowViewAction.push, this));
            pushRowView.notifyDataChange();


            securityGroup.initData(securityEntities);
            securityGroup.notityDataChange();
            accountGroup.initData(accountEntities);
            accountGroup.notityDataChange();
            // Must run after the security group is filled, since it finds its row by tag.
            refreshGesturePasswordIcon();

            headImageView.setOnClickListener(this);
            logoutTextView.setOnClickListener(this);
            backLayout.setOnClickListener(this);
            // Asks for external storage write access; when granted the picker's cache directory is
            // emptied, when denied a toast explains the permission is needed.
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    // The Observer is raw, so each emitted item arrives as Object and is cast to
                    // the granted flag.
                    onPermissionResult((Boolean) o);
                }

                public void onPermissionResult(Boolean aBoolean) {
                    if (aBoolean) {
                        PictureFileUtils.deleteCacheDirFile(UserInfoActivity.this);
                    } else {
                        Toast.makeText(UserInfoActivity.this,
                                getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("getOtherWidgets", e));
        }
    }

    @Override
    protected void onBackClick() {
        // Finishes through the same ActivityManager registry that onCreate added this activity to.
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * Shows a confirm dialog; the right button only dismisses, the left button performs the logout
     * steps.
     */
    public void showLogoutDialog() {
        try {
            CenterDialog dialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onClickRightBtn(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onClickLeftBtn(Dialog dialog) {
                    try {
                        // The inner try keeps a failure while clearing the push alias from
                        // stopping the rest of the logout.
                        try {
                            // 清除极光别名
                            JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });
                        } catch (Exception e) {
                            logger.e(TAG, logger.formatException("showLogoutDialog :: onClickLeftBtn :: JPushInterface", e));
                        }
                        // Resets the money-visibility preference to true and drops the stored push
                        // entity, so the next user starts from these defaults.
                        app.putBoolean("shared_pre_money_visiable", true);
                        app.putObject("shared_pre_key_push_entity", (Object) null);
                        ExitUtils.clearJpushAlias(UserInfoActivity.this);
                        // Exits to login before the Glide disk and memory caches are cleared, the
                        // dialog is dismissed and this screen is finished.
                        ExitUtils.exitToLogin(UserInfoActivity.this, true);
                        GlideCatchUtil.getInstance().clearImageDiskCache();
                        GlideCatchUtil.getInstance().clearImageMemoryCache();
                        dialog.dismiss();

                        onBackClick();
                    } catch (Exception e) {
                        logger.e(TAG, logger.formatException("showLogoutDialog :: onClickLeftBtn", e));
                    }
                }
            }, null);
            // Passes the title, the message and then the two button labels, logout first and
            // cancel second.
            dialog.setup(dialog,
                    getResources().getString(R.string.str_title_tips),
                    getResources().getString(R.string.str_logout_tips),
                    getResources().getString(R.string.str_logout),
                    getResources().getString(R.string.str_cancel));
            dialog.show();
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("showLogoutDialog", e));
        }
    }


    /**
     * Handles only RESULT_OK replies with the picker's request code; just the first selected item
     * is used, and an empty or null list uploads nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        selectedMedia = PictureSelector.obtainMultipleResult(intent);
                        logger.d(TAG, "onActivityResult:" + selectedMedia.size());
						
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准
						
                        LocalMedia localMedia = null;
                        if(selectedMedia != null && selectedMedia.size() > 0){
                            localMedia = selectedMedia.get(0);
                        }
                        if(localMedia != null){
                            String path = getMediaPath(localMedia);
                            logger.d(TAG, "path =========== "+path);
                            uploadHeadImage(path);
                        }
						
                        break;
                }
            }
        } catch(Exception e){
            logger.e(TAG, logger.formatException("onActivityResult", e));
        }
    }
    /**
     * Chooses which file to upload: compressed output wins, then the cropped file, then the
     * original. Example: cut and compressed both true gives getCompressPath; cut true and
     * compressed false gives getCutPath; neither gives getPath.
     */
    public String getMediaPath(LocalMedia media) {
        String path;
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            // 原图
            path = media.getPath();
        }
        // Logs the compressed size in whole kilobytes by integer division; 250,000 bytes logs as
        // 244k.
        if(media.isCompressed()){
            logger.info("compress image result:",
                    new File(media.getCompressPath()).length() / 1024 + "k");
            logger.info("压缩地址::",media.getCompressPath());
        }
        return path;
    }

    /**
     * Opens the picker for images only with a single selection, a camera button, 1:1 cropping with
     * a draggable frame, and compression skipped below 100 KB; the result returns to
     * onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener addPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(UserInfoActivity.this)
                    .openGallery(mimeType)//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(UserInfoActivity.this.themeStyle)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(imageSpanCount)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选PictureConfig.MULTIPLE : 单选PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(UserInfoActivity.this.aspectRatioX, UserInfoActivity.this.aspectRatioY)// 裁剪比例
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(UserInfoActivity.this.selectedMedia)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
	
	/**
	 * These fields are declared after addPicClickListener, which still works because the listener
	 * reads them only when onAddPicClick runs, long after construction.
	 */
	private final int themeStyle = R.style.picture_default_style;
    private final int imageSpanCount = 3;
    /**
     * Cleared before each avatar pick, passed to the picker as preselection, then replaced by the
     * picker's result list.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
	
	/**
	 * Image-only gallery; with the 1:1 ratio below the crop is square.
	 */
	private int mimeType = PictureMimeType.ofImage();// 只显示图片
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;

    /**
     * Handles logout, back and avatar taps; the avatar path needs a logged-in user.
     */
    @Override
    protected void onClickView(View viewv) {
        try {
            switch (viewv.getId()) {
                case R.id.txt_loginout:
                    showLogoutDialog();
                    break;
                case R.id.ll_back:
                    onBackClick();
                    break;
                case R.id.imgView_head:
                    if (!app.isLogin()) {
                        app.showToast(getString(R.string.str_login_not));
                        ExitUtils.logoutToLogin(null, this);
                        return;
                    }

                    // Clearing first makes the picker open with nothing preselected.
                    if (selectedMedia != null) {
                        selectedMedia.clear();
                    }
                    addPicClickListener.onAddPicClick();
                    break;
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onClickView", e));
        }
    }

    /**
     * The back key closes this screen through onBackClick and returns false; every other key
     * returns true.
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    /**
     * Left empty because initData already binds the views.
     */
    @Override
    protected void initViews() {
        // 这里不需要，所以重写他
    }

    /**
     * Registers with ActivityManager and sets the layout before initDataFor, then paints the
     * header from the cached account so it shows before any network reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            setContentView(R.layout.layout_userset);
            // Must be set before showAccountInfo below, which returns early when this is null.
            accountInfo = app.getAccountInfo();
            super.initDataFor(this);

            super.setStatusBarColor();
            showAccountInfo();
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void onResume() {
        // Refreshes on every return to the screen: the gesture icon is re-read from user info, and
        // the account and security data are reloaded so changes made on other screens show up.
        super.onResume();
        try {

            refreshGesturePasswordIcon();
            loadAccountInfo();
            loadSecurityCenter();
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onResume", e));
        }
    }
}
