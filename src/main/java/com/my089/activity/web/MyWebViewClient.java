package com.my089.activity.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.WebViewSignCheck;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;
import com.my089.widgets.loadingview.ZLoadingView;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MyWebViewClient extends SystemWebViewClient {
	private final String tag = MyWebViewClient.class.getSimpleName();
	/**
	 * Asset file names under www; a request URL that merely contains one of these names is served
	 * from the bundled copy.
	 */
	private final String localJsName = "cordova_local.js";
	private final String pluginsJsName = "cordova_plugins.js";
	private final String analyticsJsName = "analytics.js";
	private Logger logger = Logger.getInstance();
	private Context context;
	private String url;
	/**
	 * Reset to false, with errorCode set to 200, at each page start; onReceivedError sets both,
	 * and onPageFinished shows the error view unless they still hold those start values.
	 */
	private boolean hasError = false;
	private int errorCode;
	private SSLContext sslContext = null; // 验证https
	private String[] sslFilterSites = null;
	/**
	 * Passed through unchanged to any new web screen opened from this page.
	 */
	private boolean isToken = false, isSsl = false;
	/**
	 * When true, links are never loaded in this view; each one opens a new screen instead.
	 */
	private boolean isClickOpenActivity;
	private WebViewClientCallbackInterface callback = null;
	private String appName = "";
	/**
	 * In click-open mode, chooses routeUrl's matching to native screens over opening a plain web
	 * screen.
	 */
	private boolean isLetterstationForward;
	private boolean isShowZoomButton;
	private boolean isSynCookie;// 是否同步cookie，默认false
	
	/**
	 * The isSsl field is forced false for a blank url; the SSL context is built only when the
	 * isSsl argument is true, and it stays null if building fails.
	 */
	public MyWebViewClient(SystemWebViewEngine parentEngine, Context context, String url,boolean isToken,
			boolean isSsl,boolean isClickOpenActivity, boolean isLetterstationForward, boolean isShowZoomButton, boolean isSynCookie, WebViewClientCallbackInterface callback) {
		super(parentEngine);
		this.context = context;
		this.url = url;
		this.isToken = isToken;
		this.isClickOpenActivity = isClickOpenActivity;
		this.isLetterstationForward = isLetterstationForward;
		this.isShowZoomButton = isShowZoomButton;
		this.isSynCookie = isSynCookie;
		this.callback = callback;
		this.isSsl = isSsl;
		
		if (StringUtils.isBlank(url)) {
			this.isSsl = false;
		}
		
		sslContext = isSsl ? createSslContext(tag) : null;
		
		sslFilterSites = context.getResources().getStringArray(R.array.strArr_ssl_filterSite);
		
		appName = context.getString(R.string.app_name);
	}

	/**
	 * Implemented by the hosting screen; getLoadingView must return a view by the time a page
	 * finishes, since onPageFinished uses it without a null check.
	 */
	public interface WebViewClientCallbackInterface {
		
		void onTitleChanged(String title);
		void onRetry(String url);
		ZLoadingView getLoadingView();
		
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		if (callback != null) {
			
			String title = truncateTitle(view.getTitle());
			
			callback.onTitleChanged(title);
			
			// errorCode stays 200 unless onReceivedError replaced it during this load, so either
			// flag marks the load as failed.
			if (!hasError && errorCode == 200) {
				callback.getLoadingView().hideLoadingView();
			} else {
				// The retry listener captures this page's url, so tapping the error view asks the
				// host to reload that same address.
				callback.getLoadingView().showErrorView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onRetry(url);
					}
				});
			}
		}
		
		logger.debug(tag, "onPageFinished");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		if (callback != null) {
			ZLoadingView loadingView = callback.getLoadingView();
			if (loadingView != null) {
				loadingView.showLoadingView();
			}
		}
		
		logger.debug(tag, "onPageStarted !!!");
		// Cleared at each start so an error from an earlier page does not carry into this load.
		hasError = false;
		errorCode = 200;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only this callback records errors; responses passed to onReceivedHttpError leave the
		// flags untouched.
		super.onReceivedError(view, errorCode, description, failingUrl);
		hasError = true;
		this.errorCode = errorCode;
		Logger.getInstance().debug(tag, "onReceivedHttpError request" + failingUrl + "--code:-" + this.errorCode);
	}
	
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		//证书错误交由默认方式处理
		super.onReceivedSslError(view, handler, error);
	}
	
	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		String url = request.getUrl().toString();
		// A redirect to a web-style URL returns false so the WebView follows it itself; every
		// other request goes through the string-based overload below.
		if (request.isRedirect() && URLUtil.isValidUrl(url)) {
			return false;
		}
		return shouldOverrideUrlLoading(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		logger.debug(tag, "shouldOverrideUrlLoading :::: isClickOpenActivity= " + isClickOpenActivity + " :: isLetterstationForward= " + isLetterstationForward + " ::: url= " + url + " :: isLogin= " + Functions.getMyApplication().isLoggedIn());
		
		// URLUtil.isValidUrl accepts only schemes such as http, https, file and content, so a link
		// like tel: ends up here; true is returned even when no app can open it, so the WebView
		// never tries to load it.
		if (!TextUtils.isEmpty(url) && !URLUtil.isValidUrl(url)) {
			// 非网页协议（电话、邮件、应用scheme等）交由系统处理
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ThrowableExtension.printStackTrace(e);
			}
			return true;
		}
		
		// Checked before any branching, so a logout link clears the session even when it opens in
		// a new screen.
		handleLogoutUrl(url);
		if (isClickOpenActivity) {
			
			// The title passed on is the current page's title cut to 15 characters, not the title
			// of the target page.
			String title = truncateTitle(view.getTitle());
			
			if (!TextUtils.isEmpty(url)) {
				if (isLetterstationForward) {
					routeUrl(url, title);
				} else {
					openWebActivity(url, title, isToken, isSsl,isClickOpenActivity,isLetterstationForward, isShowZoomButton, isSynCookie);
				}
			}
			
			// Returning true keeps the current page where it is.
			return true;
		}
		
		// Cookies are synced only for a logged-in user in sync mode, and before the load starts.
		if (Functions.getMyApplication().isLoggedIn() && isSynCookie) {
			// 同步登录cookie到WebView
			String all_cookie = Functions.getSsoToken(context) + "," + Functions.getAppCookies(context);
			
			Functions.syncCookie(context, Functions.getDecimalSuffix(url), all_cookie, view);
		}
		
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// These headers go with this top-level load only; requests the page makes afterwards do
		// not carry them.
		extraHeaders.put("FROM", "ANDROID_APP");
		extraHeaders.put("VERSION_NAME", "2.7.5");
		extraHeaders.put("BRAND", Build.BRAND);
		
		if (!TextUtils.isEmpty(Build.FINGERPRINT)) {
			extraHeaders.put("FINGERPRINT", Build.FINGERPRINT);
		}
		
		Logger.getInstance().debug("mytest","VERSION_NAME:2.7.5");
		
		//使用带header属性（extraHeaders）的loadUrl
		view.loadUrl(url, extraHeaders);
		
		// True because this method has already started the load itself.
		return true;
	}
	
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		logger.debug(tag, "shouldInterceptRequest ::: url 1 = " + url);
		
		if (url.contains("https://www.google-analytics.com/analytics.js")) {
			try {
				// The asset is opened fresh on each request; if it is missing, the IOException is
				// reported and the next check runs, ending at the default handling.
				return new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open("www/" + analyticsJsName));
			} catch (IOException e) {
				CrashExceptionHelper.getInstance().reportCrashException(e);
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		if (url.contains(localJsName)) {
			try {
				return new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open("www/" + localJsName));
			} catch (IOException e) {
				CrashExceptionHelper.getInstance().reportCrashException(e);
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		if (url.contains(pluginsJsName)) {
			try {
				return new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open("www/" + pluginsJsName));
			} catch (IOException e) {
				CrashExceptionHelper.getInstance().reportCrashException(e);
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		// Anything not matched, or whose asset failed to open, loads normally.
		return super.shouldInterceptRequest(view, url);
	}
	
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		String url = request.getUrl().toString();
		
		logger.debug(tag, "shouldInterceptRequest ::: url 2 = " + url);
		
		handleLogoutUrl(url);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    //用assets中的本地js文件替换页面请求的js文件
			
			if (request.getUrl().toString().contains(localJsName)) {
				try {
					return new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open("www/" + localJsName));
				} catch (IOException e) {
					CrashExceptionHelper.getInstance().reportCrashException(e);
					ThrowableExtension.printStackTrace(e);
				}
			}
			
			if (request.getUrl().toString().contains(pluginsJsName)) {
				try {
					return new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open("www/" + pluginsJsName));
				} catch (IOException e) {
					CrashExceptionHelper.getInstance().reportCrashException(e);
					ThrowableExtension.printStackTrace(e);
				}
			}
			
			if (url.contains("https://www.google-analytics.com/analytics.js")) {
				try {
					return new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open("www/" + analyticsJsName));
				} catch (IOException e) {
					
					CrashExceptionHelper.getInstance().reportCrashException(e);
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		
		return super.shouldInterceptRequest(view, request);
	}
	
	/**
	 * Returns true, after clearing cookies and removing the login state, when the URL contains any
	 * logout path; blank URLs return false. Example: a URL ending /user/logout?x=1 contains
	 * /logout, so the session is cleared.
	 */
	public static boolean handleLogoutUrl(String url) {
		if (StringUtils.isBlank(url)) {
			return false;
		}
		
		for (String logoutPath : getLogoutPaths()) {
			if (url.contains(logoutPath)) {
				Functions.getMyApplication().clearCookies();
				Functions.getMyApplication().removeLoginState();
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Builds a fresh one-element list on every call, so callers may change it without affecting
	 * later calls.
	 */
	public static List<String> getLogoutPaths() {
		List<String> list = new ArrayList<>();
		list.add("/logout");
		
		return list;
	}
	
	/**
	 * Loads a BKS truststore from the asset client.truststore and builds an SSLContext whose trust
	 * anchors come only from it; an exception outside the load step is reported and yields null.
	 */
	public static SSLContext createSslContext(String tag) {
		try {
			KeyStore trusted = KeyStore.getInstance("BKS");
			InputStream in = MyApplication.getInstance().getResources().getAssets().open("client.truststore");
			
			// A load failure is reported but not rethrown; the stream is closed in finally either
			// way.
			try {
				trusted.load(in, "TRUSTSTORE_PASSWORD".toCharArray());
			} catch (Exception e) {
				CrashExceptionHelper.getInstance().reportCrashException(e);
				ThrowableExtension.printStackTrace(e);
			} finally {
				try {
					in.close();
				} catch (Exception e) {
					CrashExceptionHelper.getInstance().reportCrashException(e);
				}
			}
			
			SSLContext sc = SSLContext.getInstance("SSL");
			
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			
			// No key managers, so no client certificate is offered; passing null for the random
			// source selects the default one.
			sc.init(null, tmf.getTrustManagers(), null);
			
			return sc;
			
		} catch (Exception e) {
			CrashExceptionHelper.getInstance().reportCrashException(e);
			Logger.getInstance().verbose(tag, " ::: getSslSocketFactory ::: Exception ::: " + e.getMessage());
			ThrowableExtension.printStackTrace(e);
		}
		
		return null;
	}
	
	private String truncateTitle(String title) {
		if (StringUtils.isBlank(title)) {
			// 标题为空时使用应用名
			title = appName;
		} else {
			// Example: a 20-character title keeps its first 15 characters plus "...", 18 in all;
			// titles of 15 characters or fewer pass unchanged.
			if (title.length() > 15) {
				title = title.substring(0, 15) + "...";
			}
		}
		return title;
	}
	
	/**
	 * Returns the text after the first occurrence of the parameter name, up to the next '&', or an
	 * empty string. Example: for sid= and a URL ending read?sid=42&p=1, split gives [..read?,
	 * 42&p=1] and the value is 42.
	 */
	private static String getUrlParamValue(UrlParam urlParam, String url) {
		String id = "";
		
		if (urlParam != null && !StringUtils.isBlank(url)) {
			
			String parmaName = urlParam.getValue();
			String[] strs = null;
			
			if (url.indexOf(parmaName) != -1) {
				strs = url.split(parmaName);
			}
			if (strs != null && strs.length > 1) {
				id = strs[1];

				if (strs[1].contains("&")) {
					id = strs[1].split("&")[0];
				}
			}
			
			Logger.getInstance().debug("~~", "id:" + id);
		}
		
		return id;
	}
	
	// 根据URL解释页面跳转路线
	public void routeUrl(String url, String title) {

		// Branches are tried in order and the first match wins, so a URL with bbs/read and sid=
		// opens the BBS reply screen even if it also contains Loan/Detail; an unmatched URL falls
		// back to openWebActivity.
		if (StringUtils.isBlank(url)) {
			return;
		}
		
		// May be null when no account is loaded; the VIP branch checks it before use.
		AccountInfo accountInfo = Functions.getMyApplication().getAccountInfo();
		Bundle bundle = new Bundle();
		
		if (url.contains("bbs/read") && url.contains("sid=")) {
			
			String bbsId = getUrlParamValue(UrlParam.BBS_ID, url);
			bundle.putString("BundleKey_bbsDataName", bbsId);
			ActivitySkip.getInstance().skipTo(context, BBSReplyRecordActivity.class, bundle);
		} else if (url.contains("Loan/Detail") && url.contains("sid=") || url.contains("credit/forBidding") && url.contains("sid=")) {
			//融资项目
			String touziId = getUrlParamValue(UrlParam.TOUZI_ID, url);
			// The condition above groups as (Loan/Detail and sid=) or (credit/forBidding and
			// sid=), because && binds tighter than ||; the project id is the sid value.
			SkipToGxdProject.getInstance().skipToProject(touziId,context);
		} else if (url.contains("uac/transfer/listForTransferred")) {
			
			// 债权管理 已推荐债权
			bundle.putString("BundleKey_accountZhaiquanUrlName", Urls.getAccountZhaiquanTransferRecord());
			ActivitySkip.getInstance().skipTo(context, ZhaiquanListActivity.class, bundle);
		} else if (url.contains("uac/transfer/listForAccepted")) {
			
			// 债权管理 已承接债权
			bundle.putString("BundleKey_accountZhaiquanUrlName", Urls.getAccountZhaiquanTransfereeRecord());
			ActivitySkip.getInstance().skipTo(context, ZhaiquanListActivity.class, bundle);
		} else if (url.contains("MyAccount/FundRecord")) {
			
			//交易记录
			ActivitySkip.getInstance().skipTo(context, TradeRecordActivity.class);
		} else if (url.contains("security/vipCert/applyVIP")) {
			
			if (accountInfo == null) {
				// Without account info, the VIP page is shown as a web screen instead.
				openWebActivity(url, title, isToken, isSsl,isClickOpenActivity,isLetterstationForward, isShowZoomButton, isSynCookie);
			} else {
				// isVIP is false for a blank or "0" value and true for anything else, such as "1".
				bundle.putBoolean("BundleKey_vipApplyIsVIPName", StringUtils.isBlank(accountInfo.getIs_vip()) || accountInfo.getIs_vip().equals("0") ? false : true);
				ActivitySkip.getInstance().skipTo(context, VipApplyActivity.class, bundle);
			}
			
		} else if (url.contains("/uac/myCoupons")) { //优惠券
			
			ActivitySkip.getInstance().skipTo(context, FuliCouponListActivity.class);
		} else if (url.contains("/uac/gold/myGolds")) { //体验金
			
			ActivitySkip.getInstance().skipTo(context, FuliTiyanjinListActivity.class);
		} else if (WebViewSignCheck.getInstance().isEightYearUrl(url)) {
			
			WebViewSignCheck.getInstance().openIfLoggedIn(context, url);
		}
		else if (url.contains("uac/credit/setupAutoBidConfig")) { //自动投标

			// Only a loaded account with is_vip "0" is stopped with a toast; with no account info,
			// the auto-bid screen opens anyway.
			if(MyApplication.getInstance().getAccountInfo() != null && MyApplication.getInstance().getAccountInfo().getIs_vip().equals("0")){
				MyApplication.getInstance().showToastMessage(context
						.getString(R.string.str_vip_autobid));
				return;
			}
			bundle.putBoolean("fromTheAccount", true);
			ActivitySkip.getInstance().skipTo(context, AutoBidActivity.class, bundle);
		} else {
			openWebActivity(url, title, isToken, isSsl,isClickOpenActivity,isLetterstationForward, isShowZoomButton, isSynCookie);
		}
		
	}

	/**
	 * Opens a new CordovaWebViewActivity for url with the given title and flags; an empty url is
	 * ignored.
	 */
	public void openWebActivity(String url, String title, boolean isToken, boolean isSsl,boolean isClickOpenActivity,
			boolean isLetterstationForward, boolean isShowZoomButton, boolean isSynCookie) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("BundleKey_web_url", url);
		bundle.putString("BundleKey_web_title", title);
		bundle.putBoolean("BundleKey_web_is_token", isToken);
		bundle.putBoolean("BundleKey_web_is_ssl", isSsl);
		// The new screen always gets false for both click-open and letter-station forwarding,
		// whatever values were passed in.
		bundle.putBoolean("BundleKey_web_is_clickOpenActivity", false);
		bundle.putBoolean("BundleKey_web_is_letterStationForward", false);
		bundle.putBoolean("BundleKey_web_is_showZoomButton", isShowZoomButton);
		bundle.putBoolean("BundleKey_web_is_synCookie", isSynCookie);
		ActivitySkip.getInstance().skipTo(context, CordovaWebViewActivity.class, bundle);
	}

	/**
	 * TOUZI_ID and BBS_ID both use sid=, so they read the same parameter; each value is the
	 * literal text searched for in the URL.
	 */
	private enum UrlParam {
		
		TOUZI_ID("sid="), ZHAIQUAN_ID("tid"), BBS_ID("sid=");
		
		String value;
		UrlParam(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}
	
}
