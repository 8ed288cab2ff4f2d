/*
 * Main tabbed screen: five fragments in a pager, kept in step with a bottom navigation bar. Setup
 * first builds the bar with bundled icons and then requests icon data. When ten labels come back,
 * downloadBottomIcons either starts downloads or, if the label time is unchanged and the cached
 * files are found, hands them to loadBitmaps, which decodes them on a worker thread and posts
 * message 1 so the handler rebuilds the bar with them. initData opens any queued push targets, a
 * local broadcast or a new intent switches pages, restart and resume drive the session timeout
 * timer, and onDestroy unregisters the receivers and stops the loader.
 */
package com.my089.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.gongxindai.gxd_project_detail.SkipToGxdProject;
import com.my089.activity.investmanage.InvestmanageActivity;
import com.my089.activity.investment.TouziModulFragement;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.interfaces.download.IDownload;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BottomIconEntity;
import com.my089.newnet.result.MainPageBottomIcon;
import com.my089.receiver.HomeKeyBroadcastReceiver;
import com.my089.receiver.TimeoutTimer;
import com.my089.update.DownloadPresenter;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.Exit;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.FileUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.PushActivityUtils;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends BasePageActivity implements IDownload {
    private static final String logTag = "MainActivity";

    /**
     * Keyed 0 to 4 by page position; getPageCount and createFragment both read it, so one instance
     * serves each page.
     */
    private SparseArray<BaseFragment> fragments;

    /**
     * Local broadcast action that tabSwitchReceiver answers by showing page 1.
     */
    public static String redPacketAction = "use_red_packet";

    private BottomNavigationBar bottomNavigationBar;

    View rootView=null;
    ImageView imageView=null;
    /**
     * Cleared in onRestart when the session has timed out; nothing in this class sets it back to
     * true, so after that neither onRestart nor onResume starts the timeout timer.
     */
    private boolean isStartTimeoutTimer=true;

    /**
     * Working copy of the push queue, filled and emptied within showPushActivities.
     */
    private ArrayList<JSONObject> pendingPushActivities = new ArrayList<>();
    /**
     * -1 means no pending tab; setPendingTab sets it and clearPendingTab resets it.
     */
    private int pendingTab = -1;

    //home点击事件注册
    private HomeKeyBroadcastReceiver homeKeyReceiver = new HomeKeyBroadcastReceiver();
    /**
     * Registers and unregisters tabSwitchReceiver, so its broadcasts stay inside the app process.
     */
    private LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());

    private BroadcastReceiver tabSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in setupBeforePager holds only redPacketAction, so this check
            // passes for each delivered intent; the page switch has no animation.
            if (intent.getAction().equals(MainActivity.redPacketAction)) {
                pager.setCurrentItem(1, false);
            }
        }
    };

//===============================================================底部自定义图片=====================================

    ArrayList<String> imageNames = new ArrayList<>();
    /**
     * Cached icon files in label order, collected by downloadBottomIcons and passed to
     * loadBitmaps.
     */
    ArrayList<File> cachedImageFiles = new ArrayList<>();
    FileInputStream inputStream;
    Bitmap bitmap;
    Drawable drawable;
    DownloadPresenter downloadPresenter;
    /**
     * Label time of the previous response, read from the "BottomLabelTime" shared string; empty
     * when none was saved.
     */
    String lastLabelTime= "";
    String currentImageUrl="";

    BottomIconEntity bottomIconEntity=null;
    ArrayList<MainPageBottomIcon> bottomIcons =new ArrayList<>();
    private Thread loadThread;

    /**
     * Filled by the loader thread in file order and read on the handler's thread;
     * setupBottomNavigation uses indices 0-4 as inactive icons and 5-9 as active icons for home,
     * invest, borrow, account and forum.
     */
    private ArrayList<Drawable> drawables=new ArrayList<>();
    /**
     * Created with the looper of the thread that constructs the activity. Only message 1 (all ten
     * icons decoded) rebuilds the bar, so message 0 from a failed load leaves the current icons.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    setupBottomNavigation(drawables);
                    break;
            }
        }
    };
    /**
     * Walks all ten labels. When hasChanged is "0" and an icon's file, named from its URL, is in
     * the image cache dir, the file is queued, and finding index 9 that way hands the queue to
     * loadBitmaps. Any icon that must be fetched clears both lists and starts a download. Example:
     * with hasChanged "1", every icon is downloaded and loadBitmaps is not called in this pass.
     */
    private void downloadBottomIcons(ArrayList<MainPageBottomIcon> bottomIcons, String hasChanged) {
        for (int i = 0; i < 10; i++) {
            currentImageUrl=bottomIcons.get(i).getImgUrl();
            File imageFile = new File(FileUtils.getImageCacheDir(MainActivity.this), imageNames.get(i));
            // hasChanged "1" skips the cache check, so a new label time fetches every icon again
            // even when a file with that name exists.
            if (FileUtils.isFileExists(imageFile) && !hasChanged.equals("1")) {
                logger.debug(logTag,"--------BottomIcon图片已下载过------");
                cachedImageFiles.add(imageFile);

                if (i == 9) {
                    logger.warn(logTag,"linkedList+success");
                    loadBitmaps(cachedImageFiles);
                }
            } else {
                logger.debug(logTag,"--------BottomIcon图片下载------");
                drawables.clear();
                cachedImageFiles.clear();
                downloadPresenter.download(currentImageUrl, FileUtils.getImageCacheDir(getApplicationContext()));
            }
        }
    }
        //===============================================================底部自定义图片==========end===========
    @Override
    protected void setupBeforePager(){
        // Any step that throws is logged and the rest of setup is skipped, instead of crashing
        // creation.
        try {
            // The layout must be set before setupBottomNavigation looks up the bar.
            setContentView(R.layout.layout_home_page);
            ActivityManager.getInstance().addActivity(this);
            registerHomeKeyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(redPacketAction);
            localBroadcastManager.registerReceiver(tabSwitchReceiver,intentFilter);

            initFragments();
            // Shows the bundled icons at once; requestBottomIcon may later swap in server icons
            // through the handler.
            setupBottomNavigation(null);

            //获取底部图标信息
            requestBottomIcon();

        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onCreate", e));
        }
    }
    @Override
    protected void initData(){
        try {
            // Opens each push target that was queued before this screen ran.
            showPushActivities();
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("initData", e));
        }
    }
    @Override
    protected int getPageCount() {
        // Five, as filled by initFragments.
        return fragments.size();
    }

    @Override
    protected BaseFragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    protected void onPageChanged(int position) {
        try {
            // Passing false keeps the bar from calling its tab listener, so a selection that
            // started from the pager does not set the pager again.
            bottomNavigationBar.selectTab(position, false);
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("pageSelection", e));
        }
    }
    /**
     * 推送通知跳转
     */
    private void openActivityForPush(JSONObject obj) {
        try {
            // "Category" arrives as a string and is parsed; a non-numeric value throws and is only
            // logged. Categories without a case do nothing.
            final int category = Integer.parseInt(obj.getString("Category"));
            final Bundle bundle = new Bundle();

            switch (category) {
                case 3:
                    // Category 3 opens the notice page in the web view activity, with the push's
                    // ReID as noticeId and the token, cookie sync and SSL flags off.
                    String url = Urls.getApiBaseUrl(true) + Urls.getAfficheDetails()
                            + "?noticeId=" + obj.getString("ReID");
                    bundle.putString("BundleKey_web_title", getString(R.string.str_affiche_details));
                    bundle.putBoolean("BundleKey_web_title_redirect", false);
                    bundle.putString("BundleKey_web_url", url);
                    bundle.putBoolean("BundleKey_web_is_token", false);
                    bundle.putBoolean("BundleKey_web_is_synCookie", false);
                    bundle.putBoolean("BundleKey_web_is_ssl", false);
                    bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                    bundle.putInt("BundleKey_web_text_size", -1);
                    ActivitySkip.getInstance().skipTo(this, CordovaWebViewActivity.class, bundle);
                    break;
                case 4:
                    // Categories 4 to 9 need a login; when checkLogin returns false the push is
                    // dropped. Categories 4 and 6 both open investment management, and 5 opens
                    // borrowing management.
                    if (!appUtils.checkLogin()) {
                        return;
                    }
                    ActivitySkip.getInstance().skipTo(this, InvestmanageActivity.class);

                    break;
                case 5:
                    if (!appUtils.checkLogin()) {
                        return;
                    }
                    ActivitySkip.getInstance().skipTo(this, BorrowingmanageActivity.class);

                    break;

                case 6:
                    if (!appUtils.checkLogin()) {
                        return;
                    }
                    ActivitySkip.getInstance().skipTo(this, InvestmanageActivity.class);
                    break;

                case 7:
                case 8:
                case 9:
                    if (!appUtils.checkLogin()) {
                        return;
                    }
                    // Categories 7, 8 and 9 share one path that opens the project identified by
                    // ReID.
                    SkipToGxdProject.getInstance().skipToProject(obj.getString("ReID"), this);
                    break;
            }

        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("openActivityForPush", e));
        }
    }

    private void initFragments() {
        // Keys match pager positions and the tab order in setupBottomNavigation; each fragment
        // gets its own position as a string argument.
        fragments = new SparseArray<>();
        fragments.put(0, HomeFragment.newInstance(String.valueOf(0)));
        fragments.put(1, TouziModulFragement.newInstance(String.valueOf(1)));
        fragments.put(2, FinancingFragment.newInstance(String.valueOf(2)));
        fragments.put(3, AccountFragment.newInstance(String.valueOf(3)));
        fragments.put(4, BBSFragment.newInstance(String.valueOf(4)));
    }

    /**
     * 初始化导航栏
     *
     * @param drawables ArrayList<Drawable>
     */
    public void setupBottomNavigation(final ArrayList<Drawable> drawables) {
        //初始化导航条

        logger.warn(logTag,"linkedList "+((drawables!=null)?drawables.size():-1));
        // Looked up once; later calls reuse the same bar.
        if(bottomNavigationBar==null){
            bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottomNavigationBar_main);
            bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        }


        // Removes earlier items so that the second call, with downloaded icons, does not append
        // five more tabs.
        bottomNavigationBar.clearAll();
        BottomNavigationBar tempBar;
        // Only a full set of ten uses server icons; null (as passed from setupBeforePager) or any
        // other size falls back to bundled resources.
        if(drawables!=null&&drawables.size()==10) {
            logger.warn(logTag,"netWorkPicture");
            // Example: home shows drawables[5] when selected and drawables[0] otherwise.
            BottomNavigationItem homeItem = new BottomNavigationItem(drawables.get(5), getString(R.string.str_main_home))
                    .setInactiveIcon(drawables.get(0))
                    .setActiveColorResource(R.color.color_style_navigation_bar_font_selected);
            BottomNavigationItem investItem = new BottomNavigationItem(drawables.get(6), getString(R.string.str_main_touzi))
                    .setInactiveIcon(drawables.get(1))
                    .setActiveColorResource(R.color.color_style_navigation_bar_font_selected);
            BottomNavigationItem borrowItem = new BottomNavigationItem(drawables.get(7), getString(R.string.str_main_borrow))
                    .setInactiveIcon(drawables.get(2))
                    .setActiveColorResource(R.color.color_style_navigation_bar_font_selected);
            BottomNavigationItem mineItem = new BottomNavigationItem(drawables.get(8), getString(R.string.str_main_account))
                    .setInactiveIcon(drawables.get(3))
                    .setActiveColorResource(R.color.color_style_navigation_bar_font_selected);
            BottomNavigationItem forumItem = new BottomNavigationItem(drawables.get(9), getString(R.string.str_main_bbs))
                    .setInactiveIcon(drawables.get(4))
                    .setActiveColorResource(R.color.color_style_navigation_bar_font_selected);

            tempBar = bottomNavigationBar.addItem(homeItem)
                    .addItem(investItem)
                    .addItem(borrowItem)
                    .addItem(mineItem)
                    .addItem(forumItem);
        } else{
            logger.warn(logTag,"nativePicture");
            BottomNavigationItem homeItem = new BottomNavigationItem(R.drawable.img_main_home2, getString(R.string.str_main_home))
                    .setInactiveIconResource(R.drawable.img_main_home1);
            BottomNavigationItem investItem = new BottomNavigationItem(R.drawable.img_mian_touzi2, getString(R.string.str_main_touzi))
                    .setInactiveIconResource(R.drawable.img_mian_touzi1);
            BottomNavigationItem borrowItem = new BottomNavigationItem(R.drawable.img_mian_borrow2, getString(R.string.str_main_borrow))
                    .setInactiveIconResource(R.drawable.img_mian_borrow1);
            BottomNavigationItem mineItem = new BottomNavigationItem(R.drawable.img_mian_account2, getString(R.string.str_main_account))
                    .setInactiveIconResource(R.drawable.img_mian_account1);
            BottomNavigationItem forumItem = new BottomNavigationItem(R.drawable.img_mian_bbs2, getString(R.string.str_main_bbs))
                    .setInactiveIconResource(R.drawable.img_mian_bbs1);
            tempBar = bottomNavigationBar.addItem(homeItem)
                    .addItem(investItem)
                    .addItem(borrowItem)
                    .addItem(mineItem)
                    .addItem(forumItem)
                    .setActiveColor(R.color.color_style_navigation_bar_font_selected);
        }

        // initialise must follow the addItem calls to build the tab views.
        tempBar.initialise();
        // Set again on each rebuild; selecting a tab moves the pager without animation and does
        // nothing while pager is null.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (pager != null) {
                    pager.setCurrentItem(position, false);
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    /**
     * Stores the tab for getPendingTab and selects the bar's tab 1; setupBottomNavigation must
     * already have run, or the bar is null.
     */
    public void setPendingTab(int pendingTab) {
        this.pendingTab = pendingTab;
        bottomNavigationBar.selectTab(1);
    }

    public int getPendingTab() {
        return pendingTab;
    }

    public void clearPendingTab() {
        pendingTab = -1;
    }

    private void showPushActivities() {

        try {
            // Copies the shared queue, opens each entry in order, then clears both.
            // openActivityForPush logs its own exceptions, so one bad entry does not stop the
            // loop; an exception outside it skips the clears.
            pendingPushActivities.addAll(PushActivityUtils.getInstance().getPushQueue());
            for (int i = 0; i < pendingPushActivities.size(); i++) {
                openActivityForPush(pendingPushActivities.get(i));
            }
            PushActivityUtils.getInstance().clear();
            pendingPushActivities.clear();
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("showActivityFromPushReceiver", e));
        }
    }


    @Override
    public void onDownloadFinished(boolean isFinished, String fileName, String path) {
        if (isFinished) {
            logger.warn(logTag,"下载图片成功...."+path);
        } else {
            logger.warn(logTag,fileName+path);
        }
    }

    //==========底部图标网络请求================start==================

    public void requestBottomIcon(){
        logger.warn(logTag,"requestBottomIcon");
        // POST with null parameters; jsonCallBack runs when the request finishes.
        Request request = new Request("/home/beforeFirstInit/", Request.RequestMethod.POST,null);
        JsonCallBack<BottomIconEntity> jsonCallBack = new JsonCallBack<BottomIconEntity>() {
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(BottomIconEntity result) {
                // Anything but exactly ten labels is ignored, matching the fixed ten-step loops in
                // downloadBottomIcons and loadBitmaps; an empty label time also stops here.
                if (result != null && result.getLabelList() != null && result.getLabelList().size()==10) {
                    if(result.getLabelTime().equals("")){
                        return;
                    }
                    bottomIconEntity=result;
                    for (int i = 0; i < 10; i++) {
                        // Each file name comes from its image URL and gives the cache path checked
                        // in downloadBottomIcons.
                        imageNames.add(i,StringUtils.getFileName(bottomIconEntity.getLabelList().get(i).getImgUrl()));
                    }

                    logger.warn(logTag,"arrayList"+imageNames);
                    // Example: on the first run nothing is stored, so "" differs from any
                    // non-empty label time; the new time is saved and every icon is downloaded.
                    lastLabelTime= MyApplication.getInstance().getSharedString("BottomLabelTime", "");
                    downloadPresenter = new DownloadPresenter(MainActivity.this);
                    bottomIcons =bottomIconEntity.getLabelList();

                    //如果labtime改变，表示图片改变了；否则未改变。
                    if(bottomIconEntity.getLabelTime().equals(lastLabelTime)){
                        // Same label time as last saved: icons already in the cache are reused.
                        downloadBottomIcons(bottomIcons, "0");
                    } else{//如果labeltime改变，重新下载最新图片
                        // Saved before the downloads start, so the next response with this time
                        // looks in the cache instead of fetching again.
                        MyApplication.getInstance().putSharedString("BottomLabelTime",bottomIconEntity.getLabelTime());
                        downloadBottomIcons(bottomIcons, "1");
                    }
                }
            }
        }.setReturnClass(BottomIconEntity.class);
        request.setCallBack(jsonCallBack);
        request.execute(this);
    }

    /**
     * 加载图片
     * @param files
     */
    private void loadBitmaps(final ArrayList<File> files) {
        // Decodes the ten files in order into drawables off the UI thread and posts the outcome to
        // handler.
        loadThread=new Thread(new Runnable() {
            boolean success=false;
            @Override
            public void run() {
                // files.get(j) for j up to 9 expects ten files; fewer files, or a failed open or
                // decode, throws and ends the loop with success set.
                for (int j = 0; j < 10; j++) {
                    try {
                        // Checked before each file, so decoding stops once onDestroy has run.
                        if(destroyed){
                            return;
                        }
                        inputStream=new FileInputStream(files.get(j));
                        bitmap = BitmapFactory.decodeStream(inputStream);//读取图片
                        drawable=new BitmapDrawable(bitmap);
                        drawables.add(drawable);
                    } catch (Exception e) {
                        // Despite its name, the success flag marks a failure here; it makes run
                        // post message 0, which handleMessage does not act on.
                        success=true;
                        break;
                    }
                    finally {
                        // The finally block closes each stream even when decoding throws; an error
                        // on close also ends the loop.
                        try {
                            if(inputStream!=null){
                                inputStream.close();
                            }

                        } catch (IOException e) {
                            success=true;

                            break;
                        }
                    }
                }
                if(success==true){
                    logger.warn(logTag,(success ? 1 : 0)+"AAAAA");
                    handler.sendEmptyMessage(0);
                    return;
                }
                // No rebuild is posted after onDestroy.
                if(destroyed){
                    return;
                }
                // Message 1 makes handler call setupBottomNavigation on its own thread with the
                // filled list.
                handler.sendEmptyMessage(1);
            }
        });
        loadThread.start();
    }

    //===================注册home广播
    public void registerHomeKeyReceiver(){
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the home key is pressed, among other
        // cases; homeKeyReceiver handles it.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
    public void unregisterHomeKeyReceiver(){
        // Unregistering a receiver that is not registered throws; that exception is logged here.
        try {
            if(homeKeyReceiver!=null){
                unregisterReceiver(homeKeyReceiver);
            }
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("unregisterHomeKeyBroadcastReceiver", e));
        }
    }

    /**
     * Written by onDestroy and read by the loader thread to stop decoding and skip posting.
     */
    boolean destroyed=false;

    @Override
    protected void onDestroy() {

        super.onDestroy();
        destroyed=true;
        unregisterHomeKeyReceiver();
        localBroadcastManager.unregisterReceiver(tabSwitchReceiver);

        if(loadThread!=null){
            if(loadThread.isAlive()){
                // The loader loop does not check the interrupt status; it stops through the
                // destroyed flag.
                loadThread.interrupt();
                loadThread=null;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through Exit's flow instead of finishing the activity; false is returned
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new Exit().exit(this);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            int index = 0;
            // A missing intent or missing extras leave index at 0.
            if (intent != null && intent.getExtras() != null) {
                index = intent.getExtras().getInt("index", 0);
            }
            // Enum indices map to pages 1 to 3; any other index leaves the current page.
            if (index == Functions.MainTabEnum.TOUZI.getIndex()) {
                pager.setCurrentItem(1, false);
            } else if (index == Functions.MainTabEnum.JIEKUAN.getIndex()) {
                pager.setCurrentItem(2, false);
            } else if (index == Functions.MainTabEnum.ACCOUNT.getIndex()) {
                pager.setCurrentItem(3, false);
            }
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onNewIntent", e));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Analytics session pause, paired with the call in onResume.
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onPause", e));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
        /*
         * 重启计时器
         */

            if(TimeoutTimer.getInstance().clickHomeTime != -1){
                // Reached only when clickHomeTime is not -1; if the timeout has passed since that
                // time, the user returns to the login screen and the timer is not restarted.
                if(TimeFormatUtil.isTimedOut(TimeoutTimer.getInstance().getTimeoutDuration(this),TimeoutTimer.getInstance().clickHomeTime)){
                    isStartTimeoutTimer=false;
                    ExitUtils.returnToLoginScreen(this);
                }
            }
            // Reset so the same timestamp is not checked again on the next restart.
            TimeoutTimer.getInstance().clickHomeTime = -1L;

            Logger.getInstance().warn(MainActivity.class.getSimpleName(), "::::::::::::::::::onRestart::::::::::::::isStartTimeoutTimer= " + isStartTimeoutTimer);
            if (isStartTimeoutTimer) {
                TimeoutTimer.getInstance().startTimeout(this);
            }
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onRestart", e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Logger.getInstance().warn(MainActivity.class.getSimpleName(), "::::::::::::::::::onResume::::::::::::::isStartTimeoutTimer= " + isStartTimeoutTimer);
            // onResume also runs after onRestart, so after a restart startTimeout is called from
            // both methods.
            if (isStartTimeoutTimer) {
                TimeoutTimer.getInstance().startTimeout(this);
            }
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onResume", e));
        }
    }
}
