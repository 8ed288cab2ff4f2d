/*
 * Debug screen that puts a password dialog in front of its content and lets a tester pick a server
 * base address from a fixed list. onCreate registers the activity with ActivityManager, runs the
 * native signature check, opens the password dialog, and then builds the views and list beneath
 * it. Tapping a list entry opens a confirmation dialog. Its confirm button stores the chosen
 * address under "URL_HEAD" in the default shared preferences. Both dialogs are kept in fields so
 * their own button listeners can dismiss them.
 */
package com.my089.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.gxloan.WorkInfoActivity;
import com.my089.app.testui.TestWebViewActivity;
import com.my089.newnet.Request;
import com.my089.url.JNIValidateSign;
import com.my089.utils.ActivityManager;
import com.my089.utils.MySharedPreferences;
import com.my089.utils.ToastUtil;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TestAppActivity extends AppCompatActivity {

    /**
     * Set from builder.show() in showPasswordDialog. The button listeners dismiss the dialog
     * through this field, which is already assigned before any click can arrive.
     */
    private AlertDialog pwdDialog;
    /**
     * Replaced on every showSwitchDialog call, so it always refers to the most recent confirmation
     * dialog.
     */
    private AlertDialog switchDialog;

    private void initViews() {
        TextView tvUrl = (TextView) findViewById(R.id.test_tv_url);
        // The label is filled once when the views are built; nothing in this class refreshes it
        // after a switch.
        tvUrl.setText("目前环境：" + Request.buildBaseUrl());
        // Both buttons open another screen on top of this one without finishing it.
        findViewById(R.id.testBtnUpdateImg).setOnClickListener(v -> {
            startActivity(new Intent(this, WorkInfoActivity.class));
        });
        findViewById(R.id.test_webview).setOnClickListener(v -> {
            startActivity(new Intent(this, TestWebViewActivity.class));
        });
    }

    private void showSwitchDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认切换");
        builder.setMessage("确认切换" + url);
        // Not cancelable, so neither back press nor an outside touch closes it; only its two
        // buttons do.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchDialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchDialog.dismiss();
                SharedPreferences preferences = MySharedPreferences.getInstance().getDefaultPreferences(MyApplication.getInstance());
                // apply() writes asynchronously, and nothing in this class reads the key back, so
                // the label above keeps its earlier text.
                preferences.edit().putString("URL_HEAD", url).apply();
            }
        });
        switchDialog = builder.show();
    }

    private void initRecyclerView() {
        PullToRefreshRecyclerView recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
        // BOTH enables the pull gesture at both ends of the list; no refresh listener is attached
        // here.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // Each entry from getTestUrls becomes one row built from item_test_app, in list order.
        CommonRecycleViewAdapter adapter = new CommonRecycleViewAdapter<String>(getTestUrls(), R.layout.item_test_app) {

            @Override
            public void convert(CombinationViewHolder holder, String item, int position) {
                // item is captured per row, so a click opens the dialog for that row's own
                // address.
                holder.setText(R.id.text, item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSwitchDialog(item);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入访问密码");
        // The builder adds no buttons; the confirm and cancel buttons come from the inflated
        // layout, and being non-cancelable only they can close the dialog.
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_test_app, null);
        EditText pwdEditText = (EditText) view.findViewById(R.id.edit_pwd);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive comparison with the literal; a mismatch leaves the dialog
                // open and shows a toast.
                if (pwdEditText.getText().toString().equals("ACCESS_PASSWORD")) {
                    pwdDialog.dismiss();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "密码错误");
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdDialog.dismiss();
                // Finishes every activity registered with ActivityManager, including this one,
                // which onCreate adds.
                ActivityManager.getInstance().finishAllActivity();
            }
        });
        builder.setView(view);
        pwdDialog = builder.show();
    }


    /**
     * The order here is the display order of the rows; a new entry added here appears as a new
     * row.
     */
    private List<String> getTestUrls() {
        List<String> list = new ArrayList<>();
        list.add("https://app300.company.example");
        list.add("https://app400.company.example");

        list.add("https://pre-m.company-net.example");
        list.add("https://pre-m.company.example");

        list.add("http://172.16.1.141:9003");
        list.add("http://172.16.1.131:8055");
        list.add("https://dev-m.company-net.example");

        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_app);
        // Paired with removeActivity in onDestroy, so the manager's list holds this instance only
        // while it exists.
        ActivityManager.getInstance().addActivity(this);

        JNIValidateSign.validateSign(getApplicationContext());

        // Shown before the views are set up, but as a modal dialog it blocks interaction with them
        // until the password is accepted.
        showPasswordDialog();
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
}
