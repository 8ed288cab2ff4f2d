/*
 * Shows a gesture-password settings screen with one on/off switch row and an update row that is
 * visible only while the switch is on. The starting state comes from the cached user info flag
 * is_gesture_password being "1". Turning the switch starts either GesturePasswordSetActivity or
 * GesturePasswordCloseVerifyActivity, and the update row starts GesturePasswordResetActivity. Each
 * gets its own request code, also stored in bundleData. onActivityResult reads the returned
 * bundleKey_state and moves the switch through setSwitch, which keeps the switch and the update
 * row's visibility in step.
 */
package com.my089.activity.gesturepassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.widgets.gesturepassword.common.GestureConstants;
import com.my089.widgets.rowview.OnPushSwitchButtonChangeListener;
import com.my089.widgets.rowview.OnRowViewClickListener;
import com.my089.widgets.rowview.PushRowView;
import com.my089.widgets.rowview.PushRowViewAction;
import com.my089.widgets.rowview.PushRowViewEntity;
import com.my089.widgets.rowview.PushRowViewGroup;
import com.my089.widgets.rowview.RowView;
import com.my089.widgets.rowview.RowViewAction;
import com.my089.widgets.rowview.RowViewEntity;

import java.util.ArrayList;

public class GesturePasswordSwitchActivity extends BaseActivity implements GesturePasswordFields, OnPushSwitchButtonChangeListener, OnRowViewClickListener
{
	private final String tag = GesturePasswordSwitchActivity.class.getSimpleName();
	private PushRowViewGroup pushRowViewGroup = null;
	private RowView updateRowView = null;
	private ArrayList<PushRowViewEntity> pushItems = new ArrayList<PushRowViewEntity>();
	private PushRowView rvView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);

			this.setContentView(R.layout.layout_gesture_password_switch);
			super.initDataFor(this);
			super.initTopMenu(this);

			super.setStatusBarColor();

			initSwitch();
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("onCreate", e));
		}
	}

	/**
	 * biaozhi and the recomputed isOpen only feed the debug log. status sets the switch, and x
	 * sets the update row's visibility.
	 */
	private void setSwitch(String biaozhi, boolean status, int x)
	{
		try
		{
			boolean isOpen = false;
			if (app.getUserInfo() != null && app.getUserInfo().getIs_gesture_password() != null && app.getUserInfo().getIs_gesture_password().equals("1"))
			{
				isOpen = true;
			}

			logger.debug(tag, " :::: setSwitch ::: biaozhi= " + biaozhi + "::: getSwitchStatus= " + rvView.getSwitchStatus() + " ::: status= " + isOpen + " ::: setSwitchStatus= " + status + " ::: rowviewUpdateItemVisibility= " + x);
			// The listener is removed before setSwitchStatus so that, if that call notifies
			// listeners, a programmatic change cannot reach onSwitchChanged and start another
			// screen. It is attached again right after.
			rvView.setOnPushSwitchButtonChangeListener(null);
			rvView.setSwitchStatus(status);
			rvView.setOnPushSwitchButtonChangeListener(this);
			updateRowView.setVisibility(x);
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("setSwitch", e));
		}
	}

	private void initSwitch()
	{
		try
		{
			boolean status = false;
			if (app.getUserInfo() != null && app.getUserInfo().getIs_gesture_password() != null && app.getUserInfo().getIs_gesture_password().equals("1"))
			{
				status = true;
			}
			// rvView is the row registered with tag 1, so this relies on initData having filled
			// the group. setSwitch and onActivityResult dereference rvView afterwards.
			rvView = pushRowViewGroup.getRowViewWithTag(1);
			// Example: a flag of "1" gives the switch on and the update row VISIBLE. Null user
			// info or any other value gives off and GONE.
			setSwitch("INIT", status, status == true ? View.VISIBLE : View.GONE);
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("initSwitch", e));
		}
	}

	@Override
	protected void initViews()
	{
		if (this.titleView != null)
		{
			this.titleView.setText(getString(R.string.str_gesturePassword_switch_title));
		}
	}

	@Override
	protected void initData()
	{
		pushRowViewGroup = (PushRowViewGroup) findViewById(R.id.pushRowViewGroup_gesture_password_switch);
		updateRowView = (RowView) findViewById(R.id.rowview_gesture_password_switch_update);

		pushItems.add(new PushRowViewEntity(R.string.str_gesturePassword_switch_item, R.string.str_gesturePassword_switch_item_hint, PushRowViewAction.gesturePasswordSwitch, this));
		pushRowViewGroup.initData(pushItems);
		pushRowViewGroup.setLongLine();
		pushRowViewGroup.notityDataChange();

		updateRowView.initData(new RowViewEntity(R.string.str_gesturePassword_switch_update, RowViewAction.gesturePasswordSwitchUpdate, this));
		updateRowView.notifyDataChange();
	}

	@Override
	protected void onClickView(View v)
	{
	}

	@Override
	protected void onBackClick()
	{
		ActivityManager.getInstance().finishActivity(this);
	}

	/**
	 * 判断手势密码是否已开启
	 */
	@Override
	public void onSwitchChanged(PushRowViewAction action, boolean isChecked)
	{
		try
		{
			switch (action)
			{
				case gesturePasswordSwitch: // 手势密码开关
				{
					boolean status = false;
					if (app.getUserInfo() != null && app.getUserInfo().getIs_gesture_password() != null && app.getUserInfo().getIs_gesture_password().equals("1"))
					{
						status = true;
					}

					logger.debug(tag, " :::: onPushSwitchButtonChanged ::: action= " + action + " ::: isChecked= " + isChecked + " ::: status= " + status);

					// The target is chosen from the cached flag, not from isChecked. Not yet open
					// starts the set screen with 0x1938, and open starts close verification with
					// 0x193A. bundleData is reused, so the stored code replaces any earlier one;
					// the started screen checks it.
					int tagId = 0x1938;
					Class<?> cls = GesturePasswordSetActivity.class;
					// 没开启
					if (!status)
					{
						tagId = 0x1938;
						cls = GesturePasswordSetActivity.class;
					}
					else // 选择关闭了时
					{
						tagId = 0x193A;
						cls = GesturePasswordCloseVerifyActivity.class;
					}
					if (bundleData == null)
					{
						bundleData = new Bundle();
					}
					bundleData.putInt("bundleKey_RequestCode", tagId);
					ActivitySkip.getInstance().startActivityForResult(this, cls, bundleData, tagId);

					break;
				}
				default:
					break;
			}
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("onPushSwitchButtonChanged", e));
		}
	}

	@Override
	public void onRowViewClick(RowViewAction action)
	{
		try
		{
			switch (action)
			{
				case gesturePasswordSwitchUpdate: // 手势密码更新
				{
					if (bundleData == null)
					{
						bundleData = new Bundle();
					}
					// The reset screen uses 0x1939, and its result can only turn the switch on.
					bundleData.putInt("bundleKey_RequestCode", 0x1939);
					ActivitySkip.getInstance().startActivityForResult(this, GesturePasswordResetActivity.class, bundleData, 0x1939);
					break;
				}
				default:
					break;
			}
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("onRowViewClick", e));
		}
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackClick();
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		try
		{
			super.onActivityResult(requestCode, resultCode, data);

			logger.debug(tag, " :::: onActivityResult ::: resultCode= " + resultCode + " ::: requestCode= " + requestCode);
			// Only RESULT_OK results change anything; any other result leaves the switch untouched
			// here.
			if (resultCode == Activity.RESULT_OK)
			{
				if (requestCode == 0x1938 || requestCode == 0x1939 || requestCode == 0x193A)
				{
					Bundle bundle = data.getExtras();
					// A missing state key reads as defaults, which matches none of open, success
					// or close. So under 0x1938 it turns the switch off, under 0x1939 it acts only
					// if the switch is off, and under 0x193A it leaves the switch on.
					int state = bundle.getInt("bundleKey_state", GesturePasswordFields.StateCode.defaults.ordinal());

					logger.debug(tag, " :::: onActivityResult ::: state= " + state);
					boolean isShouldSetStatus = false;
					switch (requestCode)
					{
						case 0x1938:
						{
							isShouldSetStatus = state == GesturePasswordFields.StateCode.open.ordinal() ? true : false;
							// Set screen: open turns the switch on with the update row shown; any
							// other state turns it back off.
							setSwitch("SET", isShouldSetStatus, isShouldSetStatus == true ? View.VISIBLE : View.GONE);
							break;
						}
						case 0x1939:
						{
							isShouldSetStatus = state == GesturePasswordFields.StateCode.success.ordinal() ? true : false;
							// The switch is turned on with the update row shown if the reset
							// succeeded or if the switch is currently off; otherwise it is left as
							// it is.
							if (isShouldSetStatus || !rvView.getSwitchStatus())
							{
								setSwitch("RESET", true, View.VISIBLE);
							}
							break;
						}
						case 0x193A:
						{
							isShouldSetStatus = state == GesturePasswordFields.StateCode.close.ordinal() ? true : false;
							// A close result clears the stored gesture locally with an empty
							// string, then the switch turns off and the update row hides. Any
							// other state keeps the switch on and the row visible.
							if (isShouldSetStatus)
							{
								GestureConstants.storeGesturePassword(this, "");
							}
							setSwitch("VERIFY", !isShouldSetStatus, !isShouldSetStatus == true ? View.VISIBLE : View.GONE);
							break;
						}
						default:
							break;
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error(tag, logger.formatCrash("onActivityResult", e));
		}

	}

}
