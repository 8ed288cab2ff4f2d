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
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

/**
 * @description 黑名单搜索
 */
public class BlackListSearchActivity extends BaseActivity{

    private final String TAG = BlackListSearchActivity.class.getSimpleName();

    private ListView resultListView;

    private EditText searchEdit;

    private TextView searchButton;

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is routed through onBackClick, so ActivityManager removes this screen as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void onClickView(View paramView) {
        switch (paramView.getId()) {
        // The same button acts as cancel while the box is empty. A click closes the screen only
        // while the label is the cancel string.
        case R.id.txt_blacklist_search:// 搜索
            if (searchButton.getText().equals(getString(R.string.str_cancel))) {
                onBackClick();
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
                    // Trimming makes whitespace-only input count as empty, so the label stays on
                    // cancel.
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

        // The activity itself is the click listener for the search/cancel button.
        searchButton.setOnClickListener(this);

        // 默认打开输入法
        Functions.toggleInputMethod(this);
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
            // The layout must be set before initDataFor. Unlike the list screen, no top menu is
            // set up here.
            setContentView(R.layout.layout_blacklist_search);
            super.initDataFor(this);
            super.setStatusBarColor();
        } catch (Exception e) {
            logger.e(TAG, logger.buildMessage("onCreate", e));
        }
    }
}
