/*
 * Collects static helpers used across the app: amount and decimal formatting for input fields,
 * soft-keyboard control, WebView setup, cookie syncing and URL loading with extra headers, and
 * push alias and SID handling. State shared across calls lives in the static popupWindow field,
 * which PopupScrollListener reads by reflection, and in MyApplication, through which getSsoToken,
 * getAppCookies and the JPush SID methods read and write values. setWebViewSetting builds the user
 * agent through getUserAgent, which in turn uses getPackageName and getVersionName. The short
 * methods at the end delegate unchanged to toWhiteHtml, setEditTextError and removeSpaces.
 */
package com.my089.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.web.MyWebViewClient;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.receiver.TimeoutTimer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class Functions {

    public static int smallSize = 10;
    public static int largeSize = 12;
    /**
     * 表示被截断的字符串
     */
    public static String placeholder = "...";

    /**
     * 获取当前类名
     */
    private static final String TAG = Functions.class.getSimpleName();

    /**
     * Tabs of the main screen, each carrying an explicit index that equals its declaration order,
     * HOME 0 through BBS 4.
     */
    public enum MainTabEnum {
        HOME(0),
        TOUZI(1),
        JIEKUAN(2),
        ACCOUNT(3),
        BBS(4);

        private int index;

        MainTabEnum(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }

    /**
     * Package-visible so PopupScrollListener can read a field of this popup by reflection; as a
     * static field it stays null until some code assigns it.
     */
    static PopupWindow popupWindow;

    public static MyApplication getMyApplication() {
        return MyApplication.getInstance();
    }

    /**
     * getApplication and getInstance both delegate to getMyApplication, so all three return the
     * same MyApplication.getInstance() object.
     */
    public static MyApplication getApplication() {
        return getMyApplication();
    }

    /**
     * Callers reach the application's session and preference members through this.
     */
    public static MyApplication getInstance() {
        return getMyApplication();
    }

    /**
     * 获取属性大小回调
     */
    public interface getWidgetWHInterface {
        /**
         * Receives a view's measured width and height in pixels; MeasuredSizeListener calls it
         * once, on the first pre-draw pass after it is registered.
         */
        void onSizeMeasured(int width, int height);
    }

    /**
     * 获取升级不同等级对应图片
     */
    public static int getLevelIcon(int level) {
        // Levels 1 to 5 map to their own badge drawables; any other level returns 0, which is
        // never a valid resource id, so callers have to check it before using it as one.
        switch (level) {
            case 1:
                return R.mipmap.img_level_1;
            case 2:
                return R.mipmap.img_level_2;
            case 3:
                return R.mipmap.img_level_3;
            case 4:
                return R.mipmap.img_level_4;
            case 5:
                return R.mipmap.img_level_5;
            default:
                return 0;
        }
    }

    public static String getUserAgent(Context context) {
        // Builds a string of the form package/version(Android release;brand model) from
        // getPackageName, getVersionName and the Build fields; setWebViewSetting installs it as
        // the WebView user agent.
        String userAgent = getPackageName(context) + "/"
                + getVersionName(context) + "(Android " + Build
                .VERSION.RELEASE + ";" + Build.BRAND + " " + Build.MODEL
                + ")";

        Logger.getInstance().debug("userAgent:::: ", userAgent);

        return userAgent;
    }

    /**
     * 判断是否含有小数点
     * 截取超过指定长度的小数点
     */
    public static String limitDecimalLength(Context context, EditText etAmount) {
        try {
            // The timeout is started before any text check, so it runs on every call, including
            // the calls that return early.
            TimeoutTimer.getInstance().startTimeout(context);
            String amount = etAmount.getText().toString().trim();

            // 如果没有小数点
            if (amount.indexOf(".") == -1) {
                return amount;
            }

            // 如果有小数点
            else {
                //小数点的位置
                int amountIndex = amount.indexOf(".");

                // 如果第一次输入的是小数点
                if (amountIndex == 0) {
                    etAmount.setText("");
                    return "";
                }

                // 如果输入的小数点大于2位
                else {

                    // 设置小数点保留位数
                    int length = etAmount.getText().toString().trim().length();

                    // Keeps at most two digits after the dot by deleting the character at
                    // amountIndex + 3: for "12.345" the dot is at 2 and the length 6 exceeds 5, so
                    // index 5 is removed and "12.34" is returned.
                    if (length > amountIndex + 3) {  // 输入的长度大于2位
                        etAmount.getText().delete(amountIndex + 3, amountIndex + 4);
                        return etAmount.getText().toString().trim();
                    } else {
                        return etAmount.getText().toString().trim();
                    }

                }

            }
        } catch (Exception e) {
            // Any failure is logged, and the method then falls through to return the current field
            // text.
            Logger.getInstance().error(TAG, Logger.getInstance().formatCrash("setEditTextInputAmountToDecimalLength", e));
        }

        return etAmount.getText().toString().trim();
    }

    /**
     * 格式化小数点,空格保留小数点
     *
     * @param amount        金额,如: 11221133.11
     * @param decimalLength 小数点保留长度,如decimalLength为6， 则变成11221133.110000
     */
    public static String formatDecimal(String amount, int decimalLength) {
        // 有小数点前的整数
        String wholeNumber = "0.";
        // 截取小数点指定位数后的值
        String sub = "0";
        // Pads or cuts the fraction to exactly decimalLength digits without rounding: blank input
        // with 3 gives "0.000", "5" with 2 gives "5.00", and "3.14159" with 2 gives "3.14".
        try {
            // 如果为空, 则返回0.和decimalLength个0
            if (isBlank(amount)) {
                String decimal = "";
                for (int i = 0; i < decimalLength; i++) {
                    decimal += "0";
                }
                return "0." + decimal;
            } else {

                // 如果没有小数点, 则给返回值加上.和decimalLength个0
                if (amount.indexOf(".") == -1) {
                    String decimal = "";
                    for (int i = 0; i < decimalLength; i++) {
                        decimal += "0";
                    }
                    return amount + "." + decimal;
                }

                // 如果amount有小数点
                else {
                    // The integer part is whatever precedes the first dot; the fraction is cut
                    // from the original string, starting just after that dot.
                    wholeNumber = amount.split("\\.")[0];
                    int startIndex = amount.indexOf(".") + 1;
                    int endIndex = startIndex + decimalLength;
                    // Clamps the end index to the string length: for "3.1" with 2, endIndex 4
                    // becomes 3, so sub is "1" and is then padded to "10", giving "3.10".
                    if (amount.length() < endIndex) {
                        endIndex = amount.length();
                    }
                    sub = amount.substring(startIndex, endIndex);

                    try {
                        // 截取后小数点后的长度小于要保留的位数时, 需补0
                        if (sub.length() < decimalLength) {
                            int padding = decimalLength - sub.length();
                            for (int i = 0; i < padding; i++) {
                                sub += "0";
                            }
                        }
                    } catch (Exception e) {
                    }

                    return wholeNumber + "." + sub;
                }
            }
        } catch (Exception e) {
        }
        // Reached only after a swallowed exception, and returns whatever partial values had been
        // built by then.
        return wholeNumber + "." + sub;
    }

    public static String substringBetween(String str, String start, String end) {
        // Returns the text between the first occurrence of start and the first occurrence of end
        // after it, e.g. "a[b]c" with "[" and "]" gives "b"; if end is missing, substring throws
        // StringIndexOutOfBoundsException.
        str = str.substring(str.indexOf(start) + start.length());
        return str.substring(0, str.indexOf(end));
    }

    /**
     * Configures the given SystemWebView and returns the same instance. It installs a
     * MyWebViewClient that carries the URL, the interception, new-window, forwarding, zoom-button
     * and cookie-sync flags and the result callback, together with a SystemWebChromeClient bound
     * to the same engine, and then applies the settings. The flags only switch features on, except
     * enblaeJS, which sets both script execution and automatic window opening either way; a
     * textSize of 0 or less keeps the default font size.
     */
    public static SystemWebView setWebViewSetting(Context context, SystemWebViewEngine engine, SystemWebView webView, String loadUrlString,
                                                  boolean enblaeJS,
                                                  boolean isUrlInterception,
                                                  boolean isOpenNewWindowWithSystemBrowser,
                                                  boolean isOpenNewWindowWithActivity,
                                                  boolean isForwardLetterstation,
                                                  int textSize, boolean setSupportZoom,
                                                  boolean setBuiltInZoomControls,
                                                  boolean setUseWideViewPort,
                                                  boolean isSynCookie,
                                                  MyWebViewClient.WebViewClientCallbackInterface resultCallback
    ) {
        Logger.getInstance().verbose("setWebViewSetting", "javaScriptEnabled= " + enblaeJS + " :: isToken= " + isUrlInterception + " :: isSSL= "
                + isOpenNewWindowWithSystemBrowser + " :: isClickOpenActivity= " + isOpenNewWindowWithActivity + " :: isLetterstationForward= "
                + isForwardLetterstation + " :: textSize= " + textSize
        );

        Logger.getInstance().verbose("setWebViewSetting", " :: isZoom= " + setSupportZoom + " :: isShowZoomButton= "
                + setBuiltInZoomControls + " :: isSelfAdaption= " + setUseWideViewPort + " :: isSynCookie= " + isSynCookie
        );

        webView.setWebViewClient(new MyWebViewClient(engine, context, loadUrlString, isUrlInterception,
                isOpenNewWindowWithSystemBrowser, isOpenNewWindowWithActivity, isForwardLetterstation, setBuiltInZoomControls, isSynCookie, resultCallback));
        webView.setWebChromeClient(new SystemWebChromeClient(engine));

        WebSettings webSettings = webView.getSettings();
        // Without settings, the clients stay installed but no setting is applied.
        if (webSettings == null) {
            return webView;
        }
        // 自适应屏幕
        if (setUseWideViewPort) {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }

        // 设定支持 webView 缩放
        if (setSupportZoom) {
            webSettings.setSupportZoom(true);

            // 设定支持缩放按钮
            if (setBuiltInZoomControls) {
                // Built-in zoom controls are enabled only together with zoom support;
                // setBuiltInZoomControls on its own changes no setting here, although it is still
                // passed to MyWebViewClient.
                webSettings.setBuiltInZoomControls(true);
            }
        }

        // 设置 js 是否可用, view.loadUrl("javascript:functionN()"); js调用方法
        webSettings.setJavaScriptEnabled(enblaeJS);

        // 设置网页字体大小
        if (textSize > 0) {
            webSettings.setDefaultFontSize(textSize);
        }

        // 设置编码为UTF-8
        webSettings.setDefaultTextEncodingName("UTF-8");

        /**
         * 设置webView userAgent
         */
        webSettings.setUserAgentString(getUserAgent(context));

        //android 数据存储设置
        webSettings.setDomStorageEnabled(true);

        /**
         * Api 21 之后 https 页面只加载 http 的图片等内容，不加载 http 脚本
         */
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some insecure subresources, such as
            // images, but not insecure scripts; the setter exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //不允许从文件加载的js代码访问任意来源
        if (Build.VERSION.SDK_INT >= 16) {
            // From API 16 the setter is called directly; on older versions it is looked up by
            // reflection, and if the lookup fails the stack trace is only printed and the default
            // is kept.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // 设置 js 是否可以自动弹出新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(enblaeJS);

        // 设置缓存, 不使用本地缓存, 加载网络数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Removes any objects registered under these three names, so page scripts cannot call
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        return webView;
    }

    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window's decor view exists, and in that case
        // nothing is hidden.
        View viewFirst = activity.getWindow().peekDecorView();
        if (viewFirst != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewFirst.getWindowToken(), 0);
        }
    }

    /**
     * True for null, for the empty string and for text that trim reduces to empty, such as "  ";
     * any other value, including "a ", gives false.
     */
    public static boolean isBlank(String anyString) {
        try {
            if (anyString == null) {
                return true;
            }
            if (anyString == "") {
                return true;
            }
            if (anyString.trim().equals("")) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 投票栏目拖动条背景
     */
    public static int getVoteProgressBg(int colorIndex) {
        // Colour indexes 0 to 9 map to their own backgrounds; any other index, negatives included,
        // falls back to the index-0 background.
        switch (colorIndex) {
            case 0:
                return R.drawable.bbs_vote_progressbar_bg0;
            case 1:
                return R.drawable.bbs_vote_progressbar_bg1;
            case 2:
                return R.drawable.bbs_vote_progressbar_bg2;
            case 3:
                return R.drawable.bbs_vote_progressbar_bg3;
            case 4:
                return R.drawable.bbs_vote_progressbar_bg4;
            case 5:
                return R.drawable.bbs_vote_progressbar_bg5;
            case 6:
                return R.drawable.bbs_vote_progressbar_bg6;
            case 7:
                return R.drawable.bbs_vote_progressbar_bg7;
            case 8:
                return R.drawable.bbs_vote_progressbar_bg8;
            case 9:
                return R.drawable.bbs_vote_progressbar_bg9;
            default:
                return R.drawable.bbs_vote_progressbar_bg0;
        }
    }

    public static String getVersionName(Context context) {

        // The hard-coded version name is returned first whenever it is non-empty, and getUserAgent
        // embeds this value.
        String wap_domain_version = "2.7.5";
        if (!TextUtils.isEmpty(wap_domain_version)) {
            return wap_domain_version;
        }

        if (context == null) {
            return "0";
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "2.7.5";
        }

    }


    /**
     * 添加（元） ￥
     */
    public static String formatAmount(Context context, String amount, boolean isChina) {
        // With isChina, the str_amount_unit_chinese string goes after the number; otherwise the
        // str_amount_unit_char string goes before it. Empty input yields "0.00" with the unit in
        // the same position, and text that already contains either unit is returned unchanged.
        String unitChina = context.getString(R.string.str_amount_unit_chinese);
        String unitChar = context.getString(R.string.str_amount_unit_char);
        String unit = isChina ? unitChina : unitChar;

        String returnString = "";

        // 如果金额为空
        if (StringUtils.isEmpty(amount)) {
            returnString = isChina ? "0.00" + unit : unit + "0.00";
        }

        // 如果金额已经带单位
        else if (amount.indexOf(unitChar) != -1 || amount.indexOf(unitChina) != -1) {
            returnString = amount;
        }

        // 添加单位
        else {
            returnString = isChina ? amount + unit : unit + amount;
        }
        return returnString;
    }

    //获取无空格字符串
    public static String getTextWithoutSpaces(EditText editText) {
        // Trims the ends and then removes every ASCII space inside, e.g. "6222 0200 " becomes
        // "62220200"; other whitespace inside the text, such as tabs, is kept.
        String str = editText.getText().toString().trim();
        if (!StringUtils.isEmpty(str)) {
            if (str.indexOf(" ") != -1) {
                str = str.replaceAll(" ", "");
            }
        } else {
            return "";
        }
        return str;
    }

    //获取域名后缀
    public static String getDecimalSuffix(String decimal) {
        String domain = MatchUtil.extractDomain(decimal);
        if (StringUtils.isEmpty(domain)) {
            return decimal;
        }
        if (domain.split("\\.").length > 3) {
            return domain;
        }
        return domain.substring(domain.indexOf("."), domain.length());
    }

    public static void logSystemGC() {
        // Only writes a debug log line; nothing here requests garbage collection.
        Logger.getInstance().debug(TAG, " :: :: systemGC !");
    }

    //获取输入法，弹出输入法
    public static void toggleInputMethod(final Activity mActivity) {
        // new Handler() binds to the calling thread's looper, so the caller must run on a thread
        // with a looper; 100 ms later, toggleSoftInput shows the keyboard if it is hidden and
        // hides it if it is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    Logger.getInstance().error(TAG, Logger.getInstance().formatCrash("showInputMethod", e));
                }
            }
        }, 100);

    }

    // 转为白色HTML
    public static CharSequence toWhiteHtml(String string) {
        // Wraps the text in a white font tag before Html.fromHtml, so any markup already inside
        // the text is parsed as well.
        return Html.fromHtml("<font color='white'>" + string + "</font>");
    }


    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        // A null context gives "0", and a failed lookup falls back to a fixed package name.
        if (context == null) {
            return "0";
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return "com.my089";
        }
    }


    /**
     * android上不能有空格 如xxx@163.com
     */
    public static String removeSpaces(String string) {
        // Same steps as getTextWithoutSpaces, applied to a plain string; the string must not be
        // null, because trim runs before any check.
        String str = string.trim();
        if (!StringUtils.isEmpty(str)) {
            if (str.indexOf(" ") != -1) {
                str = str.replaceAll(" ", "");
            }
        } else {
            return "";
        }
        return str;
    }

    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        // The context must be an Activity, otherwise the cast throws ClassCastException; the
        // result is {widthPixels, heightPixels} of the default display.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    /**
     * 获取 SSOToken
     */
    public static String getSsoToken(Context context) {
        // Reads through getStoredValue, which always queries MyApplication.getCookie with the
        // application context.
        final String key = "sso_token";
        return getStoredValue(key);
    }

    private static String getStoredValue(String key) {
        // An empty key returns an empty string without touching MyApplication.
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        MyApplication myApplication = MyApplication.getInstance();
        String value = myApplication.getCookie(myApplication.getApplicationContext(), key);

        return value;
    }

    /**
     * 获取 Cookies
     */
    public static String getAppCookies(Context context) {
        final String key = "app_cookies_name";
        return getStoredValue(key);
    }


    /**
     * 获取极光 SID
     */
    public static String getJPushSid(Context context) {
        // Reads the SID that saveJPushSid stored under "jpush_SID"; a null context gives an empty
        // string.
        if (context == null) {
            return "";
        }
        String str = MyApplication.getInstance().getStringPref(context, "jpush_SID");
        return str;
    }

    /**
     * 软键盘的另一种写法
     */
    public static void showInputMethod(Activity mActivity, final View view) {
        try {
            final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The keyboard is requested only while isActive reports the manager active;
                // SHOW_FORCED keeps it open until something hides it explicitly.
                if (imm.isActive()) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }
        } catch (Exception e) {
            Logger.getInstance().error(TAG, Logger.getInstance().formatCrash("showInputMethod", e));
        }
    }


    public static void hideInputMethod(Activity mActivity, EditText editText) {
        try {
            final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive()) {
                    // HIDE_NOT_ALWAYS does not close a keyboard that was opened with SHOW_FORCED,
                    // so a keyboard shown by showInputMethod stays open after this call.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            Logger.getInstance().error(TAG, Logger.getInstance().formatCrash("hideInputMethod :: editText", e));
        }
    }

    /**
     * jpushSequenceCode is passed unchanged to JPushInterface.setAlias.
     */
    public static void setJPushAlias(Context context, int jpushSequenceCode, String jpushSidString) {
        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(jpushSidString)) {
            return;
        }

        // Strips every '-' and '_' so the alias matches the SID that saveJPushSid stores, e.g.
        // "ab-c_d" becomes "abcd".
        if (jpushSidString.indexOf('-') != -1) {
            jpushSidString = jpushSidString.replaceAll("-", "");
        }

        if (jpushSidString.indexOf('_') != -1) {
            jpushSidString = jpushSidString.replaceAll("_", "");
        }

        cn.jpush.android.api.JPushInterface.setAlias(context, jpushSequenceCode, jpushSidString);
    }


    public static void startServiceCompat(Context context, final Intent intent) {
        if (context == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        // From API 26 startForegroundService is used, and the started service must then call
        // startForeground promptly, or the system stops it with an error.
        if (Build.VERSION.SDK_INT >= 26) {// 8.0 startForegroundService
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void setEditTextError(Context context, EditText editText, CharSequence text) {
        Drawable errorDrawable = context.getResources().getDrawable(R.mipmap.img_exclamation_error);
        // The error icon is drawn at half its intrinsic size, e.g. a 48x48 image gets 24x24
        // bounds.
        errorDrawable.setBounds(new Rect(0, 0, errorDrawable.getIntrinsicWidth() / 2,
                errorDrawable.getIntrinsicHeight() / 2));
        editText.setError(text, errorDrawable);
    }

    /**
     * 保存当前jpush 生成的 sid
     */
    public static void saveJPushSid(Context context, String jpushSidString) {
        // Uses the same null and empty checks and the same '-' and '_' stripping as setJPushAlias,
        // so the stored SID and the alias agree.
        if (context == null) {
            return;
        }
        if (StringUtils.isEmpty(jpushSidString)) {
            return;
        }

        if (jpushSidString.indexOf('-') != -1) {
            jpushSidString = jpushSidString.replaceAll("-", "");
        }

        if (jpushSidString.indexOf('_') != -1) {
            jpushSidString = jpushSidString.replaceAll("_", "");
        }

        MyApplication.getInstance().saveStringPref(context, "jpush_SID", jpushSidString);
    }


    //同步Cookie
    public static void syncCookie(Context context, String url, String value, WebView webView) {
        // A null context, an empty url or an empty value ends the call with no cookie changed.
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        if (StringUtils.isEmpty(value)) {
            return;
        }
        try {
            // Before Lollipop, CookieSyncManager has to be created before the cookie store is used
            // and synced further down.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context.getApplicationContext());
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clears all session cookies, for every URL and not only this one, before the new
            // values are set.
            cookieManager.removeSessionCookie();
            try {
                // A comma-separated value is treated as two cookies, and each of the first two
                // parts is set for url, e.g. "a=1,b=2" sets a and b; any parts after the second
                // are ignored.
                if (value.indexOf(",") != -1) {
                    String[] values = value.split(",");
                    if (!TextUtils.isEmpty(values[0])) {
                        cookieManager.setCookie(url, values[0]);
                    }
                    if (!TextUtils.isEmpty(values[1])) {
                        cookieManager.setCookie(url, values[1]);
                    }
                } else {
                    cookieManager.setCookie(url, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashExceptionHelper.getInstance().reportCrashException(e);
            }

            // From Lollipop, third-party cookies are enabled for this webView and flush writes the
            // store out; older versions sync through CookieSyncManager instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashExceptionHelper.getInstance().reportCrashException(e);
        }
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context context, String copyText, boolean isShowToast) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is trimmed before copying; if copyText is null, the exception is caught and
            // reported instead of reaching the caller.
            ClipData clip = ClipData.newPlainText(null, copyText.trim());
            clipboard.setPrimaryClip(clip);
            if (isShowToast) {
                Functions.getMyApplication().showToastMessage(context.getString(R.string.str_copy_success));
            }
        } catch (Exception e) {
            CrashExceptionHelper.getInstance().reportCrashException(e);
            e.printStackTrace();
        }

    }


    //结束 WebView 请使用这个方法
    public static void destroyWebView(
            Window mWindow,
            CordovaWebView appView
    ) {

        /**
         * 移除所有内容
         */
        if (mWindow != null) {
            // Empties the window's view tree before handleDestroy is called on the Cordova view;
            // appView must not be null.
            ViewGroup vp = (ViewGroup) mWindow.getDecorView();
            vp.removeAllViews();
        }

        appView.handleDestroy();

    }

    /**
     * 把光标移动到内容末尾
     */
    public static void moveCursorToEnd(EditText edittext) {
        try {
            String text = edittext.getText().toString();
            // Empty text leaves the selection as it is; otherwise the cursor moves past the last
            // character.
            if (!StringUtils.isEmpty(text)) {
                edittext.setSelection(edittext.getText().toString().length());
            }

        } catch (Exception e) {

        }
    }

    public interface EdittextBankCardNumAddSpaceInterface {

        /**
         * Called after every text change in the watched field, once any regrouping is done, with
         * the Editable that afterTextChanged received.
         */
        void onFormatted(Editable editText);
    }

    /**
     * 银行卡输入框添加空格
     */
    public static void addBankCardSpaceFormatter(EditText edittext, EdittextBankCardNumAddSpaceInterface edittextBankCardNumAddSpaceInterface) {
        // Registers a watcher that regroups the text into blocks of four characters separated by
        // single spaces once it is longer than three characters, keeping the cursor next to the
        // character just typed; a null EditText registers nothing.
        if (edittext != null) {
            edittext.addTextChangedListener(new TextWatcher() {

                // Lengths before and after the current edit; a change in length is what marks the
                // text for regrouping.
                int preTextLength = 0;
                int nowTextLength = 0;
                boolean isChanged = false;
                /**
                 * 记录光标的位置
                 */
                int location = 0;
                /**
                 * 空格数量
                 */
                int spaceNumberBefore = 0;
                private char[] tempChar;
                /**
                 * 输入的内容
                 */
                private StringBuffer content = new StringBuffer();

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    nowTextLength = s.length();
                    content.append(s.toString());
                    // Regrouping is requested only for a length change on text longer than three
                    // characters, and never during a regroup: the setText in afterTextChanged
                    // re-enters this watcher while isChanged is still true, so the nested call
                    // computes false and leaves the text alone.
                    isChanged = nowTextLength != preTextLength && nowTextLength > 3 && !isChanged;

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Records the old length and space count and empties content, which
                    // onTextChanged then refills with the new text.
                    preTextLength = s.length();
                    if (content.length() > 0) {
                        content.delete(0, content.length());
                    }
                    spaceNumberBefore = 0;
                    for (int i = 0; i < s.length(); i++) {
                        if (s.charAt(i) == ' ') {
                            spaceNumberBefore++;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isChanged) {
                        location = edittext.getSelectionEnd();
                        int index = 0;
                        // The first pass deletes every space; index advances only when nothing was
                        // deleted, so consecutive spaces are all removed.
                        while (index < content.length()) {
                            if (content.charAt(index) == ' ') {
                                content.deleteCharAt(index);
                            } else {
                                index++;
                            }
                        }
                        index = 0;
                        int spaceNumberAfter = 0;
                        // The second pass inserts spaces at positions 4, 9, 14 and 19 of the
                        // growing buffer, so "12345" becomes "1234 5"; from the twenty-first
                        // non-space character on, no further spaces are added.
                        while (index < content.length()) {
                            if (index == 4 || index == 9 || index == 14 || index == 19) {
                                content.insert(index, ' ');
                                spaceNumberAfter++;
                            }
                            index++;
                        }
                        // The cursor moves right by the number of spaces gained: typing a fifth
                        // digit at the end of "1234" gives location 5, and one added space makes
                        // it 6, after "1234 5"; spaces that are lost never move it left.
                        if (spaceNumberAfter > spaceNumberBefore) {
                            location += (spaceNumberAfter - spaceNumberBefore);
                        }

                        tempChar = new char[content.length()];
                        content.getChars(0, content.length(), tempChar, 0);
                        String str = content.toString();
                        // Clamps the cursor to 0..length so that setSelection cannot throw.
                        if (location > str.length()) {
                            location = str.length();
                        } else if (location < 0) {
                            location = 0;
                        }
                        edittext.setText(str);
                        Editable etable = edittext.getText();
                        Selection.setSelection(etable, location);
                        isChanged = false;
                    }
                    // The callback runs on every change, regrouped or not, including the nested
                    // change caused by setText.
                    if (edittextBankCardNumAddSpaceInterface != null) {
                        edittextBankCardNumAddSpaceInterface.onFormatted(s);
                    }
                }
            });
        }
    }

    /**
     * 加载 headers
     */
    public static void loadUrlWithHeaders(SystemWebView webView, String url) {
        // Returns without loading for a null view or a blank url; url itself must not be null,
        // because trim is called on it.
        if (webView == null) {
            return;
        }

        if (TextUtils.isEmpty(url.trim())) {
            return;
        }

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // Each load made through this method sends the app marker, the hard-coded version name and
        // the device brand; the fingerprint header is added only when the build reports one.
        extraHeaders.put("FROM", "ANDROID_APP");
        extraHeaders.put("VERSION_NAME", "2.7.5");
        extraHeaders.put("BRAND", Build.BRAND);

        if (!TextUtils.isEmpty(Build.FINGERPRINT)) {
            extraHeaders.put("FINGERPRINT", Build.FINGERPRINT);
        }

        Logger.getInstance().debug("mytest", "VERSION_NAME:2.7.5");
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * The names callers use for the input helpers above.
     */
    public static CharSequence formatErrorText(String text) {
        // formatErrorText, toErrorText and toTipText all return the same white HTML text as
        // toWhiteHtml.
        return toWhiteHtml(text);
    }

    public static CharSequence toErrorText(String text) {
        return toWhiteHtml(text);
    }

    public static CharSequence toTipText(String text) {
        return toWhiteHtml(text);
    }

    public static void showInputError(Context context, EditText editText, CharSequence text) {
        // showInputError, showEditTip and showEditError all show the same half-size error icon
        // through setEditTextError.
        setEditTextError(context, editText, text);
    }

    public static void showEditTip(Context context, EditText editText, CharSequence text) {
        setEditTextError(context, editText, text);
    }

    public static void showEditError(Context context, EditText editText, CharSequence text) {
        setEditTextError(context, editText, text);
    }

    public static String safeString(String string) {
        // Gives the same result as removeSpaces, so a null string still throws.
        return removeSpaces(string);
    }

}
