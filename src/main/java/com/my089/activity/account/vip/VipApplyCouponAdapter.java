/*
 * Displays a list of VIP coupons, each row showing amount, title and validity period, with a
 * checkbox image shown only on the row whose index was passed to the constructor. Each row's
 * layout carries a tag ending in its position. A click reads the position back from that tag and
 * reports it to the listener, together with either that position or -1 when the already selected
 * row is tapped again. Binding a row also restarts the shared screen timeout timer.
 */
package com.my089.activity.account.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.VipApplyCouponEntity;
import com.my089.receiver.TimeoutTimer;

import java.util.ArrayList;

/**
 * VIP优惠券列表适配器<br>
 * VipApplyCouponAdapter<br>
 */
public class VipApplyCouponAdapter extends MyBaseAdapter {

    /** 类名*/
    private final String logTag = VipApplyCouponAdapter.class.getSimpleName();

    /** 优惠券列表*/
    private ArrayList<VipApplyCouponEntity> entities;

    /** 选中优惠券的选择框事件监听器*/
    private VipApplyCouponCheckbox checkboxListener;

    /** 条目视图Tag前缀*/
    public final String itemTagPrefix = "tagVipApplyCouponItem_";

    /** 选中优惠券的选择框视图Tag前缀*/
    public final String checkboxTagPrefix = "tagVipApplyCouponItemCheckbox_";

    /** 选中的优惠券位置*/
    private int selectedPosition = -1;

    /**
     * 构造函数
     * @param context 上下文
     * @param _entities 优惠券列表
     * @param _slPayApplyCheckboxListener 选择事件监听器
     * @param selectedCouponIndex 选中的优惠券的索引
     */
    public VipApplyCouponAdapter(Context context, ArrayList<VipApplyCouponEntity> _entities,
                                 VipApplyCouponCheckbox _slPayApplyCheckboxListener, int selectedCouponIndex) {
        this.context = context;
        this.entities = _entities;
        this.checkboxListener = _slPayApplyCheckboxListener;
        // selectedPosition is assigned only here. Clicks never change it, so the visible checkbox
        // always follows the index given at construction.
        this.selectedPosition = selectedCouponIndex;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty, so no rows are requested.
        return (entities == null ? 0 : entities.size());
    }

    /**
     * This single holder field is shared by every getItemView call and overwritten on each bind;
     * the click listener does not read it.
     */
    HolderView holder = null;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        try {

            // 界面超时计时，每作一次操作，计时重置
            TimeoutTimer.getInstance().startTimeout(context);

            // A recycled row already carries its HolderView as tag. Only a new inflation needs the
            // findViewById lookups.
            if (convertView != null) {
                holder = (HolderView) convertView.getTag();
            } else {
                holder = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_vip_apply_coupon_item, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.linlayout_vip_apply_coupon_item);
                holder.moneyText = (TextView) convertView.findViewById(R.id.txt_vip_apply_coupon_item_money);
                holder.titleText = (TextView) convertView.findViewById(R.id.txt_vip_apply_coupon_item_title);
                holder.useTimeText = (TextView) convertView.findViewById(R.id.str_vip_apply_coupon_item_useTime);
                holder.checkbox = (ImageView) convertView.findViewById(R.id.imgView_vip_apply_coupon_item_checkbox);
                convertView.setTag(holder);
            }

            VipApplyCouponEntity vipApplyCouponEntity = entities.get(position);

            // 优惠券金额
            holder.moneyText.setText(vipApplyCouponEntity.getBalance());
            // 优惠券标题
            holder.titleText.setText(vipApplyCouponEntity.getCoupon_name());
            // 优惠券有效期
            holder.useTimeText.setText(
                    vipApplyCouponEntity.getReceiveDate() + context.getString(R.string.str_vip_apply_effectiveTime_unit) +
                            vipApplyCouponEntity.getOverDate());

            // 初始化选择框中的显示
            holder.checkbox.setTag(checkboxTagPrefix + position);
            // INVISIBLE rather than GONE keeps the checkbox's space, so rows line up whether
            // selected or not.
            if (selectedPosition == -1 || position != selectedPosition) {
                holder.checkbox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkbox.setVisibility(View.VISIBLE);
            }

            // The tag ends in the row position. For example, row 3 gets "tagVipApplyCouponItem_3".
            holder.layout.setTag(itemTagPrefix + position);
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String viewTag = view.getTag().toString();
                    // The prefix contains a single underscore, so "tagVipApplyCouponItem_3" splits
                    // into two parts and part 1 is "3".
                    String[] tmpStr = viewTag.split("_");

                    if (tmpStr == null || tmpStr.length < 2) {
                        return;
                    }
                    int index = Integer.valueOf(tmpStr[1]);

                    int result = -1;
                    // Tapping the currently selected row yields -1 (deselect). Any other row
                    // yields its own index. With selectedPosition 2, tapping row 2 gives (2, -1)
                    // and tapping row 5 gives (5, 5).
                    if (selectedPosition != -1 && index == selectedPosition) {
                        result = -1;
                    } else {
                        result = index;
                    }

                    if (checkboxListener != null) {
                        checkboxListener.onSelectionChanged(index, result);
                    }
                }
            });
        } catch (Exception e) {
            // Any binding error is only logged, and convertView is returned in whatever state it
            // reached.
            logger.error(logTag, logger.formatMessage("getListView", e));
        }

        return convertView;
    }

    @Override
    protected Object getDataItem(int i) {
        // Out-of-range indexes and a null list give null instead of throwing.
        if (entities != null && entities.size() > i){
            return entities.get(i);
        }else{
            return null;
        }
    }

    /**
     * Caches the row's child views so recycled rows skip the view lookups.
     */
    static class HolderView{
        private LinearLayout layout;
        private TextView moneyText;
        private TextView titleText;
        private TextView useTimeText;
        private ImageView checkbox;
    }

    /**
     * 优惠券选中事件监听器<br>
     * 用于优惠券条目单击事件处理<br>
     * VipApplyCouponCheckbox<br>
     */
    public interface VipApplyCouponCheckbox {

        /**
         * 处理优惠券条目单击事件
         * @param selectedPos 选中条目位置
         * @param currentSelectedPos 当前选中的优惠券位置
         */
        void onSelectionChanged(int selectedPos, int currentSelectedPos);

    }
}
