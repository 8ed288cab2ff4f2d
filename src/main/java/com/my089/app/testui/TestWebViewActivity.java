/*
 * Shows a fixed list of test web addresses and opens the tapped one in CordovaWebViewActivity.
 * initData builds the TestDataBean list and wraps it in an adapter whose convert binds each row's
 * title and URL and attaches a click handler. It then installs the adapter on the RecyclerView
 * inside the pull-to-refresh widget. The click handler packs the URL and display flags into a
 * Bundle and hands it to ActivitySkip to start the web screen.
 */
package com.my089.app.testui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.utils.ActivitySkip;
import com.my089.widgets.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TestWebViewActivity extends BaseAppCompatActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_web_view;
    }

    @Override
    protected int getTitleResId() {
        return R.string.test_webviw;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Entries keep insertion order, which is the order the rows appear on screen.
        List<TestDataBean> dataBeans = new ArrayList<>();

        dataBeans.add(new TestDataBean("正常 https url api", "https://dev-api.app-service.example/hl/protocol/entrance"));

        dataBeans.add(new TestDataBean("正常 https url", "https://bbs.app-service.example/"));

        dataBeans.add(new TestDataBean("不正常 https url", "https://bbs.invalid-host.example/"));

        dataBeans.add(new TestDataBean("不正常 http url", "http://192.168.0.1/"));
        dataBeans.add(new TestDataBean("url 内部报500 js", "https://bbs.app-service.example/topic/"));

        dataBeans.add(new TestDataBean("url 内部报404 js", "http://172.16.0.94:8020/www/index.html"));

        dataBeans.add(new TestDataBean("url 127.0.0.1:8020", "http://127.0.0.1:8020/www/index.html?__hbt=1509356402515"));

        // The widget comes from the layout returned by getLayoutId; a linear layout manager stacks
        // one row per entry.
        PullToRefreshRecyclerView mRecyclerView = (PullToRefreshRecyclerView) this.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Rows are inflated from test_webview_adapter. convert runs for each bound position, and
        // item is final so the click listener keeps the bean of its own row.
        CommonRecycleViewAdapter<TestDataBean> adapter = new CommonRecycleViewAdapter<TestDataBean>(dataBeans, R.layout.test_webview_adapter) {
            @Override
            public void convert(CombinationViewHolder holder, final TestDataBean item, int position) {
                holder.setText(R.id.test_title, item.getTitle());
                holder.setText(R.id.test_content, item.getUrl());
                holder.getView(R.id.test_webview_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the URL changes per row. The title comes from a fixed string
                        // resource rather than the row's title, so every entry opens under the
                        // same heading. Token, cookie sync and SSL flags are off, and zoom buttons
                        // are on.
                        Bundle bundle = new Bundle();
                        bundle.putString("BundleKey_web_url", item.getUrl());
                        bundle.putString("BundleKey_web_title", TestWebViewActivity.this.getString(R.string.str_qiandao_tip_signIn_rule));
                        bundle.putBoolean("BundleKey_web_is_token", false);
                        bundle.putBoolean("BundleKey_web_is_synCookie", false);
                        bundle.putBoolean("BundleKey_web_is_ssl", false);
                        bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                        ActivitySkip.getInstance().start(TestWebViewActivity.this, CordovaWebViewActivity.class, bundle);
                    }
                });
            }
        };
        // The adapter goes on the inner RecyclerView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        RecyclerView mAbsListView = mRecyclerView.getRefreshableView();
        mAbsListView.setAdapter(adapter);
    }

    /**
     * Left empty because rows attach their own click listeners in convert.
     */
    @Override
    protected void onViewClick(View v) {

    }
}
