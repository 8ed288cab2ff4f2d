/*
 * Loads one page of red packets for the state code passed to newInstance. Each row is bound by the
 * status carried on the item itself. An available item's button finishes FuliCenterListActivity,
 * calls finishOthers and then sends MainActivity.redPacketAction as a local broadcast. In-use,
 * used and expired items get a disabled button, a gray title and a hint-colored card.
 */
package com.my089.activity.fuli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.recycleView.BaseListBindDataFragment;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.fuli.bean.RedPacketBean;
import com.my089.activity.main.MainActivity;
import com.my089.activity.qiandao.GiftCardView;
import com.my089.utils.ActivityManager;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：我的红包
 */

public class RedPacketFragment extends BaseListBindDataFragment<RedPacketBean, RedPacketBean.RedPacketListBean> {
    /**
     * 可使用:0  已使用:2  已过期:-1
     */
    private String state = "";

    /**
     * The state goes into the arguments Bundle, which Android restores when the fragment is
     * recreated, so initData can always read it back.
     */
    public static RedPacketFragment newInstance(String state) {
        Bundle args = new Bundle();
        args.putString("redPacketState", state);

        RedPacketFragment fragment = new RedPacketFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected List<RedPacketBean.RedPacketListBean> parseList(RedPacketBean arParam) {
        // Only the list inside the response reaches the adapter.
        return arParam.getRedPacketList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing argument defaults to "0", the available state.
        state = getArguments().getString("redPacketState", "0");
        HashMap<String, Object> params = new HashMap<>(3);
        // Only the first page is requested here.
        params.put("page", 1);
        params.put("pageSize", CommonRecycleViewAdapter.pageSize);
        params.put("redPacketState", state);//0未使用、1使用中、2已使用、-1已过期
        requestData("/home/activityRedPacketList", params, RedPacketBean.class);
    }


    /**
     * 绑定 item 数据
     *
     * @param i      item下标值
     */
    @Override
    protected void bindItem(CombinationViewHolder holder, RedPacketBean.RedPacketListBean item, int i) {
        holder.setText(R.id.redPacketDescription, item.getDescription());
        holder.setText(R.id.redPacketMoney, "￥" + item.getRedPacketAmount());
        TextView redPacketTitle = (TextView) holder.findView(R.id.redPacketTitle);
        redPacketTitle.setText(item.getTitle());
        TextView redPacketSelector = (TextView) holder.findView(R.id.redPacketSelector);
        TextView redPacketTime = (TextView) holder.findView(R.id.redPacketTime);
        GiftCardView redPacketCardView = (GiftCardView) holder.findView(R.id.redPacketCardView);
        // The branches use the item's own status, not this tab's state field: "0" available, "1"
        // in use, "2" used, anything else expired. For example, an item with status "1" shows 使用中
        // with its expiry time.
        String state = item.getRedPacketStatus();
        if ("0".equals(state)) {//未使用
            redPacketSelector.setEnabled(true);
            redPacketSelector.setText("立即使用");
            // FuliCenterListActivity is finished and finishOthers is called before
            // MainActivity.redPacketAction is broadcast.
            redPacketSelector.setOnClickListener(view -> {
                ActivityManager.getInstance().finishActivity(FuliCenterListActivity.class);
                ActivityManager.getInstance().finishOthers();
                Intent intent = new Intent(MainActivity.redPacketAction);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            });
            redPacketTime.setText(String.format("到期时间：%s", item.getUseOrEndTime()));
        } else if ("1".equals(state) || "2".equals(state)) {//1使用中、//已使用

            if ("1".equals(state)) {//使用中
                redPacketSelector.setText("使用中");
                redPacketTime.setText(String.format("到期时间：%s", item.getUseOrEndTime()));
            } else {//已使用
                redPacketSelector.setText("已使用");
                redPacketTime.setText(String.format("使用时间：%s", item.getUseOrEndTime()));
            }
            // In-use and used rows share the disabled button and gray styling; they differ only in
            // the label and in whether the time shown is an expiry or a use time.
            redPacketSelector.setEnabled(false);
            redPacketTitle.setTextColor(getResources().getColor(R.color.color_gray_deep));
            redPacketCardView.setBackgroundColor(getResources().getColor(R.color.color_edittext_hint));

        } else {//过期
            // Any status other than "0", "1" or "2", including "-1", ends up here.
            redPacketCardView.setBackgroundColor(getResources().getColor(R.color.color_edittext_hint));
            redPacketTitle.setTextColor(getResources().getColor(R.color.color_gray_deep));
            redPacketSelector.setEnabled(false);
            redPacketSelector.setText("已过期");
            redPacketTime.setText(String.format("到期时间：%s", item.getUseOrEndTime()));
        }

    }

    /**
     * 自定义item布局文件
     *
     * @return resourceId
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_fuli_red_packet;
    }


}
