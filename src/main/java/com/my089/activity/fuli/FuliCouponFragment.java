/*
 * Lists coupons of a single state and lets the user act on the unused ones. initData reads the
 * state from the "index" argument. Each onResume calls loadCoupons, which passes the state, page 1
 * and the adapter page size to the base requestData; parseList then returns the coupon list, and
 * for the unused state it also broadcasts the total count so the host can update its tab title.
 * bindItem styles each row by state and, for unused coupons, chooses one of three actions by
 * coupon type. These are: open the VIP apply screen, run a two-request VIP renewal chain with
 * confirmation dialogs, or open the coupon's URL in a web screen.
 */
package com.my089.activity.fuli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my089.R;
import com.my089.activity.account.vip.CouponUtils;
import com.my089.activity.account.vip.VipApplyActivity;
import com.my089.activity.base.recycleView.BaseFragments;
import com.my089.activity.base.recycleView.BaseListBindDataFragment;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.FuliCenterCouponEntity;
import com.my089.newnet.result.FuliCenterCouponInfoEntity;
import com.my089.newnet.result.FuliCenterCouponVipXuqiEntity;
import com.my089.newnet.result.FuliCenterCouponVipXuqiInitEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.DoubleClick;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 优惠券列表
 */
public class FuliCouponFragment extends BaseListBindDataFragment<FuliCenterCouponEntity, FuliCenterCouponInfoEntity> {

    /**
     * 优惠券状态    0：未使用，2：已使用，-1：已过期
     */
    private String couponState = "0";

    private FuliCenterCouponEntity couponEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fuli_list_fragment;
    }

    @Override
    protected List<FuliCenterCouponInfoEntity> parseList(FuliCenterCouponEntity entity) {
        // Only the unused-state fragment broadcasts, so the used and expired tabs never overwrite
        // the count shown on the first tab.
        if (couponState.equals("0")) {
            /**
             * 发送广播
             */
            String couponCount = entity.getCouponCount();
            // FuliCouponListActivity listens for this action string and reads the "couponCount"
            // extra, so both strings must match that receiver.
            Intent intent = new Intent("BROADCAST_FULI_COUPON");
            intent.putExtra("couponCount", couponCount);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        this.couponEntity = entity;
        return entity.getCouponList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //首先进行数据初始化数据
        Bundle bundle = getArguments();
        // A missing key falls back to "0", so such a fragment behaves as the unused tab.
        couponState = bundle.getString("index", "0");

    }

    @Override
    protected void bindItem(CombinationViewHolder holder, final FuliCenterCouponInfoEntity t, int position) {
        LinearLayout linearLayout_fuli_coupon_list_item_left = (LinearLayout) holder.getView(R.id.linLayout_fuli_coupon_list_item_left);
        // Orange marks unused coupons; used and expired coupons share the gray background.
        linearLayout_fuli_coupon_list_item_left.setBackgroundResource(couponState.equals("0") ? R.mipmap.img_fuli_center_list_left_orange : R.mipmap.img_fuli_center_list_left_gray);
        //设置优惠券金额
        String couponAmt = getActivity().getString(R.string.str_amount_unit_char) + t.getCouponAmt();
        // Renewal coupons (type 4) show a day count instead of money; for example, addDay 30 gives
        // "30" followed by the day string. All other types show the currency character followed by
        // the amount.
        holder.setText(R.id.txt_fuli_coupon_list_item_money, t != null && t.getCouponType().equals(CouponUtils.CouponType.COUPON_TYPE_4.getCouponType()) ?
                t.getAddDay() + getActivity().getString(R.string.str_tian) : couponAmt);
        //设置优惠券标题
        holder.setText(R.id.txt_fuli_coupon_list_item_title, t.getCouponName());
        //设置优惠券介绍信息
        holder.setText(R.id.txt_fuli_coupon_list_item_info, t.getCouponDescription());
        //设置到期时间或者使用时间
        holder.setText(R.id.txt_fuli_coupon_list_item_expireTime, t.getUseOrEndTime());
        //立即使用
        Button btn_fuli_coupon_list_item_ok = (Button) holder.getView(R.id.btn_fuli_coupon_list_item_ok);
        btn_fuli_coupon_list_item_ok.setBackgroundResource(couponState.equals("0") ? R.mipmap.img_fuli_center_list_btn_orange : R.mipmap.img_fuli_center_list_btn_gray);
        // Used and expired rows get their own button labels; unused rows keep the text set in the
        // item layout.
        if (couponState.equals("2")) {//已使用
            btn_fuli_coupon_list_item_ok.setText(getString(R.string.str_fuliCenter_btn_used));
        }
        if (couponState.equals("-1")) {//已过期
            btn_fuli_coupon_list_item_ok.setText(getString(R.string.str_fuliCenter_btn_expire));
        }
        // Each fragment holds one state, so in the used and expired lists no button gets a click
        // listener here.
        if (couponState.equals("0")) {
            btn_fuli_coupon_list_item_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps on the same view id are dropped, so one tap cannot start
                    // two screens or two requests.
                    if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) {
                        return;
                    }
                    if (t != null) {
                        //如果优惠券是购买vip优惠券,直接跳转到vip开通页面
                        if (t.getCouponType().equals(CouponUtils.CouponType.COUPON_TYPE_1.getCouponType())) {
                            AccountInfo accountInfo = Functions.getMyApplication().getAccountInfo();
                            Bundle bundle = new Bundle();
                            // A missing account, an empty VIP flag or a flag of "0" all count as
                            // not VIP; any other value counts as VIP.
                            if (accountInfo == null || StringUtils.isEmpty(accountInfo.getIs_vip())
                                    || accountInfo.getIs_vip().equals("0")) {
                                bundle.putBoolean("BundleKey_vipApplyIsVIPName", false);
                            } else {
                                bundle.putBoolean("BundleKey_vipApplyIsVIPName", true);
                            }
                            ActivitySkip.getInstance().startActivityWithBundle(getActivity(), VipApplyActivity.class, bundle);
                        } else if (t.getCouponType().equals(CouponUtils.CouponType.COUPON_TYPE_4.getCouponType())) {//查询VIP续期初始化信息
                            // Renewal coupons first fetch the renewal date, and only then ask the
                            // user to confirm.
                            requestVipXuqiInit(t);
                        } else {
                            //使用优惠券
                            String useCouponUrl = t.getUseCouponUrl();
                            // A coupon without a usage URL does nothing when tapped.
                            if (StringUtils.isEmpty(useCouponUrl)) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("BundleKey_web_url", useCouponUrl);
                            bundle.putBoolean("BundleKey_web_is_token", true);
                            bundle.putBoolean("BundleKey_web_is_synCookie", true);
                            bundle.putBoolean("BundleKey_web_is_ssl", true);
                            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                            bundle.putInt("BundleKey_web_text_size", -1);
                            ActivitySkip.getInstance().startActivityWithBundle(getActivity(), CordovaWebViewActivity.class, bundle);
                        }
                    }
                }
            });
        }
        //使用时间
        if (couponState.equals("2")) {
            // The used tab swaps the expiry row for the usage-time row; both rows show
            // getUseOrEndTime, which holds whichever time fits the state.
            holder.getView(R.id.linLayout_fuli_coupon_list_item_expireTime).setVisibility(View.GONE);
            holder.getView(R.id.linLayout_fuli_coupon_list_item_useTime).setVisibility(View.VISIBLE);
            holder.setText(R.id.txt_fuli_coupon_list_item_useTime, t.getUseOrEndTime());
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_fuli_coupon_list_item;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCoupons();
    }

    /***********************
     * 私有方法-方法区-start
     ********************/
    /**
     * 加载优惠券列表
     */
    private void loadCoupons() {
        HashMap<String, Object> map = new HashMap<>();
        //0：未使用，2：已使用，-1：已过期
        map.put("couponState", couponState);
        // Only the first page is requested, so each resume reloads from the top.
        map.put("page", 1);
        map.put("pagesize", CommonRecycleViewAdapter.PAGE_SIZE);
        requestData(Urls.getFuliCenterCoupon(), map, FuliCenterCouponEntity.class);
    }

    /**
     * 请求VIP续期的初始化信息
     */
    private void requestVipXuqiInit(final FuliCenterCouponInfoEntity infoEntity) {
        HashMap<String, Object> params = new HashMap<>();
        params.clear();
        params.put("couponId", infoEntity.getCouponId());
        Request request = new Request(Urls.getFuliCenterCouponVipXuqiInit(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<FuliCenterCouponVipXuqiInitEntity>() {
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(FuliCenterCouponVipXuqiInitEntity t) {
                // Any dialog already open in the base fragment is dismissed and cleared before the
                // confirmation is shown, so two dialogs never stack.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                //续费日期
                String msg1 = getActivity().getString(R.string.str_fuliCenter_coupon_vip_xuqiInit_msg1);
                String renewalDate = t.getRenewalDate();
                String msg2 = getActivity().getString(R.string.str_fuliCenter_coupon_vip_xuqiInit_msg2);
                // The message is the first template, then the renewal date returned by the server,
                // then the second template.
                String msg = msg1 + renewalDate + msg2;
                // The renewal request is sent from onCancel, and onConfirm does nothing;
                // showConfirmDialog in the base class decides which labelled button triggers which
                // callback.
                showConfirmDialog(getActivity().getString(R.string.str_title_tips), msg, getActivity().getString(R.string.str_cancel),
                        getActivity().getString(R.string.str_ok), new BaseFragments.TipsConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                                // Both the coupon (for its id and days) and this result (for its
                                // renewal date) are passed on, because the follow-up message needs
                                // both.
                                requestVipXuqi(infoEntity, t);
                            }
                        });
            }
        }.setReturnClass(FuliCenterCouponVipXuqiInitEntity.class));
        request.execute(getActivity());
    }

    /**
     * 请求VIP续期功能
     */
    private void requestVipXuqi(final FuliCenterCouponInfoEntity infoEntity, final FuliCenterCouponVipXuqiInitEntity infoEntityInit) {
        HashMap<String, Object> params = new HashMap<>();
        params.clear();
        params.put("couponId", infoEntity.getCouponId());
        Request request = new Request(Urls.getFuliCenterCouponVipXuqi(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<FuliCenterCouponVipXuqiEntity>() {
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(FuliCenterCouponVipXuqiEntity t) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                String msg1 = getActivity().getString(R.string.str_fuliCenter_coupon_vip_xuqi_msg1);
                String msg2 = getActivity().getString(R.string.str_fuliCenter_coupon_vip_xuqi_msg2);
                //添加天数
                String molCouponday = infoEntity.getAddDay() + getActivity().getString(R.string.str_day);
                String msg3 = getActivity().getString(R.string.str_fuliCenter_coupon_vip_xuqi_msg3);
                //续费时间
                String renewalDate = infoEntityInit.getRenewalDate();
                String msg = msg1 + msg2 + molCouponday + msg3 + renewalDate;
                // No first button label is passed. onCancel reloads the list so that the coupon
                // just used leaves the unused tab.
                showConfirmDialog(getActivity().getString(R.string.str_title_tips), msg, null, getActivity().getString(R.string.str_ok), new BaseFragments.TipsConfirmDialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        // Failures earlier in this chain are ignored, so the list is reloaded only
                        // after a successful renewal.
                        loadCoupons();
                    }
                });
            }
        }.setReturnClass(FuliCenterCouponVipXuqiEntity.class));
        request.execute(getActivity());
    }
}
