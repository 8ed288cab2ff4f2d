/*
 * Shows the borrower profile for one loan subject. onCreate reads the subject id from the launch
 * bundle, runs the base activity's setup, and then posts userid and subjectId to the borrower-info
 * endpoint. On success, the returned BorrowerInfoEntity fills the name, level icon, registration
 * date and repayment count fields that initData looked up in layout_borrower_info. On error
 * nothing changes. The activity registers itself with ActivityManager on create and leaves through
 * it on back.
 */
package com.my089.activity.investment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BorrowerInfoEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;

public class BorrowerInfoActivity extends BaseActivity {


    private TextView nameView; //显示用户名
    private ImageView levelView; //用户等级
    private TextView registerTimeView; //注册时间
    private TextView payoffView; //累计还款期数
    private TextView payOutOffView; //总贷款金额
    private TextView advanceView; //提前还款期数
    private TextView ontimeView; //按时还款期数
    private TextView overView; //逾期还款期数
    private TextView overNotView; //逾期未还款期数

    private final String TAG = BorrowerInfoActivity.class.getSimpleName();

    /**
     * Stays empty if the bundle has no BundleKey_subjectIdName entry, and is sent to the server as
     * it is.
     */
    private String subjectId = "";//标ID

    @Override
    protected void initViews() {
        // titleView comes from the base class and is only set when it was found.
        if (titleView != null) {
            titleView.setText(getResources().getString(R.string.str_investment_borrower_info));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before the base setup and before the request, because the fields
        // written on success are looked up from this layout. Any exception in this sequence is
        // logged, and the activity stays open.
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            this.setContentView(R.layout.layout_borrower_info);

            subjectId = this.bundleUtils.getBundleString(this.bundleData, "BundleKey_subjectIdName", "");

            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            loadBorrowerInfo();

        } catch (Exception ex) {
            logger.e(TAG, logger.getErrorMessage("onCreate", ex));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back closes this activity through ActivityManager and returns false; every other key
        // returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackClick();
            return false;
        }

        return true;
    }

    /**
     * 获取标的借款人信息数据
     */
    private void loadBorrowerInfo() {
        // params is a shared field, so it is cleared first to keep entries from earlier requests
        // out of this one.
        this.params.clear();
        this.params.put("userid", this.userId);
        this.params.put("subjectId", this.subjectId);

        Request req = new Request(Urls.getBorrowerInfo(), Request.RequestMethod.POST, this.params);

        //noinspection unchecked
        req.setCallBack(new JsonCallBack<BorrowerInfoEntity>() {
            @Override
            public void onError(AppException ex) {

            }

            @Override
            public void onSuccess(BorrowerInfoEntity t) {
                // Any exception while filling the views is logged with the endpoint URL in its
                // label.
                try {
                    nameView.setText(t.getDisplay_name());
                    levelView.setBackgroundResource(Functions.getLevelIcon(t.getB_cate()));
                    registerTimeView.setText(t.getReg_date());
                    payoffView.setText(t.getPay_off());
                    payOutOffView.setText(t.getTotal_loan());
                    advanceView.setText(t.getAdvance_payback());
                    ontimeView.setText(t.getOntime_payback());
                    overView.setText(t.getOverdue_payback());
                    overNotView.setText(t.getOverdue_wait_payback());
                } catch (Exception ex) {
                    logger.e(TAG, logger.getErrorMessage(Urls.getBorrowerInfo() + " :: onSuccess", ex));
                }
            }

        }.setReturnClass(BorrowerInfoEntity.class));

        req.executeInBackground(this);

    }


    @Override
    protected void initData() {
        // Looks up every view that the success callback writes. These fields must be set before
        // that callback runs.
        nameView = (TextView) this.findViewById(R.id.txt_borrower_info_name);
        levelView = (ImageView) this.findViewById(R.id.img_borrower_info_level);
        registerTimeView = (TextView) this.findViewById(R.id.txt_borrower_info_registerTime);
        payoffView = (TextView) this.findViewById(R.id.txt_borrower_info_payoff);
        payOutOffView = (TextView) this.findViewById(R.id.txt_borrower_info_payOutOff);
        advanceView = (TextView) this.findViewById(R.id.txt_borrower_info_advance);
        ontimeView = (TextView) this.findViewById(R.id.txt_borrower_info_ontime);
        overView = (TextView) this.findViewById(R.id.txt_borrower_info_over);
        overNotView = (TextView) this.findViewById(R.id.txt_borrower_info_overNot);
    }


}
