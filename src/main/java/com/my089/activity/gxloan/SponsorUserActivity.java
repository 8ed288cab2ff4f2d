/*
 * Shows and saves the guarantor's details for a loan application. initData binds three inputs and
 * the confirm button, then calls loadInfo; its result is copied into the inputs by showInfo. On
 * confirm, updateTitle checks the three inputs in order and shows a prompt for the first empty
 * one. When all three are filled it posts them to the save endpoint, and on success it shows the
 * server message and finishes the tracked activities.
 */
package com.my089.activity.gxloan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.gxloan.bean.SponsorUserBean;
import com.my089.entity.bean.base.BaseBean;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.utils.ActivityManager;

import java.util.HashMap;

/**
 * Description : 担保人信息页面
 */
public class SponsorUserActivity extends BaseAppCompatActivity {

    private EditText userNameEdt;
    private EditText guarantorNameEdt;
    private EditText guarantorIdCardEdt;

    /**
     * A null result leaves the inputs as they are.
     */
    private void showInfo(SponsorUserBean bean){
        if (bean==null){
            return;
        }
        userNameEdt.setText(bean.getGuarantorUserName());
        guarantorNameEdt.setText(bean.getGuarantorName());
        guarantorIdCardEdt.setText(bean.getGuarantorIdcard());
    }

    private void updateTitle() {
        // 参数校验
        String name = userNameEdt.getText().toString();
        // Checking stops at the first empty input, so each click shows at most one prompt. For
        // example, if both the user name and the ID are empty, only the user-name prompt appears.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入担保人星川用户名");
            return;
        }
        String sponsorName = guarantorNameEdt.getText().toString();
        if (TextUtils.isEmpty(sponsorName)) {
            showToast("请输入担保人姓名");
            return;
        }
        String id = guarantorIdCardEdt.getText().toString();
        if (TextUtils.isEmpty(id)) {
            showToast("请输入担保人身份证号码");
            return;
        }
        // All three values are always sent, since the checks above guarantee none of them is
        // empty.
        HashMap<String, Object> params = new HashMap<>(5);
        params.put("guarantorUserName", name);
        params.put("guarantorName", sponsorName);
        params.put("guarantorIdcard", id);

        Request request = new Request("/paidLoan/saveGuarantor", params);
        request.withCallBack(new JsonCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Shows the message from the server response. This page opens no next screen
                // itself; it only finishes the tracked activities.
                showToast(baseBean.getMessage());
                ActivityManager.getInstance().finishActivities();
            }

            @Override
            public void onError(AppException exception) {

            }
        }.setReturnClass(BaseBean.class)).executeWithOption(this, true);
    }

    private void loadInfo() {
        HashMap<String, Object> params = new HashMap<>(5);
        // The request id parameter is sent as a fixed string.
        params.put("gxdRequestId", "gxdRequestId");
        Request request = new Request("/paidLoan/presaveGuarantor", params);
        request.withCallBack(new JsonCallBack<SponsorUserBean>() {
            @Override
            public void onSuccess(SponsorUserBean bean) {
                // 展示信息
                showInfo(bean);
            }

            @Override
            public void onError(AppException exception) {

            }
        }.setReturnClass(SponsorUserBean.class)).executeWithOption(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sponsor_user;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userNameEdt = findViewById(R.id.sponsorUserEdtHlName);
        guarantorNameEdt = findViewById(R.id.sponsorUserEdtName);
        guarantorIdCardEdt = findViewById(R.id.sponsorUserEdtId);
        findViewById(R.id.liabilitiesInfoBtnConfirm).setOnClickListener(v -> updateTitle());

        // Loading runs after the inputs are bound, so showInfo can fill them.
        loadInfo();
    }

    @Override
    protected int getTitleResId() {
        return R.string.gx_title_sponsor_user;
    }

    @Override
    protected void onViewClick(View v) {

    }
}
