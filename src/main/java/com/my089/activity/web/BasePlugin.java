/*
 * Cordova plugin that gives the hosted web page access to native features: navigation, login
 * state, device info, soft-keyboard hiding, dialogs, image saving and a share panel. execute
 * dispatches each action name from JavaScript and answers through the CallbackContext. Work that
 * touches views or the WebView is posted to the activity's UI thread. The share flow has a
 * required order: showInvitePopup shows the panel and calls prepareShare, which fills the shared
 * title, summary, URL, image, UMWeb and listener fields. The panel's click handler (onClick) then
 * reads those fields. For QQ, the Tencent instance it creates gets the activity result later
 * through onActivityResult.
 */
package com.my089.activity.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.invitefriends.QrCodeActivity;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also serves as the click listener for the share panel, so onClick acts on the fields that the
 * last prepareShare call set.
 */
public class BasePlugin extends CordovaPlugin implements View.OnClickListener {

    private final String tag = BasePlugin.class.getSimpleName();
    private PopupWindow popupWindow;
    /**
     * Default share target. prepareShare only overwrites it when argument 2 is non-empty, so a URL
     * passed to one ShareOpen call carries over to later calls that omit it.
     */
    private String shareUrl = "http://www.app.example";
    private String shareTitle;
    private String shareSummary;

    /**
     * Static, so every plugin instance shares it. prepareShare replaces it whenever argument 3 is
     * non-empty, and shareToQq sends it as the QQ image.
     */
    public static String shareImageUrl = "https://style.app.example/m_img/img_1/touch-icon-iphone144.png";

    private Logger logger = Logger.getInstance();
    private UMShareListener shareListener;
    private UMWeb shareWeb;
    /**
     * Kept in a field so onActivityResult can forward results to the QQ SDK after shareToQq has
     * run.
     */
    private Tencent tencent;
    private CenterDialog dialog;

    /**
     * Returns true for every action, including unknown ones, so Cordova never reports an invalid
     * action itself. Failures go back to JavaScript through callbackContext.error instead.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        Logger.getInstance().debug(tag, "action----" + action + "--" + args);
        switch (action) {
            // Sends no callback; the panel is built on the UI thread because Android views may
            // only be created and shown there.
            case "ShareOpen":
                cordova.getActivity().runOnUiThread(() -> showInvitePopupFromWebView(args));
                return true;
            case "KillTopActivity":
                try {
                    ActivityManager.getInstance().finishTopActivity();
                    callbackContext.success();
                } catch (Exception e){
                    callbackContext.error("fail");
                    CrashExceptionHelper.getInstance().reportCrashException(e);
                }
                return true;
            // Answers 1 through success when the WebView has history, or 0 through error. The
            // JavaScript side must treat the error callback as a "no" rather than a failure.
            case "CanGoBack":
                cordova.getActivity().runOnUiThread(() -> {
                    if (webView.canGoBack()) {
                        callbackContext.success(1);
                    } else {
                        callbackContext.error(0);
                    }
                });
                return true;
            // The engine's goBack reports whether it actually navigated, and that result picks
            // between success(1) and error(0).
            case "GoBack":
                cordova.getActivity().runOnUiThread(() -> {
                    if (webView.getEngine().goBack()) {
                        callbackContext.success(1);
                    } else {
                        callbackContext.error(0);
                    }
                });
                return true;
            case "IsLogin":
                if (MyApplication.getInstance().isLoggedIn()) {
                    callbackContext.success(1);
                } else {
                    callbackContext.error(0);
                }
                return true;
            // Argument 0 is the route string, and RouterUrl also receives the whole array so it
            // can read extra parameters. A missing argument 0 throws JSONException, which the
            // Throwable catch turns into error(0).
            case "startActivity":
                try {
                    if (!TextUtils.isEmpty(args.getString(0))) {
                        if (RouterUrl.route(cordova.getActivity(), args.getString(0), args)) {
                            callbackContext.success(1);
                        } else {
                            callbackContext.error(0);
                        }
                    } else {
                        callbackContext.error("参数错误");
                    }
                } catch (Throwable e) {
                    callbackContext.error(0);
                    CrashExceptionHelper.getInstance().reportCrashException(e);
                }
                return true;
            case "getVersion":
                callbackContext.success("2.7.5");
                return true;
            case "getBrand":
                callbackContext.success(android.os.Build.BRAND);
                return true;
            case "getFingerPrint":
                callbackContext.success(Build.FINGERPRINT);
                return true;
            // Sends no callback to the page.
            case "hideSoftInput":
                Functions.hideKeyboard(cordova.getActivity());
                return true;
            // Expects title, subtitle and an int type. A missing index throws and is answered with
            // error(1000). Success is sent right away, before the posted dialog is actually shown.
            case "showDialog":
                try{
                    if(!TextUtils.isEmpty(args.getString(0)) && !TextUtils.isEmpty(args.getString(1))){
                        final String title = args.getString(0);
                        final String subTitle = args.getString(1);
                        final int type = args.getInt(2);
                        cordova.getActivity().runOnUiThread(() -> showDialog(title, subTitle, type));
                        callbackContext.success();
                    }
                }catch (Throwable r){
                    callbackContext.error(1000);
                    CrashExceptionHelper.getInstance().reportCrashException(r);
                }
                return true;
            // Every argument is an image URL, and all of them get a single reply once every load
            // has reported back. The counter and the failure message live in one-element arrays so
            // the anonymous listeners can change them. For example, with three URLs where the
            // second fails, finished reaches 3 on the last callback and failure holds that
            // message, so error is sent. If all three succeed, failure stays null and success is
            // sent.
            case "downloadImage":
                final int total = args.length();
                final int[] finished = {0};
                final String[] failure = {null};
                for (int i = 0; i < args.length(); i++) {
                    final String imageUrl = args.getString(i);
                    cordova.getActivity().runOnUiThread(() -> {
                        // preload() decodes the image without a view target, so the bitmap reaches
                        // the code only through onResourceReady.
                        Glide.with(cordova.getActivity().getApplicationContext()).load(imageUrl)
                                .listener(new RequestListener() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                        Toast.makeText(cordova.getActivity(),"图片下载失败",Toast.LENGTH_LONG).show();
                                        // Records the most recent failure text. Glide's message is
                                        // used when it exists, otherwise a fixed text.
                                        failure[0] = e != null ? e.getMessage() : "图片下载失败";
                                        // A failed load can be the last one to finish. Because
                                        // failure was just set, the reply is always error in that
                                        // case.
                                        if (++finished[0] == total) {
                                            callbackContext.error(failure[0]);
                                        }
                                        // Returning false lets Glide carry on with its normal
                                        // handling of the result.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                        // Only BitmapDrawable results can be saved; any other
                                        // resource type counts as a save failure.
                                        BitmapDrawable bitmapDrawable = resource instanceof BitmapDrawable ? (BitmapDrawable) resource : null;
                                        if(bitmapDrawable != null && saveBitmap(bitmapDrawable.getBitmap())){
                                            Toast.makeText(cordova.getActivity(),"图片保存成功",Toast.LENGTH_LONG).show();
                                        }else{
                                            Toast.makeText(cordova.getActivity(),"图片保存异常",Toast.LENGTH_LONG).show();
                                            failure[0] = "图片保存异常";
                                        }
                                        // Only the callback whose increment makes finished equal
                                        // total sends the reply. Earlier callbacks just record
                                        // their outcome.
                                        if (++finished[0] == total) {
                                            if (failure[0] == null) {
                                                callbackContext.success();
                                            } else {
                                                callbackContext.error(failure[0]);
                                            }
                                        }
                                        return false;
                                    }
                                })
                                .preload();
                    });
                }
                return true;
            // Unknown actions are logged, reported as a crash event and answered with error(1001).
            default:
                Logger.getInstance().debug("mytest", "------no found action----");
                CrashExceptionHelper.getInstance().reportCrash("BasePlugin","action not found");
                callbackContext.error(1001);
                return true;
        }
    }

    /**
     * 分享
     */
    private void showInvitePopupFromWebView(final JSONArray args) {
        // Uses the WebView's own view as the anchor the panel is shown against.
        View view = webView.getView();
        showInvitePopup(view, args);
    }

    /**
     * 弹出分享的面板
     */
    private void showInvitePopup(View view, final JSONArray args) {
        // Any exception while building the panel or preparing the share is only logged; no reply
        // goes back to the page.
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(cordova.getActivity());
            View pv = layoutInflater.inflate(R.layout.layout_invite_friends_popwindow, null);
            // A full-screen window, so the pop_background view covers the screen and a tap outside
            // the options closes the panel.
            popupWindow = new PopupWindow(pv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            pv.findViewById(R.id.pop_background).setOnClickListener(this);
            // A background drawable, even a fully transparent one, is needed for outside touches
            // to dismiss a PopupWindow on older Android releases.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
            // Focusable, so the back key closes the panel instead of reaching the activity.
            popupWindow.setFocusable(true);
            LinearLayout wxLayout = pv.findViewById(R.id.linlayout_invite_friends_wx);
            LinearLayout wxCircleLayout = pv.findViewById(R.id.linlayout_invite_friends_wxquan);
            LinearLayout qqLayout = pv.findViewById(R.id.linlayout_invite_friends_qq);
            LinearLayout weiboLayout = pv.findViewById(R.id.linlayout_invite_friends_wb);
            LinearLayout copyLayout = pv.findViewById(R.id.linlayout_invite_friends_copy);
            LinearLayout qrcodeLayout = pv.findViewById(R.id.linlayout_invite_friends_erweima);
            wxLayout.setOnClickListener(this);
            wxCircleLayout.setOnClickListener(this);
            qqLayout.setOnClickListener(this);
            weiboLayout.setOnClickListener(this);
            copyLayout.setOnClickListener(this);
            qrcodeLayout.setOnClickListener(this);

            pv.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            // The panel is only shown while the activity has window focus. prepareShare below
            // still runs either way, so the share fields are updated even when nothing appears.
            if (cordova.getActivity().hasWindowFocus()) {
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                popupWindow.update();
            }
            prepareShare(args);
        } catch (Exception e) {
            logger.e(tag, logger.formatException("showPopupWindow", e));
        }
    }

    /**
     * Builds the share content from defaults, then lets arguments 0 to 3 override title, summary,
     * URL and image in that order. Empty strings keep the current value. If the array is short,
     * getString throws at the first missing index. Overrides read before that index stay in place,
     * and the image falls back to the bundled icon. For example, a two-element array sets title
     * and summary, keeps the previous shareUrl and uses the bundled icon.
     */
    private void prepareShare(final JSONArray args) {
        UMImage shareImage;
        MyApplication myApplication = MyApplication.getInstance();
        // Fallback amount for the default title, used when the app's init info or its
        // experience-gold amount is null.
        String goldAmount = "16888";
        if (myApplication.getInitInfo() != null && myApplication.getInitInfo().getExperienceGoldAmt() != null) {
            goldAmount = myApplication.getInitInfo().getExperienceGoldAmt();
        }
        shareTitle = String.format(cordova.getActivity().getString(R.string.share_title), goldAmount);
        shareSummary = cordova.getActivity().getResources().getString(R.string.str_invite_friends_after_share);

        //防止从网页端接无参进来，导致程序崩溃
        try {
            if (!TextUtils.isEmpty(args.getString(0))) {
                shareTitle = args.getString(0);
            }
            if (!TextUtils.isEmpty(args.getString(1))) {
                shareSummary = args.getString(1);
            }
            if (!TextUtils.isEmpty(args.getString(2))) {
                shareUrl = args.getString(2);
                logger.warn(tag, " ::: requestInviteFriends :::: shareUrl= " + shareUrl);
            }
            if (!TextUtils.isEmpty(args.getString(3))) {
                shareImageUrl = args.getString(3);
                shareImage = new UMImage(cordova.getActivity(), shareImageUrl);
            } else {
                shareImage = new UMImage(cordova.getActivity(), R.drawable.app_share_icon);
            }
        } catch (Throwable e) {
            shareImage = new UMImage(cordova.getActivity(), R.drawable.app_share_icon);
            CrashExceptionHelper.getInstance().reportCrashException(e);
            ThrowableExtension.printStackTrace(e);
        }
        // shareWeb and shareListener must be set here before share3 runs, because share3 reads
        // them.
        shareWeb = new UMWeb(shareUrl);
        shareWeb.setTitle(shareTitle);
        shareWeb.setThumb(shareImage);
        shareWeb.setDescription(shareSummary);
        // Success and error show a toast; start and cancel do nothing.
        shareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(cordova.getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();

            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(cordova.getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
    }

    /**
     * 分享的入口
     */

    private void share3(final SHARE_MEDIA share_media) {
        // Sends the prepared shareWeb to the chosen platform through the share SDK. Exceptions are
        // logged, and the panel is still dismissed by the caller.
        try {
            new ShareAction(cordova.getActivity()).setPlatform(share_media).withMedia(shareWeb).setCallback(shareListener).share();
        } catch (Exception e) {
            logger.e(tag, logger.formatException("openShare", e));
        }
    }

    /**
     * 分享到 微信好友
     */
    private void shareToWeixin() {
        // Share to WeChat friends.
        share3(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 分享到 微信朋友圈
     */
    private void shareToWeixinCircle() {
        // Share to WeChat Moments.
        share3(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 分享到 微博
     */
    private void shareToWeibo() {
        // Share to Weibo.
        share3(SHARE_MEDIA.SINA);
    }

    /**
     * 分享到 QQ
     */
    private void shareToQq() {

        // QQ sharing goes straight through the Tencent SDK with its own parameter bundle instead
        // of share3. A new instance is created on each call and stored for onActivityResult.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", cordova.getActivity().getApplicationContext());
        final Bundle params = new Bundle();
        // Request type 1 for a link share with title, summary and target URL.
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        // The image key is added only when the static image URL is non-empty. This is the image
        // URL, not the bundled icon that prepareShare may have picked for the other platforms.
        if (!TextUtils.isEmpty(shareImageUrl)) {
            params.putString("imageUrl", shareImageUrl);
        }

        tencent.shareToQQ(cordova.getActivity(), params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(cordova.getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(cordova.getActivity(), " 分享失败啦" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

        });
    }

    /***
     * 复制文本到剪贴板
     */
    private void copyToClipboard(final String content) {
        // Empty content does nothing. Otherwise it writes through the legacy android.text
        // ClipboardManager and shows a confirmation toast.
        try {
            if (StringUtils.isEmpty(content)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
            Functions.getMyApplication().showToast("您已经把链接复制到粘贴板里面了");
        } catch (Exception e) {
            logger.e(tag, logger.formatException("copyUrl", e));
        }
    }

    /**
     * The QQ SDK delivers its share result through the activity result, so it is forwarded
     * whenever shareToQq has created an instance.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each share option first checks that shareUrl is non-empty. If it is empty, it returns and
     * leaves the panel open. After acting, each option dismisses the panel.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // A tap on the full-screen backdrop closes the panel if it is showing.
                case R.id.pop_background:
                    if (!popupWindow.isShowing()) {
                        return;
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.linlayout_invite_friends_wx:
                    if (StringUtils.isEmpty(shareUrl)) {
                        return;
                    }
                    shareToWeixin();
                    popupWindow.dismiss();
                    break;
                case R.id.linlayout_invite_friends_wxquan:
                    if (StringUtils.isEmpty(shareUrl)) {
                        return;
                    }
                    shareToWeixinCircle();
                    popupWindow.dismiss();
                    break;
                case R.id.linlayout_invite_friends_wb:
                    if (StringUtils.isEmpty(shareUrl)) {
                        return;
                    }
                    shareToWeibo();
                    popupWindow.dismiss();
                    break;
                case R.id.linlayout_invite_friends_qq:
                    if (StringUtils.isEmpty(shareUrl)) {
                        return;
                    }
                    shareToQq();
                    popupWindow.dismiss();
                    break;
                // The QR-code option has no empty-URL check; QrCodeActivity receives shareUrl as
                // it stands.
                case R.id.linlayout_invite_friends_erweima:
                    Intent intent = new Intent(cordova.getActivity(), QrCodeActivity.class);
                    intent.putExtra(QrCodeActivity.EXTRA_URL_KEY, shareUrl);
                    cordova.getActivity().startActivity(intent);
                    popupWindow.dismiss();
                    break;
                // Copies the share URL as plain text.
                case R.id.linlayout_invite_friends_copy:
                    if (StringUtils.isEmpty(shareUrl)) {
                        return;
                    }
                    copyToClipboard(shareUrl);
                    popupWindow.dismiss();
                    break;
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onClickView", e));
        }
    }

    /**
     *
     * @param bmp 获取的bitmap数据
     * 将网络得到的bitmap数据存储到手机本地存储
     */
    private boolean saveBitmap ( Bitmap bmp) {
        // Returns false for a null bitmap or any IOException. Otherwise it returns true after
        // writing the JPEG and requesting a media scan.
        if(bmp == null){
            return false;
        }
        File file;
        File fileDir;
        FileOutputStream fos = null;
        try {
            // Target folder "app" directly under the external storage root. mkdir creates only
            // this one level.
            fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/app/");

            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            // The file name is the current time in milliseconds, for example 1700000000000.jpeg,
            // so each save gets a new name.
            file = new File(fileDir, Calendar.getInstance().getTimeInMillis()+".jpeg");
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The scan broadcast makes the new file show up in gallery apps.
            scanMediaFile(cordova.getActivity(),file);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }finally {
            // The stream is closed whether or not writing succeeded; a failed close is only
            // printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return true;
    }

    /**
     * Asks the media scanner to index one file by broadcasting its file URI. Failures are only
     * printed.
     */
    private static void scanMediaFile(Context context, File file){
        try{
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows a single-button dialog. The confirm button closes it, and for type 1 it also finishes
     * the top activity. Cancel does nothing.
     */
    private void showDialog(String title,String subTitle,final int type){
        // The listener is created before the dialog exists, so it reaches the dialog through this
        // array, which is filled right after construction.
        final Dialog[] shown = new Dialog[1];
        dialog = new CenterDialog(cordova.getActivity(), new DialogOnClickListener() {
            @Override
            public void onConfirmClick(Dialog dlg) {
                shown[0].dismiss();
                if(type == 1){
                    ActivityManager.getInstance().finishTopActivity();
                }
            }

            @Override
            public void onCancelClick(Dialog dlg) {
            }
        },null);
        shown[0] = dialog;
        // Only one button is kept, so the confirm action is the only choice.
        dialog.hideRightButton();
        dialog.setTitleText(title);
        // Without a subtitle the dialog keeps whatever content text CenterDialog shows by default.
        if(!TextUtils.isEmpty(subTitle)){
            dialog.setContentText(subTitle);
        }
        dialog.show();
    }
}
