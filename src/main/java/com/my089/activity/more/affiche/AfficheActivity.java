/*
 * Shows a paged list of system notices from the server. Pulling down reloads the first page and
 * pulling up appends the next one. onCreate connects the pull-to-refresh list to an AfficheAdapter
 * that shares the affiches list, then starts a refresh after 300 ms so the first page loads
 * without a gesture. loadAffiches posts the current page number and, on success, either replaces
 * or extends the shared list. Tapping a row opens that notice's detail page in
 * CordovaWebViewActivity. pageNumber is the only paging state: the refresh callbacks set it before
 * each request, and the response callbacks may step it back.
 */
package com.my089.activity.more.affiche;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AfficheEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统公告界面
 */
public class AfficheActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final String logTag = AfficheActivity.class.getSimpleName();
    private PullToRefreshListView listView;
    /**
     * Page numbers start at 1. A pull-down resets this to 1, and a pull-up raises it before the
     * request is sent.
     */
    private int pageNumber = 1;
    /**
     * Sent unchanged as the PageSize request parameter.
     */
    private String pageSize = "20";
    private boolean loading = false;

    @Override
    protected void initViews() {
        if (toolbarTitle != null)
            toolbarTitle.setText(getString(R.string.str_more_affiche));
    }

    @Override
    protected void onClickView(View view) {

    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回事件
            onBackClick();
            return false;
        }
        return true;
    }


    @Override
    protected void onBackClick() {
        // Finishes through the same ActivityManager registry that onCreate adds this activity to.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void initData() {
        // onCreate uses listView right after super.initDataFor, so it must already be assigned by
        // then.
        listView = (PullToRefreshListView) findViewById(R.id.listView_affiche);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_affiche);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(itemClickListener);
            // BOTH turns on pull-down and pull-up, which lead to onPullDownToRefresh and
            // onPullUpToRefresh.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            // The adapter holds this same affiches list, so the callbacks change affiches in place
            // and call notifyDataSetChanged instead of passing a new list.
            adapter = new AfficheAdapter(this, affiches);
            listView.setAdapter(adapter);
            // Nothing else here calls loadAffiches, so the first page depends on this programmatic
            // refresh reaching onPullDownToRefresh.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setRefreshing();
                }
            }, 300);
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onCreate", e));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shared with AfficheAdapter and cleared only when page 1 loads successfully.
     */
    private List<AfficheEntity.AfficheInfo> affiches = new ArrayList<>();
    private AfficheAdapter adapter = null;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The list reports click positions one above the index in affiches, so position 1
                // reads affiches[0].
                AfficheEntity.AfficheInfo affiche = affiches.get(position - 1);
                // 跳转到系统公告详情
                String afficheID = affiche.getAffiche_id();

                // Builds the detail URL from the API base, the detail path and the notice id as
                // the noticeId query value.
                String url = Urls.getApiBaseUrl(true) + Urls.getAfficheDetails() + "?noticeId=" + afficheID;//拼接地址

                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_web_title", getString(R.string.str_affiche_details));//显示标题
                bundle.putBoolean("BundleKey_web_title_redirect", false);//不重定向获取页面title
                bundle.putString("BundleKey_web_url", url);//Url
                bundle.putBoolean("BundleKey_web_is_token", false);//不加token字段
                bundle.putBoolean("BundleKey_web_is_synCookie", false);//不同步Cookie
                bundle.putBoolean("BundleKey_web_is_ssl", false);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);//显示缩小图标
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().startActivity(AfficheActivity.this, CordovaWebViewActivity.class, bundle);//打开新页面
            } catch (Exception e) {
                logger.error(logTag, logger.formatCrash("onItemClick", e));
            }
        }
    };

    private void loadAffiches() {
        // params is a shared inherited map, so it is cleared first to stop keys from earlier
        // requests being sent again.
        params.clear();
        params.put("Page", pageNumber);
        params.put("PageSize", pageSize);
        params.put("channel_type", "3");
        Request request = new Request(Urls.getAffiche(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<AfficheEntity>() {
            @Override
            public void onError(AppException e) {
                // The refresh indicator is reset, and a failed pull-up steps pageNumber back so
                // the next pull-up asks for the same page again.
                listView.onRefreshComplete();
                if (pageNumber > 1) {
                    pageNumber -= 1;
                }
            }

            @Override
            public void onSuccess(AfficheEntity result) {
                try {
                    listView.onRefreshComplete();

                    // Page 1 replaces the list and later pages append to it. If a later page comes
                    // back empty, pageNumber is stepped back. For example, an empty page 3 sets it
                    // back to 2, so the next pull-up asks for page 3 again.
                    if (pageNumber == 1) {
                        affiches.clear();
                    } else {
                        if (result.getSysNoticeList().size() == 0) {
                            pageNumber -= 1;
                        }
                    }
                    // An empty result on any page shows the "no more data" toast; on page 1 the
                    // list also stays empty because it was just cleared.
                    if (result.getSysNoticeList().size() == 0) {
                        Functions.getMyApplication().showToast(getString(R.string.str_xlistview_error_not_data_over));
                    }
                    affiches.addAll(result.getSysNoticeList());

                    // Needed because affiches was changed in place and the adapter reads it
                    // directly.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getAffiche() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(AfficheEntity.class));

        request.execute(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always starts again from the first page, and the page-1 success path clears
        // old rows.
        pageNumber = 1;
        loadAffiches();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request, so a failure or an empty result has to undo it in the
        // callback.
        pageNumber++;
        loadAffiches();
    }
}
