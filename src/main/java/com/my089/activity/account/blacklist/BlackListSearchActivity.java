/*
 * Searches the user's blacklist by keyword using one text box and a single button. The button's
 * label is the cancel string while the trimmed text is empty and the search string otherwise.
 * Clicking it either finishes the activity or runs requestSearch, which posts the keyword with a
 * fixed first page to /user/GetBlackList/. Each result replaces the shared blackListInfos list
 * shown through a BlackListAdapter. initData wires the views, the text watcher and the click
 * listener, then toggles the input method.
 */
package com.my089.activity.account.blacklist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GetBlackListEntity;
import com.my089.newnet.result.GetBlackListInfoEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

import java.util.ArrayList;

/**
 * @description 黑名单搜索
 */
public class BlackListSearchActivity extends BaseActivity{

    private final String TAG = BlackListSearchActivity.class.getSimpleName();

    private ListView resultListView;

    private EditText searchEdit;

    private TextView searchButton;

    private BlackListAdapter adapter;

    /**
     * Shared with the adapter; each search clears and refills it, with no paging.
     */
    private ArrayList<GetBlackListInfoEntity> blackListInfos = new ArrayList<>();

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void onClickView(View paramView) {
        switch (paramView.getId()) {
        // The same button acts as cancel while the box is empty: it closes the screen while the
        // label is the cancel string, and searches for the typed text otherwise.
        case R.id.txt_blacklist_search:// 搜索
            // The decision reads the button label rather than the text box, so it relies on
            // afterTextChanged keeping the label in step with the text.
            if (searchButton.getText().equals(getString(R.string.str_cancel))) {
                onBackClick();
            } else {
                requestSearch();
            }
            break;
        default:
            break;

        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        resultListView = (ListView) findViewById(R.id.listview_search);
        searchEdit = (EditText) findViewById(R.id.edt_blacklist_search);
        searchButton = (TextView) findViewById(R.id.txt_blacklist_search);
        adapter = new BlackListAdapter(this, blackListInfos);
        resultListView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Whitespace-only input counts as empty, so "  " shows the cancel label.
                    if (StringUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        searchButton.setText(getString(R.string.str_cancel));
                    } else {
                        searchButton.setText(getString(R.string.str_search));
                    }
                } catch (Exception e) {
                    logger.e(TAG, logger.buildMessage("afterTextChanged", e));
                }
            }
        });

        // The listener is set here by hand on the button, so its clicks reach this activity.
        searchButton.setOnClickListener(this);

        // 默认打开输入法
        Functions.toggleInputMethod(this);
    }

    // The first page of the blacklist whose names contain the typed text, asked for as
    // BlackListActivity asks for the list.
    private void requestSearch() {
        params.clear();
        // Only page 1 with 10 rows is requested, so a search shows at most what that page returns.
        params.put("pagesize", 10);
        params.put("pageindex", 1);
        // The keyword is trimmed, using the same trim as the label check in afterTextChanged.
        params.put("keyword", searchEdit.getText().toString().trim());
        Request searchRequest = new Request("/user/GetBlackList/", Request.RequestMethod.POST, params);
        JsonCallBack callBack = new JsonCallBack<GetBlackListEntity>() {
            @Override
            public void onFailure(AppException e) {
                // On failure only an error is shown, and the previous results stay on screen.
                showLoadingError(e.getExceptionMessage());
            }

            @Override
            public void onSuccess(GetBlackListEntity entity) {
                // A null row list from the server leaves the list empty, which turns on null-data
                // mode below.
                blackListInfos.clear();
                if (entity.getUser_BlackList() != null) {
                    blackListInfos.addAll(entity.getUser_BlackList());
                }
                adapter.setNullDataMode(blackListInfos.size() == 0, resultListView.getHeight());
                adapter.notifyDataSetChanged();
            }
        }.setReturnClass(GetBlackListEntity.class);

        searchRequest.setCallBack(callBack);
        searchRequest.execute(this);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            // Unlike the list screen, initTopMenu is not called here.
            setContentView(R.layout.layout_blacklist_search);
            super.initDataFor(this);
            super.setStatusBarColor();
        } catch (Exception e) {
            logger.e(TAG, logger.buildMessage("onCreate", e));
        }
    }
}
