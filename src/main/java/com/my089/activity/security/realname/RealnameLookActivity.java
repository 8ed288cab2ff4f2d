/*
 * Shows the user's real-name verification record in read-only form. onCreate hides the result
 * title and calls loadLookData, which posts with no parameters in the background. On success the
 * result is stored in lookResult, and four display methods fill the status tip, name, document
 * type and document number. Each display method returns early on a null result and logs its own
 * exceptions, so one failing field does not stop the others.
 */
package com.my089.activity.security.realname;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.RealnameAuthenticationLookResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Enums;
import com.my089.utils.StringUtils;

/**
 * 描述：实名认证查看
 */
public class RealnameLookActivity extends BaseActivity {

    private final String tag = RealnameLookActivity.class.getSimpleName();// 类标签

    // 变量
    private RealnameAuthenticationLookResult lookResult;// 返回数据

    // 控件
    private TextView tipTitleText;// 处理结果-标题
    private TextView tipText;// 处理结果
    private TextView nameText;// 姓名
    private TextView idTypeText;// 证件类型
    private TextView idNumberText;// 证件号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_realname_look);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            // The title stays invisible until showTip has a result, so it never appears without
            // its tip; this relies on tipTitleText having been bound in initData during the base
            // setup above.
            tipTitleText.setVisibility(View.INVISIBLE);
            // The load starts only after the layout and views are set up, since the callback
            // writes into those views.
            loadLookData();
        } catch (java.lang.Exception e) {
            logger.e(tag, logger.formatException("onCreate", e));
        }
    }

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText(getString(R.string.str_account_look_realname_authentication_title));
        }
    }

    @Override
    protected void initData() {
        tipTitleText = (TextView) findViewById(R.id.txt_account_look_realname_authentication_tipTitle);
        tipText = (TextView) findViewById(R.id.txt_account_look_realname_authentication_tip);
        nameText = (TextView) findViewById(R.id.txt_account_look_realname_authentication_name);
        idTypeText = (TextView) findViewById(R.id.txt_account_look_realname_authentication_idType);
        idNumberText = (TextView) findViewById(R.id.txt_account_look_realname_authentication_idNumber);
    }

    /**
     * This screen registers no click listeners, so there is nothing to handle here.
     */
    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 按键的监听
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key closes the screen and returns false; other keys return true.
        boolean flag = true;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            flag = false;
        }
        return flag;
    }

    /**
     * 网络数据加载
     */
    private void loadLookData() {
        // Params are null, so the request carries no fields of its own.
        Request request = new Request(Urls.getRealnameAuthenticationLook(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<RealnameAuthenticationLookResult>() {
            @Override
            public void onSuccess(RealnameAuthenticationLookResult result) {
                // The result is stored before the display methods run, because each of them reads
                // lookResult rather than taking a parameter.
                try {
                    // 返回结果
                    lookResult = result;
                    // 显示处理结果
                    showTip();
                    // 显示姓名
                    showName();
                    // 显示证件类型
                    showIdType();
                    // 显示证件号码
                    showIdNumber();
                } catch (Exception e) {
                    // The log entry combines the request URL with onSuccess, so the failing
                    // request can be identified.
                    logger.e(tag, logger.formatException(Urls.getRealnameAuthenticationLook() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(RealnameAuthenticationLookResult.class));
        request.executeInBackground(this);
    }

    /**
     * 显示处理结果
     */
    private void showTip() {
        try {
            if (lookResult == null) {
                return;
            }
            // The title becomes visible once any result arrives, even when the status matches none
            // of the known values.
            tipTitleText.setVisibility(View.VISIBLE);
            String tip = "";
            // The approval status is compared with the three RealnameStatusEnum codes to pick one
            // of three messages; an empty or unrecognised status leaves the tip empty.
            if (!StringUtils.isEmpty(lookResult.getApprove_result())) {
                if (lookResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_NOT.getStatus())) {
                    tip = getString(R.string.str_account_look_realname_authentication_success_tipResult1);
                } else if (lookResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_ING.getStatus())) {
                    tip = getString(R.string.str_account_look_realname_authentication_success_tipResult2);
                } else if (lookResult.getApprove_result().equals(Enums.RealnameStatusEnum.REALNAME_STATUS_YES.getStatus())) {
                    tip = getString(R.string.str_account_look_realname_authentication_success_tipResult3);
                }
            }
            tipText.setText(tip);
        } catch (java.lang.Exception e) {
            logger.e(tag, logger.formatException("setTip", e));
        }
    }

    /**
     * 显示姓名
     */
    private void showName() {
        try {
            if (lookResult == null) {
                return;
            }
            // The name is shown exactly as the server returns it.
            nameText.setText(lookResult.getName());
        } catch (java.lang.Exception e) {
            logger.e(tag, logger.formatException("setName", e));
        }
    }

    /**
     * 显示证件类型
     */
    private void showIdType() {
        try {
            if (lookResult == null) {
                return;
            }
            // The category text from the server is shown directly, with no mapping from codes done
            // here.
            idTypeText.setText(lookResult.getCard_category());
        } catch (java.lang.Exception e) {
            logger.e(tag, logger.formatException("setIDType", e));
        }
    }

    /**
     * 显示证件号码
     */
    private void showIdNumber() {
        try {
            if (lookResult == null) {
                return;
            }
            // The card number is shown as returned, with no formatting done here.
            idNumberText.setText(lookResult.getCard_no());
        } catch (java.lang.Exception e) {
            logger.e(tag, logger.formatException("setIDNumber", e));
        }
    }

}
