/*
 * Shows the user's invite QR code and lets them share or copy the invite link. onCreate builds a
 * default title from the experience-gold amount, shows a loading page and POSTs to the
 * invite-friends endpoint. On success the handler fills the invite URL, title, content and picture
 * URL, using the defaults when a field is blank, draws a 500-pixel QR code and calls updateUi to
 * build the share media. Every share button does nothing until inviteUrl is non-empty; WeChat,
 * Moments, Weibo and QZone share through Umeng, QQ through the Tencent SDK, whose result is
 * forwarded in onActivityResult. onResume fetches account info when none is cached, then calls
 * updateUi again to show the display name.
 */
package com.my089.activity.invitefriends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.BasePlugin;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.InviteFriendsResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

/**
 * 邀请好友二维码及分享
 */

public class QrCodeActivity extends BaseActivity {
    public static String EXTRA_URL_KEY = "QR_CODE_URL";
    private final String tag = QrCodeActivity.class.getSimpleName();
    private TextView qrcodeNameText;
    private ImageView qrcodeImage;
    private LinearLayout qqLayout, wxLayout, wxCircleLayout, weiboLayout, copyLayout, qqZoneLayout;

    /**
     * shareListener and webMedia stay null until updateUi runs; the inviteUrl check in onClickView
     * keeps share2 from using them earlier, because inviteUrl is only set just before updateUi in
     * the invite success handler.
     */
    private UMShareListener shareListener;

    private UMWeb webMedia;

    /**
     * Null until the first QQ share; each QQ tap replaces it with a new instance.
     */
    Tencent tencent;

    /**
     * All share fields start empty and are overwritten only by a successful invite load; an empty
     * inviteUrl makes every button in onClickView return early.
     */
    private String inviteUrl = "";
    private String shareContent = "";
    private String shareTitle = "";
    private String defaultTitle = "";
    private String defaultContent = "";
    private String sharePictureUrl = "";

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText(getString(R.string.str_invite_friends_share_title));
        }
    }

    /**
     * 复制链接
     *
     * @param url 要复制的链接
     */
    public void copyUrl(String url) {
        try {
            // A null or empty URL returns with no clipboard change and no toast.
            if (StringUtils.isEmpty(url)) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(url);
            Functions.getMyApplication().showToastMessage("您已经把链接复制到粘贴板里面了");
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("copyUrl", e));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
        }
        return true;
    }

    @Override
    public void initData() {
        qrcodeNameText = (TextView) findViewById(R.id.tv_invite_friends_qrcode_name);
        qrcodeImage = (ImageView) findViewById(R.id.invite_friends_qrcode_erweima);

        wxLayout = (LinearLayout) findViewById(R.id.linlayout_invite_friends_wx);
        wxCircleLayout = (LinearLayout) findViewById(R.id.linlayout_invite_friends_wxquan);
        qqLayout = (LinearLayout) findViewById(R.id.linlayout_invite_friends_qq);
        weiboLayout = (LinearLayout) findViewById(R.id.linlayout_invite_friends_wb);
        copyLayout = (LinearLayout) findViewById(R.id.linlayout_invite_friends_copy);
        qqZoneLayout = (LinearLayout) findViewById(R.id.linlayout_invite_friends_qq_zone);

        wxLayout.setOnClickListener(this);
        wxCircleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);

    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * Can run twice, from the invite load and from the account load, in either order. Each run
     * rebuilds shareListener and webMedia from the current share fields, so a run before the
     * invite data arrives builds media with empty values that the later run replaces.
     */
    public void updateUi() {
        AccountInfo accountInfo = Functions.getMyApplication().getAccountInfo();
        // Without cached account info only the display name is left unset; shareListener and
        // webMedia are still built.
        if (accountInfo != null) {
            qrcodeNameText.setText(accountInfo.getDisplay_name());
        }
        shareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Umeng success, failure and cancel all come back through this listener; only
                // success and failure show a toast.
                Toast.makeText(QrCodeActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(QrCodeActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        };

        // The thumbnail is loaded from sharePictureUrl, which after a successful invite load is
        // the response picture or BasePlugin.shareImageUrl.
        UMImage image = new UMImage(this, sharePictureUrl);
        webMedia = new UMWeb(inviteUrl);
        webMedia.setTitle(shareTitle);
        webMedia.setThumb(image);
        webMedia.setDescription(shareContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // tencent is null unless QQ sharing was started, so only then is the result passed on
            // for the QQ SDK to report to the listener given in shareToQQ.
            if (null != tencent) {
                tencent.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onActivityResult", e));
        }
    }

    @Override
    public void onClickView(View view) {
        // Each case repeats the empty-inviteUrl check, so the buttons do nothing until the invite
        // data has loaded with a URL.
        switch (view.getId()) {
            case R.id.linlayout_invite_friends_wx: {
                if (StringUtils.isEmpty(inviteUrl)) {
                    return;
                }
                shareToWeixin();
            }
            break;
            case R.id.linlayout_invite_friends_wxquan: {
                if (StringUtils.isEmpty(inviteUrl)) {
                    return;
                }
                shareToWeixinCircle();
            }
            break;
            case R.id.linlayout_invite_friends_wb: {
                if (StringUtils.isEmpty(inviteUrl)) {
                    return;
                }
                shareToWeibo();
            }
            break;
            case R.id.linlayout_invite_friends_qq: {
                if (StringUtils.isEmpty(inviteUrl)) {
                    return;
                }
                shareToQQ();
            }
            break;
            case R.id.linlayout_invite_friends_qq_zone: {
                if (StringUtils.isEmpty(inviteUrl)) {
                    return;
                }
                shareToQZone();
            }
            break;
            case R.id.linlayout_invite_friends_copy: {
                if (StringUtils.isEmpty(inviteUrl)) {
                    return;
                }
                copyUrl(inviteUrl);
            }
        }
    }

    /**
     * 通过友盟分享到相应平台
     */
    private void share2(SHARE_MEDIA platform) {
        // Shares the webMedia built by the latest updateUi to the given platform, with
        // shareListener reporting the outcome; any exception is logged under "openShare".
        try {
            new ShareAction(QrCodeActivity.this).setPlatform(platform)
                    .withMedia(webMedia)
                    .setCallback(shareListener)
                    .share();
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("openShare", e));
        }
    }

    /**
     * 二维码的生成 以及 获取分享信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_qrcode);
            // The loading view is set up here so that showLoadingPage below and hideLoadingPage in
            // the request callbacks have a view to act on.
            super.initLoadingView();
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();
            showLoadingPage();
            MyApplication myApplication = MyApplication.getInstance();

            //自动改变默认文本中体验金ICashAmt
            String iCashAmt = "16888";
            // The default amount is 16888 unless init info supplies an experience-gold amount; for
            // example an amount of "8888" would be formatted into the share_title template
            // instead.
            if (myApplication.getInitInfo() != null && myApplication.getInitInfo().getExperienceGoldAmt() != null) {
                iCashAmt = myApplication.getInitInfo().getExperienceGoldAmt();
            }

            // Both defaults are used only when the invite response leaves the title or content
            // null or empty.
            defaultTitle = String.format(getString(R.string.share_title), iCashAmt);
            defaultContent = getResources().getString(R.string.str_invite_friends_after_share);
            // 获取邀请好友的分享内容
            loadInviteInfo();
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onCreate", e));
        }

    }

    /**
     * 获取分享信息
     */
    private void loadInviteInfo() {
        // POST with no parameters; the result is parsed as InviteFriendsResult through
        // setReturnClass below.
        Request request = new Request(Urls.getInviteFriends(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<InviteFriendsResult>() {
            @Override
            public void onSuccess(InviteFriendsResult result) {
                try {
                    // The loading page is hidden first, so it goes away even if a later step
                    // throws; a null result leaves every share field empty and draws no QR code.
                    hideLoadingPage();
                    if (result != null) {
                        // A blank URL leaves inviteUrl empty, which keeps all share buttons
                        // inactive.
                        if (result.getReg_invite_url() != null && !result.getReg_invite_url().equals("")) {
                            inviteUrl = result.getReg_invite_url();
                        } else {
                            inviteUrl = "";
                        }
                        shareTitle = (result.getShareTitle() != null && !result.getShareTitle().equals("")) ?
                                result.getShareTitle() : defaultTitle;

                        shareContent = result.getShareContent() != null && !result.getShareContent().equals("") ?
                                result.getShareContent() : defaultContent;

                        sharePictureUrl = (result.getSharePictureUrl() != null && !result.getSharePictureUrl().equals("")) ?
                                result.getSharePictureUrl() : BasePlugin.shareImageUrl;

                        // Drawn at 500 by 500 pixels; when inviteUrl is empty, encodeQrCode
                        // returns null and the image view is left with no bitmap.
                        Bitmap qrCode = QRcode.encodeQrCode(inviteUrl, 500);
                        qrcodeImage.setImageBitmap(qrCode);
                        // Called last so the share media picks up the fields just assigned above.
                        updateUi();
                    }
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getInviteFriends() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
                // On failure only the loading page is hidden; the share fields stay empty, so the
                // buttons stay inactive.
                hideLoadingPage();
            }
        }.setReturnClass(InviteFriendsResult.class));
        request.execute(this);
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin() {
        share2(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWeixinCircle() {
        share2(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 分享到微博
     */
    private void shareToWeibo() {
        share2(SHARE_MEDIA.SINA);
    }

    /**
     * 分享到QQ面板
     */
    private void shareToQQ() {
        // A new instance is created on each tap with the application context and kept in the
        // field, so onActivityResult can forward the QQ result to it.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", QrCodeActivity.this.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // Title, summary, target URL and image come from the same fields as the Umeng media, so QQ
        // shares match the other platforms.
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", inviteUrl);
        params.putString("imageUrl", sharePictureUrl);
        tencent.shareToQQ(QrCodeActivity.this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(QrCodeActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                // Failures show the SDK's error message; cancel shows nothing.
                Toast.makeText(QrCodeActivity.this, "分享失败：" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * 分享到QQ空间
     */
    private void shareToQZone() {
        share2(SHARE_MEDIA.QZONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched only when no account info is cached; once cached, later resumes skip the
        // request.
        if (Functions.getMyApplication().getAccountInfo() == null) {
            loadAccount();
        }
    }

    private void loadAccount() {
        Request request = new Request(Urls.getAccount(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo result) {
                try {
                    // A null result is ignored, leaving the display name unset.
                    if (result == null) {
                        return;
                    }
                    // Cached in the application so later onResume calls skip the fetch, then
                    // updateUi sets the display name.
                    Functions.getMyApplication().setAccountInfo(result);
                    updateUi();
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getAccount() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
                try {
                    // A failed account fetch switches the screen to the loading-failed view, even
                    // if the invite data has already been shown.
                    showLoadingFailed();
                } catch (Exception e1) {
                    logger.error(tag, logger.formatCrash(Urls.getAccount() + " :: onFailure", e1));
                }

            }
        }.setReturnClass(AccountInfo.class));
        request.execute(this);
    }

}
