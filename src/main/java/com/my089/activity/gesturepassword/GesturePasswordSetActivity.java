/*
 * Runs a two-step gesture-password setup screen. The first valid gesture is kept and shown on the
 * lock indicator, and a second drawing must match it before the gesture is hashed and posted to
 * the server. The drawing state lives in firstInput, firstPassword and errorCount, which the
 * gesture callback updates and resetGesture sets back to the start. A successful save marks the
 * cached user info as having a gesture password. It then either returns a result to
 * GesturePasswordSwitchActivity, when started with that screen's request code, or moves on to the
 * main screen or to username registration; back and the "not set" link follow the same
 * request-code check.
 */
package com.my089.activity.gesturepassword;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.birthday.BirthdayActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.register.registerFlow.RegisterActivityUsername;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GesturePasswordBasicEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.Exit;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.widgets.gesturepassword.GestureContentView;
import com.my089.widgets.gesturepassword.GestureDrawline;
import com.my089.widgets.gesturepassword.LockIndicator;
import com.my089.widgets.gesturepassword.common.GestureConstants;

public class GesturePasswordSetActivity extends BaseActivity implements GesturePasswordFields
{
	private final String tag = GesturePasswordSetActivity.class.getSimpleName();
	private TextView gestureTitleView;
	private LockIndicator lockIndicator;
	private TextView tipView;
	private FrameLayout containerLayout;
	private GestureContentView gestureContentView;
	/**
	 * True while waiting for the first drawing, and false while waiting for the confirming one.
	 */
	private boolean firstInput = true;
	/**
	 * Holds the first accepted gesture for comparison with the second. resetGesture leaves it in
	 * place, but the next first drawing overwrites it.
	 */
	private String firstPassword = "";
	/**
	 * Counts confirming drawings that did not match the first one; reaching 3 triggers
	 * resetGesture.
	 */
	private int errorCount = 0;
	/**
	 * Milliseconds a rejected drawing stays on screen before it is cleared.
	 */
	private long clearDelay = 500;
	private TextView notSetView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			// The inactivity timeout is also cancelled in onResume, in onPause and on every key,
			// so it keeps getting cancelled while this screen is in use.
			TimeoutTimer.getInstance().cancelTimeout();
			this.setContentView(R.layout.layout_gesture_password_set);
			super.initDataFor(this);

			super.setStatusBarColor();

			// initGestureView and the next line use the view fields that initData looks up. They
			// must run after that lookup, or the callback and setParentView would see null fields.
			initGestureView();
			notSetView.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("onCreate", e));
		}
	}

	private void initGestureView()
	{
		try
		{
			gestureContentView = new GestureContentView(this, false, false, "", new GestureDrawline.GestureCallBack()
			{

				// Handles each finished drawing. An invalid one only shows an error, the first
				// valid one is stored, and a later one is compared with it. Example: drawing A
				// then A saves; drawing A then B, B, C counts three mismatches and restarts the
				// setup.
				@Override
				public void onComplete(String path)
				{
					try
					{
						// A rejected gesture returns before any state changes, so it neither
						// becomes the first drawing nor adds to errorCount.
						if (!GestureConstants.isValidGesture(path))
						{
							tipView.setText(Html.fromHtml("<font color='#f05d5d'>" + getString(R.string.str_gesturePassword_error_less) + "</font>"));
							// 左右移动动画
							Animation shakeAnimation = AnimationUtils.loadAnimation(GesturePasswordSetActivity.this, R.anim.anim_error_text_shake);
							tipView.startAnimation(shakeAnimation);
							// 保持绘制的线，参数为时间
							gestureContentView.clearDrawlineState(clearDelay);
							return;
						}
						Functions.getMyApplication();
						if (firstInput)
						{
							firstInput = false;
							firstPassword = path;
							setIndicatorPath(path);
							// The lines are cleared at once so the user can draw the confirmation,
							// while the lock indicator keeps showing the first gesture.
							gestureContentView.clearDrawlineState(0);
							gestureTitleView.setText(getString(R.string.str_gesturePassword_set_title_confirm));
							tipView.setTextColor(getResources().getColor(R.color.color_font_gesturePassword_tip));
							tipView.setText(getString(R.string.str_gesturePassword_again));
						}
						else
						{
							firstInput = false;
							if (path.equals(firstPassword)) // 上次和这次一样
							{
								// firstInput stays false here. If the request fails, onError only
								// clears the lines, so the next drawing is again compared with
								// firstPassword.
								saveGesturePassword(path);
							}
							else // 上次和这次不一样
							{
								// 左右移动动画
								tipView.setText(Html.fromHtml("<font color='#f05d5d'>" + getString(R.string.str_gesturePassword_different) + "</font>"));
								Animation shakeAnimation = AnimationUtils.loadAnimation(GesturePasswordSetActivity.this, R.anim.anim_error_text_shake);
								tipView.startAnimation(shakeAnimation);

								// 保持绘制的线，参数为时间
								gestureContentView.clearDrawlineState(clearDelay);
								errorCount++;

								// Example: after first drawing A, the drawings B, B and C raise
								// errorCount to 1, 2 and 3, and the third mismatch restarts from
								// the first step. A match at any point saves instead.
								if (errorCount >= 3)
								{
									resetGesture();
								}

							}
						}
					}
					catch (Exception e)
					{
						logger.error(tag, logger.formatCrash("GestureContentView :: onGestureCodeInput", e));
					}
				}

				@Override
				public void onFailure(String path)
				{
				}

				@Override
				public void onSuccess(String path)
				{
				}

				@Override
				public void onSetComplete(String path)
				{
				}
			});

			//设置父容器
			gestureContentView.setParentView(containerLayout);

			setIndicatorPath("");//设置轨迹
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("init", e));
		}
	}

	/**
	 * Returns to the first-drawing step by clearing the counter and the indicator, showing the
	 * reset title and pattern tip, and toasting the reset message.
	 */
	private void resetGesture()
	{
		try
		{
			errorCount = 0;
			firstInput = true;
			setIndicatorPath("");
			gestureTitleView.setText(getString(R.string.str_gesturePassword_reset));
			tipView.setText(getString(R.string.str_gesturePassword_pattern));
			tipView.setTextColor(getResources().getColor(R.color.color_font_gesturePassword_tip));
			MyApplication app = Functions.getMyApplication();
			app.showToastMessage(getString(R.string.str_gesturePassword_reset_error));
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("reset", e));
		}

	}

	private void setIndicatorPath(String path)
	{
		lockIndicator.setPath(path);
	}

	@Override
	protected void initViews()
	{
	}

	@Override
	protected void initData()
	{
		try
		{
			gestureTitleView = (TextView) findViewById(R.id.txt_gesturePassword_set_title);
			lockIndicator = (LockIndicator) findViewById(R.id.lockIndicator_gesturePassword_set_tip);
			tipView = (TextView) findViewById(R.id.txt_gesturePassword_set_tip);
			containerLayout = (FrameLayout) findViewById(R.id.frameLayout_gesturePassword_set_container);
			notSetView = (TextView) findViewById(R.id.txt_gesturePassword_set_notSet);

			SpannableStringBuilder builder = new SpannableStringBuilder(notSetView.getText());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_font_gesturePassword_notSet));
			// Colours the first six characters of the layout's text. A text shorter than six
			// characters makes setSpan throw, and the catch only logs it.
			builder.setSpan(redSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			notSetView.setText(builder);
			notSetView.setOnClickListener(this);
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("getOtherWidgets", e));
		}
	}

	@Override
	protected void onBackClick()
	{
		try
		{
			// If MainActivity is not in the managed stack, it is started on the account tab.
			// Otherwise, when started from the switch screen, the state defaults is returned,
			// which that screen treats as not opened and uses to turn its switch off. This screen
			// is finished in every path that does not throw.
			if (!ActivityManager.getInstance().containsActivity(MainActivity.class))
			{
				logger.debug(tag, " :: back :: main :::::::::::::::::::::::::::1");
				Bundle bundle = new Bundle();
				bundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());

				ActivitySkip.getInstance().startActivity(this, MainActivity.class, bundle);
			}
			else
			{
				MyApplication app = Functions.getMyApplication();
				// GesturePasswordSwitchActivity writes bundleKey_RequestCode into the bundle
				// before starting this screen; 0x1938 is the code it uses for this one.
				if (app.hasBundleKey(bundleData, "bundleKey_RequestCode") && app.getBundleInt(bundleData, "bundleKey_RequestCode", -1) == 0x1938)
				{
					app.putBundleInt(bundleData, "bundleKey_state", StateCode.defaults.ordinal());
					ActivitySkip.getInstance().finishWithResult(this, GesturePasswordSwitchActivity.class, bundleData, Activity.RESULT_OK);
					logger.debug(tag, " :: back :: main :::::::::::::::::::::::::::2");
				}
				else
				{
					logger.debug(tag, " :: back :: main :::::::::::::::::::::::::::3");
				}
			}
			ActivityManager.getInstance().finishActivity(this);
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("back", e));
		}
	}

	@Override
	protected void onClickView(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.txt_gesturePassword_set_notSet:
				{
					MyApplication app = Functions.getMyApplication();
					// Skipping setup from the switch screen behaves like back. After login with a
					// username already set, it goes to the account tab. Otherwise it continues to
					// username registration, passing the same bundle on.
					if (app.hasBundleKey(bundleData, "bundleKey_RequestCode") && app.getBundleInt(bundleData, "bundleKey_RequestCode", -1) == 0x1938)
					{
						onBackClick();
					}
					else
					{
						if (app.isUsernameSet() && app.hasBundleKey(bundleData, "bundle_key_from_login_flag") && app.getBundleBoolean(bundleData, "bundle_key_from_login_flag", false))
						{
							logger.debug(tag, " :: username444444444444444444= " + app.isUsernameSet() + " :: fromLogin= " + app.getBundleBoolean(bundleData, "bundle_key_from_login_flag", false) + " :: ContainsKeyLogin= " + app.hasBundleKey(bundleData, "bundle_key_from_login_flag"));
							Bundle bundle = new Bundle();
							app.putBundleInt(bundle, "index", Functions.MainTabEnum.ACCOUNT.getIndex());

							ActivitySkip.getInstance().startActivity(this, MainActivity.class, bundle);
							ActivityManager.getInstance().finishActivity(this);
						}
						else
						{
							ActivitySkip.getInstance().startActivity(this, RegisterActivityUsername.class, bundleData);
							ActivityManager.getInstance().finishActivity(this);
						}
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("onClickView", e));
		}
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event)
	{
		try
		{
			TimeoutTimer.getInstance().cancelTimeout();
			MyApplication app = Functions.getMyApplication();
			// Back is handled here and returns false. Outside the switch flow, back calls Exit
			// instead of going back. Any other key, and any exception, returns true.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				if (app.hasBundleKey(bundleData, "bundleKey_RequestCode") && app.getBundleInt(bundleData, "bundleKey_RequestCode", -1) == 0x1938)
				{
					onBackClick();
				}
				else
				{
					new Exit().exit(this);
				}

				return false;
			}
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("onMyKeyDown", e));
		}
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		TimeoutTimer.getInstance().cancelTimeout();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		TimeoutTimer.getInstance().cancelTimeout();
	}

	public void saveGesturePassword(String gesturePassword)
	{
		// The shared params map is cleared, so the request carries just the MD5 hash of the path
		// string under gesturePassword.
		params.clear();
		params.put("gesturePassword", MD5.md5(gesturePassword, 32));

		Request request = new Request(Urls.getUserSaveGesturePassword(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<GesturePasswordBasicEntity>()
		{
			@Override
			public void onError(AppException exception)
			{
				// On failure only the lines are cleared. firstInput and firstPassword are kept, so
				// the user can redraw the confirmation to retry.
				gestureContentView.clearDrawlineState(0);
			}


			@Override
			public void onSuccess(GesturePasswordBasicEntity t)
			{
				app.showToastMessage(getString(R.string.str_gesturePassword_set_success));
				UserInfo userInfo = app.getUserInfo();
				if (userInfo == null)
				{
					userInfo = new UserInfo();
				}
				// GesturePasswordSwitchActivity reads "1" to show its switch as on. If no user
				// info is cached, a new one is created so the flag is still stored.
				userInfo.setIs_gesture_password("1");
				app.setUserInfo(userInfo);
				gestureContentView.clearDrawlineState(0);
				
				Bundle bundle = new Bundle();
				bundle.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
				// When started from the switch screen, this returns state open, which that screen
				// turns into switch on with the update row visible. Execution then still reaches
				// the finishActivity and birthday check below.
				if (app.hasBundleKey(bundleData, "bundleKey_RequestCode") && app.getBundleInt(bundleData, "bundleKey_RequestCode", -1) == 0x1938)
				{
					bundleData.putInt("bundleKey_state", GesturePasswordFields.StateCode.open.ordinal());
					ActivitySkip.getInstance().finishWithResult(GesturePasswordSetActivity.this, GesturePasswordSwitchActivity.class, bundleData, Activity.RESULT_OK);
				}
				else
				{
					if (app.isUsernameSet() && app.hasBundleKey(bundleData, "bundle_key_from_login_flag") && app.getBundleBoolean(bundleData, "bundle_key_from_login_flag", false))
					{
						logger.debug(tag, " :: username1111111111111111= " + app.isUsernameSet() + " :: fromLogin= " + app.getBundleBoolean(bundleData, "bundle_key_from_login_flag", false) + " :: ContainsKeyLogin= " + app.hasBundleKey(bundleData, "bundle_key_from_login_flag"));
						// After login, this clears back to MainActivity on the account tab,
						// finishes all other managed activities, and returns early so the finish
						// below is skipped. The birthday screen may still open on top.
						ActivitySkip.getInstance().startActivityClearTop(GesturePasswordSetActivity.this, MainActivity.class, bundle);
						ActivityManager.getInstance().finishAllExcept(MainActivity.class);
						logger.debug(tag, " :: init :: main :::::::::::::::::::::::::::2");
						if (app.isBirthday())
						{
							ActivitySkip.getInstance().startActivity(GesturePasswordSetActivity.this, BirthdayActivity.class, bundleData);
						}
						return;
					}
					else
					{
						logger.debug(tag, " :: username22222222222222222= " + app.isUsernameSet() + " :: fromLogin= " + app.getBundleBoolean(bundleData, "bundle_key_from_login_flag", false) + " :: ContainsKeyLogin= " + app.hasBundleKey(bundleData, "bundle_key_from_login_flag"));
						// Registration receives the original bundleData, not the account-tab
						// bundle.
						ActivitySkip.getInstance().startActivity(GesturePasswordSetActivity.this, RegisterActivityUsername.class, bundleData);
					}
				}
				ActivityManager.getInstance().finishActivity(GesturePasswordSetActivity.this);
				if (app.isBirthday())
				{
					ActivitySkip.getInstance().startActivity(GesturePasswordSetActivity.this, BirthdayActivity.class, bundleData);
				}
			}
		}.setReturnClass(GesturePasswordBasicEntity.class));
		request.executeInBackground(this);
	}

}
