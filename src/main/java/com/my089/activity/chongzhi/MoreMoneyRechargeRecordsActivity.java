/*
 * Shows the user's large-recharge records as a list. On start it posts a request for the first
 * page to the large-charge records path, passing LargeChargeRecordsBean as the result type.
 * parseList then takes the item list from that result, and bindItem writes each record's amount,
 * status and date into the item layout.
 */
package com.my089.activity.chongzhi;

import android.os.Bundle;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.recycleView.BaseListBindData;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.utils.Logger;

import java.util.HashMap;
import java.util.List;

public class MoreMoneyRechargeRecordsActivity extends BaseListBindData<LargeChargeRecordsBean, LargeChargeRecordsBean.LargeChargeRecordList> {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_money_recharge;
    }

    @Override
    protected List<LargeChargeRecordsBean.LargeChargeRecordList> parseList(LargeChargeRecordsBean result) {
        // The list is returned as the result holds it, with no copy or null check; a null result
        // makes this throw.
        return result.getLargeChargeRecordList();
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void bindItem(CombinationViewHolder helper, LargeChargeRecordsBean.LargeChargeRecordList item, int pos) {
        // Each row shows the raw strings, with no formatting of the amount or the date.
        helper.setText(R.id.tv_money, item.getAmt());
        helper.setText(R.id.tv_status, item.getStatus());
        helper.setText(R.id.tv_date, item.getCreateTime());
    }

    @Override
    protected int getTitleResId() {
        return R.string.recharge_title_more_money_record;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Asks only for page 1 with the adapter's page size; this method itself requests no later
        // pages.
        HashMap<String, Object> params = new HashMap<String, Object>(4);
        params.put("page", 1);
        params.put("pagesize", CommonRecycleViewAdapter.PAGE_SIZE);
        Logger.getInstance().debug("mytest","startPostData");
        requestData("/user/queryLargeChargeRecords", params, LargeChargeRecordsBean.class);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_more_money_recharg_record;
    }
}
