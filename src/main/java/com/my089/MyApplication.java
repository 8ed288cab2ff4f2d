/*
 * Starts the logging, JPush, FMAgent, RPSDK and Umeng SDKs in onCreate, then serves as a
 * process-wide store for session data that screens reach through getInstance. Most getters and
 * setters are thin wrappers that pass the sharedPreferences field to MySharedPreferences, and
 * onCreate fills that field, so these wrappers must not run before onCreate. A second group works
 * directly on PreferenceManager's default preferences, and the cookie set lives there. Cached
 * account, init and user objects are stored whole with putObject and cast back on read. Four audit
 * and profile flags live only in memory and are seeded from the cached user info at launch.
 */
package com.my089;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.alibaba.security.rp.RPSDK;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.interceptor.BlacklistTagsFilterInterceptor;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.my089.R;
import com.my089.app.BaseApplication;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.InitEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.MySharedPreferences;
import com.my089.utils.Setting;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeFormatUtil;
import com.my089.utils.Toasts;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class MyApplication extends BaseApplication
{
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApplication instance;
    /**
     * Obtained from MySharedPreferences in onCreate; every shared* wrapper passes it through, so a
     * call made before onCreate hands the wrapper null.
     */
    public SharedPreferences sharedPreferences = null;
    private Context context;
    private Logger logger = Logger.getInstance();
    private MySharedPreferences preferences = MySharedPreferences.getInstance();
    /**
     * These flags are never persisted: onCreate seeds them from the cached UserInfo, the setters
     * change them, and they reset when the process ends.
     */
    private boolean passAudit = false;
    private boolean birthday = false;
    private boolean usernameSet = false;
    private boolean ready = false;
    /**
     * Filled by the FMAgent init callback; getBlackBoxToken returns it whenever it is non-empty.
     */
    private String blackBoxToken;

    private Printer filePrinter = null;

    public MyApplication()
    {
        super();
        // Share platform keys are registered in the constructor, so they are in place before
        // onCreate calls UMShareAPI.get.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initLogging()
    {
        // 日志
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(2)
                .tag(getString(R.string.global_logTag))
                .t()
                .b()
                .addInterceptor(new BlacklistTagsFilterInterceptor("blacklist1",
                        "blacklist2",
                        "blacklist3"))
                .build();

        Printer androidPrinter = new AndroidPrinter();             // 通过 android.util.Log 打印日志的打印器

        // Writes into a "log" folder under Setting.appDownloadDir, in files named by
        // DateFileNameGenerator, with each line formatted by ClassicFlattener.
        Printer filePrinter = new FilePrinter                      // 打印日志到文件的打印器
                .Builder(new File(Setting.appDownloadDir, "log").getPath())
                .fileNameGenerator(new DateFileNameGenerator())
                .logFlattener(new ClassicFlattener())
                .build();

        // From here on, each XLog call goes to both logcat and the log file.
        XLog.init(config,
                androidPrinter,
                filePrinter);

        this.filePrinter = filePrinter;
    }

    public static MyApplication getInstance()
    {
        return instance;
    }

    public void setAccountInfo(AccountInfo accountInfo)
    {
        putObject("sharedPreKey_accountInfo", accountInfo);
    }

    public int getAppState()
    {
        // Returns -1 when no state has ever been stored.
        return getSharedInt("sharedPreKey_appState", -1);
    }

    public void setAppState(int value)
    {
        putSharedInt("sharedPreKey_appState", value);
    }

    /**
     * The bundle getters all accept a null bundle and return the default, while the put helpers
     * below do not.
     */
    public int getBundleInt(Bundle bundle, String key, int defaultValue)
    {
        if (bundle == null) return defaultValue;
        return bundle.getInt(key, defaultValue);
    }

    public int getSharedInt(String key, int defaultValue)
    {
        return preferences.getInt(sharedPreferences, key, defaultValue);
    }

    public Object getSharedObject(String key, String defaultValue)
    {
        return preferences.getObject(sharedPreferences, key, defaultValue);
    }

    public void removeAccountInfo()
    {
        removeSharedValue("sharedPreKey_accountInfo");
    }

    public AccountInfo getAccountInfo()
    {
        // The stored object is cast back, so anything other than an AccountInfo under this key
        // throws ClassCastException; getInitInfo and getUserInfo follow the same rule.
        Object info = getSharedObject("sharedPreKey_accountInfo", null);
        if (info == null) return null;

        return (AccountInfo)info;
    }

    public InitEntity getInitInfo()
    {
        Object info = getSharedObject("sharedPreKey_initInfo", null);
        if (info == null) return null;

        return (InitEntity) info;
    }

    public void setInitInfo(InitEntity entity)
    {
        putObject("sharedPreKey_initInfo", entity);
    }

    public boolean isFirstHongBiExchangeDialog()
    {
        // Defaults to true, so the dialog counts as first until setFirstHongBiExchangeDialogShown
        // writes false.
        return getSharedBoolean("shared_pre_key_first_hong_bi_exchange_dialog_info", true);
    }

    public void setFirstHongBiExchangeDialogShown()
    {
        putSharedBoolean("shared_pre_key_first_hong_bi_exchange_dialog_info", false);
    }

    public UserInfo getUserInfo()
    {
        Object info = getSharedObject("sharedPreKey_userInfo", null);
        if (info == null) return null;

        return (UserInfo) info;
    }

    public String getUserInfoUsername()
    {
        return getSharedString("sharedPreKey_userInfoUsername", "");
    }

    public String getUserInfoTel()
    {
        return getSharedString("sharedPreKey_userInfoTel", "");
    }

    public String getUserInfoPassword()
    {
        return getSharedString("sharedPreKey_userInfoPassword", "");
    }

    public String getUserInfoLoginCategory()
    {
        return getSharedString("sharedPreKey_userInfoLoginCategory", "");
    }

    public void setUserInfo(UserInfo userInfo)
    {
        putObject("sharedPreKey_userInfo", userInfo);
    }

    public void setUserInfoUsername(String username)
    {
        putSharedString("sharedPreKey_userInfoUsername", username);
    }

    public void setUserInfoPassword(String password)
    {
        putSharedString("sharedPreKey_userInfoPassword", password);
    }

    public void setUserInfoTel(String tel)
    {
        putSharedString("sharedPreKey_userInfoTel", tel);
    }

    /**
     * Returns true when no date is stored or when the stored yyyyMMdd day is earlier than today.
     * Written as a number, yyyyMMdd grows with the calendar, so a numeric comparison orders days.
     * After saveUpgradeDate, the method therefore returns false for the rest of that day and true
     * from the next day. A stored value that is not numeric makes Long.valueOf throw
     * NumberFormatException.
     */
    public boolean isUpgradeNeeded()
    {
        String saveTime = getSharedString("sharedPreKey_upgradeDate", "");
        Logger.getInstance().debug("mytest", "saveTime:" + saveTime);
        Logger.getInstance().debug("mytest", "saveTime:" + TimeFormatUtil.formatCurrentTime("yyyyMMdd"));
        if (StringUtils.isEmpty(saveTime)) {
            return true;
        } else {
            return Long.valueOf(saveTime) < Long.valueOf(TimeFormatUtil.formatCurrentTime("yyyyMMdd"));
        }
    }

    public void saveUpgradeDate()
    {
        putSharedString("sharedPreKey_upgradeDate", TimeFormatUtil.formatCurrentTime("yyyyMMdd"));
    }

    public void removeUpgradeDate()
    {
        removeSharedValue("sharedPreKey_upgradeDate");
    }

    public void removeInitInfo()
    {
        removeSharedValue("sharedPreKey_initInfo");
    }

    public void removeUserInfo()
    {
        removeSharedValue("sharedPreKey_userInfo");
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public void setUsernameSet(boolean usernameSet)
    {
        this.usernameSet = usernameSet;
    }

    public void setPassAudit(boolean passAudit)
    {
        this.passAudit = passAudit;
    }

    public void setBirthday(boolean birthday)
    {
        this.birthday = birthday;
    }

    public boolean hasBundleKey(Bundle bundle, String key)
    {
        if (bundle == null) return false;
        return bundle.containsKey(key);
    }

    public String getBundleString(Bundle bundle, String key, String defaultValue)
    {
        if (bundle == null) return defaultValue;
        // An empty string counts as absent, so a bundle holding "" under key yields defaultValue.
        if (StringUtils.isEmpty(bundle.getString(key))) return defaultValue;
        return bundle.getString(key);
    }

    public String getSharedString(String key, String defaultValue)
    {
        return preferences.getString(sharedPreferences, key, defaultValue);
    }

    public long getSystemDownloadId(long defaultValue)
    {
        return getSharedLong("sharedPreKey_systemDownloadID", defaultValue);
    }

    public long getSharedLong(String key, long defaultValue)
    {
        return preferences.getLong(sharedPreferences, key, defaultValue);
    }

    public void showToastMessage(String message)
    {
        Toasts.getInstance().show2(context, message, 0);
    }

    public void showToast(String message, int duration)
    {
        Toasts.getInstance().show2(context, message, duration);
    }

    public void setLoggedIn(boolean value)
    {
        putSharedBoolean("sharedPreKey_isLogin", value);
    }

    /**
     * Unlike the getters, this needs a non-null bundle; it returns the same bundle so calls can be
     * chained.
     */
    public Bundle putBundleBoolean(Bundle bundle, String key, boolean value)
    {
        bundle.putBoolean(key, value);
        return bundle;
    }

    public boolean getBundleBoolean(Bundle bundle, String key, boolean defaultValue)
    {
        if (bundle == null) return defaultValue;
        return bundle.getBoolean(key, defaultValue);
    }

    /**
     * This group and the ones below skip the sharedPreferences field and use PreferenceManager's
     * default preferences for the given context.
     */
    public boolean getBooleanPref(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public void saveBooleanPref(Context context, String key, boolean value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value).apply();
        editor.commit();
    }

    public void removeFirstToMain()
    {
        removeSharedValue("shared_pre_key_firstToMain");
    }

    public boolean getSharedBoolean(String key, boolean defaultValue)
    {
        return preferences.getBoolean(sharedPreferences, key, defaultValue);
    }

    public void putSharedInt(String key, int value)
    {
        preferences.putInt(sharedPreferences, key, value);
    }

    public void putSharedString(String key, String value)
    {
        preferences.putString2(sharedPreferences, key, value);
    }

    public void putSharedBoolean(String key, boolean value)
    {
        preferences.putBoolean2(sharedPreferences, key, value);
    }

    public Bundle putBundleInt(Bundle bundle, String key, int value)
    {
        bundle.putInt(key, value);
        return bundle;
    }

    public Serializable getBundleSerializable(Bundle bundle, String key)
    {
        if (bundle == null) return null;
        return bundle.getSerializable(key);
    }

    public void saveStringPref(Context context, String key, String value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value).apply();
        editor.commit();
    }
    public String getStringPref(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * Writes to the application's own default preferences; the context argument is not used.
     */
    public void saveStringSetPref(Context context, Set<String> value, String key)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putStringSet(key, value).apply();
        editor.commit();
    }

    public Set<String> getSharedStringSet(Context context, String key)
    {
        // A missing key yields a new empty set, never null.
        return PreferenceManager.getDefaultSharedPreferences(this).getStringSet(key, new HashSet<String>());
    }

    public void removeStringPref(Context context, String key)
    {
        // apply queues the removal to run asynchronously, while removeStringSet below commits
        // synchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public void removeStringSet(Context context, String key)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.remove(key);
        editor.commit();
    }

    public void attachContext(Context context) {

    }

    public void removeSharedValue(String key)
    {
        preferences.remove2(sharedPreferences, key);
    }

    public void putObject(String key, Object object)
    {
        preferences.putObject(sharedPreferences, key, object);
    }

    public boolean containsSharedKey(String key)
    {
        return preferences.contains(sharedPreferences, key);
    }

    public void removeLoginState()
    {
        removeSharedValue("sharedPreKey_isLogin");
    }

    public boolean isLoggedIn()
    {
        return getSharedBoolean("sharedPreKey_isLogin", false);
    }

    /**
     * A null throwable is ignored; any other is posted to Bugly as a caught exception.
     */
    public void reportException(Throwable throwable)
    {
        if (throwable != null)
            CrashReport.postCatchedException(throwable);
    }

    public boolean isPassAudit()
    {
        return passAudit;
    }

    public boolean isBirthday()
    {
        return birthday;
    }

    public boolean isUsernameSet()
    {
        return usernameSet;
    }

    public boolean isReady()
    {
        return ready;
    }

    @Override
    public void onCreate()
    {
        // The whole startup sits in one try block, so the first exception skips every later step
        // and goes to reportException, and the application keeps running with whatever was
        // initialized up to that point.
        try
        {
            super.onCreate();

            // Set first, so every later step in this method and any SDK callback can already reach
            // getInstance.
            instance = this;

            // Runs before context and sharedPreferences are set; it only needs resources and
            // Setting.appDownloadDir.
            initLogging();

            context = getApplicationContext();
            sharedPreferences = preferences.getDefaultPreferences(context);

            // Clears the login flag on each launch, so isLoggedIn reads false until
            // setLoggedIn(true) runs in this process; this must come after sharedPreferences is
            // assigned, because the removal goes through it.
            removeLoginState();

            JPushInterface.init(context);
            JPushInterface.setDebugMode(false);

            // If FMAgent fails to initialize, blackBoxToken stays null and getBlackBoxToken falls
            // back to onEvent.
            try
            {
                FMAgent.initWithCallback(this, Setting.environment,
                        callbackInfo -> blackBoxToken = callbackInfo);
            }
            catch (FMException e)
            {
                // 初始化失败时忽略
            }

            RPSDK.initialize(context);

            UserInfo userInfo = getUserInfo();
            if (userInfo != null)
            {
                // Each flag is true only when the field is exactly "1"; null, empty or any other
                // value gives false, and with no cached UserInfo all three stay false.
                passAudit = !StringUtils.isEmpty(userInfo.getIs_pass_audit()) && userInfo.getIs_pass_audit().equals("1");
                birthday = !StringUtils.isEmpty(userInfo.getIs_birthday()) && userInfo.getIs_birthday().equals("1");
                usernameSet = !StringUtils.isEmpty(userInfo.getIsSetUsername()) && userInfo.getIsSetUsername().equals("1");
            }

            Config.isJumptoAppStore = true;
            Config.DEBUG = false;
            UMShareAPI.get(context);
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
            // 选用【普通统计】场景类型
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);

            UMConfigure.setLogEnabled(false);
            MobclickAgent.setCatchUncaughtExceptions(false);// 关闭友盟的崩溃捕获
        }
        catch (Exception e)
        {
            reportException(e);
        }
    }

    /**
     * Returns the token from the callback when it is non-empty. Otherwise it asks FMAgent.onEvent
     * on every call without storing the answer, because the local variable shadows the field. If
     * that answer is also empty, it returns a fixed message, so the result is never empty.
     */
    public String getBlackBoxToken()
    {
        if (!TextUtils.isEmpty(blackBoxToken)) {
            return blackBoxToken;
        }

        String blackBoxToken = FMAgent.onEvent(this);
        if (TextUtils.isEmpty(blackBoxToken)) {
            blackBoxToken = "use onEvent api  fail";
        }
        return blackBoxToken;
    }

    /**
     * Scans the "https_client_cookie" set in the default preferences; the context argument is not
     * used. The first entry containing token yields "token=" followed by the text
     * Functions.substringBetween takes between "token=" and ";". For example, the entry "sid=abc;
     * path=/" with token "sid" gives "sid=abc". If nothing matches, the result is "". The
     * iteration order of a Set is not fixed, so when several entries contain token, which one wins
     * is not defined.
     */
    public String getCookie(Context context, String token)
    {
        Set<String> stringSet = getSharedStringSet(this, "https_client_cookie");
        Logger.getInstance().warn(TAG, "getCookie ::::::::: " + (stringSet == null ? 0 : stringSet.size()));
        for (String s : stringSet) {
            if (s.contains(token)) {
                return token + "=" + Functions.substringBetween(s, token + "=", ";");
            }
        }
        return "";
    }

    public void clearCookies()
    {
        // Removed with commit, so the cookie set is gone by the time this returns.
        removeStringSet(this, "https_client_cookie");
    }

    /*
     * Other names the screens use for the members above.
     */
    public boolean isLogin()
    {
        return isLoggedIn();
    }

    public boolean checkLogin()
    {
        return isLoggedIn();
    }

    /**
     * Opens url in the browser; newTask starts it in a task of its own.
     */
    public void openLink(Context context, String url, boolean newTask)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask)
        {
            // A context that is not an Activity, such as this application, can only start an
            // activity with FLAG_ACTIVITY_NEW_TASK, so callers passing it must set newTask. If no
            // app handles ACTION_VIEW for the url, startActivity throws ActivityNotFoundException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setUserInfoChanged(boolean changed)
    {
        // Passes the application itself as the context rather than the stored preferences handle.
        preferences.setAccountChangeStatus(this, changed);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return getSharedBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value)
    {
        putSharedBoolean(key, value);
    }

    /**
     * An overload keyed by String; it is separate from Context.getString(int), which initLogging
     * uses for the log tag.
     */
    public String getString(Context context, String key)
    {
        return getStringPref(context, key);
    }

    public void remove(String key)
    {
        removeSharedValue(key);
    }

    public void show(String message)
    {
        showToast(message);
    }

    /**
     * Ends the local session: logged out, cookies gone.
     */
    public void clear()
    {
        // Writes false instead of removing the key, and isLoggedIn reads false either way;
        // onCreate removes the key again on the next launch.
        setLoggedIn(false);
        clearCookies();
    }

    /**
     * Told by a list page's fragment when it is destroyed; the application keeps nothing for it.
     */
    public void onFragmentDestroy()
    {
    }

    /**
     * Log tag used by getCookie.
     */
    private static final String TAG = "MyApplication";
}
