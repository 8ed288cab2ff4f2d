/*
 * Shows a full-screen, non-cancelable birthday dialog over this activity and lets the user claim a
 * birthday coupon. onCreate posts message 1 to the handler, which builds and shows the dialog and
 * then posts message 2 to slide the top image in. When that animation ends, scheduleAnimations
 * posts messages 3 to 8 at staggered delays, and each one slides one or more of the six birthday
 * images down. The give button requests the coupon; on success the app-wide birthday flags are
 * cleared and the dialog switches to its success layout. The know and close buttons dismiss the
 * dialog and finish the activity.
 */
package com.my089.activity.birthday;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BDCouponRecordEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;

/**
 * 生日弹出框Activity
 */
public class BirthdayActivity extends BaseActivity {
    private final String logTag = BirthdayActivity.class.getSimpleName();
    private Dialog dialog;
    private ImageView closeImage;
    /**
     * Found inside the dialog view in showBirthdayDialog, so these are null until message 1 has
     * been handled.
     */
    private ImageView birthdayImage1, birthdayImage2, birthdayImage3, birthdayImage4, birthdayImage5, birthdayImage6;
    private ImageView topImage;
    private Button giveButton;
    /**
     * The two states of the dialog: showingLayout while the coupon is unclaimed, and successLayout
     * after a successful claim.
     */
    private RelativeLayout showingLayout, successLayout;
    private TextView timeText;
    private ImageView knowImage;
    /**
     * Created on the thread that builds the activity, so every animation and dialog step below
     * runs on that thread in delay order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // Message numbers tie this switch to the sendEmptyMessage calls: 1 from onCreate,
                // 2 from showBirthdayDialog, and 3 to 8 from scheduleAnimations.
                switch (msg.what) {
                    //显示生日对话框
                    case 1: {
                        showBirthdayDialog();
                    }
                    break;

                    //顶部图片动画
                    case 2: {
                        playTopAnimation();
                    }
                    break;

                    case 3: {
                        animateImage1();
                    }
                    break;

                    case 4: {
                        animateImage2();
                    }
                    break;

                    case 5: {
                        animateImage3();
                    }
                    break;

                    //6、7、8 依次向下贯穿执行
                    case 6: {
                        animateImage4();
                    }
                    case 7: {
                        animateImage5();
                    }
                    case 8: {
                        animateImage6();
                    }
                }
            } catch (Exception e) {
                logger.e(logTag, logger.formatException("handleMessage", e));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            // The 500 ms delay lets the activity finish starting before the dialog is shown over
            // it.
            handler.sendEmptyMessageDelayed(1, 500);
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                // The give button only starts the request. The layout change happens in the
                // request callback.
                case R.id.btn_give: {
                    requestBirthdayCoupon();
                }
                break;

                case R.id.btn_know:
                case R.id.img_birthday_close: {
                    //点击了[我知道了]或关闭按钮图片
                    if (null == dialog) {
                        return;
                    }
                    dialog.dismiss();
                    onBackClick();
                }
                break;

                default:
                    break;
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        //屏蔽返回键
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void initData() {

    }

    /**
     * 顶部图片平移动画，结束后依次播放其余图片动画
     */
    private void playTopAnimation() {
        // Hides all six images first so each one appears only when its own message arrives.
        hideBirthdayImages();
        // Y runs from 1.0 to 0.0 of the image's own height, so the top image rises from one height
        // below into place over 2000 ms and, with fill-after, stays there.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The other images start only after this 2 s animation ends, so their delays count
                // from that point.
                scheduleAnimations();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        topImage.startAnimation(translateAnimation);
    }

    private void animateImage1() {
        birthdayImage1.setVisibility(View.VISIBLE);
        // Y runs from 0.0 to 1.0 of its own height: the image drops by one height over 2000 ms and
        // stays at the lower spot because of fill-after. Images 2 to 6 use the same motion.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        birthdayImage1.startAnimation(translateAnimation);
    }

    private void animateImage2() {
        birthdayImage2.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        birthdayImage2.startAnimation(translateAnimation);
    }

    private void animateImage3() {
        birthdayImage3.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        birthdayImage3.startAnimation(translateAnimation);
    }

    private void animateImage4() {
        birthdayImage4.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        birthdayImage4.startAnimation(translateAnimation);
    }

    private void animateImage5() {
        birthdayImage5.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        birthdayImage5.startAnimation(translateAnimation);
    }

    private void animateImage6() {
        birthdayImage6.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        birthdayImage6.startAnimation(translateAnimation);
    }

    private void hideBirthdayImages() {
        birthdayImage1.setVisibility(View.INVISIBLE);
        birthdayImage2.setVisibility(View.INVISIBLE);
        birthdayImage3.setVisibility(View.INVISIBLE);
        birthdayImage4.setVisibility(View.INVISIBLE);
        birthdayImage5.setVisibility(View.INVISIBLE);
        birthdayImage6.setVisibility(View.INVISIBLE);
    }

    /**
     * Delays are counted from the top animation's end. Traced by time: 200 ms image 1, 800 ms
     * images 4 to 6, 1500 ms image 3, 2000 ms images 5 and 6 again, 2500 ms image 2, 3000 ms image
     * 6 again.
     */
    private void scheduleAnimations() {
        handler.sendEmptyMessageDelayed(3, 200);
        handler.sendEmptyMessageDelayed(4, 2500);
        handler.sendEmptyMessageDelayed(5, 1500);
        handler.sendEmptyMessageDelayed(6, 800);
        handler.sendEmptyMessageDelayed(7, 2000);
        handler.sendEmptyMessageDelayed(8, 3000);
    }

    /**
     * 显示过生日对话框
     */
    private void showBirthdayDialog() {
        // Inflated with a null parent, and MATCH_PARENT is then set on the window so the dialog
        // fills the screen.
        View view = LayoutInflater.from(BirthdayActivity.this).inflate(R.layout.dialog_showbirthday, null);
        dialog = new Dialog(BirthdayActivity.this, R.style.NewDialog2);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        closeImage = (ImageView) view.findViewById(R.id.img_birthday_close);
        birthdayImage1 = (ImageView) view.findViewById(R.id.img_birthday1);
        birthdayImage2 = (ImageView) view.findViewById(R.id.img_birthday2);
        birthdayImage3 = (ImageView) view.findViewById(R.id.img_birthday3);
        birthdayImage4 = (ImageView) view.findViewById(R.id.img_birthday4);
        birthdayImage5 = (ImageView) view.findViewById(R.id.img_birthday5);
        birthdayImage6 = (ImageView) view.findViewById(R.id.img_birthday6);
        topImage = (ImageView) view.findViewById(R.id.img_top);
        giveButton = (Button) view.findViewById(R.id.btn_give);
        showingLayout = (RelativeLayout) view.findViewById(R.id.rl_showing);
        successLayout = (RelativeLayout) view.findViewById(R.id.rl_success);
        timeText = (TextView) view.findViewById(R.id.txt_time);
        knowImage = (ImageView) view.findViewById(R.id.btn_know);
        //设置监听
        knowImage.setOnClickListener(this);
        giveButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // Outside taps and back cannot close the dialog, so it closes only through the know or
        // close buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        //动画开始
        handler.sendEmptyMessage(2);
    }

    /***
     * 领取生日代金券，请求
     */
    private void requestBirthdayCoupon() {
        final String url = Urls.getUserBirthdayCoupon();
        // No parameters are sent, so which coupon is given is decided by the request alone.
        Request request = new Request(url, Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<BDCouponRecordEntity>() {
                    @Override
                    public void onError(AppException e) {
                        //请求失败回调
                    }

                    @Override
                    public void onSuccess(BDCouponRecordEntity obj) {
                        //请求成功回调
                        try {
                            MyApplication application = Functions.getMyApplication();
                            //设置当前[生日时间关怀]状态
                            application.setBirthday(false);
                            //动态修改用户信息中是否拥有生日代金券的标示
                            UserInfo info = application.getUserInfo();
                            info.setIs_birthday("0");
                            application.setUserInfo(info);
                            showingLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            // Shows the coupon's effective time from the response on the success
                            // layout.
                            timeText.setText(obj.getEff_time());//代金券使用时间
                        } catch (Exception e) {
                            logger.e(logTag, logger.formatException(url + " :: onSuccess", e));
                        }
                    }
                }.setReturnClass(BDCouponRecordEntity.class));
        request.executeInBackground(this);
    }
}
