/*
 * Collects work details for the loan application: company name, phone and address, company type
 * and occupation from pickers, a province/city/area region, work years, monthly income, and front
 * and back photos of a social security or housing fund card. initData binds the views and ends
 * with updateTitle, which obtains WorkInfoPresenter and observes both the loaded data (passed to
 * showInfo) and upload results. Tapping a card image opens a one-image gallery. onActivityResult
 * uploads the chosen file, and the upload observer keeps the returned file id. Work years, income
 * and both file ids decide whether the next button is enabled; submit saves everything through the
 * presenter and opens GxApplySuccessActivity.
 */
package com.my089.activity.gxloan;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.gxloan.address.HouseBottomDialog;
import com.my089.activity.gxloan.bean.WorkInfoBean;
import com.my089.activity.gxloan.presenter.WorkInfoPresenter;
import com.my089.utils.ActivityManager;

import java.util.HashMap;
import java.util.List;

/**
 * Description : 工作信息页面
 */
public class WorkInfoActivity extends BaseAppCompatActivity {

    private EditText companyNameEdt, companyPhoneEdt;
    private EditText workDateEdt, incomeEdt, companyAddressEdt;
    private ImageView frontImgView, sideImgView;

    private TextView companyTypeTv, occupationTv;
    TextView addressSelectTv;
    private HouseBottomDialog houseBottomDialog;
    /**
     * Region codes sent on submit. They are set either from the loaded bean or from the address
     * dialog.
     */
    private String provinceCode, cityCode, areaCode;

    private Button nextBtn;

    /**
     * Mirrors of the inputs and picker choices. Text watchers and picker callbacks keep them
     * current, so submit and updateSubmitState never read the views.
     */
    private String workingSeniority, monthlyIncome, positionCode, companyNatureCode;
    /**
     * frontImgId and sideImgId are server file ids. imagePath is the local path of the last picked
     * image, shown once its upload succeeds.
     */
    private String frontImgId, sideImgId, imagePath;

    /**
     * Records which card side the open gallery request is for, because both image views use
     * request code 188.
     */
    private boolean isFrontSelected;
    /**
     * The image view tapped last. The upload observer draws the uploaded picture into it.
     */
    private ImageView selectedImgView;

    private WorkInfoPresenter workInfoPresenter;

    /**
     * 显示省市县地址信息选择器
     */
    private void showAddressDialog(TextView textView){
        // A new dialog is made on each tap. The field keeps the latest one so the listener can
        // dismiss it.
        houseBottomDialog = new HouseBottomDialog(this);
        houseBottomDialog.setOnAddressSelectListener((provinceBean, cityBean, areaBean) -> {
            // Names default to empty, so a missing level adds nothing to the label. For example, a
            // province and city with no area show just those two names joined.
            String province = "";
            String city = "";
            String area = "";
            if (provinceBean != null) {
                provinceCode = provinceBean.getCode();
                if (provinceBean.getName() != null) {
                    province = provinceBean.getName();
                }
            }
            if (cityBean != null) {
                cityCode = cityBean.getCode();
                if (cityBean.getName() != null) {
                    city = cityBean.getName();
                }
            }
            if (areaBean != null) {
                areaCode = areaBean.getCode();
                if (areaBean.getName() != null) {
                    area = areaBean.getName();
                }
            } else {
                // The area code is cleared when no area comes back, so an old area is not sent
                // with a new city. Province and city codes keep their previous values when their
                // bean is null.
                areaCode = "";
            }
            textView.setText(String.format("%s%s%s", province, city, area));
            if (houseBottomDialog != null) {
                houseBottomDialog.dismiss();
            }
        });
        houseBottomDialog.show();
    }

    /**
     * Picked rows are mapped back through the presenter's own lists, so the text list passed in
     * must follow the same order as those lists.
     */
    private void showOptionPicker(List<String> list, View view, final int type) {
        if (list == null) {
            return;
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = list.get(options1);
            if (view instanceof TextView) {
                ((TextView) view).setText(tx);
            }
            // Type 1 sets the company nature code and type 2 the position code. Any other type
            // only updates the label.
            switch (type) {
                case 1: // 公司性质
                    companyNatureCode = workInfoPresenter.getCompanyNatureList().get(options1)
                            .getKeyValue();
                    break;
                case 2: // 职业信息
                    positionCode = workInfoPresenter.getPositionList().get(options1).getKeyValue();
                    break;
                default:
                    break;
            }
            updateSubmitState();
        }).build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * Fills every input and mirrored value from the loaded bean. Each picker label takes the text
     * of the first list entry whose key equals the saved code, and stays unchanged if none
     * matches.
     */
    private void showInfo(WorkInfoBean bean) {
        if (bean != null) {
            companyNameEdt.setText(bean.getCompanyName());
            companyAddressEdt.setText(bean.getCompanyAddress());
            companyPhoneEdt.setText(bean.getCompanyPhone());

            workingSeniority = bean.getWorkingSeniority();
            // Setting the text also fires WorkInfoTextWatcher, which writes the same value back
            // into workingSeniority.
            workDateEdt.setText(workingSeniority);

            monthlyIncome = bean.getMonthlyIncome();
            incomeEdt.setText(monthlyIncome);

            companyNatureCode = bean.getCompanyNature();
            for (WorkInfoBean.CompanyNatureListBean natureListBean : bean.getCompanyNatureList()) {
                if (TextUtils.equals(bean.getCompanyNature(), natureListBean.getKeyValue())) {
                    companyTypeTv.setText(natureListBean.getKeyText());
                    break;
                }
            }
            positionCode = bean.getPosition();
            for (WorkInfoBean.PositionListBean positionList : bean.getPositionList()) {
                if (TextUtils.equals(bean.getPosition(), positionList.getKeyValue())) {
                    occupationTv.setText(positionList.getKeyText());
                    break;
                }
            }

            provinceCode = bean.getProvince();
            cityCode = bean.getCity();
            areaCode = bean.getArea();
            // The label shows the server's full address string; it is not rebuilt from the region
            // codes.
            addressSelectTv.setText(bean.getAddress());

            // Card images are shown from server URLs, while only their ids are kept for submit.
            frontImgId = bean.getFundCardFrontImgId();
            sideImgId = bean.getFundCardSideImgId();
            ImageLoader.getProxy().loadImageNoContext(bean.getFundCardFrontUrl(), frontImgView);
            ImageLoader.getProxy().loadImageNoContext(bean.getFundCardSideUrl(), sideImgView);
            // Enables the next button at once when the saved record already has all four required
            // values.
            updateSubmitState();
        }
    }

    /**
     * Creates the activity-scoped presenter and attaches two observers: one fills the page from
     * the loaded work info, the other handles finished uploads. The picker click handlers use this
     * presenter, so it must exist before any click arrives.
     */
    private void updateTitle() {
        workInfoPresenter = ViewModelProviders.of(this).get(WorkInfoPresenter.class);
        workInfoPresenter.loadWorkInfo(this).observe(this, bean-> showInfo(bean));
        // 上传文件回调
        workInfoPresenter.getUploadLiveData().observe(this, uploadImgBean -> {
            // Null upload results are ignored. Type 1 means the front side, matching the value
            // onActivityResult passes.
            if (uploadImgBean == null) {
                return;
            }
            // 上传成功 回显图片 显示提示成功信息
            if (uploadImgBean.getType() == 1) {
                showToast("上传社保/公积金卡正面上传成功");
                frontImgId = uploadImgBean.getFileId();
            } else {
                showToast("上传社保/公积金卡反面上传成功");
                sideImgId = uploadImgBean.getFileId();
            }
            // imagePath is read only when the result arrives, so the view shows the most recently
            // picked file.
            ImageLoader.getProxy().loadImageNoContext(imagePath, selectedImgView);
            updateSubmitState();
        });
    }

    /**
     * Checks the same four values as updateSubmitState and prompts for the first missing one. The
     * company and region values are optional and sent only when non-empty.
     */
    private void submit() {
        if (TextUtils.isEmpty(workingSeniority)) {
            showToast("请输入工作年限");
            return;
        }
        if (TextUtils.isEmpty(monthlyIncome)) {
            showToast("请输入月收入");
            return;
        }
        if (TextUtils.isEmpty(frontImgId)) {
            showToast("请选择社保/公积金卡正面");
            return;
        }
        if (TextUtils.isEmpty(sideImgId)) {
            showToast("请选择社保/公积金卡反面");
            return;
        }
        HashMap<String, Object> params = new HashMap<>(10);
        String companyName = companyNameEdt.getText().toString();
        String companyPhone = companyPhoneEdt.getText().toString();
        String companyAddress = companyAddressEdt.getText().toString();
        if (!TextUtils.isEmpty(companyName)) {
            params.put("companyName", companyName);
        }
        if (!TextUtils.isEmpty(companyPhone)) {
            params.put("companyPhone", companyPhone);
        }
        if (!TextUtils.isEmpty(companyAddress)) {
            params.put("companyAddress", companyAddress);
        }
        if (!TextUtils.isEmpty(companyNatureCode)) {
            params.put("companyNature", companyNatureCode);
        }
        if (!TextUtils.isEmpty(provinceCode)) {
            params.put("province", provinceCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("city", cityCode);
        }
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("area", areaCode);
        }
        if (!TextUtils.isEmpty(positionCode)) {
            params.put("position", positionCode);
        }
        // 工作年限
        params.put("workingSeniority", workingSeniority);
        // 月收入
        params.put("monthlyIncome", monthlyIncome);
        // 正面
        params.put("fundCardFrontUrl", frontImgId);
        // 反面
        params.put("fundCardSideUrl", sideImgId);
        // The observer finishes the tracked activities and opens the success page whenever it
        // fires, even with a null result. It shows the server message only when a bean arrives.
        workInfoPresenter.saveWorkInfo(this, params).observe(this, baseBean -> {
            if (baseBean != null) {
                showToast(baseBean.getMessage());
            }
            ActivityManager.getInstance().finishActivities();
            startActivity(new Intent(this, GxApplySuccessActivity.class));
        });
    }

    /**
     * 更改按钮是否可以点击
     */
    private void updateSubmitState() {
        // button is true when any required value is empty. For example, with income typed but no
        // back image uploaded, the next button stays disabled.
        boolean button = TextUtils.isEmpty(workingSeniority) || TextUtils.isEmpty(monthlyIncome)
                || TextUtils.isEmpty(frontImgId) || TextUtils.isEmpty(sideImgId);

        nextBtn.setEnabled(!button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        nextBtn = findViewById(R.id.workInfoBtnNext);
        nextBtn.setOnClickListener(v -> submit());

        frontImgView = findViewById(R.id.workInfoIvSbImg);
        frontImgView.setOnClickListener(v -> {
            isFrontSelected = true;
            // Both images open the gallery with request code 188 for one compressed image.
            // isFrontSelected and selectedImgView tell the two results apart.
            selectedImgView = (ImageView) v;
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1).compress(true).forResult(188);
        });

        sideImgView = findViewById(R.id.workInfoIvSbImgTurn);
        sideImgView.setOnClickListener(v -> {
            isFrontSelected = false;
            selectedImgView = (ImageView) v;
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1).compress(true).forResult(188);
        });

        occupationTv = findViewById(R.id.workInfoTvOccupation);
        companyTypeTv = findViewById(R.id.workInfoTvCompanyType);
        // These handlers read the presenter's lists at click time. The presenter is created by
        // updateTitle at the end of initData.
        companyTypeTv.setOnClickListener(v -> showOptionPicker(workInfoPresenter.getCompanyNatureTexts(), v, 1));
        occupationTv.setOnClickListener(v -> showOptionPicker(workInfoPresenter.getPositionTexts(), v, 2));
        companyNameEdt = findViewById(R.id.workInfoEdtCompanyName);
        companyPhoneEdt = findViewById(R.id.workInfoEdtCompanyPhone);
        companyAddressEdt = findViewById(R.id.workInfoEdtCompanyAddress);
        workDateEdt = findViewById(R.id.workInfoEdtWorkDate);
        // One watcher class serves both inputs. Each instance keeps its own EditText to know which
        // value to update.
        workDateEdt.addTextChangedListener(new WorkInfoTextWatcher(workDateEdt));
        incomeEdt = findViewById(R.id.workInfoEdtIncome);
        incomeEdt.addTextChangedListener(new WorkInfoTextWatcher(incomeEdt));
        addressSelectTv = findViewById(R.id.workInfoTvAddressSelect);
        addressSelectTv.setOnClickListener(v -> showAddressDialog(addressSelectTv));

        // Must run after every view is bound, since the loaded data is written into them.
        updateTitle();
    }

    @Override
    protected int getTitleResId() {
        return R.string.gx_title_work_info;
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Copies the work-years or income text into its mirrored field after each edit and refreshes
     * the next button.
     */
    class WorkInfoTextWatcher implements TextWatcher {

        private EditText watchedEdt;

        private WorkInfoTextWatcher(EditText edt) {
            this.watchedEdt = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 工作年限 月收入
            if (watchedEdt == workDateEdt) {
                // The target field is chosen by comparing the watched view with the two inputs by
                // identity.
                workingSeniority = s.toString();
            } else if (watchedEdt == incomeEdt) {
                monthlyIncome = s.toString();
            }
            updateSubmitState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without uploading.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 188:
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (null == mediaList || mediaList.isEmpty()) {
                    return;
                }
                // Uses the compressed file when the selector produced one, otherwise the original
                // path. The path is kept for showing the image after upload.
                imagePath = mediaList.get(0).isCompressed() ? mediaList.get(0).getCompressPath() : mediaList.get(0).getPath();
                // Uploads as type 1 for the front card and type 2 for the back.
                workInfoPresenter.uploadFilePath(this, imagePath, isFrontSelected ? 1 : 2);
                break;
            default:
                break;
        }
    }
}
