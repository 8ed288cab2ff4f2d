/*
 * Shows the company contact details and makes three of them tappable. onCreate binds the layout,
 * attaches click listeners to the website, phone and Sina views, then starts loadAboutUs. The
 * background request fills every view with the server's value, or with a bundled string resource
 * when that value is empty. The parsed response is cached in aboutUsResult, and onClickView reads
 * it again on each tap, using the same resources when the cache is null, as it is before the
 * request answers or after releaseResources.
 */
package com.my089.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AboutUsResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.StringUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity
{
    
    private TextView websiteView;
    
    private TextView telView;
    
    private TextView weixinView;
    
    private TextView sinaBlogView;
    
    private TextView tencentBlogView;
    
    private TextView addressView;
    
    private final String logTag = AboutUsActivity.class.getSimpleName();
    
    private AboutUsResult aboutUsResult = null;
    
    private void loadAboutUs()
    {
        // POST with no parameters; setReturnClass below tells the callback which type to parse the
        // JSON into, and the parsed object arrives in onSuccess.
        Request request = new Request(Urls.getAboutUs(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AboutUsResult>()
        {
            
            @Override
            public void onSuccess(AboutUsResult response)
            {
                try
                {
                    // Cached before the views are filled, so a tap can use the server values even
                    // if one of the setText calls below throws.
                    aboutUsResult = response;
                    // Each view shows the server value when it is non-empty, else its
                    // str_aboutUs_*2 resource, and the text goes through Html.fromHtml so markup
                    // from either source is rendered rather than shown literally.
                    websiteView
                        .setText(Html.fromHtml(StringUtils.isEmpty(aboutUsResult.getWebsite()) ? getString(R.string.str_aboutUs_net2)
                            : aboutUsResult.getWebsite()));
                    telView.setText(Html.fromHtml(StringUtils.isEmpty(aboutUsResult.getHotline_Counseling()) ? getString(R.string.str_aboutUs_tel2)
                        : aboutUsResult.getHotline_Counseling()));
                    weixinView.setText(Html.fromHtml(StringUtils.isEmpty(aboutUsResult.getWeixin())? getString(R.string.str_aboutUs_weixin2)
                        : aboutUsResult.getWeixin()));
                    sinaBlogView
                        .setText(Html.fromHtml(StringUtils.isEmpty(aboutUsResult.getSinablog()) ? getString(R.string.str_aboutUs_sina_wb2)
                            : aboutUsResult.getSinablog()));
                    tencentBlogView.setText(Html.fromHtml(StringUtils.isEmpty(aboutUsResult.getTencentblog()) ? getString(R.string.str_aboutUs_tencent_wb2)
                        : aboutUsResult.getTencentblog()));
                    addressView
                        .setText(Html.fromHtml(StringUtils.isEmpty(aboutUsResult.getCompany_address()) ? getString(R.string.str_aboutUs_address2)
                            : aboutUsResult.getCompany_address()));
                }
                catch (Exception e)
                {
                    // A null response makes the first getter throw; the exception is logged and
                    // the views keep the text they had.
                    logger.e(logTag, logger.formatException(Urls.getAboutUs() + " :: onSuccess", e));
                }
            }
            
            @Override
            public void onError(AppException e)
            {
                
            }
        }.setReturnClass(AboutUsResult.class));
        request.executeInBackground(this);
    }
    
    @Override
    protected void initViews()
    {
        if (titleText != null)
        {
            titleText.setText(getString(R.string.str_more_aboutUs));
        }
    }
    
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event)
    {
        // Back closes the screen through onBackClick and returns false; every other key returns
        // true.
        boolean consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            consume = false;
            onBackClick();
        }
        return consume;
    }
    
    @Override
    public void releaseResources()
    {
        super.releaseResources();
        // After this, onClickView finds no cached result and uses the bundled fallback strings.
        aboutUsResult = null;
    }
    
    @Override
    protected void initData()
    {
        // onCreate attaches listeners to these fields right after calling initDataFor, so they
        // must be assigned by then; a null field shows up as an exception logged by onCreate.
        websiteView = (TextView)findViewById(R.id.txt_aboutUs_net);
        telView = (TextView)findViewById(R.id.txt_aboutUs_tel);
        weixinView = (TextView)findViewById(R.id.txt_aboutUs_weixin);
        sinaBlogView = (TextView)findViewById(R.id.txt_aboutUs_sinaWB);
        tencentBlogView = (TextView)findViewById(R.id.txt_aboutUs_tencentWB);
        addressView = (TextView)findViewById(R.id.txt_aboutUs_address);
    }
    
    @Override
    protected void onBackClick()
    {
        ActivityManager.getInstance().finishActivity(AboutUsActivity.this);
    }
    
    @Override
    protected void onClickView(View v)
    {
        try
        {
            String website;
            String sinaUrl;
            String tel;
            switch (v.getId())
            {
                case R.id.txt_aboutUs_net:
                    website =
                        aboutUsResult == null
                            || StringUtils.isEmpty(aboutUsResult.getWebsite()) ? getString(R.string.str_aboutUs_net2)
                            : aboutUsResult.getWebsite();
                    if (!website.contains("https://") && !website.contains("http://"))
                    {
                        website = "https://" + website;
                    }
                    // ACTION_VIEW hands the URL to whichever app handles it; if none does,
                    // startActivity throws and the catch below logs it.
                    Intent webSite = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                    startActivity(webSite);
                    break;
                case R.id.txt_aboutUs_tel:
                    tel =
                        aboutUsResult == null || StringUtils.isEmpty(aboutUsResult.getHotline_Counseling()) ? getString(R.string.str_aboutUs_tel2)
                            : aboutUsResult.getHotline_Counseling();
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    ActivitySkip.getInstance().skipToIntent(this, intent);
                    break;

                case R.id.txt_aboutUs_sinaWB:
                    // The Sina link is fixed here and ignores the server's sinablog value; the
                    // bundle passes it to CordovaWebViewActivity together with four boolean flags.
                    sinaUrl = "http://www.weibo.com/exampleaccount";
                    Bundle sinaBundle = new Bundle();
                    sinaBundle.putString("BundleKey_web_url", sinaUrl);
                    sinaBundle.putBoolean("BundleKey_web_is_token", false);
                    sinaBundle.putBoolean("BundleKey_web_is_synCookie", false);
                    sinaBundle.putBoolean("BundleKey_web_is_ssl", false);
                    sinaBundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                    ActivitySkip.getInstance().skipToWithBundle(this, CordovaWebViewActivity.class, sinaBundle);
                    break;
                
                // The weixin, Tencent and address views get no listener in onCreate, so taps on
                // them never reach this method.
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.formatException("onClickView", e));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // Registers this instance with the shared ActivityManager, which onBackClick later
            // asks to finish it.
            ActivityManager.getInstance().addActivity(AboutUsActivity.this);
            setContentView(R.layout.layout_aboutus);
            
            super.initDataFor(AboutUsActivity.this);
            super.initTopMenu(AboutUsActivity.this);
            // 设置状态栏颜色
            super.setStatusBarColor();
            // 官方网站
            websiteView.setOnClickListener(this);
            // 电话
            telView.setOnClickListener(this);
            // 新浪微博
            sinaBlogView.setOnClickListener(this);
            
            // Started last, once the views and listeners are in place, because its callback writes
            // to those views.
            loadAboutUs();
        }
        catch (Exception e)
        {
            logger.e(logTag, logger.formatException("onCreate", e));
        }
    }
    
}
