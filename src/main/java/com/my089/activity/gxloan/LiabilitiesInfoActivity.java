/*
 * Loads the user's saved debt situation from the server, shows it in two amount inputs and two
 * option labels, and sends the edited values back. initData binds the views and calls loadInfo.
 * Its success callback hands the bean to showInfo, which fills the inputs and builds the car-loan
 * and house-loan picker text lists. Tapping a label opens showOptionPicker over those lists and
 * stores the chosen key value. updateTitle later sends these key values with the typed amounts,
 * and on success it finishes the tracked activities and opens AuthenticationInfoActivity.
 */
package com.my089.activity.gxloan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.gxloan.bean.LiabilitiesInfoBean;
import com.my089.entity.bean.base.BaseBean;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.utils.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 个人债务情况页面
 */
public class LiabilitiesInfoActivity extends BaseAppCompatActivity {

    private EditText totalAmountEdt, monthlySupplyEdt;

    private TextView carLoanTv, houseLoanTv;

    /**
     * Option entries from the server. Entry i matches entry i of the text list built from it in
     * showInfo, so a picker row index maps straight back to its key value.
     */
    private List<LiabilitiesInfoBean.CarLoanListBean> carLoanList;
    private List<LiabilitiesInfoBean.HouseLoanListBean> houseLoanList;
    /**
     * Picker texts stay null until showInfo runs. Until then showOptionPicker returns without
     * opening anything.
     */
    private List<String> carLoanTexts, houseLoanTexts;

    /**
     * Key codes for the current choice, either loaded from the server or picked. Only these codes
     * are sent on save, never the shown texts.
     */
    private String carLoanValue, houseLoanValue;

    /**
     * A null bean leaves the page unchanged. Otherwise the lists and chosen values are replaced,
     * so a repeated load discards earlier picks.
     */
    private void showInfo(LiabilitiesInfoBean bean) {
        if (bean == null) {
            return;
        }
        totalAmountEdt.setText(bean.getTotalAmount());
        monthlySupplyEdt.setText(bean.getTotalMonthlySupply());
        carLoanList = bean.getCarLoanList();
        houseLoanList = bean.getHouseLoanList();
        carLoanValue = bean.getCarLoan();
        houseLoanValue = bean.getHouseLoan();
        carLoanTexts = new ArrayList<>();
        // Every entry's text goes into the picker list. The label shows the text of the entry
        // whose key equals the saved carLoan value; if no key matches, the label keeps its layout
        // text.
        for (LiabilitiesInfoBean.CarLoanListBean carLoanBean : carLoanList) {
            carLoanTexts.add(carLoanBean.getKeyText());
            if (TextUtils.equals(bean.getCarLoan(), carLoanBean.getKeyValue())) {
                carLoanTv.setText(carLoanBean.getKeyText());
            }
        }
        houseLoanTexts = new ArrayList<>();
        // Builds the house-loan texts and label the same way as the car-loan loop above.
        for (LiabilitiesInfoBean.HouseLoanListBean houseLoanBean : houseLoanList) {
            houseLoanTexts.add(houseLoanBean.getKeyText());
            if (TextUtils.equals(bean.getHouseLoan(), houseLoanBean.getKeyValue())) {
                houseLoanTv.setText(houseLoanBean.getKeyText());
            }
        }
    }

    private void showOptionPicker(List<String> list, View view, final int type) {
        if (list == null) {
            return;
        }
        // The callback gets the picked row as options1. The other two levels go unused because
        // setPicker receives a single list.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = list.get(options1);
            if (view instanceof TextView) {
                ((TextView) view).setText(tx);
            }
            // Type 1 stores the pick as the car-loan code and any other type as the house-loan
            // code. The lookup reuses the row index, relying on the text list having been built in
            // the same order as the bean list.
            if (type == 1) {
                carLoanValue = carLoanList.get(options1).getKeyValue();
            } else {
                houseLoanValue = houseLoanList.get(options1).getKeyValue();
            }
        }).build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * Saves the debt situation. Each of the four values is put into the request only when
     * non-empty, so a blank input is left out rather than sent as an empty string.
     */
    private void updateTitle() {
        String sumText = totalAmountEdt.getText().toString();
        String monthText = monthlySupplyEdt.getText().toString();

        HashMap<String, Object> params = new HashMap<>(6);
        if (!TextUtils.isEmpty(carLoanValue)) {
            params.put("carLoan", carLoanValue);
        }
        if (!TextUtils.isEmpty(houseLoanValue)) {
            params.put("houseLoan", houseLoanValue);
        }
        if (!TextUtils.isEmpty(sumText)) {
            params.put("totalAmount", sumText);
        }
        if (!TextUtils.isEmpty(monthText)) {
            params.put("totalMonthlySupply", monthText);
        }

        Request request = new Request("/paidLoan/saveDebtSituation", params);
        request.withCallBack(new JsonCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Clears the activities tracked by ActivityManager, then starts
                // AuthenticationInfoActivity as the next page.
                ActivityManager.getInstance().finishActivities();
                startActivity(new Intent(LiabilitiesInfoActivity.this,
                        AuthenticationInfoActivity.class));
            }

            // On failure nothing happens, so the user stays on this page with the entered values
            // kept.
            @Override
            public void onError(AppException exception) {

            }
        }.setReturnClass(BaseBean.class)).executeWithOption(this, true);
    }

    /**
     * Fetches the saved debt situation together with its option lists, and passes the parsed bean
     * to showInfo.
     */
    private void loadInfo() {
        Request request = new Request("/paidLoan/editDebtSituation");
        request.withCallBack(new JsonCallBack<LiabilitiesInfoBean>() {
            @Override
            public void onSuccess(LiabilitiesInfoBean bean) {
                // 展示信息
                showInfo(bean);
            }

            @Override
            public void onError(AppException exception) {

            }
        }.setReturnClass(LiabilitiesInfoBean.class)).executeWithOption(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_liabilities_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        totalAmountEdt = findViewById(R.id.liabilitiesInfoEdtSum);
        monthlySupplyEdt = findViewById(R.id.liabilitiesInfoEdtMonthlySupply);

        findViewById(R.id.liabilitiesInfoBtnNext).setOnClickListener(v -> updateTitle());

        carLoanTv = findViewById(R.id.liabilitiesInfoTvCarLoan);
        carLoanTv.setOnClickListener(v -> showOptionPicker(carLoanTexts, v, 1));

        houseLoanTv = findViewById(R.id.liabilitiesInfoTvHouseLoan);
        houseLoanTv.setOnClickListener(v -> showOptionPicker(houseLoanTexts, v, 2));

        // Loading starts only after every view is bound, because showInfo writes into all four of
        // them.
        loadInfo();
    }

    @Override
    protected int getTitleResId() {
        return R.string.gx_title_liabilities;
    }

    @Override
    protected void onViewClick(View v) {

    }
}
