/*
 * Shows the offline borrow list from "/Borrow/LineBorrow/" in a ListView. The adapter shares
 * lineBorrowList, so each successful load clears and refills that list and then calls
 * notifyDataSetChanged. If the reply's list is null or empty, the adapter switches to its no-data
 * mode, using the ListView's current height. A failed load shows the loading error with the server
 * message, and tapping the error image reloads. The top-right menu stays hidden until the first
 * successful load; after that it opens the notice screen with the same list.
 */
package com.my089.activity.financing;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.LineBorrowInfoEntity;
import com.my089.newnet.result.LineBorrowListEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;

import java.util.ArrayList;

public class FinancingOfflineActivity extends BaseActivity {
    private final String            TAG                = FinancingOfflineActivity.class.getSimpleName();

    private ListView                listView;
    private FinancingOfflineAdapter adapter;
    /**
     * Created once and passed to the adapter, so it must be changed in place, never replaced, for
     * the ListView to see new data.
     */
    private ArrayList<LineBorrowInfoEntity> lineBorrowList       = new ArrayList<LineBorrowInfoEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            setContentView(R.layout.layout_financingoffline);

            initLoadingView();
            initTopMenu(this);
            initDataFor(this);

            setStatusBarColor();

            loadLineBorrowList();
        } catch (Exception e) {
            logger.error(TAG, logger.formatCrash("onCreate", e));
        }
    }

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText(getString(R.string.str_financing_xianxia));
        }

        if (rightMenuView != null) {
            rightMenuView.setBackgroundResource(R.mipmap.img_question);
            // Hidden at start; loadLineBorrowList shows it only after a successful reply.
            rightMenuView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            onBackClick();

            return false;
        }

        return true;
    }

    @Override
    protected void initData() {
        listView = (ListView) findViewById(R.id.listview_offline);

        adapter = new FinancingOfflineAdapter(this, lineBorrowList);
        listView.setAdapter(adapter);

        // errorImage is the base class's error view; its click reloads the list through
        // onClickView.
        errorImage.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {
        try {
            switch (view.getId()) {
            case R.id.image_error:
                // Shows the loading page again before the retry, so the error view is replaced
                // while the request runs.
                showLoadingPage();
                loadLineBorrowList();

                break;

            case R.id.imgBtn_top_menu_right_other: {
                // The visibility check ensures the list is passed only after at least one
                // successful load.
                if (rightMenuView.getVisibility() == View.VISIBLE) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle_key_finnancing_notice", lineBorrowList);
                    ActivitySkip.getInstance().startActivity(this, FinancingOfflineNoticeActivity.class, bundle);
                }
            }
            break;
            default:
                break;
            }
        } catch (Exception e) {
            logger.error(TAG, logger.formatCrash("onClickView", e));
        }
    }

    /**
     * 加载线下借款列表
     * 
     */
    private void loadLineBorrowList() {
        Request request = new Request("/Borrow/LineBorrow/", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<LineBorrowListEntity>() {
            @Override
            public void onSuccess(LineBorrowListEntity data) {
                try {
                    hideLoadingPage();

                    rightMenuView.setVisibility(View.VISIBLE);

                    // Cleared before refilling so rows from the previous load do not remain. On a
                    // null reply the list ends up empty.
                    lineBorrowList.clear();
                    if (data.getBORROW_ListLine() != null) {
                        lineBorrowList.addAll(data.getBORROW_ListLine());

                        // An empty list and a null list both switch the adapter to no-data mode.
                        if (data.getBORROW_ListLine().size() == 0) {
                            adapter.setNullDataMode(true, listView.getHeight());
                        }
                    } else {
                        adapter.setNullDataMode(true, listView.getHeight());
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logger.error(TAG, logger.formatCrash("/Borrow/LineBorrow/ :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException err) {
                try {
                    // Only the error view is shown; lineBorrowList keeps whatever the last
                    // successful load left in it.
                    showLoadingError(err.getExceptionMessage());
                } catch (Exception e) {
                    logger.error(TAG, logger.formatCrash("/Borrow/LineBorrow/ :: onFailure", e));
                }
            }
        }.setReturnClass(LineBorrowListEntity.class));
        request.execute(this);
    }
}
