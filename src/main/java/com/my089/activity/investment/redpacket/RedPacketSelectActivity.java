/*
 * Lets the user pick a red packet to apply to an investment amount and hands the choice back to
 * the launching screen as a result intent. initData2 reads the preselected id, limitCategory,
 * amount and term from the launching intent, sends them to the red packet list endpoint through
 * the base class's requestData, and parses the amount into loanAmount. parseList turns a response
 * into one flat list: a header row, the usable packets, a second header row, then the unusable
 * packets. bindItem draws both kinds of row from that list and ticks the row whose id equals
 * selectedPacketId. Tapping a usable packet, or the "no selection" view, sets RESULT_OK and
 * finishes the activity.
 */
package com.my089.activity.investment.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.recycleView.BaseListBindData;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.utils.ActivityManager;
import com.my089.widgets.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红包选择
 */
public class RedPacketSelectActivity extends BaseListBindData<RedRacketSelectBean, RedRacketSelectBean.CanUseRedPacketListBean> {

    /**
     * Set from the launching intent at the end of initData2 and read in the packet click handler
     * to work out the amount left after the packet is deducted; it stays 0 if initData2 returns
     * early.
     */
    private double loanAmount = 0;//投资的金额
    /**
     * Compared with equals in bindItem, so initData2 replaces a missing extra with "" to keep this
     * non-null.
     */
    private String selectedPacketId = "";//默认选中的红包

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_select;
    }

    @Override
    protected List<RedRacketSelectBean.CanUseRedPacketListBean> parseList(RedRacketSelectBean dataBean) {
        // Rows come out in a fixed order: with 2 usable and 1 unusable packet the list has 5 rows,
        // a header, 2 usable, a header, 1 unusable. Both header rows are added even when their
        // section is empty.
        List<RedRacketSelectBean.CanUseRedPacketListBean> items = new ArrayList<>();
        List<RedRacketSelectBean.CanUseRedPacketListBean> tempUse = dataBean.getCanUseRedPacketList();
        //添加可用的头部
        for (RedRacketSelectBean.CanUseRedPacketListBean item : tempUse) {
            // Only usable packets get the flag; unusable ones keep the default false, which
            // bindItem and the click handler check.
            item.setCanUse(true);//可用
        }
        RedRacketSelectBean.CanUseRedPacketListBean itemTitle = new RedRacketSelectBean.CanUseRedPacketListBean();
        itemTitle.setHead("当前可用");
        // bindItem reads this flag on the header row to decide whether to show the empty-section
        // tip.
        itemTitle.setEmpty(tempUse.isEmpty());

        items.add(itemTitle);
        items.addAll(tempUse);
        List<RedRacketSelectBean.CanUseRedPacketListBean> tempNotUse = dataBean.getCanNotUseRedPacketList();
        //添加不可用的头部
        RedRacketSelectBean.CanUseRedPacketListBean itemTitleNot = new RedRacketSelectBean.CanUseRedPacketListBean();
        itemTitleNot.setHead("当前不可用");
        itemTitleNot.setEmpty(tempNotUse.isEmpty());

        items.add(itemTitleNot);
        items.addAll(tempNotUse);
        return items;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void bindItem(CombinationViewHolder helper, final RedRacketSelectBean.CanUseRedPacketListBean bean, int position) {
        View llayoutSelect = helper.getView(R.id.redPacketSelect);
        TextView textViewTitleTips = (TextView) helper.getView(R.id.redPacketHeadTips);
        View llayoutCard = helper.getView(R.id.redPacketCardView);
        // Packet rows have no head text, and header rows do, so this test separates the two kinds
        // of row.
        if (TextUtils.isEmpty(bean.getHead())) {
            textViewTitleTips.setVisibility(View.GONE);
            helper.getView(R.id.redPacketEmptyTips).setVisibility(View.GONE);
            llayoutSelect.setVisibility(View.VISIBLE);
            //选择点击事件
            llayoutSelect.setOnClickListener(v -> {
                // Unusable packets are drawn like the others but ignore taps, so no result is
                // returned for them.
                if(!bean.isCanUse()){//不可用
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("redPacketReceiveId", bean.getRedPacketReceiveId());
                intent.putExtra("redPacketMoney", bean.getRedPacketAmount());
                // Example: loanAmount 1000 and a packet amount of "50" give 950.0, sent as
                // "950.00". The packet amount must be a numeric string for parseDouble.
                double realLoanAmount = loanAmount - Double.parseDouble(bean.getRedPacketAmount());
                intent.putExtra("redPacketReceiveAmount", String.format("%.2f",realLoanAmount));
                // The packet's minimum amount goes back to the caller as a Double rather than as
                // the original string.
                intent.putExtra("minAmount" , Double.valueOf(bean.getMinAmount()));//红包的限制金额
                RedPacketSelectActivity.this.setResult(RESULT_OK, intent);
                ActivityManager.getInstance().finishCurrentActivity();
            });
            //----------数据绑定----------
            helper.setText(R.id.redPacketMoney, "￥" + bean.getRedPacketAmountStr());
            helper.setText(R.id.redPacketTitle, bean.getTitle());
            helper.setText(R.id.redPacketDescription, bean.getDescription());
            helper.setText(R.id.redPacketTime, "到期时间：" + bean.getUseOrEndTime());
            // Usable packets get the red card background and unusable ones a flat gray, as the
            // only visual difference between the sections.
            if(bean.isCanUse()){
                llayoutCard.setBackgroundResource(R.drawable.red_packet_shape_bg);
            }else {
                llayoutCard.setBackgroundColor(getResources().getColor(R.color.bg_gray));
            }
        } else {
            llayoutSelect.setVisibility(View.GONE);
            textViewTitleTips.setVisibility(View.VISIBLE);
            textViewTitleTips.setText(bean.getHead());
            //如果为空则显示提示
            View textViewEmpty = helper.getView(R.id.redPacketEmptyTips);
            // Only header rows reach this branch. The tip text is set only under the usable
            // header; an empty unusable section shows the tip view with blank text.
            if (bean.isEmpty()) {//如果为空，则显示提示
                textViewEmpty.setVisibility(View.VISIBLE);
                helper.setText(R.id.redPacketEmptyTips, bean.getHead().contains("当前可用") ?   "抱歉，暂无符合条件的红包\n若使用红包需满足以下红包的适用条件" : "");
            } else {//非空，则不显示提示
                textViewEmpty.setVisibility(View.GONE);
            }
        }
        //根据id选中
        ImageView imageView = (ImageView) helper.getView(R.id.redPacketSelectImgTag);
        // Header rows carry no receive id and selectedPacketId is never null here, so equals is
        // false for them and only a packet row can show the tick.
        if (selectedPacketId.equals(bean.getRedPacketReceiveId())) {
            imageView.setVisibility(View.VISIBLE);//被选中
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_red_packet_select;
    }


    @Override
    protected int getTitleResId() {
        return R.string.red_packet_title;
    }


    @Override
    protected void initData2(Bundle savedInstanceState) {
        //不选择任何项，则啥也不选择
        findViewById(R.id.redPacketNoSelect).setOnClickListener(v -> {
            Intent intent = new Intent();
            // An empty id tells the caller that no packet is chosen; no amount extras are sent in
            // this case.
            intent.putExtra("redPacketReceiveId", "");//id为空
            RedPacketSelectActivity.this.setResult(RESULT_OK, intent);
            ActivityManager.getInstance().finishCurrentActivity();
        });
        // The whole packet list comes in one response, so paging is turned off.
        setLoadMoreEnabled(false);//不需要加载跟多
        //加载数据
        Intent intent = getIntent();
        selectedPacketId = intent.getStringExtra("redPacketReceiveId");
        if (selectedPacketId == null) {
            selectedPacketId = "";
        }
        String limitCategory = intent.getStringExtra("limitCategory");
        String amount = intent.getStringExtra("amount");
        String term = intent.getStringExtra("term");
        // Without a category or term no request is made, so the list stays empty and loanAmount
        // stays 0.
        if (TextUtils.isEmpty(limitCategory) || TextUtils.isEmpty(term)) {
            showToast("数据为空！");
            return;
        }
        // A missing amount becomes "0" so that both the request and the parse below have a number.
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("limitCategory", limitCategory);
        params.put("amount", amount);
        params.put("term", term);
        // The request is sent with the amount exactly as received; only loanAmount uses the
        // cleaned value.
        requestData("/loan/redPacketList/", params, RedRacketSelectBean.class);
        // Strips thousands separators and the currency character before parsing, e.g. "1,000元"
        // becomes "1000" and then 1000.0.
        String loanMoney = amount.replaceAll(",", "");
        loanMoney = loanMoney.replaceAll("元", "");
        loanAmount = Double.parseDouble(loanMoney);
    }

    @Override
    public PullToRefreshRecyclerView updateTitle() {
        // Gives the base class the pull-to-refresh recycler view from this layout that holds the
        // packet rows.
        return (PullToRefreshRecyclerView) findViewById(R.id.redPacketSelectRecyclerView);
    }

}
