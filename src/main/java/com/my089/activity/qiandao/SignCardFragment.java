/*
 * Lists the user's repair cards for one state (usable, expired or used) chosen when the fragment
 * is created. newInstance stores that state as an int argument, and onResume reads it to ask the
 * base class for page 1 of the card list. parseList keeps the state string returned with the data,
 * and bindItem styles every row from it. Usable rows get an enabled button that opens
 * SignActivity, while other rows get a disabled label. The list reloads on every resume.
 */
package com.my089.activity.qiandao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.recycleView.BaseListBindDataFragment;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.qiandao.bean.RePairCardListBean;

import java.util.HashMap;
import java.util.List;

/**
 * Class name: SignCardFragment
 * <p>Description: 签到补签卡界面</p>
 */
public class SignCardFragment extends BaseListBindDataFragment<RePairCardListBean, RePairCardListBean.SignCardListBean> {


   private String signCardState="";//0可用未使用 1已过期 2已使用
    public SignCardFragment() {
    }

    /**
     * Keeping the state in arguments lets it survive fragment re-creation by the system.
     */
    public static SignCardFragment newInstance(final int signCardState) {

        Bundle args = new Bundle();
        args.putInt("signCardState" ,signCardState);
        final SignCardFragment result = new SignCardFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_card;
    }

    @Override
    protected List<RePairCardListBean.SignCardListBean> parseList(RePairCardListBean data) {
        //        补签卡状态（类型，可用未使用：0；已过期：1；已使用：2）
        signCardState = data.getSignCardState();
        // The field now holds the response's state, so row styling follows the server's value
        // rather than the argument.
        return data.getSignCardList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindItem(CombinationViewHolder holder, final RePairCardListBean.SignCardListBean item, int position) {
        holder.setText(R.id.sign_tv_description, item.getSignCardDescription());
        //补签卡类型
        TextView txt_cardtype = (TextView) holder.getView(R.id.sign_tv_type);
        TextView txt_btn = (TextView) holder.getView(R.id.sign_btn);
        TextView textView = (TextView) holder.getView(R.id.sign_tv_time);
        GiftCardView sign_ll_cardview = (GiftCardView) holder.getView(R.id.sign_ll_cardview);
        // Only "0" is usable and "2" is used. Any other value, including "1" or an empty string,
        // falls into the expired branch.
        if ("0".equals(signCardState)) {
            txt_btn.setEnabled(true);
            txt_btn.setText("立即使用");
            txt_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sign-in screen, where a missed day can be repaired with this card.
                    startActivity(new Intent(getActivity(), SignActivity.class));

                }
            });

            // For usable and expired cards the time field is the expiry, and for used cards it is
            // the use time.
            textView.setText(String.format("到期时间：%s", item.getUseOrEndTime()));
            sign_ll_cardview.setBackgroundColor(getResources().getColor(R.color.color_bule_light));


        } else if ("2".equals(signCardState)) {//已使用
            txt_btn.setEnabled(false);
            txt_btn.setText("已使用");
            txt_cardtype.setTextColor(getResources().getColor(R.color.color_gray_deep));
            sign_ll_cardview.setBackgroundColor(getResources().getColor(R.color.color_edittext_hint));
            textView.setText(String.format("使用时间：%s", item.getUseOrEndTime()));
        } else {//已过期
            sign_ll_cardview.setBackgroundColor(getResources().getColor(R.color.color_edittext_hint));
            txt_cardtype.setTextColor(getResources().getColor(R.color.color_gray_deep));
            txt_btn.setEnabled(false);
            txt_btn.setText("已过期");

            textView.setText(String.format("到期时间：%s", item.getUseOrEndTime()));
        }
        // Card type "0" is labelled platform-granted, and any other value is labelled red-coin
        // exchange.
        txt_cardtype.setText(("0".equals(item.getSignCardType())) ? "平台赠送" : "红币兑换");


    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_sign_repaircard;
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新补签卡列表
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", 1);
        param.put("pagesize", CommonRecycleViewAdapter.PAGE_SIZE);
        // Requests page 1 with the adapter's page size, and a missing argument falls back to state
        // 0.
        int type = getArguments().getInt("signCardState",0);
        param.put("signCardState", type);
        loadData("/home/supplementalSignCardList/", param, RePairCardListBean.class);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }
}
