/*
 * Lets the user enter a loan amount and pick a term, a usage and a repayment source, then saves
 * them and moves on to the commitment-letter screen. onCreate derives reApplyFlag from the
 * IS_LOAN_INFO extra and posts it to /paidLoan/preEditLoanInfo. The response prefills the form,
 * stores the selected codes and builds three display-text lists for the pickers. A picker choice
 * maps its index back to the response's key_value. The amount watcher and updateSubmitEnabled turn
 * the submit button on once all four fields are filled. Submitting re-checks every field and posts
 * the codes with reApplyFlag to /paidLoan/saveLoanInfo.
 */
package com.my089.activity.gongxindai.borrowing_information;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PaidLoanPreEditLoanInfoEntity;
import com.my089.newnet.result.PaidLoanSaveLoanInfoEntity;
import com.my089.newnet.result.SpinnerDataEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BorrowingInformationActivity extends BaseActivity {

    private final String TAG = BorrowingInformationActivity.class.getSimpleName();

    private EditText amountEdit;
    private TextView termText, usageText, payBackSourceText;
    private Button submitButton;

    /**
     * Index of the most recent picker choice, whichever of the three lists it came from.
     */
    private int selectedIndex;
    private TextWatcher amountWatcher;

    /**
     * Sent as reApplyFlag with both requests. onCreate always overwrites this initial "0".
     */
    private String reApplyFlag = "0";       // 是否重新申请

    // 提交需要的相关参数
    private String termValue = "", loanUseValue = "", repaySourceValue = "";

    /**
     * Kept after loading so a picker choice can look up key_value by index in the matching
     * response list. It stays null until the response arrives.
     */
    private PaidLoanPreEditLoanInfoEntity preEditInfo;
    /**
     * Display texts, index-aligned with preEditInfo's term, loan-use and repay-source lists
     * because the fill methods copy them in the same order.
     */
    private List<String> termList = new ArrayList<>(), loanUseList = new ArrayList<>(), repaySourceList = new ArrayList<>();
    private String updateRequestId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gxd__borrowing_infrmation);

        // extras comes from the base class. Example: IS_LOAN_INFO true gives "0", while false or
        // missing gives "1".
        reApplyFlag = extras.getBoolean("IS_LOAN_INFO", false) ? "0" : "1";

        super.initTopMenu(this);
        super.initDataFor(this);
        super.setStatusBarColor();

        // Loading runs after the view setup because the callback writes into the view fields.
        loadLoanInfo();
    }

    @Override
    protected void initData() {
        // Clearing the amount disables submit immediately. A non-empty amount defers to
        // updateSubmitEnabled, which can only enable. Example: typing "5" with all three pickers
        // chosen enables submit, and deleting it disables submit again.
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(amountEdit.getText().toString())) {
                    submitButton.setEnabled(false);
                    return;
                }
                updateSubmitEnabled();
            }
        };

        amountEdit = (EditText) findViewById(R.id.edt_gxd_borrow_info_amount);
        termText = (TextView) findViewById(R.id.tv_gxd_borrow_info_term);       // 申请期限
        usageText = (TextView) findViewById(R.id.tv_gxd_borrow_info_usage);         // 借款用途
        payBackSourceText = (TextView) findViewById(R.id.tv_gxd_borrow_info_payBackSource);
        submitButton = (Button) findViewById(R.id.btn_gxd_borrowing_information_submit);

        termText.setOnClickListener(this);
        usageText.setOnClickListener(this);
        payBackSourceText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The watcher is attached only after amountEdit has been looked up, since the field would
        // otherwise still be null here.
        amountEdit.addTextChangedListener(amountWatcher);
    }

    @Override
    protected void initViews() {
        if (null != titleText)
            titleText.setText("借款信息");
    }

    @Override
    protected boolean onKeyAction(int i, KeyEvent keyEvent) {
        // The back key is routed to onBackClick and returns false; every other key code returns
        // true.
        switch (i) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
        }
        return true;
    }

    @Override
    protected void onClickView(View view) {
        // The picker rows choose a list and a target view and then fall through to
        // showOptionsPicker; submit and unknown ids return early.
        List<String> items;
        TextView textView;

        switch (view.getId()) {
            case R.id.tv_gxd_borrow_info_term:      // 申请期限
                items = termList;
                textView = termText;
                break;
            case R.id.tv_gxd_borrow_info_usage:      // 借款用途
                items = loanUseList;
                textView = usageText;
                break;
            case R.id.tv_gxd_borrow_info_payBackSource: {      // 还款来源
                items = repaySourceList;
                textView = payBackSourceText;
                break;
            }
            case R.id.btn_gxd_borrowing_information_submit: {
                submitLoanInfo();
                return;
            }
            default:
                return;
        }

        showOptionsPicker(items, textView);
    }

    @Override
    protected void onBackClick() {
        // Back only finishes this screen and opens nothing else.
        ActivityManager.getInstance().finishActivity(BorrowingInformationActivity.this);
    }

    private void fillTermList(ArrayList<SpinnerDataEntity> list) {
        // Clearing first stops repeated loads from duplicating entries; only key_text is copied.
        termList.clear();
        for (SpinnerDataEntity s : list)
            termList.add(s.getKey_text());
    }

    private void fillLoanUseList(ArrayList<SpinnerDataEntity> list) {
        loanUseList.clear();
        for (SpinnerDataEntity s : list)
            loanUseList.add(s.getKey_text());
    }

    private void fillRepaySourceList(ArrayList<SpinnerDataEntity> list) {
        repaySourceList.clear();
        for (SpinnerDataEntity s : list)
            repaySourceList.add(s.getKey_text());
    }

    private void showOptionsPicker(final List<String> options, final TextView target) {
        // Until the preEditLoanInfo response fills the lists they are empty, so taps on the picker
        // rows do nothing.
        if (null == options || options.size() == 0)
            return;

        OptionsPickerView optionPicker = new OptionsPickerView.Builder(BorrowingInformationActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                logger.d(TAG, "onOptionsSelect");
                //返回的分别是三个级别的选中位置
                String item = options.get(options1);
                target.setText(item);
                target.setTextColor(getResources().getColor(R.color.color_333333));
                selectedIndex = options1;
                // The target view's id decides which code field the chosen key_value goes into.
                if (target.getId() == R.id.tv_gxd_borrow_info_term) {
                    termValue = preEditInfo.getTermList().get(options1).getKey_value();
                } else if (target.getId() == R.id.tv_gxd_borrow_info_usage) {
                    loanUseValue = preEditInfo.getLoanUseList().get(options1).getKey_value();
                } else if (target.getId() == R.id.tv_gxd_borrow_info_payBackSource) {
                    repaySourceValue = preEditInfo.getRepaySourceList().get(options1).getKey_value();
                }

                // A picker choice can only enable submit here, never disable it.
                updateSubmitEnabled();
            }
        }).setTitleText("请选择").build();
        optionPicker.setPicker(options);
        optionPicker.show();
    }

    private void submitLoanInfo() {
        // Checks run in form order and stop at the first gap. A picker field whose text still
        // reads "请选择" counts as unselected.
        if (StringUtils.isEmpty(amountEdit.getText().toString())) {
            helper.showToast("申请金额为空，请填写申请金额");
            return;
        }

        if (termText.getText().toString().equals("请选择")) {
            helper.showToast("请选择申请期限");
            return;
        }

        if (usageText.getText().toString().equals("请选择")) {
            helper.showToast("请选择借款用途");
            return;
        }

        if (payBackSourceText.getText().toString().equals("请选择")) {
            helper.showToast("请选择还款来源");
            return;
        }

        params.clear();
        // The amount goes as typed, while the three pickers send their stored codes rather than
        // their display text.
        params.put("applyAmt", amountEdit.getText().toString());        // 申请金额
        params.put("termValue", termValue);         // 申请期限
        params.put("loanUseValue", loanUseValue);       // 借款用途
        params.put("repaySourceValue", repaySourceValue);       // 还款来源
        params.put("reApplyFlag", reApplyFlag);

        Request r = new Request("/paidLoan/saveLoanInfo", Request.RequestMethod.POST, params);
        r.setCallBack(new JsonCallBack<PaidLoanSaveLoanInfoEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(PaidLoanSaveLoanInfoEntity paidLoanSaveLoanInfoEntity) {
                // The returned gxdRequestId is passed to LetterOfCommitmentActivity under
                // bundle_key_gxdRequestId, and this screen stays open behind it.
                extras.clear();
                extras.remove("IS_LOAN_INFO");
                extras.putString("bundle_key_gxdRequestId", paidLoanSaveLoanInfoEntity.getGxdRequestId());
                ActivitySkip.getInstance().startActivityWithExtras(BorrowingInformationActivity.this, LetterOfCommitmentActivity.class, extras);
            }
        }.setReturnClass(PaidLoanSaveLoanInfoEntity.class));
        r.executeInBackground(this);
    }

    /**
     * Returns silently at the first empty field and only ever enables; disabling is done by the
     * amount watcher alone.
     */
    private void updateSubmitEnabled() {
        if (StringUtils.isEmpty(amountEdit.getText().toString()))
            return;

        if (termText.getText().toString().equals("请选择"))
            return;

        if (usageText.getText().toString().equals("请选择"))
            return;

        if (payBackSourceText.getText().toString().equals("请选择"))
            return;

        submitButton.setEnabled(true);
    }

    private void loadLoanInfo() {
        params.clear();
        // Sends the flag derived in onCreate from IS_LOAN_INFO.
        params.put("reApplyFlag", reApplyFlag);
        Request r = new Request("/paidLoan/preEditLoanInfo", Request.RequestMethod.POST, params);
        r.setCallBack(new JsonCallBack<PaidLoanPreEditLoanInfoEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(PaidLoanPreEditLoanInfoEntity o) {
                if (null == o)
                    return;
                preEditInfo = o;
                if (!StringUtils.isEmpty(preEditInfo.getApplyAmt())) {
                    // Commas are stripped, so "10,000" becomes "10000" with the cursor at position
                    // 5. Setting the text also fires amountWatcher.
                    amountEdit.setText(preEditInfo.getApplyAmt().replace(",", ""));
                    amountEdit.setSelection(preEditInfo.getApplyAmt().replace(",", "").length());
                }

                if (!StringUtils.isEmpty(preEditInfo.getTermValue())) {
                    // A linear scan matches the saved code to a key_value to show its key_text.
                    // With no match the field keeps its placeholder, even though termValue still
                    // gets the code below.
                    for (int i = 0, len = preEditInfo.getTermList().size(); i < len; i++) {
                        if (preEditInfo.getTermValue().equals(preEditInfo.getTermList().get(i).getKey_value())) {
                            termText.setText(preEditInfo.getTermList().get(i).getKey_text());
                            termText.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                    }
                }

                if (!StringUtils.isEmpty(preEditInfo.getLoanUseValue())) {
                    for (int i = 0, len = preEditInfo.getLoanUseList().size(); i < len; i++) {
                        if (preEditInfo.getLoanUseValue().equals(preEditInfo.getLoanUseList().get(i).getKey_value())) {
                            usageText.setText(preEditInfo.getLoanUseList().get(i).getKey_text());
                            usageText.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                    }
                }

                if (!StringUtils.isEmpty(preEditInfo.getRepaySourceValue())) {
                    for (int i = 0, len = preEditInfo.getRepaySourceList().size(); i < len; i++) {
                        if (preEditInfo.getRepaySourceValue().equals(preEditInfo.getRepaySourceList().get(i).getKey_value())) {
                            payBackSourceText.setText(preEditInfo.getRepaySourceList().get(i).getKey_text());
                            payBackSourceText.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                    }
                }

                // Codes are copied as returned, so a prefilled field the user never touches is
                // still submitted with its code.
                termValue = preEditInfo.getTermValue();
                loanUseValue = preEditInfo.getLoanUseValue();
                repaySourceValue = preEditInfo.getRepaySourceValue();
                fillTermList(preEditInfo.getTermList());
                fillLoanUseList(preEditInfo.getLoanUseList());
                fillRepaySourceList(preEditInfo.getRepaySourceList());
                updateRequestId = preEditInfo.getUpdateRequestId();

                // The check uses the stored codes and the amount text, not the display text. A
                // code with no matching list entry still counts here, but submitLoanInfo would
                // then stop at that field's "请选择" check.
                if (!StringUtils.isEmpty(termValue) && !StringUtils.isEmpty(loanUseValue)
                        && !StringUtils.isEmpty(repaySourceValue) && !StringUtils.isEmpty(amountEdit.getText().toString()))
                    submitButton.setEnabled(true);
            }
        }.setReturnClass(PaidLoanPreEditLoanInfoEntity.class));
        r.executeInBackground(this);
    }
}
