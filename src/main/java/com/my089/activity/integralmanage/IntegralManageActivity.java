/*
 * Manages three tab fragments in one container. Each fragment is created on its first selection;
 * after that, a tab switch hides the current fragment and shows the target, so each fragment keeps
 * its state. A tab click sets selectedTab, calls showFragment, then restyles the three tab buttons
 * from selectedTab. After recreation, restoreFragments rebuilds the fragments array and the
 * current tab from the FragmentManager. Tabs 1 and 2 hold this activity as a listener and call
 * onTopMenuShow or onTopMenuHide, which slide the tab bar using a show and a hide AnimatorSet that
 * cancel each other and are tracked by the menuShown/menuHidden flags.
 */
package com.my089.activity.integralmanage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.my089.R;
import com.my089.activity.base.BaseFragmentActivity;
import com.my089.interfaces.ParentTopMenuIsShowInterface;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.shape.CircleLightShape;

/**
 * 积分管理界面
 */
public class IntegralManageActivity extends BaseFragmentActivity implements
		ParentTopMenuIsShowInterface {
	private final String TAG = IntegralManageActivity.class.getSimpleName();

	/**
	 * Slots 0, 1 and 2 hold the tabs in button order; a null slot means that tab has not been
	 * created or restored yet.
	 */
	private Fragment[] fragments = new Fragment[3];
	/**
	 * Reassigned to a fresh transaction before each use, since a committed transaction cannot be
	 * committed again.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	/**
	 * The fragment currently visible in the container; showFragment compares against it to skip
	 * reselecting the same tab, and hides it before showing another.
	 */
	private Fragment currentFragment;

	/**
	 * The tab bar that showTopMenu and hideTopMenu slide vertically through translationY.
	 */
	private FrameLayout topMenuLayout2;
	/**
	 * Index of the highlighted tab; updateTabBackground and updateTabTextColor style the buttons
	 * from it, and restoreFragments sets it to the visible restored fragment.
	 */
	private int selectedTab = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.layout_integralmanage);
	}

	@Override
	protected void initData() {
		try {
			// restoreFragments reads from fragmentManager, so it must be assigned before the
			// restore runs.
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			// After a restore the FragmentManager still holds the old fragments; filling the slots
			// first avoids adding a second tab 0 on top of a restored one.
			restoreFragments();
			// Null here means no visible fragment was restored, so tab 0 is created, added and
			// made current as the default.
			if (currentFragment == null) {
				createFragment(0);
				addFragment(fragments[0]);
				currentFragment = fragments[0];
			}

		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("initData", e));
		}
	}

	@Override
	protected void initListener() {
		if (titleText != null) {
			titleText.setText(getString(R.string.str_integral_management));
		}


		// 红包兑换帮助说明
		if (rightOtherSecondImage != null) {
			rightOtherSecondImage
					.setBackgroundResource(R.mipmap.img_hb_title_info);
			rightOtherSecondImage.setVisibility(View.VISIBLE);
		}

		if (rightOtherImage != null) {
			rightOtherImage.setBackgroundResource(R.mipmap.img_hb_title_set);
			rightOtherImage.setVisibility(View.VISIBLE);
		}


		// 首次进入时显示兑换引导
		if (application.isFirstHongBiExchangeDialog()) {
			application.setFirstHongBiExchangeDialogShown();
			// The highlight is added and shown only from the layout callback, and
			// autoRemove(false) keeps the overlay up until the click callback removes it.
			highLight = new HighLight(this).autoRemove(false).setOnLayoutCallback(
					new HighLightInterface.OnLayoutCallback() {

						@Override
						public void onLayouted() {
							// Circles the title icon that opens the exchange screen and places the
							// guide layout to its left, with an offset of 20.
							highLight.addHighLight(R.id.imgBtn_top_menu_right_other, R.layout.dialog_hb_exchange_guide_view,
									new OnLeftPosCallback(20f), new CircleLightShape(0, 0, 0));
							highLight.show();
						}
					}).setClickCallback(
					new HighLightInterface.OnClickCallback() {

						@Override
						public void onClick() {
							highLight.remove();
						}
					});
		}


	}

	@Override
	protected void loadData() {
		// updateTabBackground at the end of this method needs all three buttons, so they are bound
		// before it runs.
		topMenuLayout2 = (FrameLayout) findViewById(R.id.framelayout_integral_fragment_top_menu);
		integralInfoButton = (Button) findViewById(R.id.btn_integralinfo);
		redCoinsExchangeButton = (Button) findViewById(R.id.btn_redcoins_exchange);
		myRedCoinsButton = (Button) findViewById(R.id.btn_myredcoins);

		// All three tab buttons route their clicks to onViewClicked on this activity.
		myRedCoinsButton.setOnClickListener(this);
		integralInfoButton.setOnClickListener(this);
		redCoinsExchangeButton.setOnClickListener(this);

		updateTabBackground();
	}

	@Override
	protected void onViewClicked(View v) {
		try {
			switch (v.getId()) {
			// The two title icon cases return early and do not restyle the tabs; only the three
			// tab cases fall through to updateTabBackground.
			case R.id.imgBtn_top_menu_right_other:

                  // 跳转到红包兑换界面
				ActivitySkip.getInstance().skipToActivity(this,
						RedCoinsServerExchangeActivity.class);

				return;
			case R.id.imgBtn_top_menu_right_other_second:
                 // 积分兑换介绍
                 IntegralExchangeInfoDialog dialog = new IntegralExchangeInfoDialog(this);

                 dialog.show();
				return;
			case R.id.btn_myredcoins:
				// selectedTab is set before showFragment, so the buttons are restyled even when
				// showFragment returns early for the tab already shown.
				selectedTab = 0;
				showFragment(0);
				break;
			case R.id.btn_redcoins_exchange:
				selectedTab = 1;
				showFragment(1);
				break;
			case R.id.btn_integralinfo:
				selectedTab = 2;
				showFragment(2);
				break;
			default:
				return;
			}

			updateTabBackground();

		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("onClickView", e));
		}
	}

	@Override
	protected void onBackClicked() {
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same finish path as the title back button and returns false; every other
		// key returns true.
		switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            		onBackClicked();
            		return false;
            default:
                break;
        }
        return true;
	}

	/**
	 * 刷新显示片段
	 */
	public void showFragment(int index) {
		try {
			// Reselecting the visible tab changes nothing, and the menu position is left as it is.
			if (currentFragment == fragments[index]) {
				return;
			}

			// A tab switch brings the menu back into view, so the next hide request animates.
			showTopMenu();

			// On the first visit to a tab, the add and the hide go out as two separate commits.
			if (fragments[index] == null) {
				createFragment(index);
				addFragment(fragments[index]);

				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.hide(currentFragment).commitAllowingStateLoss();

				// currentFragment is updated only after the hide has been queued, because the hide
				// must target the previous fragment.
				currentFragment = fragments[index];
			} else {
				fragmentTransaction = fragmentManager.beginTransaction();

				// The hide and the show share one transaction, so both take effect in a single
				// commit.
				fragmentTransaction.hide(currentFragment);
				fragmentTransaction.show(fragments[index])
						.commitAllowingStateLoss();
				currentFragment = fragments[index];
			}

		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("showFragment", e));
		}
	}

	/**
	 * Restored fragments are fresh instances, so the menu listener that createFragment set must be
	 * set again here. Each fragment is matched to its slot by type, and types other than the three
	 * tabs are skipped.
	 */
	private void restoreFragments() {
		List<Fragment> restored = fragmentManager.getFragments();
		if (restored == null) {
			return;
		}
		for (Fragment f : restored) {
			int index;
			if (f instanceof MyRedCoinsFragment) {
				index = 0;
			} else if (f instanceof RedCoinsExchangeFragment) {
				((RedCoinsExchangeFragment) f).setTopMenuShowInterface(this);
				index = 1;
			} else if (f instanceof IntegralInfoFragment) {
				((IntegralInfoFragment) f).setMenuListener(this);
				index = 2;
			} else {
				continue;
			}
			fragments[index] = f;
			// The restored fragment that is not hidden becomes current; if several are visible,
			// the last one in list order wins.
			if (!f.isHidden()) {
				currentFragment = f;
				selectedTab = index;
			}
		}
	}

	private void addFragment(Fragment fragment) {
		// Each add is committed at once in its own transaction; commitAllowingStateLoss lets it
		// proceed even after the state has been saved.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.framelayout, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 显示顶部菜单
	 */
	@TargetApi(11)
	public void showTopMenu() {
		try {
			// A running hide is cancelled first, so the two animations never compete for
			// translationY; the menu then moves on from wherever the hide left it.
			if (hideAnimator != null && hideAnimator.isRunning()) {
				hideAnimator.cancel();
			}

			// A show already in progress is left to finish rather than restarted.
			if (showAnimator != null && showAnimator.isRunning()) {
				return;
			}

			// Acts only when the last animation started was a hide; otherwise the menu is already
			// shown or on its way.
			if (menuHidden) {
				showAnimator = new AnimatorSet();
				// Starts 10 px below the current offset and ends at 0; for example, from a hidden
				// offset of -100 it runs from -90 to 0 over 300 ms.
				ObjectAnimator moveIn = ObjectAnimator.ofFloat(topMenuLayout2,
						"translationY",
						topMenuLayout2.getTranslationY() + 10,
						0);
				ArrayList<Animator> animatorList = new ArrayList<Animator>();
				animatorList.add(moveIn);
				showAnimator.setDuration(300);
				showAnimator.playTogether(animatorList);
				showAnimator.start();

				// The flags flip when the animation starts, not when it ends, so a hide request
				// during the show sees menuShown and reverses it.
				menuShown = true;
				menuHidden = false;
			}
		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("animateBack", e));
		}
	}

	/**
	 * 隐藏顶部菜单
	 */
	@TargetApi(11)
	public void hideTopMenu() {
		try {
			// Mirrors showTopMenu: a running show is cancelled, and a running hide is not
			// restarted.
			if (showAnimator != null && showAnimator.isRunning()) {
				showAnimator.cancel();
			}

			if (hideAnimator != null && hideAnimator.isRunning()) {
				return;
			}

			if (menuShown) {
				hideAnimator = new AnimatorSet();
				// The end point is the bar height plus 10 above its resting place, which puts the
				// bar fully off the top. With a height of 90 and an offset of 0, it runs from 5 to
				// -100 in 200 ms.
				ObjectAnimator moveOut = ObjectAnimator.ofFloat(topMenuLayout2,
						"translationY",
						topMenuLayout2.getTranslationY() + 5,
						-(topMenuLayout2.getHeight() + 10));

				ArrayList<Animator> animatorList = new ArrayList<Animator>();
				animatorList.add(moveOut);
				hideAnimator.setDuration(200);
				hideAnimator.playTogether(animatorList);
				hideAnimator.start();

				menuShown = false;
				menuHidden = true;
			}
		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("animateHide", e));
		}
	}

	/**
	 * 根据选项卡的位置, 动态创建片段
	 */
	private void createFragment(int index) {
		try {
			// Each new fragment resets the flags to shown, which matches showFragment calling
			// showTopMenu before it creates one.
			menuHidden = false;
			menuShown = true;

			// An index outside 0 to 2 creates nothing and leaves the slot null.
			switch (index) {
			case 0:
				MyRedCoinsFragment fragmentHB = new MyRedCoinsFragment();

				fragments[index] = fragmentHB;
				break;
			case 1:
				RedCoinsExchangeFragment fragmentFB = new RedCoinsExchangeFragment();

				// Tabs 1 and 2 get this activity as their listener so they can call onTopMenuShow
				// and onTopMenuHide; tab 0 gets no listener.
				fragmentFB.setTopMenuShowInterface(this);

				fragments[index] = fragmentFB;
				break;
			case 2:
				IntegralInfoFragment fragmentIntegral = new IntegralInfoFragment();

				fragmentIntegral.setMenuListener(this);

				fragments[index] = fragmentIntegral;
				break;
			}

		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("newFragmet", e));
		}
	}

	/**
	 * 根据选中的选项卡, 设置选项卡背景
	 */
	private void updateTabBackground() {
		try {

			// Any selectedTab other than 0 or 1 styles the third tab as selected.
			if (selectedTab == 0) {
				myRedCoinsButton
						.setBackgroundResource(R.drawable.img_table_title_left_selected);
				redCoinsExchangeButton
						.setBackgroundResource(R.drawable.img_table_title_center_left_normal);
				integralInfoButton
						.setBackgroundResource(R.drawable.img_table_title_right_normal);
			} else if (selectedTab == 1) {
				myRedCoinsButton
						.setBackgroundResource(R.drawable.img_table_title_left_normal);
				redCoinsExchangeButton
						.setBackgroundResource(R.drawable.img_table_title_center_left_selected);
				integralInfoButton
						.setBackgroundResource(R.drawable.img_table_title_right_normal);
			} else {
				myRedCoinsButton
						.setBackgroundResource(R.drawable.img_table_title_left_normal);
				redCoinsExchangeButton
						.setBackgroundResource(R.drawable.img_table_title_center_left_normal);
				integralInfoButton
						.setBackgroundResource(R.drawable.img_table_title_right_selected);
			}

			// 设置标题栏文字颜色
			updateTabTextColor(selectedTab);

		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("setListTitleBg", e));
		}
	}

	/**
	 * Kept after it starts so that hideTopMenu can check whether it is running and cancel it.
	 */
	private AnimatorSet showAnimator = null;
	/**
	 * menuHidden and menuShown are always assigned as opposites, and both start in the shown
	 * state.
	 */
	private boolean menuHidden = false;
	private boolean menuShown = true;
	private AnimatorSet hideAnimator = null;
	private Button myRedCoinsButton;
	private Button redCoinsExchangeButton;
	private Button integralInfoButton;

	@Override
	public void onTopMenuShow() {
		showTopMenu();
	}

	@Override
	public void onTopMenuHide() {
		hideTopMenu();
	}

	/**
	 * 根据标题数据, 对应设置标题的文字颜色
	 */
	private void updateTabTextColor(int index) {
		try {
			// Follows the same mapping as updateTabBackground: the selected tab gets white text
			// and the others black.
			switch (index) {
			case 0:
				myRedCoinsButton.setTextColor(getResources().getColor(
						R.color.color_white));
				redCoinsExchangeButton.setTextColor(getResources().getColor(
						R.color.color_black));
				integralInfoButton.setTextColor(getResources().getColor(
						R.color.color_black));
				break;
			case 1:
				myRedCoinsButton.setTextColor(getResources().getColor(
						R.color.color_black));
				redCoinsExchangeButton.setTextColor(getResources().getColor(
						R.color.color_white));
				integralInfoButton.setTextColor(getResources().getColor(
						R.color.color_black));
				break;
			default:
				myRedCoinsButton.setTextColor(getResources().getColor(
						R.color.color_black));
				redCoinsExchangeButton.setTextColor(getResources().getColor(
						R.color.color_black));
				integralInfoButton.setTextColor(getResources().getColor(
						R.color.color_white));
				break;

			}
		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("setSortMenuTextColor", e));
		}
	}

	private HighLight highLight;
	/**
	 * Registers the activity with ActivityManager, which onBackClicked later uses to finish it,
	 * then runs the base class setup helpers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			super.initTopMenu(this);
			super.loadActivityData(this);
			super.setStatusBarColor();

		} catch (Exception e) {
			logger.e(TAG, logger.buildMessage("onCreate", e));
		}
	}

}
