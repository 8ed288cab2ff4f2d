/*
 * Shows one of two paged forum record lists in a pull-to-refresh list: the user's own records or
 * the collected ones, picked by an int extra in the launch bundle. initRequestType sets the
 * endpoint and the title during onCreate. Pulling down reloads page 1 and pulling up asks for the
 * next page. Both go through loadBbsList, whose callback merges each page into bestEntities, the
 * list the adapter draws. Tapping a row opens the reply record screen for that row's subject ID.
 */
package com.my089.activity.bbs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BBSBestEntity;
import com.my089.newnet.result.NewBBSListEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的论坛
 */
public class MyBBsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    private final String logTag = MyBBsActivity.class.getSimpleName();
    /**
     * Set up in initData with both pull directions on, so it drives refresh and load-more alike.
     */
    private PullToRefreshListView listView;
    private BBSAdapter adapter;
    /**
     * Backing list handed to the adapter. It is mutated in place, not replaced, so each change
     * needs notifyDataSetChanged to show.
     */
    private List<BBSBestEntity> bestEntities = new ArrayList<BBSBestEntity>();
    /**
     * One-based page number sent as page_index. It is raised before a load-more request and
     * lowered again when that page comes back empty or the request fails.
     */
    private int pageIndex = 1;
    /**
     * Last successful response, kept only so onSuccess can read its DATA list.
     */
    private NewBBSListEntity response;
    /**
     * Path relative to the forum base URL, set by initRequestType. It stays null if the bundle
     * type is neither 1 nor 2.
     */
    private String requestUrl;
    /**
     * Title string resource chosen together with requestUrl. It stays 0 for an unknown type.
     */
    private int titleResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_mybbs_activity);
            // Runs before the view setup calls so that requestUrl and titleResId are filled before
            // initViews and the first load read them.
            initRequestType();
            initDataFor(this);
            initTopMenu(this);
            setStatusBarColor();
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onCreate", e));
        }
    }

    /**
     * 确定请求的类型：我的论坛/收藏的论坛
     */
    private void initRequestType() {
        MyApplication application = Functions.getMyApplication();
        // Defaults to 1, so a launch without this extra shows the user's own forum records.
        int bbsType = application.getBundleInt(extras, "bundle_key_bbs_activity_type", 1);
        switch (bbsType) {
            case 1: {
                //我的论坛记录
                requestUrl = Urls.getMyNotice();
                titleResId = R.string.str_bbs_mybbs;
            }
            break;

            case 2: {
                //收藏的论坛记录
                requestUrl = Urls.getMyFocus();
                titleResId = R.string.str_bbs_bbsCang;
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // titleText may be absent from the layout, so the title is set only when the view exists.
        if (null != titleText) {
            //设置标题栏标题
            titleText.setText(getString(titleResId));
        }
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity itself and yields false; every other key yields true.
            case KeyEvent.KEYCODE_BACK: {
                //点击返回键
                onBackClick();
            }
            return false;

            default:
                return true;
        }
    }

    @Override
    protected void initData() {
        listView = (PullToRefreshListView) findViewById(R.id.listView_bbs);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        adapter = new BBSAdapter(MyBBsActivity.this, bestEntities);
        listView.setAdapter(adapter);
        // Enters the refreshing state 500 ms after setup. No load is requested directly here, so
        // the first page depends on that refresh.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 500);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts at page 1, so onSuccess clears the list instead of
        // appending.
        pageIndex = 1;
        loadBbsList();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request. onError or an empty page lowers it again, so the next pull-up
        // asks for the same page.
        pageIndex++;
        loadBbsList();
    }

    /**
     * 请求列表集合
     */
    private void loadBbsList() {
        // params is shared with the base class and reused, so it is cleared first to keep only
        // this request's page_index.
        params.clear();
        params.put("page_index", pageIndex);
        final String url = Urls.getBbsBaseUrl(true) + requestUrl;
        Request request = new Request(true, url, Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<NewBBSListEntity>() {
                    @Override
                    public void onError(AppException e) {
                        //请求失败回调
                        listView.onRefreshComplete();
                        // Undoes the pull-up increment. Page 1 is never lowered, so pageIndex
                        // stays at least 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onSuccess(NewBBSListEntity obj) {
                        //请求成功回调
                        try {
                            listView.onRefreshComplete();
                            response = obj;
                            // Page 1 replaces the list. A later page appends, and if it comes back
                            // empty the index steps back: an empty page 3 resets pageIndex to 2,
                            // shows the no-more-data toast and adds nothing.
                            if (pageIndex == 1) {
                                bestEntities.clear();
                            } else {
                                if (response.getDATA().size() <= 0) {
                                    pageIndex--;
                                }
                            }
                            if (response.getDATA().size() <= 0) {
                                Functions.getMyApplication().showToastMessage(getString(R.string.str_xlistview_error_not_data_over));
                            }
                            bestEntities.addAll(response.getDATA());
                            // With nothing loaded at all, the adapter switches to its no-data mode
                            // and gets the list height, presumably to size the placeholder row.
                            if (bestEntities.size() == 0) {
                                adapter.setNullDataMode(true, listView.getHeight());
                            } else {
                                adapter.setNullDataMode(false, listView.getHeight());
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            logger.e(logTag, logger.formatException(url + " :: onSuccess", e));
                        }
                    }
                }.setReturnClass(NewBBSListEntity.class));
        request.execute(this);
    }

    /**
     * 列表子项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // In no-data mode the only row is the placeholder, so there is no entity to open.
            if (adapter.isNullDataMode()) {
                //点击了[暂无数据]
                return;
            }

            // List positions run one ahead of bestEntities indexes: position 1 maps to entry 0.
            BBSBestEntity currentEntity = bestEntities.get(position - 1);
            Bundle bundle = new Bundle();
            // Only the subject ID is passed on, and the reply record screen looks the rest up from
            // it.
            bundle.putString("BundleKey_bbsDataName", currentEntity.getForumSubjectID());
            ActivitySkip.getInstance().startActivity(this, BBSReplyRecordActivity.class, bundle);
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onItemClick", e));
        }
    }
}
