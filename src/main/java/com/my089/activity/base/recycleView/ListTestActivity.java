/*
 * Sample list screen that requests the finance list and shows each item's title in one text view
 * per row.
 */
package com.my089.activity.base.recycleView;

import android.os.Bundle;
import android.view.View;

import com.my089.R;
import com.my089.newnet.result.TouziInfoEntity;
import com.my089.newnet.result.TouziListEntity;
import com.my089.utils.Logger;

import java.util.HashMap;
import java.util.List;

public class ListTestActivity extends BaseListBindData<TouziListEntity,TouziInfoEntity>{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_list_test;
	}

	@Override
	protected List<TouziInfoEntity> parseList(TouziListEntity touziListEntity) {
		return touziListEntity.getFinanceinfo();
	}

	@Override
	protected int getTitleResId() {
		return R.string.str_more_help;
	}

	@Override
	protected void onViewClick(View v) {

	}



	@Override
	protected void initData2(Bundle savedInstanceState) {
		HashMap<String, Object> param = new HashMap<>();
		// "page" starts as an Integer 1 because the base class casts and increments it; a full
		// page of 6 is below the base class's 15-item threshold, so such a load-more response ends
		// paging.
		param.put("page", 1);
		param.put("pagesize", "6");
		Logger.getInstance().debug("mytest", "startPostData");
		// The first load runs in initData2, after the base class has set up the list view.
		requestData("/loan/subjectlist/", param,TouziListEntity.class);
	}

	@Override
	protected void bindItem(CombinationViewHolder helper, TouziInfoEntity item, int position) {
		helper.setText(R.id.text,item.getTitle());
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_test_app;
	}
}
