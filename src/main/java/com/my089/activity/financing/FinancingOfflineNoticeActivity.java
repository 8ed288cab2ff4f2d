/*
 * Shows the loan notices passed in the extras as a list whose rows expand to reveal their content.
 * No request is made: onCreate sets up the base page and hides the loading page straight away.
 * initData copies the extras list into noticeList, binds it through FinancingOfflineNoticeAdapter,
 * and switches the adapter into its empty-data mode when the list has no entries.
 */
package com.my089.activity.financing;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.result.LineBorrowInfoEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;

import java.util.ArrayList;

/**
 * 借款须知
 */
public class FinancingOfflineNoticeActivity extends BaseActivity{
    private final String TAG = FinancingOfflineNoticeActivity.class.getSimpleName();

    private ArrayList<LineBorrowInfoEntity> noticeList = new ArrayList<LineBorrowInfoEntity>();
    private ListView listView;
    private FinancingOfflineNoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_financingoffline);
            super.initLoadingView();
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            super.hideLoadingPage();
        }catch(Exception ex){
            logger.error(TAG, logger.formatMessage("onCreate", ex));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void initViews() {
        if (titleView != null){
            titleView.setText(getString(R.string.str_financing_xianxia3));
        }
    }

    @Override
    protected void initData() {
        try{
            noticeList.clear();
            // The extra is cast unchecked to a list of loan entries; if it is absent, addAll below
            // throws and the catch only logs it, leaving the list empty.
            ArrayList<LineBorrowInfoEntity> list = (ArrayList<LineBorrowInfoEntity>)Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_finnancing_notice");
            noticeList.addAll(list);
            listView = (ListView)findViewById(R.id.listview_offline);
            adapter = new FinancingOfflineNoticeAdapter(FinancingOfflineNoticeActivity.this, noticeList);
            listView.setAdapter(adapter);
            // noticeList is created with the field, so in practice this is true only when the
            // extras list had zero entries; the list view's current height is handed to the
            // adapter for the empty layout.
            boolean isNull = ((noticeList != null)&(noticeList.size() == 0));
            if (isNull){
                adapter.setNullDataMode(true, listView.getHeight());
            }
            adapter.notifyDataSetChanged();
        }catch(Exception ex){
            logger.error(TAG, logger.formatMessage("getOtherWidgets", ex));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

}
