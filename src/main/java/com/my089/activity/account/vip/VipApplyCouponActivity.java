/*
 * Lists the coupons for the membership application and returns the picked one to the caller. The
 * eligibility entity and the current position arrive in bundleData; when no entity is passed, it
 * fetches the same eligibility data from the server and fills the list from that. The adapter
 * reports a pick through onSelectionChanged, which writes the position, the coupon and the entity
 * back into bundleData, finishes with RESULT_OK and closes. This happens only when the entity came
 * from the bundle.
 */
package com.my089.activity.account.vip;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanApplyVipEntity;
import com.my089.newnet.result.VipApplyCouponEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;

import java.util.ArrayList;

/**
 * 卡券页面
 */
public class VipApplyCouponActivity extends BaseActivity implements VipApplyCouponAdapter.VipApplyCouponCheckbox {
	private static final String TAG="VipApplyCouponActivity";
	private LinearLayout errorLayout;
	private ListView couponListView;
	private VipApplyCouponAdapter couponAdapter;
	/**
	 * 是否可申请Vip实体
	 */
	private AccountIsCanApplyVipEntity canApplyEntity=null;
	/**
	 * 卡券列表
	 */
	private ArrayList<VipApplyCouponEntity> couponList=new ArrayList<VipApplyCouponEntity>();
	/**
	 * 用户选择的卡券位置索引
	 */
	private int selectedPosition=-1;
	/**
	 * 是否存在数据实体
	 */
	private boolean hasEntity=false;
	
	/**
	 * 绑卡券编号/号码列表
	 */
	private void refreshCouponList() {
		try {
			// The list is replaced only when the entity has at least one coupon; otherwise the
			// earlier contents stay.
			if (canApplyEntity!=null && canApplyEntity.getCouponlist().size()>0) {
				couponList.clear();
				couponList.addAll(canApplyEntity.getCouponlist());
			}
			// A new adapter is built on every refresh and given selectedPosition, so it can mark
			// the current pick.
			couponAdapter=new VipApplyCouponAdapter(this, couponList,this, selectedPosition);
			couponListView.setAdapter(couponAdapter);
			couponAdapter.notifyDataSetChanged();
			// An empty list hides the ListView and shows errorLayout instead.
			boolean isNull=couponList==null || couponList.size()==0;
			couponListView.setVisibility(isNull?View.GONE:View.VISIBLE);
			errorLayout.setVisibility(isNull?View.VISIBLE:View.GONE);
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("setData",e));
		}
	}
	
	/**
	 * 向服务器请求卡券列表数据
	 */
	private void requestCouponList() {
		params.clear();
		// Same eligibility request as the application screen, also with is_use_hb "0"; the reply's
		// coupon list fills this screen.
		params.put("is_use_hb", "0");
		Request request = new Request(Urls.getIsCanApplyVip(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<AccountIsCanApplyVipEntity>() {
			@Override
			public void onSuccess(AccountIsCanApplyVipEntity entity) {
				try {
					hideLoadingPage();
					canApplyEntity=entity;
					refreshCouponList();
				} catch (Exception e) {
					hideLoadingPage();
					logger.e(TAG, logger.formatException(Urls.getIsCanApplyVip()+" :: onSuccess",e));
				}
			}
			
			@Override
			public void onError(AppException e) {
				// On error only the loading page is hidden; the list keeps the state set by the
				// refresh in onCreate.
				hideLoadingPage();
			}
		}.setReturnClass(AccountIsCanApplyVipEntity.class));
		request.disableCallback();
		request.executeWithOption(this, true);
	}
	
	@Override
	public void initData() {
		couponListView=(ListView) findViewById(R.id.listView_vip_apply_coupon);
		errorLayout=(LinearLayout) findViewById(R.id.linLayout_vip_apply_coupon_error);
	}
	
	@Override
	protected void initViews() {
		if (titleView != null) {
			titleView.setText(getString(R.string.str_vip_apply_coupon_title));
		}
	}
	
	@Override
	protected void onClickView(View view) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			setContentView(R.layout.layout_vip_apply_coupon);
			MyApplication myApplication=Functions.getMyApplication();
			// Defaults to -1, meaning no coupon selected.
			selectedPosition=myApplication.getBundleInt(bundleData, "BundleKey_vipApplyUserSelectedCouponPositionName",-1);
			if (myApplication.hasBundleKey(bundleData,"BundleKey_vipApplyIsCanApplyVipName")) {
				hasEntity=true;
				canApplyEntity=(AccountIsCanApplyVipEntity) myApplication.getBundleSerializable(bundleData,"BundleKey_vipApplyIsCanApplyVipName");
			}
			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();
			// Refreshing before any fetch shows the error layout at once when no entity was
			// passed; a successful fetch then refreshes again.
			refreshCouponList();
			if (canApplyEntity==null) {
				requestCouponList();
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("onCreate",e));
		}
	}
	
	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}
	
	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			onBackClick();
			return false;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		}
		return true;
	}
	
	@Override
	public void onSelectionChanged(int previousPosition, int position) {
		try {
			// Picks are ignored unless the entity came in through bundleData.
			if (!hasEntity) return;
			//用户在列表中的选择项发生了变化
			bundleData.putInt("BundleKey_vipApplyUserSelectedCouponPositionName", selectedPosition=position);
			// Position -1 stores a null coupon, which the application screen treats as a cleared
			// selection when its list is non-empty.
			bundleData.putSerializable("BundleKey_vipApplyCouponName",selectedPosition==-1?null:couponList.get(previousPosition));
			bundleData.putSerializable("BundleKey_vipApplyIsCanApplyVipName",canApplyEntity);
			ActivitySkip.getInstance().finishWithResult(this, VipApplyActivity.class, bundleData, RESULT_OK);
			onBackClick();
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("setVipApplyCouponCheckbox",e));
		}
	}
}
