/*
 * Collects an offline loan application for the loan entry passed in the extras, which supplies the
 * title, the loan_cate sent with each request and the tip text. When the user is logged in, the
 * name, phone and ID fields are prefilled from the server. Province and city come from
 * SpinnerDialogs built on first tap from the same cities endpoint: the province call posts an
 * empty root, and the city call posts the chosen province id. Picks reach provinceId and cityId
 * through onItemSelected. The submit button runs checkForm, which stops at the first missing field
 * with a toast and otherwise posts every field, ending in a success dialog or a tip dialog.
 */
package com.my089.activity.financing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.CityInfo;
import com.my089.newnet.result.CitysResult;
import com.my089.newnet.result.LineApplyEntity;
import com.my089.newnet.result.LineBorrowInfoEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.spinner.SpinnerActionStatus;
import com.my089.widgets.spinner.SpinnerDialog;
import com.my089.widgets.spinner.SpinnerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下借款信息登记
 */
public class FinancingOfflineInfoActivity extends BaseActivity implements SpinnerDialog.OnSpinnerDialogListener{
    private final String TAG = FinancingOfflineInfoActivity.class.getSimpleName();
    /**
     * Loan entry read from the launching extras; its loan_cate goes into both the prefill and the
     * submit requests.
     */
    private LineBorrowInfoEntity loanInfo;
    /**
     * Created on the first showTipDialog call and reused after that.
     */
    private CenterDialog tipDialog;

    private EditText nameEdit, phoneEdit, idEdit, amountEdit, termEdit, useEdit;
    private TextView provinceText, cityText;
    private Button sureButton;

    /**
     * Each picker is built only when its list response arrives, so null means the next tap must
     * fetch the list; cityDialog is set back to null when the province changes so the cities are
     * fetched again.
     */
    private SpinnerDialog provinceDialog = null, cityDialog = null;
    /**
     * Ids of the picked province and city, empty until chosen; an empty provinceId keeps the city
     * picker from opening.
     */
    private String provinceId = "", cityId = "";
    private List<CityInfo> provinceList = new ArrayList<CityInfo>();
    private List<CityInfo> cityList = new ArrayList<CityInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_offlineinfo);
            // The serializable stored under this key is cast straight to LineBorrowInfoEntity, so
            // anything else in the extra throws and is logged by the catch below.
            loanInfo = (LineBorrowInfoEntity) Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_finnancing_offline");
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            // This runs after the base setup calls, so from here on the title shows the loan name
            // rather than any fixed title.
            titleView.setText(loanInfo.getLoan_name());
            // Only a logged-in user gets the prefill request; a guest starts with empty fields.
            if (Functions.getMyApplication().isLoggedIn()) {
                loadApplyInfo();
            }
        }catch(Exception ex){
            logger.error(TAG, logger.formatMessage("onCreate", ex));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try{
            switch (v.getId()) {
                case R.id.txt_offline_city:
                    // The first tap fetches the provinces, and the loaded callback shows the
                    // dialog; later taps reopen the dialog already built.
                    if (provinceDialog == null){
                        loadProvinces();
                    }else{
                        provinceDialog.show();
                    }
                    break;
                case R.id.txt_offline_city2:
                    // A city list depends on the province id, so without one the user only gets a
                    // toast.
                    if (StringUtils.isEmpty(provinceId)){
                        Functions.getMyApplication().showToastMessage(getString(R.string.str_province_error));
                        break;
                    }
                    if (cityDialog == null){
                        loadCities(provinceId);
                    }else{
                        cityDialog.show();
                    }
                    break;
                case R.id.btn_offline_sure:
                    checkForm();
                    break;
                case R.id.imgBtn_top_menu_right_other:
                    showTipDialog(loanInfo.getContent());
                    break;

            }
        }catch(Exception ex){
            logger.error(TAG, logger.formatMessage("onClickView", ex));
        }
    }

    @Override
    protected void initViews() {
        if (titleView != null){
            titleView.setText(getString(R.string.str_financing_xianxia));
        }
        if (rightButton != null){
            rightButton.setBackgroundResource(R.mipmap.img_question);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        nameEdit = (EditText)findViewById(R.id.edt_offline_name);
        phoneEdit = (EditText)findViewById(R.id.edt_offline_phone);
        idEdit = (EditText)findViewById(R.id.edt_offline_id);
        provinceText = (TextView)findViewById(R.id.txt_offline_city);
        cityText = (TextView)findViewById(R.id.txt_offline_city2);
        amountEdit = (EditText)findViewById(R.id.edt_offline_money);
        termEdit = (EditText)findViewById(R.id.edt_offline_month);
        useEdit = (EditText)findViewById(R.id.edt_offline_use);
        sureButton = (Button)findViewById(R.id.btn_offline_sure);

        sureButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
    }

    /**
     * 加载（补全）用户资料
     */
    private void loadApplyInfo(){
        // params is a shared map, so it is cleared to drop keys left by an earlier request before
        // loan_cate is added.
        params.clear();
        params.put("loan_cate", loanInfo.getLoan_cate());
        Request request = new Request("/Borrow/LineApply/", Request.RequestMethod.POST,params);
        request.setCallBack(new JsonCallBack<LineApplyEntity>() {
            @Override
            public void onSuccess(LineApplyEntity result) {
                // Overwrites whatever the user has typed in these three fields if the response
                // arrives late.
                nameEdit.setText(result.getCard_name());
                phoneEdit.setText(result.getBd_mobile());
                idEdit.setText(result.getCard_id());
            }
            // A failed prefill is ignored and the fields stay as they are.
            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(LineApplyEntity.class));
        request.execute(this);
    }

    /**
     * Checks run top to bottom in form order, and only the first failing field gets a toast;
     * submitApply runs only when every check passes.
     */
    private void checkForm(){
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_name_error));
        }else if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_phone_error));
        }else if (StringUtils.isEmpty(idEdit.getText().toString().trim())){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_id_error));
        }else if (provinceText.getText().equals(getString(R.string.str_chongzhi_bank_address_hint_province))){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_city_error));
        }else if (cityText.getText().equals(getString(R.string.str_chongzhi_bank_address_hint_city))){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_city2_error));
        }else if (StringUtils.isEmpty(amountEdit.getText().toString().trim())){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_amount_error));
        }else if (StringUtils.isEmpty(termEdit.getText().toString().trim())){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_limit_error));
        }else if (StringUtils.isEmpty(useEdit.getText().toString().trim())){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_use_error));
        }else{
            submitApply();
        }
    }

    private void showSuccessDialog(String info){
        CenterDialog dialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // Confirming leaves the screen through onBackClick, the same path the back key
                // takes.
                onBackClick();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, null);
        dialog.setup(dialog, getString(R.string.str_financing_success), info, getString(R.string.str_iknow), null);
        // Tapping outside does not close it, so the user has to confirm.
        dialog.setOutsideCancelable(false);
        dialog.show();
    }

    /**
     * 加载市级数据
     * @param root  province_id
     */
    private void loadCities(String root){
        // Guards against a call without a province, because an empty root is what the province
        // request sends.
        if (StringUtils.isEmpty(root)){
            return;
        }
        params.clear();
        params.put("root", root);
        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST,params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult result) {
                try{
                    cityList.clear();
                    // The old list is cleared first so cities from a previous province do not stay
                    // in it.
                    cityList.addAll(result.getGetCityInfo());
                    cityDialog = new SpinnerDialog(FinancingOfflineInfoActivity.this);
                    cityDialog.setListener(FinancingOfflineInfoActivity.this, SpinnerActionStatus.city);
                    ArrayList<SpinnerEntity> entities = new ArrayList<SpinnerEntity>();
                    for(int i=0;i<cityList.size();i++){
                        SpinnerEntity entity = new SpinnerEntity();
                        // The city id travels in the bankCode field, and onItemSelected reads it
                        // back from there into cityId.
                        entity.setBankCode(cityList.get(i).getCity_id());
                        entity.setText(cityList.get(i).getName());
                        entities.add(entity);
                    }
                    // Shown at once because this response only arrives after a tap on the city
                    // field.
                    cityDialog.setEntitiesByRes(entities, R.string.str_city_defaultHint);
                    cityDialog.show();
                }catch (Exception ex){
                    logger.error(TAG, logger.formatMessage(Urls.getCitys() + " :: city_id= " + root + " :: onSuccess", ex));
                }
            }
            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(CitysResult.class));
        request.execute(this);
    }

    public void showTipDialog(String content){
        // On reuse only the content text changes; the title set at creation (loan name, or the
        // generic tips title if loanInfo was null) stays the same.
        if (tipDialog != null) {
            tipDialog.setContentText(content);
        } else {
            tipDialog = new CenterDialog(this, new DialogOnClickListener() {

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            tipDialog.setOutsideCancelable(false);
            // The second argument is the title, taken from the loan name when there is a loan
            // entry.
            tipDialog.setup(tipDialog,
                    (loanInfo == null) ? getString(R.string.str_title_tips) : loanInfo.getLoan_name(),
                    content,
                    getString(R.string.str_iknow),
                    null);
        }
        tipDialog.show();
    }

    private void submitApply(){
        params.clear();
        params.put("loan_cate", loanInfo.getLoan_cate());
        params.put("card_name", nameEdit.getText().toString().trim());
        params.put("telephone", phoneEdit.getText().toString().trim());
        params.put("card_id", idEdit.getText().toString().trim());
        // Sends the stored ids rather than the displayed names; checkForm has already ensured both
        // were picked.
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("amount", amountEdit.getText().toString().trim());
        params.put("term", termEdit.getText().toString().trim());
        params.put("loanuse", useEdit.getText().toString().trim());
        Request request = new Request("/Borrow/CreateLineApply/", Request.RequestMethod.POST,params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
            @Override
            public void onSuccess(PublicReturnEntity result) {
                // The server's message is shown as the body of the success dialog.
                showSuccessDialog(result.getErrorMsg());
            }
            @Override
            public void onError(AppException e) {
                // Only status-code failures show their message here; other failures give no
                // feedback on this screen.
                if (e.getEnumException() == AppException.EnumException.StatusCodeException){
                    showTipDialog(e.getExceptionMessage());
                }
            }
        }.setReturnClass(PublicReturnEntity.class));
        request.disableCallback();
        request.execute(this);
    }

    /**
     * 加载省级数据
     */
    private void loadProvinces(){
        params.clear();
        // An empty root asks the cities endpoint for the top level, here the provinces.
        params.put("root","");
        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST,params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult result) {
                try{
                    provinceList.clear();
                    provinceList.addAll(result.getGetCityInfo());
                    provinceDialog = new SpinnerDialog(FinancingOfflineInfoActivity.this);
                    provinceDialog.setListener(FinancingOfflineInfoActivity.this, SpinnerActionStatus.province);
                    ArrayList<SpinnerEntity> entities = new ArrayList<SpinnerEntity>();
                    for(int i=0;i<provinceList.size();i++){
                        SpinnerEntity entity = new SpinnerEntity();
                        entity.setBankCode(provinceList.get(i).getCity_id());
                        entity.setText(provinceList.get(i).getName());
                        entities.add(entity);
                    }
                    provinceDialog.setEntitiesByRes(entities, R.string.str_province_defaultHint);
                    provinceDialog.show();
                }catch (Exception ex){
                    logger.error(TAG, logger.formatMessage(Urls.getCitys() + " :: onSuccess", ex));
                }

            }
            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(CitysResult.class));
        request.execute(this);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick and returns false; every other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    /**
     * 选择事件
     * @param actionType
     * @param spinnerEntity
     * @param actionStatus
     */
    @Override
    public void onItemSelected(int actionType, SpinnerEntity spinnerEntity, SpinnerActionStatus actionStatus) {
        try{
            switch (actionStatus){
                case province:
                    // Clears the city only when a different province replaces an earlier one, e.g.
                    // switching from id 11 to 12 resets cityId, the city text and cityDialog,
                    // while the first pick or picking 11 again keeps the city.
                    if (!StringUtils.isEmpty(provinceId) && !provinceId.equals(spinnerEntity.getBankCode())){
                        cityId = "";
                        cityDialog = null;
                        cityText.setText(getString(R.string.str_chongzhi_bank_address_hint_city));
                    }
                    provinceText.setText(spinnerEntity.getText());
                    // Updated after the comparison above, which needs the previous id.
                    provinceId = spinnerEntity.getBankCode();
                    break;
                case city:
                    cityText.setText(spinnerEntity.getText());
                    cityId = spinnerEntity.getBankCode();
                    break;
            }
        }catch (Exception ex){
            logger.error(TAG, logger.formatMessage("selectDialogClick", ex));
        }
    }

}
