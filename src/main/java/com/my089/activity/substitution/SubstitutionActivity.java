/*
 * Shows the collection-centre summary for the current user. onCreate loads it once from
 * "/displace/myRepaymentList" in the background, then fills three total fields and shows tab 0.
 * Tapping either of two rows switches the three detail figures, the label and the arrow icons
 * between tab 0 and tab 1 through updateTabDisplay, using the stored response. Three other rows
 * open management or list screens, passing a marker in the shared extras Bundle. The content
 * layout is also pinned to the size of its content, not its background, once the first layout pass
 * is done.
 */
package com.my089.activity.substitution;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.zhaiquan.ZhaiquanListActivity;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.DisplaceMyRepaymentListEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;

/**
 * 代收中心
 */
public class SubstitutionActivity extends BaseActivity {

	TextView totalText, displaceAmountText, displaceBiddingAmountText, waitingBiddingAmountText, repayingInterestText, repaidInterestText, daishouLabel;
	ImageView leftArrowIcon, rightArrowIcon;
	LinearLayout zhihuanInterestLayout, zhaiquanInterestLayout, contentLayout;
	RelativeLayout zhihuanZhaiquanManageLayout, touziZhaiquanManageLayout,touziZhaiquanLayout;

	final String tag = SubstitutionActivity.class.getSimpleName();
	int tabIndex = 0; // 0 - 代收债转本息， 1 - 待收债券本息
	/**
	 * One Bundle is reused for every navigation, so each click branch clears it before adding its
	 * key.
	 */
	Bundle extras=new Bundle();

	/**
	 * Null until the request succeeds; updateTabDisplay does nothing while it is null.
	 */
	DisplaceMyRepaymentListEntity repaymentListEntity;

	/**
	 * Index 0 shows the displace figures with the left arrow, and 1 shows the bidding figures with
	 * the right arrow. Any other index would take the bidding values but hide both arrows. Tab
	 * clicks before the response arrives change tabIndex but not the screen.
	 */
	private void updateTabDisplay(int index) {

		if (repaymentListEntity == null) {
			return;
		}

		// The server values are set as given, with no formatting or unit added here.
		waitingBiddingAmountText.setText((index == 0) ? repaymentListEntity.getWaitingRepaymentDisplaceAmount()
				: repaymentListEntity.getDisplaceBiddingAmount());
		repayingInterestText.setText((index == 0) ? repaymentListEntity.getDisplaceRepayingInterest() : repaymentListEntity.getDisplaceBiddingRepayingInterest());
		repaidInterestText.setText((index == 0) ? repaymentListEntity.getDisplaceRepaidInterest() : repaymentListEntity.getDisplaceBiddingRepaidInterest());
		daishouLabel.setText(getString((index == 0) ? R.string.str_substitution_center_daishou_zhihuan
				: R.string.str_substitution_center_daishou_zhaiquan));
		leftArrowIcon.setVisibility((index == 0) ? View.VISIBLE : View.GONE);
		rightArrowIcon.setVisibility((index == 1) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 待收中心
	 */
	private void loadRepaymentList() {

		final Request request = new Request("/displace/myRepaymentList",
				Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<DisplaceMyRepaymentListEntity>() {

			@Override
			public void onSuccess(final DisplaceMyRepaymentListEntity data) {

				try {

					// A null body leaves every field as laid out in the XML.
					if (data == null) {
						return;
					}
					// Stored before updateTabDisplay, which reads this field rather than its
					// argument.
					repaymentListEntity = data;
					totalText.setText(data.getTotal());
					displaceAmountText.setText(data.getDisplaceAmountAndInterest());
					displaceBiddingAmountText.setText(data.getDisplaceBiddingAmountAndInterest());
					// Tab 0 is shown after each load, whatever tabIndex held before.
					updateTabDisplay(0);

				} catch (Exception e) {
					logger.error(tag, logger.formatError(Urls.getTraderecordBankrollStream() + " :: onSuccess", e));
				}
			}

			@Override
			public void onError(AppException error) {

			}
		}.setReturnClass(DisplaceMyRepaymentListEntity.class));
		// The response is handled in the callback above, after onCreate has returned.
		request.executeInBackground(this);
	}

	/**
	 * Top title
	 */
	@Override
	protected void initViews() {

		if (titleView != null) {
			titleView.setText(getString(R.string.str_substitution_center_title));
		}
	}

	/**
	 * KeyEvent
	 */
	@Override
	protected boolean onKeyAction(int keyCode, KeyEvent event) {
		// The back key closes the screen through onBackClick and returns false; all other keys
		// return true.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackClick();
			return false;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void initData() {
		totalText = (TextView) findViewById(R.id.substitution_center_zhuanquanzonge);
		displaceAmountText = (TextView) findViewById(R.id.substitution_center_daishou_zhihuanbenxi);
		displaceBiddingAmountText = (TextView) findViewById(R.id.substitution_center_daishou_zhuanquanbenxi);
		waitingBiddingAmountText = (TextView) findViewById(R.id.substitution_center_daishou_zhaiquan);

		repayingInterestText = (TextView) findViewById(R.id.substitution_center_daishou_lixi);
		repaidInterestText = (TextView) findViewById(R.id.substitution_center_yizhuanqu_lixi);
		daishouLabel = (TextView) findViewById(R.id.tv_daishou_zhihuan_or_zhaiquan);
		leftArrowIcon = (ImageView) findViewById(R.id.substitution_center_left_arrow_icon);
		rightArrowIcon = (ImageView) findViewById(R.id.substitution_center_right_arrow_icon);
		zhihuanInterestLayout = (LinearLayout) findViewById(R.id.ll_substitution_daishouzhihuan_benxi);
		zhaiquanInterestLayout = (LinearLayout) findViewById(R.id.ll_substitution_daishouzhaiquan_benxi);
		contentLayout = (LinearLayout) findViewById(R.id.ll_substitution);
		

		// This runs before the first layout pass; the method defers its measuring with post so the
		// real size is known.
		setWrapContentNotOfBackground(contentLayout);
		
		zhihuanZhaiquanManageLayout = (RelativeLayout) findViewById(R.id.rl_substitution_center_zhihuan_zhaiquan_guanli);
		touziZhaiquanManageLayout = (RelativeLayout) findViewById(R.id.rl_substitution_center_touzi_zhaiquan_guanli);
		touziZhaiquanLayout = (RelativeLayout) findViewById(R.id.rl_substitution_center_touzi_zhaiquan_zh);

		zhihuanInterestLayout.setOnClickListener(this);
		zhaiquanInterestLayout.setOnClickListener(this);
		zhihuanZhaiquanManageLayout.setOnClickListener(this);
		touziZhaiquanManageLayout.setOnClickListener(this);
		touziZhaiquanLayout.setOnClickListener(this);
	}

	/**
	 * onBackClick
	 */
	@Override
	protected void onBackClick() {
		// Removes this activity from the shared list it joined in onCreate.
		ActivityManager instance = ActivityManager.getInstance();
		instance.removeActivity(this);
	}

	/**
	 * onClickView
	 */
	@Override
	protected void onClickView(View v) {
		switch (v.getId()) {
		case R.id.ll_substitution_daishouzhihuan_benxi:
			// tabIndex records the tab, and updateTabDisplay reads the data from
			// repaymentListEntity.
			tabIndex = 0;
			updateTabDisplay(tabIndex);
			break;
		case R.id.ll_substitution_daishouzhaiquan_benxi:
			tabIndex = 1;
			updateTabDisplay(tabIndex);
			break;
		case R.id.rl_substitution_center_zhihuan_zhaiquan_guanli:
			// Cleared so a key left by an earlier branch, such as FROM_SUBSTITUTION_ACTIVITY, does
			// not reach the next screen.
			extras.clear();
			// The same screen opens for both management rows; the value "1" or "2" tells it which
			// one was tapped.
			extras.putString("Substitution_Zhihuan_Touzi_Manage", "1");
			ActivitySkip.getInstance().skipTo(this, ZhihuanAndTouziZhaiquanguanli.class, extras);
			break;
		case R.id.rl_substitution_center_touzi_zhaiquan_guanli:
			extras.clear();
			extras.putString("Substitution_Zhihuan_Touzi_Manage", "2");
			ActivitySkip.getInstance().skipTo(this, ZhihuanAndTouziZhaiquanguanli.class, extras);
			break;
		case R.id.rl_substitution_center_touzi_zhaiquan_zh:
			extras.clear();
			extras.putString("FROM_SUBSTITUTION_ACTIVITY", "1");
			ActivitySkip.getInstance().skipTo(this, ZhaiquanListActivity.class, extras);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityManager instance = ActivityManager.getInstance();
		instance.addActivity(this);

		setContentView(R.layout.activity_substitution_layout);

		super.initDataFor(this);

		super.initTopMenu(this);

		super.setStatusBarColor();

		loadRepaymentList();

	}
	
	/**
	 * View.setBackground was added in API 16, hence the TargetApi marking.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setWrapContentNotOfBackground(final View view) {

		// 获取布局背景
		final Drawable background = view.getBackground();
		// clear the background, so we can ensure it measure the original wrapContent parameters
		view.setBackground(null);

		// You need to post your measure code on ui callback, because measure step of all view object is after ui onCreate step.
		view.post(new Runnable() {
			@Override
			public void run() {
				// By now the view has been laid out without its background, so these are the
				// content's own width and height. For example, content of 300x120 px under a
				// 300x400 background image gives a height of 120.
				int width = view.getWidth();
				int height = view.getHeight();
				// The background is restored only after the size is read, so it can no longer
				// stretch the view.
				view.setBackground(background);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				// The measured pixel sizes replace the layout's size rules, so the view keeps the
				// content size from now on.
				params.width = width;
				params.height = height;
			}
		});

	}
}
