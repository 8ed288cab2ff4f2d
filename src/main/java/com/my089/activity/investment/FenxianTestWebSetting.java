/*
 * Configures WebViews and maps the URLs their pages navigate to onto native screens.
 * configureWebView installs an SSLWebViewClient built from its flags. When that client is told to
 * route links, it calls back into routeUrl here. routeUrl checks a URL against fixed substrings in
 * a set order, pulls an id out with extractParamValue where the target screen needs one, and
 * starts the matching activity. Anything unmatched opens DynamicUrlActivity with the URL. The
 * class keeps no state; account data is read from Functions or MyApplication at call time.
 */
package com.my089.activity.investment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.account.autobid.AutoBidActivity;
import com.my089.activity.account.vip.VipApplyActivity;
import com.my089.activity.account.zhaiquan.ZhaiquanListActivity;
import com.my089.activity.bbs.BBSReplyRecordActivity;
import com.my089.activity.fuli.FuliCouponListActivity;
import com.my089.activity.fuli.FuliTiyanjinListActivity;
import com.my089.activity.gongxindai.gxd_project_detail.SkipToGxdProject;
import com.my089.activity.traderecord.TradeRecordActivity;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.WebViewSignCheck;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FenxianTestWebSetting {

	/**
	 * Keys that extractParamValue splits a URL on; each key goes to String.split as a regular
	 * expression, so a metacharacter in it would change what matches.
	 */
	private enum UrlParam {
		TOUZI_ID("sid="),
		ZHAIQUAN_ID("tid"),
		BBS_ID("sid=");

		UrlParam(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		String key;
	}


	/**
	 * 配置 WebView：缩放、JavaScript、字号、UA、缓存等，并设置 SSLWebViewClient。
	 */
	@SuppressLint({ "SetJavaScriptEnabled" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static WebView configureWebView(
			Context context,
			WebView webView,
			boolean zoomEnable,
			boolean showZoomButton,
			int textSize,
			boolean isLocalTo,
			boolean routeSpecialUrls,
			boolean enable,
			boolean useAltUserAgent,
			boolean needSslContext) {

		// isLocalTo becomes the client's open-internally flag; with it set, link taps go to native
		// or generic screens instead of loading in this view.
		webView.setWebViewClient(new SSLWebViewClient(context, isLocalTo,routeSpecialUrls,useAltUserAgent,needSslContext));
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		// Wide viewport, overview mode and zoom are set only when zoomEnable is true, and zoom
		// buttons need both flags; otherwise the WebView defaults stay.
		if(zoomEnable) {
			webSettings.setUseWideViewPort(zoomEnable);// 屏幕自适应
			webSettings.setLoadWithOverviewMode(zoomEnable); // 屏幕自适应
			webSettings.setSupportZoom(zoomEnable);
			if(showZoomButton){
				webSettings.setBuiltInZoomControls(true); // 显示放大缩小
			}
		}
		// The same enable flag also decides, further down, whether scripts may open windows.
		webSettings.setJavaScriptEnabled(enable); // 是否支持与JavaScript交互
		webSettings.setDefaultFontSize(textSize);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setUserAgentString(Functions.getUserAgent(context));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets an HTTPS page still load some HTTP subresources on API 21
			// and later.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // Android5.0之后，限制了一些http资源的访问。
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Keeps pages loaded from file URLs from reading content of any other origin.
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		} else {
			// this is for android version < API16.
			// a hidden method we use to turn off the cross domain functions
			try {
				// Below API 16 the setter is found by reflection; any failure is only printed,
				// leaving the default in place.
				Method ste = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs",
						boolean.class);
				if (ste != null) {
					ste.invoke(webView.getSettings(), false);
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		// if need open windows by clicking a text link in the page.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(enable);

		// No cache, so every load goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 移除存在已知安全问题的 JavaScript 接口
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		// Returns the same instance that was passed in, so callers can chain.
		return webView;
	}

	/**
	 * Returns the text after the first occurrence of the key, up to the next '&'. A null param, an
	 * empty url or a missing key gives an empty string. Example: for "bbs/read?sid=123&p=2" with
	 * BBS_ID, split gives ["bbs/read?", "123&p=2"] and the '&' cut leaves "123". A key at the very
	 * end also gives "", because split drops trailing empty strings.
	 */
	private static String extractParamValue(UrlParam param,String url){
		if (param == null || StringUtils.isEmpty(url)){
			return "";
		}
		String key = param.getKey();
		String ret = "";
		String[] tmp = null;
		if (url.indexOf(key) != -1){
			tmp = url.split(key);
		}
		if (tmp != null && tmp.length > 1){
			ret = tmp[1];
			if (tmp[1].contains("&")){
				// contain other params,only need the id.
				ret = tmp[1].split("&")[0];
			}
		}
		Logger.getInstance().warn("~~","id:"+ret);
		return ret;
	}

	/**
	 * this method route urls to native
	 * @param context
	 * @param urlOriginal
	 */
	public static void routeUrl(Context context, String urlOriginal) {
		if (StringUtils.isEmpty(urlOriginal)){
			return;
		}

		// Account info is read once here and used only by the VIP branch; the auto-bid branch
		// reads MyApplication instead.
		AccountInfo accountInfo = Functions.getInstance().getAccountInfo();

		Bundle bundle = new Bundle();
		String title = "";
		// Branches are tested in order and the first match wins, so a URL matching several
		// patterns goes to the earliest. Every branch returns after starting one screen or showing
		// a toast.
		if (urlOriginal.contains("bbs/read") && urlOriginal.contains("sid=")){
			String paramValue = extractParamValue(UrlParam.BBS_ID,urlOriginal);
			bundle.putString("BundleKey_bbsDataName", paramValue);
			ActivitySkip.getInstance().skipActivity(context, BBSReplyRecordActivity.class, bundle);
			return;
		} else if ((urlOriginal.contains("Loan/Detail") || urlOriginal.contains("credit/forBidding")) && urlOriginal.contains("sid=")){
			String paramValue = extractParamValue(UrlParam.TOUZI_ID,urlOriginal);
			SkipToGxdProject.getInstance().skipToProject(paramValue,context);
			return;
		} else if (urlOriginal.contains("uac/transfer/listForTransferred")) {
			// Both transfer-record branches open the same list screen and differ only in the Urls
			// value put under the bundle key.
			title = Urls.getAccountZhaiquanTransferRecord();
			bundle.putString("BundleKey_accountZhaiquanUrlName", title);
			ActivitySkip.getInstance().skipActivity(context, ZhaiquanListActivity.class, bundle);
			return;
		} else if (urlOriginal.contains("uac/transfer/listForAccepted")) {
			title = Urls.getAccountZhaiquanTransfereeRecord();
			bundle.putString("BundleKey_accountZhaiquanUrlName", title);
			ActivitySkip.getInstance().skipActivity(context, ZhaiquanListActivity.class, bundle);
			return;
		} else if (urlOriginal.contains("MyAccount/FundRecord")) {
			ActivitySkip.getInstance().skipActivity(context, TradeRecordActivity.class);
			return;
		} else if (urlOriginal.contains("security/vipCert/applyVIP")) { //VIP申请
			// With no account info, the VIP page opens as a plain web page titled with the app
			// name.
			if (accountInfo == null) {
				bundle.putString("BundleKey_dynamicUrlDataName", urlOriginal);
				bundle.putString("BundleKey_dynamicUrlTtileDataName", context.getString(R.string.app_name));
				ActivitySkip.getInstance().skipActivity(context, DynamicUrlActivity.class, bundle);

			} else {
				// VIP flag is false when is_vip is empty or "0" and true for any other value, so
				// "1" gives true.
				bundle.putBoolean("BundleKey_vipApplyIsVIPName",StringUtils.isEmpty(accountInfo.getIs_vip()) ? false : (accountInfo.getIs_vip().equals("0") ? false : true));
				ActivitySkip.getInstance().skipActivity(context, VipApplyActivity.class, bundle);
			}
			return;
		} else if (urlOriginal.contains("/uac/myCoupons")) { // 我的卡券
			ActivitySkip.getInstance().skipActivity(context, FuliCouponListActivity.class);
			return;
		} else if (urlOriginal.contains("/uac/gold/myGolds")) { // 我的体验金
			ActivitySkip.getInstance().skipActivity(context, FuliTiyanjinListActivity.class);
			return;
		} else if (WebViewSignCheck.getInstance().isEightYearUrl(urlOriginal)){
			WebViewSignCheck.getInstance().openIfLoggedIn(context, urlOriginal);
			return;
		} else if(urlOriginal.contains("uac/credit/setupAutoBidConfig")){
			// Only a logged-in user whose is_vip is "0" gets the toast; with no account info the
			// auto-bid screen opens anyway, flagged as coming from the account.
			if (MyApplication.getInstance().getAccountInfo() !=null && MyApplication.getInstance().getAccountInfo().getIs_vip().equals("0")){
				MyApplication.getInstance().showToastMessage(context.getString(R.string.str_vip_autobid));
			} else {
				bundle.putBoolean("fromTheAccount",true);
				ActivitySkip.getInstance().skipActivity(context, AutoBidActivity.class, bundle);
			}
			return;
		} else {
			//添加统一的动态url跳转activity
			bundle.putString("BundleKey_dynamicUrlDataName", urlOriginal);
			// Fallback: any other URL opens in the generic dynamic-URL screen, titled with the app
			// name.
			bundle.putString("BundleKey_dynamicUrlTtileDataName", context.getString(R.string.app_name));
			ActivitySkip.getInstance().skipActivity(context, DynamicUrlActivity.class, bundle);
			return;
		}
	}
}
