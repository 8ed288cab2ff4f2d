/*
 * Drives the home screen: it inflates the layout, points the page's clickable views at this
 * fragment so taps reach handleClick, and fills the screen from the server's init response.
 * fetchData refreshes the login-dependent views and calls requestInitData. On success, that
 * request stores the response in initEntity, updates the statistics and banner, caches the launch
 * image, and builds the image-notice and bulletin dialogs. Each dialog is built only when
 * saveIfChanged reports a new value. onResume restarts banner cycling and rechecks login state,
 * while onPause, onStop and onDestroy stop cycling, and onDestroy also dismisses both dialogs.
 */
package com.my089.activity.main;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.my089.R;
import com.my089.activity.invitefriends.InviteFriendsActivity;
import com.my089.activity.more.affiche.AfficheActivity;
import com.my089.activity.qiandao.SignActivity;
import com.my089.activity.register.registerFlow.RegisterActivityPhone;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.interfaces.download.IDownload;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.InitEntity;
import com.my089.newnet.result.InitPictureUrlEntity;
import com.my089.newnet.result.WebViewSignCheck;
import com.my089.update.DownloadPresenter;
import com.my089.update.UpdateAppHelper;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.FileUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.MySharedPreferences;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.lunbotu.ImageCycleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements IDownload {

    /**
     * Used both as the log tag and as the page name for MobclickAgent, so the onPageStart call in
     * onResume and the onPageEnd call in onPause report the same string.
     */
    private final String tag = HomeFragment.class.getSimpleName();

    /**
     * Replaced each time showBulletinNotice builds a dialog; the dialog's own close button and
     * onDestroy dismiss whatever instance this field holds at that moment.
     */
    private TipsDialog bulletinDialog;
    /**
     * Assigned at the end of showImageNotice; the image's load-failure listener, its click handler
     * and the close button all read this field when they fire, not when they are registered.
     */
    private TipsDialog imageNoticeDialog;

    private ImageCycleView bannerView;
    private Button signButton;
    private LinearLayout dataLayout;
    private TextView investTotalText;
    private TextView investorCountText;

    private RelativeLayout afficheLayout;
    private TextView afficheText;
    private TextView moreText;
    private TextView leijiAmountText;
    private TextView leijiEarnMoneyText;

    private LinearLayout taskLayout;
    private LinearLayout friendLayout;
    private LinearLayout aboutUsLayout;
    private RelativeLayout signLayout;
    private ImageView signStatusImage;
    private LinearLayout unloginNewuserLayout;
    private TextView unloginVipAmountText;
    private TextView unloginVipLabel;
    private TextView unloginMoneyAmountText;
    private TextView unloginMoneyLabel;
    private Button unloginOkButton;
    /**
     * Holds the last successful init response and stays null until requestInitData succeeds;
     * handleClick's notice case tests it to decide between opening the notice and requesting the
     * data first.
     */
    private InitEntity initEntity = null;

    /**
     * Reused across calls; initNoticePush clears it before adding its tag, so only that single tag
     * is sent each time.
     */
    private Set<String> pushTags = new HashSet<>();
    /**
     * Drawable alpha runs from 0 to 255, so 110 leaves the sign button background at roughly 43%
     * opacity.
     */
    private int signButtonAlpha = 110;

    /**
     * The title is stored in the arguments Bundle rather than a field, so the framework restores
     * it if it recreates the fragment.
     */
    public static HomeFragment newInstance(String title) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("key_fragment_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        prepareFragment();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_home_fragment, container, false);
        initViews(view);
        return view;
    }

    /**
     * Set by updateHomeData to the cumulative amount with its unit suffix removed, and reset to
     * "0" on each update before a value is found.
     */
    private String totalAmountYi = "";

    /**
     * 初始化视图
     */
    private void initViews(View view) {

        // Every lookup and listener registration shares this try, so a failing lookup or cast is
        // logged and every registration after it is skipped for this view.
        try {
            /** 获取控件 */
            bannerView = (ImageCycleView) view.findViewById(R.id.home_image_viewpager);//轮播图
            signButton = (Button) view.findViewById(R.id.btn_home_qiandao);
            // 令按钮半透明
            signButton.getBackground().setAlpha(signButtonAlpha);
            // The two tab-shortcut views below have no fields; handleClick recognises them only by
            // their ids.
            dataLayout = (LinearLayout) view.findViewById(R.id.layout_home_data);
            investTotalText = (TextView) view.findViewById(R.id.txt_home_leiji_touzi);
            investorCountText = (TextView) view.findViewById(R.id.txt_home_leiji_touziren);
            afficheLayout = (RelativeLayout) view.findViewById(R.id.relLayout_home_affiche);
            afficheText = (TextView) view.findViewById(R.id.txt_home_affiche);
            moreText = (TextView) view.findViewById(R.id.txt_home_more);
            leijiAmountText = (TextView) view.findViewById(R.id.txt_home_leiji_amount);
            leijiEarnMoneyText = (TextView) view.findViewById(R.id.txt_home_leiji_earn_money);
            taskLayout = (LinearLayout) view.findViewById(R.id.linLayout_home_task);
            friendLayout = (LinearLayout) view.findViewById(R.id.linLayout_home_friend);
            aboutUsLayout = (LinearLayout) view.findViewById(R.id.linLayout_home_aboutUs);
            signLayout = (RelativeLayout) view.findViewById(R.id.linLayout_home_qiandao);
            signStatusImage = (ImageView) view.findViewById(R.id.imgView_home_qiandao_status);
            unloginNewuserLayout = (LinearLayout) view.findViewById(R.id.linLayout_home_unlogin_newuser);
            unloginVipLabel = (TextView) view.findViewById(R.id.txt_home_unlogin_newuser_vip_label);
            unloginVipAmountText = (TextView) view.findViewById(R.id.txt_home_unlogin_newuser_vip);
            unloginMoneyLabel = (TextView) view.findViewById(R.id.txt_home_unlogin_newuser_money_label);
            unloginMoneyAmountText = (TextView) view.findViewById(R.id.txt_home_unlogin_newuser_money);
            unloginOkButton = (Button) view.findViewById(R.id.btn_home_unlogin_newuser_ok);

            view.findViewById(R.id.relLayout_home_touzi).setOnClickListener(this);
            view.findViewById(R.id.relLayout_home_zhaiquan).setOnClickListener(this);

            /** 设置事件监听 */
            // 轮播图
            bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerView.setAutoCycle(true);
            // 签到
            signButton.setOnClickListener(this);
            // 运营数据
            dataLayout.getBackground().setAlpha(127);
            dataLayout.setOnClickListener(this);
            // 网站公告
            afficheLayout.setOnClickListener(this);
            afficheText.setOnClickListener(this);
            // 任务中心
            taskLayout.setOnClickListener(this);
            // 邀请好友
            friendLayout.setOnClickListener(this);
            // 关于我们
            aboutUsLayout.setOnClickListener(this);
            // 签到
            signLayout.setOnClickListener(this);
            // 未登录用户新手专享按钮
            unloginOkButton.setOnClickListener(this);
            // 更多
            moreText.setOnClickListener(this);

            // Passing null shows "0" in both labels, hides both detail texts and clears the stored
            // register amounts, until init data arrives.
            showNewUserAmounts(null);
            // Login can change while the fragment lives, so fetchData and onResume recompute this
            // same visibility.
            unloginNewuserLayout.setVisibility(functions.isLogin() ? View.GONE : View.VISIBLE);

            // Push tags are registered only until the server acknowledges them once; see
            // initNoticePush.
            initNoticePush();

            view.findViewById(R.id.home_ll_kf).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current user id so the customer-service screen can identify who
                    // is asking.
                    KfHelper.openCustomerService(getContext(), functions.getUserId());
                }
            });
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("initView", e));
        }
    }

    /**
     * 显示未登录用户的新手奖励金额
     */
    private void showNewUserAmounts(InitEntity initEntity) {
        // An amount counts as zero when there is no response or the string is empty. For example,
        // a VIP amount of "" shows the label "0" and hides the detail. An amount of "50" shows the
        // label "50" and the detail vip1 + "50" + vip2.
        boolean unloginVipIsZero = (initEntity == null || StringUtils.isEmpty(initEntity.getVipAmt()));
        unloginVipLabel.setText(unloginVipIsZero ? "0" : initEntity.getVipAmt());
        unloginVipAmountText.setVisibility(unloginVipIsZero ? View.GONE : View.VISIBLE);
        unloginVipAmountText.setText(unloginVipIsZero ? "" : getString(R.string.str_home_newuser_vip1) + initEntity.getVipAmt() + getString(R.string.str_home_newuser_vip2));
        //体验金
        boolean unloginMoneyIsZero = (initEntity == null || StringUtils.isEmpty(initEntity.getExperienceGoldAmt()));
        unloginMoneyLabel.setText(unloginMoneyIsZero ? "0" : initEntity.getExperienceGoldAmt());
        unloginMoneyAmountText.setVisibility(unloginMoneyIsZero ? View.GONE : View.VISIBLE);
        unloginMoneyAmountText.setText(unloginMoneyIsZero ? "" : (initEntity.getExperienceGoldAmt() + getString(R.string.str_home_newuser_money)));

        // Both preferences are overwritten on every call, so a later response without an amount
        // stores an empty string instead of keeping the old value.
        functions.saveStringPref(getActivity(), "register_vipAmt", unloginVipIsZero ? "" : initEntity.getVipAmt());
        functions.saveStringPref(getActivity(), "register_goldAmt", unloginMoneyIsZero ? "" : initEntity.getExperienceGoldAmt());
    }

    /**
     * Written by the image-notice load listener as width divided by height; the 1.0 default is
     * only a starting value before any image loads.
     */
    float imageAspectRatio = 1.0f;

    /**
     * 显示轮播图
     */
    private void setupBanner(final List<InitPictureUrlEntity> pictures) {
        // URLs are added in list order, so the position the banner reports on click indexes
        // straight back into pictures.
        List<String> imageUrls = new ArrayList<>();
        for (InitPictureUrlEntity pic : pictures) {
            imageUrls.add(pic.getImg_i());
        }

        /** 设置数据 */
        bannerView.setImageResources(imageUrls, new ImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                try {
                    // Any banner tap from a logged-out user shows a toast and goes to login
                    // instead of opening the link.
                    if (!functions.isLogin()) {
                        functions.showToast(getActivity().getResources().getString(R.string.str_login_not));
                        ExitUtils.toLogin(null, getActivity());
                        return;
                    }

                    InitPictureUrlEntity initPictureUrlEntity = null;
                    // A position past the list end leaves the entry null, which yields an empty
                    // URL and only a log line.
                    if (pictures.size() > position) {
                        initPictureUrlEntity = pictures.get(position);
                    }
                    String url = initPictureUrlEntity == null ? "" : initPictureUrlEntity.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        logger.warn(tag, ":::::::::::::url is empty::::::::::");
                    } else {
                        logger.warn(tag, ":::::::::HomeFragment::::::::::::::" + url);
                        // URLs that WebViewSignCheck recognises are opened through it; all others
                        // open in CordovaWebViewActivity with the options below.
                        if (WebViewSignCheck.getInstance().isEightYearUrl(url)) {
                            WebViewSignCheck.getInstance().openIfLoggedIn(getActivity(), url);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("BundleKey_web_url", url);
                            bundle.putBoolean("BundleKey_web_is_token"
                                    , !url.contains("/home/interactiveTest") &&
                                            !url.contains("https://app") && !url.contains("http://app"));
                            bundle.putBoolean("BundleKey_web_is_synCookie", true);
                            bundle.putBoolean("BundleKey_web_is_ssl", true);
                            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                            bundle.putInt("BundleKey_web_text_size", -1);
                            ActivitySkip.getInstance().startActivity(getActivity(), CordovaWebViewActivity.class, bundle);
                        }
                    }
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash("initData :: onClick", e));
                }
            }

        });
    }

    /**
     * 首次启动时设置推送标签
     */
    private void initNoticePush() {
        try {
            // Returns early when the stored flag is already false (it defaults to true when
            // absent) or when the fragment has no activity to pass to JPush.
            if (!functions.getBoolean("shared_pre_key_first_push", true) ||
                    getActivity() == null) {
                return;
            }
            pushTags.clear();
            pushTags.add("TAG031");
            JPushInterface.setTags(getActivity(), pushTags, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String s, Set<String> set) {
                    // Only response code 0 clears the flag, so after any other code the tag is
                    // sent again the next time the view is created.
                    if (responseCode == 0) {
                        functions.putBoolean("shared_pre_key_first_push", false);
                    }
                }
            });
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("initNoticePush", e));
        }
    }

    /**
     * 更新签到图标状态
     */
    private void updateSignStatus() {
        // The sign badge is shown only for a logged-in user whose account reports isSign equal to
        // "0" after trimming. For example, " 0 " shows it, while "1", an empty value or a missing
        // account hides it.
        AccountInfo accountInfo = functions.getAccountInfo();
        int signStatusImageVisibility = (functions.isLogin() && accountInfo != null
                && !TextUtils.isEmpty(accountInfo.getIsSign())
                && "0".equals(accountInfo.getIsSign().trim()))
                ? View.VISIBLE : View.GONE;
        // Guards the case where initViews failed before this view was looked up.
        if (signStatusImage != null) {
            signStatusImage.setVisibility(signStatusImageVisibility);
        }
    }

    /** 获取初始化数据 */
    private void requestInitData() {
        // params is shared state, so it is cleared first to keep keys from an earlier request out
        // of this one.
        params.clear();
        params.put("cate_id", "10");
        params.put("version", Functions.getVersionName(getActivity()));
        // Falls back to the fixed path "/home/fristinit/" when Urls.getInit() returns an empty
        // value.
        Request request = new Request(
                !StringUtils.isEmpty(Urls.getInit()) ? Urls.getInit() : "/home/fristinit/",
                Request.RequestMethod.POST, params);
        request.addDeviceHeaders();
        request.setCallBack(new JsonCallBack<InitEntity>() {
            @Override
            public void onSuccess(InitEntity initEntity) {
                try {
                    // The field must be set before updateHomeData runs, because that method reads
                    // the field rather than this parameter.
                    functions.setInitInfo(HomeFragment.this.initEntity = initEntity);
                    MySharedPreferences.getInstance().setAccountChangeStatus(getActivity(), true);
                    updateHomeData();
                    // The banner is replaced only for a non-empty picture list; otherwise it keeps
                    // its previous images.
                    if (initEntity != null && initEntity.getPicture_url() != null && !initEntity.getPicture_url().isEmpty()) {
                        setupBanner(initEntity.getPicture_url());
                    }

                    // The launch image is downloaded into the cache directory only when no file
                    // with the same name is already there. The outcome arrives in
                    // onDownloadResult.
                    final String app_leader_img = initEntity.getApp_leader_img();
                    if (!TextUtils.isEmpty(app_leader_img)) {
                        String fileName = StringUtils.getFileName(app_leader_img);
                        if (!FileUtils.exists(new File(FileUtils.getCacheDirPath(getActivity().getApplicationContext()), fileName))) {
                            new DownloadPresenter(HomeFragment.this).download(app_leader_img, FileUtils.getCacheDirPath(getActivity().getApplicationContext()));
                        } else {
                            logger.debug(tag, "--------图片已下载过------");
                        }
                    }
                    // Both notices are reconsidered on every successful response, but each builds
                    // a dialog only when its saved key has changed.
                    showImageNotice(initEntity.getPushInformationDisplayInfo());
                    showBulletinNotice(initEntity.getPushBulletinInfo());
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getInit() + " :: onSuccess", e));
                }
            }

            // Failures are ignored, so the screen keeps whatever data it showed before.
            @Override
            public void onError(AppException e) {

            }

        }.setReturnClass(InitEntity.class));
        request.executeWithOption(getActivity(), false);
    }

    /**
     * 公告弹窗
     */
    private void showBulletinNotice(final InitEntity.PushBulletinInfo pushBulletinInfo) {
        // Returns without building anything when the fragment is detached, when there is no
        // bulletin, or when the bulletin has no URL.
        if (getActivity() == null) {
            return;
        }

        if (pushBulletinInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(pushBulletinInfo.getUrl())) {
            return;
        }

        // The stored "NoticeUrl" value is compared with this URL. The first time a URL is seen it
        // is saved and the dialog is built; the same URL again is skipped.
        if (!saveIfChanged(pushBulletinInfo.getUrl(), "NoticeUrl")) {
            Logger.getInstance().debug(tag, "不显示公告");
            return;
        }

        String title = pushBulletinInfo.getTitle();
        View view = getLayoutInflater().inflate(R.layout.dialog_home_notice, null);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(pushBulletinInfo.getDescription());
        view.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bulletin URL is relative, so it is appended to the request base URL.
                bundle.putString("BundleKey_web_url", Request.getBaseUrl()
                        + pushBulletinInfo.getUrl());
                bundle.putString("BundleKey_web_title", getString(R.string.str_home_title));
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", true);
                bundle.putBoolean("BundleKey_web_is_ssl", true);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().startActivity(getActivity(), CordovaWebViewActivity.class, bundle);
            }
        });
        view.findViewById(R.id.dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener reads the field when tapped, after the assignment below has run.
                if (bulletinDialog != null) {
                    bulletinDialog.dismiss();
                }
            }
        });
        titleText.setText(title);

        TipsDialog.Builder builder = new TipsDialog.Builder(getActivity());
        builder.setCustomView(view)
                .setBackgroundResource(R.color.color_transparent)
                .setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        // The dialog is built here and kept in the field; the listeners above and onDestroy reach
        // it only through that field.
        bulletinDialog = builder.create();
    }

    /**
     * Kept as a field and replaced on each call that gets past the change check.
     */
    TipsDialog.Builder imageNoticeDialogBuilder;

    /**
     * 首页图片公告
     */
    private void showImageNotice(final InitEntity.PushInformationDisplayInfo informationDisplayInfo) {
        if (getActivity() == null) {
            return;
        }

        if (informationDisplayInfo == null) {
            return;
        }

        final String url = informationDisplayInfo.getUrl();
        final String linkUrl = informationDisplayInfo.getLinkUrl();
        final String time = informationDisplayInfo.getTime();
        // An empty linkUrl is allowed and means the image is not clickable, but the image URL
        // itself must be non-empty.
        if (TextUtils.isEmpty(url) || linkUrl == null) {
            return;
        }

        // The time value, not the URL, is the change key, so a new image under the same time is
        // not shown again.
        if (TextUtils.isEmpty(time)) {
            return;
        }

        // "ImageNoticeUrl" stores the time string despite its name; an unchanged time ends the
        // method here.
        if (!saveIfChanged(time, "ImageNoticeUrl")) {
            return;
        }

        View imageNoticeView = getLayoutInflater().inflate(R.layout.layout_homefragment_imageview_notice, null);

        final ImageView imageView = imageNoticeView.findViewById(R.id.img_notice);
        ImageView dismissImage = imageNoticeView.findViewById(R.id.dismiss);

        // disallowHardwareConfig keeps the decoded bitmap in a software config.
        // DiskCacheStrategy.ALL caches both the source and the transformed result.
        RequestOptions requestOptions = new RequestOptions().centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .disallowHardwareConfig();

        Glide.with(getActivity())
                .load(url)
                .apply(requestOptions)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                        // A failed load closes the dialog if it is open; returning false leaves
                        // Glide's normal failure handling in place.
                        if (imageNoticeDialog != null && imageNoticeDialog.isShowing()) {
                            imageNoticeDialog.dismiss();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {

                        // Loading a URL into an ImageView without asBitmap yields a Drawable,
                        // which makes this cast valid.
                        Drawable drawable = (Drawable) o;
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_CENTER) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        int width = drawable.getIntrinsicWidth();
                        int height = drawable.getIntrinsicHeight();

                        logger.debug("width_height1", "width " + width + " height " + height);

                        // For example, a 600×900 image gives a ratio of about 0.667.
                        imageAspectRatio = width / (float) height;  // 宽高比

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                        // The image width is kept between 60% and 80% of the view's inner width.
                        // With 1000 px available, the bounds are 600 and 800. A 1200×800 image
                        // (ratio 1.5) becomes 800 wide and 533 tall, a 700-wide image keeps its
                        // width, and a 300-wide image is widened to 600. The vertical padding is
                        // then added to each height.
                        int minWidth = (int) ((imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) * 0.6);
                        int maxWidth = (int) ((imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) * 0.8);

                        int vh;
                        if (width >= maxWidth) {
                            vh = (int) (maxWidth / imageAspectRatio);
                            layoutParams.width = maxWidth;
                            layoutParams.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        } else if (width > minWidth) {
                            vh = (int) (width / imageAspectRatio);
                            layoutParams.width = width;
                            layoutParams.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        } else {
                            vh = (int) (minWidth / imageAspectRatio);
                            layoutParams.width = minWidth;
                            layoutParams.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        }

                        logger.debug("width_height1", "vm " + vh * imageAspectRatio + " vh " + vh);

                        imageView.setLayoutParams(layoutParams);
                        // Returning false lets Glide still place the drawable into imageView after
                        // the layout params change.
                        return false;
                    }
                })
                .into(imageView);

        // The click-through is registered only when a link URL is present.
        if (!linkUrl.equals("")) {
            imageView.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_web_url", linkUrl);
                bundle.putString("BundleKey_web_title", getString(R.string.str_home_title));
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", true);
                bundle.putBoolean("BundleKey_web_is_ssl", true);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().startActivity(getActivity(), CordovaWebViewActivity.class, bundle);
                // The click follows the assignment at the end of this method, so the dialog field
                // is set by then.
                imageNoticeDialog.dismiss();
            });
        }
        dismissImage.setOnClickListener((View v) -> {
            if (imageNoticeDialog != null && imageNoticeDialog.isShowing()) {
                imageNoticeDialog.dismiss();
            }
        });
        // Edge-to-edge with a transparent background, so only the image and its close button are
        // visible.
        imageNoticeDialogBuilder = new TipsDialog.Builder(getActivity());
        imageNoticeDialogBuilder.setCustomView(imageNoticeView)
                .setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL)
                .setEdgeToEdge(true)
                .setBackgroundResource(R.color.color_transparent);
        imageNoticeDialog = imageNoticeDialogBuilder.create();

    }


    /**
     * 内容与已保存的不同时保存新内容
     *
     * @param s   要比较并保存的内容
     * @param sid 存储键
     * @return 内容有变化时返回 true
     */
    public Boolean saveIfChanged(String s, String sid) {
        // A missing key reads as "", which is treated the same as never having stored a value.
        String str = MySharedPreferences.getInstance().getDefaultPreferences(getActivity()).getString(sid, "");
        // Stores s and returns true when nothing is stored or the stored value differs; returns
        // false only on an exact match. For example, with "a" stored, "a" returns false and "b"
        // stores "b" and returns true.
        if (TextUtils.isEmpty(str)) {
            SharedPreferences.Editor e = MySharedPreferences.getInstance().getDefaultPreferences(getActivity()).edit();
            e.putString(sid, s);
            // apply writes to disk asynchronously, but the in-memory preferences update at once,
            // so an immediate second call already sees the new value.
            e.apply();
            return true;
        } else if (!s.equals(str)) {
            SharedPreferences.Editor e = MySharedPreferences.getInstance().getDefaultPreferences(getActivity()).edit();
            e.putString(sid, s);
            e.apply();
            return true;
        }
        return false;
    }

    /**
     * 更新主页
     */
    private void updateHomeData() {
        try {
            // Recomputes the new-user amounts from the fresh response, overwriting the zeros set
            // during initViews.
            showNewUserAmounts(initEntity);

            // 设置累计投资
            investTotalText.setText(String.format(getString(R.string.str_rmb), initEntity.getSuccess_amount()));
            investTotalText.setText(initEntity.getSuccess_amount());
            // 设置累计投资人数
            investorCountText.setText(initEntity.getTotal_user());
            // 设置最新公告
            afficheText.setText(initEntity.getAffiche_title());
            // The cumulative amount may include this unit; the text before it is kept. For
            // example, "12.5" followed by the unit gives "12.5", while an amount without the unit
            // is used as is.
            String str_ammount_unit = getString(R.string.str_amount_unit_chinese_yi);
            totalAmountYi = "0";
            if (initEntity != null && !StringUtils.isEmpty(initEntity.getSuccess_amount())) {
                totalAmountYi = initEntity.getSuccess_amount().contains(str_ammount_unit) ?
                        initEntity.getSuccess_amount().split(str_ammount_unit)[0] :
                        initEntity.getSuccess_amount();
            }
            // Builds the prefix, the amount and the suffix into one string.
            leijiAmountText.setText(String.format("%s%s%s",
                    getString(R.string.str_home_xuanchuan_storage_title_pre),
                    totalAmountYi,
                    getString(R.string.str_home_xuanchuan_storage_title_suf)));
            // The transaction count is inserted into a fixed pattern rather than a string
            // resource.
            leijiEarnMoneyText.setText(String.format("交易笔数%s万笔", initEntity.getPayTotal()));

            // The update service is started on every home refresh; the upgrade prompt appears only
            // when isUpgradeNeeded reports true.
            UpdateAppHelper.getInstance().startUpdateService(getActivity(), false);
            // 本地升级
            if (Functions.getInstance().isUpgradeNeeded()) {
                UpdateAppHelper.getInstance().showUpgradeOrNotify(getActivity(), initEntity, false);
            }
        } catch (Throwable e) {
            logger.error(tag, logger.formatCrash("initData", e));
        }
    }

    /**
     * Runs the cheap local refreshes first so they happen even if the request below fails.
     */
    @Override
    public void fetchData() {
        // 加载数据
        logger.warn(tag, " ::: fetchData !!!");
        try {
            // 刷新新手专享条显示状态
            unloginNewuserLayout.setVisibility(functions.isLogin() ? View.GONE : View.VISIBLE);

            // 刷新签到状态
            updateSignStatus();

            // 请求初始化接口,获取最新公告
            requestInitData();
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("fetchData", e));
        }
    }

    /**
     * Receives taps from every view registered with this fragment in initViews, dispatching on the
     * view id; any exception is logged instead of propagating.
     */
    @Override
    protected void handleClick(View v) {
        try {
            Bundle bundle;
            switch (v.getId()) {
                // The sign button and the sign row share one path, which needs login before
                // opening the sign screen.
                case R.id.btn_home_qiandao:
                case R.id.linLayout_home_qiandao:
                    // 签到按钮点击事件
                    if (!functions.isLogin()) {
                        functions.showToast(getActivity().getString(R.string.str_login_not));
                        ExitUtils.toLogin(null, getActivity());
                        return;
                    }
                    ActivitySkip.getInstance().startActivity(getActivity(), SignActivity.class, null);
                    break;
                case R.id.btn_home_unlogin_newuser_ok:
                    // 未登录用户的新手专享条按钮,跳转注册
                    ActivitySkip.getInstance().startActivity(getActivity(), RegisterActivityPhone.class);
                    break;
                // The statistics panel opens a web page built from the base URL and the
                // operating-data path, without a token.
                case R.id.layout_home_data:
                    // 网站运营数据
                    bundle = new Bundle();
                    bundle.putString("BundleKey_web_url", Request.getBaseUrl() + Urls.getHomeOperateData());
                    bundle.putString("BundleKey_web_title", getString(R.string.str_home_operate_data_title));
                    bundle.putBoolean("BundleKey_web_is_token", false);
                    bundle.putBoolean("BundleKey_web_is_synCookie", true);
                    bundle.putBoolean("BundleKey_web_is_ssl", true);
                    bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                    bundle.putInt("BundleKey_web_text_size", -1);
                    ActivitySkip.getInstance().startActivity(getActivity(), CordovaWebViewActivity.class, bundle);
                    break;
                // With no init data yet, a tap starts a request instead of navigating, so a second
                // tap after it succeeds opens the notice. The URL is the server URL, the details
                // path and the notice id.
                case R.id.relLayout_home_affiche:
                case R.id.txt_home_affiche:
                    // 最新公告
                    if (null == initEntity) {
                        requestInitData();
                    } else {
                        String url = HttpUtil.getServerUrl() + Urls.getAfficheDetails() + "?noticeId=" + initEntity.getAffiche_id();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("BundleKey_web_title", getString(R.string.str_affiche_details));
                        bundle1.putBoolean("BundleKey_web_title_redirect", false);
                        bundle1.putString("BundleKey_web_url", url);
                        bundle1.putBoolean("BundleKey_web_is_token", false);
                        // Unlike the other web pages opened here, this one turns off both cookie
                        // sync and the SSL flag.
                        bundle1.putBoolean("BundleKey_web_is_synCookie", false);
                        bundle1.putBoolean("BundleKey_web_is_ssl", false);
                        bundle1.putBoolean("BundleKey_web_is_showZoomButton", true);
                        bundle1.putInt("BundleKey_web_text_size", -1);
                        ActivitySkip.getInstance().startActivity(getActivity(), CordovaWebViewActivity.class, bundle1);
                    }
                    break;
                case R.id.linLayout_home_task:
                    // 任务中心
                    bundle = new Bundle();
                    bundle.putString("BundleKey_web_url", Request.getBaseUrl() + Urls.getHomeGuideNovice());
                    bundle.putString("BundleKey_web_title", getString(R.string.str_home_guide_novice_title));
                    bundle.putBoolean("BundleKey_web_is_token", false);
                    bundle.putBoolean("BundleKey_web_is_synCookie", true);
                    bundle.putBoolean("BundleKey_web_is_ssl", true);
                    bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                    bundle.putInt("BundleKey_web_text_size", -1);
                    ActivitySkip.getInstance().startActivity(getActivity(), CordovaWebViewActivity.class, bundle);
                    break;
                case R.id.linLayout_home_friend:
                    // 邀请好友
                    if (!functions.isLogin()) {
                        functions.showToast(getActivity().getString(R.string.str_login_not));
                        ExitUtils.toLogin(null, getActivity());
                        return;
                    }
                    ActivitySkip.getInstance().startActivity(getActivity(), InviteFriendsActivity.class);
                    break;
                case R.id.linLayout_home_aboutUs:
                    // 关于我们
                    bundle = new Bundle();
                    bundle.putString("BundleKey_web_url", Request.getBaseUrl() + Urls.getHomeAboutHongling());
                    bundle.putString("BundleKey_web_title", getString(R.string.str_home_about_hongling_title));
                    bundle.putBoolean("BundleKey_web_is_token", false);
                    bundle.putBoolean("BundleKey_web_is_synCookie", true);
                    bundle.putBoolean("BundleKey_web_is_ssl", true);
                    bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                    bundle.putInt("BundleKey_web_text_size", -1);
                    ActivitySkip.getInstance().startActivity(getActivity(), CordovaWebViewActivity.class, bundle);
                    break;
                // Clears the saved search filter before asking MainActivity to switch to tab 0.
                // The cast requires this fragment to be hosted by MainActivity.
                case R.id.relLayout_home_touzi:
                    // 首页 投资赚钱
                    functions.remove("shared_pre_key_touziSearchInfo");
                    ((MainActivity) getActivity()).setPendingTab(0);
                    break;
                // Does the same for the transfer tab, which is index 1, with its own search key.
                case R.id.relLayout_home_zhaiquan:
                    // 首页 债权转让
                    functions.remove("shared_pre_key_zhaiquanSearchInfo");
                    ((MainActivity) getActivity()).setPendingTab(1);
                    break;
                // The "more" link opens the full notice list.
                case R.id.txt_home_more:
                    ActivitySkip.getInstance().startActivity(getActivity(), AfficheActivity.class);
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onClickView", e));
        }
    }

    /**
     * Receives the result of the launch-image download started in requestInitData. On success, it
     * saves the file path under "shared_pre_key_wellcome".
     */
    @Override
    public void onDownloadResult(boolean isSuccess, String message, String path) {
        if (isSuccess) {
            logger.warn(tag, "欢迎页：下载图片成功...." + path);
            // 保存图片路径
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString("shared_pre_key_wellcome", path);
            editor.apply();
            editor.commit();

        } else {
            logger.warn(tag, message + path);
        }
    }

    /**
     * Stops banner cycling and dismisses whichever dialogs the fields still hold, so no dialog
     * outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.pushImageCycle();
        }
        if (bulletinDialog != null) {
            bulletinDialog.dismiss();
        }

        if (imageNoticeDialog != null) {
            imageNoticeDialog.dismiss();
        }

        logger.warn(tag, " ::::: onDestroy");
    }

    /**
     * Paired with onPageStart in onResume, so each visible period is reported as one page view.
     */
    @Override
    public void onPause() {
        super.onPause();
        // UM统计
        MobclickAgent.onPageEnd(tag);

        if (bannerView != null) {
            bannerView.pushImageCycle();
        }
        logger.warn(tag, " ::::: onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // UM统计
        MobclickAgent.onPageStart(tag);
        // Restarts the cycling that onPause and onStop halt.
        if (bannerView != null) {
            bannerView.startImageCycle();
        }
        // Refreshes the login-dependent views, since the user may have logged in or out on another
        // screen.
        unloginNewuserLayout.setVisibility(functions.isLogin() ? View.GONE : View.VISIBLE);
        updateSignStatus();

        logger.warn(tag, " ::::: onResume");
    }

    /**
     * Also halts cycling, which matters when the fragment stops without a matching pause path
     * through this class.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.pushImageCycle();
        }
        logger.warn(tag, " ::::: onStop");
    }


}
