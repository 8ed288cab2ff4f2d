/*
 * Shows a splash image, settles runtime permissions, then runs a three-second skip countdown that
 * leads to the guide, the gesture-password login or the main screen. onCreate calls
 * checkPermissions. On API 23 and up, when requestPermissions returns false, the countdown waits
 * for the permission callbacks; these post message 1, 2 or 3 after 700 ms to
 * RequestPermissionsHandler, which stops the countdown, starts it, or shows a tip dialog whose
 * cancel ends the process. The countdown runs on a java.util.Timer thread and posts each remaining
 * second to WelcomeTimerHandler, which updates the skip button on the main thread and navigates at
 * zero. skipToNextScreen compares the version stored by the guide's start button with the current
 * one to choose the guide or the app.
 */
package com.my089.activity.welcome;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gesturepassword.GesturePasswordLoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.PermissionUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity implements PermissionUtils.PermissionStatusInterface {
    private final String TAG = WelcomeActivity.class.getSimpleName();
    private ImageView welcomeImage;
    private Button skipButton = null;
    private Timer timer = null;
    /**
     * Built when the activity is constructed on the main thread, so its messages are handled on
     * the main looper, where touching skipButton is allowed.
     */
    private WelcomeTimerHandler timerHandler = new WelcomeTimerHandler();

    private PermissionUtils permissionUtils = null;

    /**
     * Receives one message per countdown tick, with the seconds left in arg1.
     */
    class WelcomeTimerHandler extends Handler {
        WelcomeTimerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // The label reads as the skip text, a space and the count, for example 3, then 2,
                // 1 and 0 at one-second steps.
                skipButton.setText(getString(R.string.str_welcome_skip) + " " + msg.arg1);
                // At zero the activity navigates by itself; skipToNextScreen also cancels the
                // timer that produces these ticks.
                if (msg.arg1 <= 0)
                    skipToNextScreen();
            } catch (Exception exp) {
                logger.error(TAG, logger.formatCrash("WelcomeTimerHandler", exp));
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it only builds a message and leaves all view work
     * to timerHandler.
     */
    private class MyTimerTask extends TimerTask {
        /**
         * Each new task starts at 3; with a 1000 ms period, the values 3, 2, 1 and 0 go out at 0,
         * 1, 2 and 3 seconds.
         */
        private int count = 3;

        public void run() {
            try {
                Logger.getInstance().warn(TAG, " :: MyTimerTask :: run :: count=" + count);
                Message msg = new Message();
                msg.arg1 = count;
                timerHandler.sendMessage(msg);
                // Decrementing after sending makes the first message carry 3 rather than 2.
                count--;
            } catch (Exception exp) {
                logger.error(TAG, logger.formatCrash("MyTimerTask", exp));
            }
        }
    }

    /**
     * Uses the file path saved under shared_pre_key_wellcome when one is set and the file still
     * exists; an empty value or a missing file falls back to the bundled welcome_img drawable.
     * Every branch cross-fades over 1000 ms with the same crop and cache options.
     */
    private void loadWelcomeImage() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String imgurl = settings.getString("shared_pre_key_wellcome", "");
        logger.warn(TAG, " img url = " + imgurl);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .disallowHardwareConfig();
        RequestBuilder<Drawable> builder;
        DrawableTransitionOptions drawableTransitionOptions;
        if (!TextUtils.isEmpty(imgurl)) {
            File file = new File(imgurl);
            if (file.exists()) {
                // Loading through the application ties the request to the app rather than to this
                // activity's lifecycle.
                builder = Glide.with(MyApplication.getInstance()).load(file);
                drawableTransitionOptions = new DrawableTransitionOptions();
            } else {
                builder = Glide.with(MyApplication.getInstance()).load(R.drawable.welcome_img);
                drawableTransitionOptions = new DrawableTransitionOptions();
            }
        } else {
            builder = Glide.with(MyApplication.getInstance()).load(R.drawable.welcome_img);
            drawableTransitionOptions = new DrawableTransitionOptions();
        }
        builder.transition(drawableTransitionOptions.crossFade(1000)).apply(options).into(welcomeImage);
    }

    private void startCountdown() {
        // A cancelled Timer cannot take new tasks, so each start builds a new Timer and a new
        // task, which also resets the count to 3.
        timer = new Timer();
        // The first run is immediate, then one run every 1000 ms.
        timer.schedule(new MyTimerTask(), 0, 1000);
    }

    /**
     * Can run before any countdown has started, since timer may still be null; it does need
     * skipButton to be found already. Resetting the label stops a stale number from staying on
     * screen.
     */
    private void stopCountdown() {
        skipButton.setText(getString(R.string.str_welcome_skip));
        if (timer != null) {
            timer.cancel();
        }
    }

    private void skipToNextScreen() {
        stopCountdown();
        // "default" is used when the guide has never stored a version. Any stored version that
        // differs from the running one, such as an older one after an upgrade, sends the user to
        // GuideActivity.
        if (Functions.getMyApplication().getSharedString("shared_pre_key_is_used_welcome_for_version", "default").equals(Functions.getVersionName(getApplicationContext()))) {
            MyApplication app = Functions.getMyApplication();
            // Only a user whose gesture-password flag is exactly "1" goes to the gesture login.
            if (app.getUserInfo() != null && app.getUserInfo().getIs_gesture_password() != null && app.getUserInfo().getIs_gesture_password().equals("1")) {
                ActivitySkip.getInstance().skipTo(WelcomeActivity.this, GesturePasswordLoginActivity.class);
            } else {
                ActivitySkip.getInstance().skipTo(WelcomeActivity.this, MainActivity.class);
            }
        } else {
            ActivitySkip.getInstance().skipTo(WelcomeActivity.this, GuideActivity.class);
        }

        // Finishing keeps the splash out of the back stack.
        finish();
    }

    private void checkPermissions() {
        // Stops any running countdown first, so that a countdown runs only after permissions are
        // settled.
        stopCountdown();
        logger.warn(TAG, " :::checkPermissions !!!");
        String[] permitions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        // Runtime permission requests apply only from API 23, so older versions go straight to the
        // countdown.
        if (Build.VERSION.SDK_INT >= 23) {
            // A false result leaves the skip button without a click listener and the countdown
            // stopped until onGranted posts message 2.
            if (!permissionUtils.requestPermissions(this, permitions, this)) {
                logger.warn(TAG, " :::checkPhone  ::: permission.not !!!");
                return;
            }
        }
        // From here, clicks on the skip button reach onClickView.
        skipButton.setOnClickListener(this);
        startCountdown();
    }

    @Override
    protected void initViews() {
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        TimeoutTimer.getInstance().cancelTimeout();
        switch (keyCode) {
            // Home and back both end the whole process and report false; every other key reports
            // true.
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK: {
                ExitUtils.exitProcess(WelcomeActivity.this);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void initData() {
        try {
            welcomeImage = (ImageView) findViewById(R.id.imgView_welcome_picture);
            skipButton = (Button) findViewById(R.id.btn_welcome_skip);
            loadWelcomeImage();
            // Background alpha runs from 0 to 255, so 50 makes the button mostly see-through.
            skipButton.getBackground().setAlpha(50);
        } catch (Exception localException) {
            logger.error(TAG, logger.formatCrash("getOtherWidgets", localException));
        }
    }

    @Override
    protected void onBackClick() {

    }

    /**
     * The three callbacks post delayed messages that the handler below processes in order on the
     * main thread: 1 stops the countdown, 2 starts it, and 3 stops it and shows the tip.
     */
    @Override
    public void onRequestStart() {
        permissionHandler.sendEmptyMessageDelayed(1, 700);
    }

    @Override
    public void onGranted() {
        permissionHandler.sendEmptyMessageDelayed(2, 700);
    }

    @Override
    public void onDenied() {
        permissionHandler.sendEmptyMessageDelayed(3, 700);
    }

    /**
     * Built on the main thread with the activity, so the permission messages are handled on the
     * main looper.
     */
    private RequestPermissionsHandler permissionHandler = new RequestPermissionsHandler();

    class RequestPermissionsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                stopCountdown();
                showConfirmDialog(getString(R.string.str_title_tips), getString(R.string.str_app_permissions_tip),
                        "", getString(R.string.str_iknow), tipsConfirmListener);
            } else if (msg.what == 1) {
                stopCountdown();
            } else if (msg.what == 2) {
                // A granted request starts the countdown and enables the skip button, the same as
                // the no-request path in checkPermissions.
                startCountdown();
                skipButton.setOnClickListener(WelcomeActivity.this);
            }
        }
    }

    /**
     * Cancel in the permission tip ends the process. Confirm does nothing, which leaves the splash
     * showing with the countdown stopped.
     */
    private TipsConfirmDialogListener tipsConfirmListener = new TipsConfirmDialogListener() {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {
            ExitUtils.exitProcess(WelcomeActivity.this);
        }
    };

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            // A tap skips the rest of the countdown and navigates at once.
            case R.id.btn_welcome_skip:
                skipToNextScreen();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            Functions.getMyApplication().setAppState(0);
            super.onCreate(bundle);
            setContentView(R.layout.layout_welcome);
            ActivityManager.getInstance().addActivity(this);
            super.initDataFor(this);
            TimeoutTimer.getInstance().cancelTimeout();
            // Must be set before checkPermissions, which calls requestPermissions on it.
            permissionUtils = PermissionUtils.getInstance();
            checkPermissions();
        } catch (Exception localException) {
            localException.printStackTrace();
            logger.error(TAG, logger.formatCrash("onCreate", localException));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its thread stops posting ticks for a destroyed screen.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(WelcomeActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to permissionUtils, with this activity as the listener for its status
        // callbacks.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(WelcomeActivity.this);
        TimeoutTimer.getInstance().cancelTimeout();
        // Makes this activity the application's attached context again on every resume.
        Functions.getMyApplication().attachContext(WelcomeActivity.this);
    }
}
