/*
 * Collects the applicant's personal details and uploads them as a multipart form. A
 * GxUserInfoPresenter obtained from ViewModelProviders loads any saved data into the fields and
 * reports a successful save; text watchers, the marital status and education pickers, the address
 * dialog and the image picker all write into the string fields and call updateSubmitState to
 * recompute the button. submitUserInfo checks the required fields in order, builds the form with
 * the chosen region codes and the optional booklet image, and hands it to the presenter. On save
 * success the stack is cleared and the work info screen opens.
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
import com.my089.activity.gxloan.bean.GxUserInfoBean;
import com.my089.activity.gxloan.presenter.GxUserInfoPresenter;
import com.my089.utils.ActivityManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 个人信息
 */
public class GxUserInfoActivity extends BaseAppCompatActivity {
    /**
     * Shows the loaded or newly picked booklet image; tapping it opens the gallery.
     */
    private ImageView residenceBookletImage;
    private Button submitButton;
    private EditText nationEdit, emailEdit, detailAddressEdit, contactNameEdit, contactRelationEdit,
            contactPhoneEdit;
    /**
     * Set in updateTitle, which initData calls last; the picker click handlers use it, so taps are
     * only handled once it exists.
     */
    private GxUserInfoPresenter presenter;
    private TextView maritalStatusText, educationText, addressText;
    /**
     * Mirrors of the form that submit and updateSubmitState read instead of the views. Marital
     * status and education hold the picked key values, not the shown text, and the three codes
     * hold the region codes from the address dialog or the loaded data.
     */
    private String nation, email, maritalStatus, education, detailAddress, contactName, contactRelation,
            contactPhone, provinceCode, cityCode, areaCode;
    /**
     * Kept so the select callback and onDestroy can dismiss it; replaced by a new dialog on each
     * tap.
     */
    private HouseBottomDialog addressDialog;
    /**
     * Result of the gallery pick; only the first entry is used, and it stays null when no image
     * was picked in this session.
     */
    private List<LocalMedia> selectedMedia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gx_user_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        emailEdit = (EditText) findViewById(R.id.userInfoEdtEmail);
        // Each watcher knows its own EditText, so afterTextChanged can route the new text to the
        // matching field.
        emailEdit.addTextChangedListener(new UserInfoTextWatcher(emailEdit));

        detailAddressEdit = (EditText) findViewById(R.id.userInfoEdtAddress);
        detailAddressEdit.addTextChangedListener(new UserInfoTextWatcher(detailAddressEdit));

        contactNameEdit = (EditText) findViewById(R.id.userInfoEdtName);
        contactNameEdit.addTextChangedListener(new UserInfoTextWatcher(contactNameEdit));

        contactRelationEdit = (EditText) findViewById(R.id.userInfoEdtRelation);
        contactRelationEdit.addTextChangedListener(new UserInfoTextWatcher(contactRelationEdit));

        contactPhoneEdit = (EditText) findViewById(R.id.userInfoEdtPhone);
        contactPhoneEdit.addTextChangedListener(new UserInfoTextWatcher(contactPhoneEdit));

        nationEdit = (EditText) findViewById(R.id.userInfoEdtNation);
        nationEdit.addTextChangedListener(new UserInfoTextWatcher(nationEdit));

        submitButton = (Button) findViewById(R.id.userInfoBtnNext);
        submitButton.setOnClickListener(v -> submitUserInfo());

        maritalStatusText = (TextView) findViewById(R.id.userInfoTvIsMarriage);
        // Flag 1 marks marital status and 2 education; showOptionsPicker uses it to decide which
        // key value to store.
        maritalStatusText.setOnClickListener(v -> showOptionsPicker(presenter.getMaritalStatusTexts(),
                v, 1));
        educationText = (TextView) findViewById(R.id.userInfoTvEducation);
        educationText.setOnClickListener(v -> showOptionsPicker(presenter.getEducationTexts(), v, 2));

        addressText = (TextView) findViewById(R.id.userInfoTvAddressSelect);
        addressText.setOnClickListener(v -> showAddressPicker((TextView) v));
        residenceBookletImage = (ImageView) findViewById(R.id.userInfoIvSelectHKY);
        // Allows one compressed image; the result comes back to onActivityResult under request
        // code 188.
        residenceBookletImage.setOnClickListener(v -> PictureSelector.create(GxUserInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .compress(true)
                .forResult(188));

        // Must run after the views above are found, because its observer writes into them.
        updateTitle();
    }

    /**
     * 选择地址
     */
    private void showAddressPicker(TextView view) {
        // A new dialog per tap; the select callback fills the codes, shows the joined names and
        // dismisses it.
        addressDialog = new HouseBottomDialog(this);
        addressDialog.show();
        addressDialog.setOnAddressSelectListener((provinceBean, cityBean, areaBean) -> {
            // Names default to empty so a missing bean or name still yields a clean joined string.
            String provinceName = "", cityName = "", areaName = "";
            if (provinceBean != null) {
                provinceCode = provinceBean.getCode();
                if (provinceBean.getName() != null) {
                    provinceName = provinceBean.getName();
                }
            }
            if (cityBean != null) {
                cityCode = cityBean.getCode();
                if (cityBean.getName() != null) {
                    cityName = cityBean.getName();
                }
            }
            if (areaBean != null) {
                areaCode = areaBean.getCode();
                if (areaBean.getName() != null) {
                    areaName = areaBean.getName();
                }
            } else {
                areaCode = "";
            }

            // Names are joined with no separator, e.g. province "A", city "B" and no area give
            // "AB".
            view.setText(String.format("%s%s%s", provinceName, cityName, areaName));
            if (addressDialog != null) addressDialog.dismiss();
            updateSubmitState();
        });
    }

    /**
     * 显示选项
     */
    private void showOptionsPicker(List<String> textList, View view, int flag) {
        // A null list from the presenter means the options are not loaded yet, so the tap does
        // nothing.
        if (textList == null) return;
        OptionsPickerView pvOptions = new OptionsPickerView
                .Builder(this, (options1, option2, option3, v) -> {
                    // options1 is the picked row; the same index is used in the presenter's key
                    // list, so the text list and key list must share order.
                    String tx = textList.get(options1);
                    if (view instanceof TextView) {
                        ((TextView) view).setText(tx);
                    }
                    if (flag == 1) {
                        // 婚姻状况
                        maritalStatus = presenter.getMaritalStatusList().get(options1).getKeyValue();
                    } else {
                        // 最高学历
                        education = presenter.getEducationList().get(options1).getKeyValue();
                    }
                    updateSubmitState();
                }).build();
        pvOptions.setPicker(textList);
        pvOptions.show();
    }

    /**
     * Gets the presenter, starts the load and observes both LiveData streams; the observers are
     * tied to this activity's lifecycle.
     */
    private void updateTitle() {
        presenter = ViewModelProviders.of(this).get(GxUserInfoPresenter.class);
        presenter.loadUserInfo(this);
        presenter.getUserInfoLiveData().observe(this, bean -> {
            // Loaded data counts as present only when nation is non-empty; otherwise the button is
            // disabled and the form starts empty.
            if (bean != null && !TextUtils.isEmpty(bean.getNation())) {
                nation = bean.getNation();
                // Each setText fires that field's watcher, which stores the text again and calls
                // updateSubmitState; marital status and education are set before the last setText,
                // so the final recheck sees every loaded value.
                nationEdit.setText(nation);
                email = bean.getEmail();
                emailEdit.setText(email);
                detailAddress = bean.getDetailAddress();
                detailAddressEdit.setText(detailAddress);
                maritalStatus = bean.getMaritalStatus();
                education = bean.getEducation();
                provinceCode = bean.getProvince();
                cityCode = bean.getCity();
                areaCode = bean.getArea();
                // The address text comes from the server as a whole; the three codes are kept
                // separately for the upload.
                addressText.setText(bean.getAddress());
                // Turns the stored key value back into display text by finding the list entry with
                // the same key.
                for (GxUserInfoBean.MaritalStatusListBean l : bean.getMaritalStatusList()) {
                    if (bean.getMaritalStatus().equals(l.getKeyValue())) {
                        maritalStatusText.setText(l.getKeyText());
                        break;
                    }
                }
                for (GxUserInfoBean.EducationListBean l : bean.getEducationList()) {
                    if (bean.getEducation().equals(l.getKeyValue())) {
                        educationText.setText(l.getKeyText());
                        break;
                    }
                }
                contactName = bean.getContactName();
                contactNameEdit.setText(contactName);
                contactRelation = bean.getContactRelation();
                contactRelationEdit.setText(contactRelation);
                contactPhone = bean.getContactPhone();
                contactPhoneEdit.setText(contactPhone);
                ImageLoader.getProxy().loadImage(getApplicationContext(),
                        bean.getResidenceBookletUrl(), residenceBookletImage);
            } else {
                submitButton.setEnabled(false);
            }
        });
        // Fires after the presenter reports a successful save: clears the stack, then opens the
        // work info screen.
        presenter.getSaveResultLiveData().observe(this, bean -> {
            showToast("保存个人信息成功！");
            ActivityManager.getInstance().finishAllActivity();
            startActivity(new Intent(this, WorkInfoActivity.class));
        });
    }

    private void updateSubmitState() {
        // Checks the eight text values only; the region codes and the image do not affect the
        // button.
        boolean isSubmit = !TextUtils.isEmpty(nation) &&
                !TextUtils.isEmpty(email) &&
                !TextUtils.isEmpty(maritalStatus) &&
                !TextUtils.isEmpty(education) &&
                !TextUtils.isEmpty(detailAddress) &&
                !TextUtils.isEmpty(contactName) &&
                !TextUtils.isEmpty(contactRelation) &&
                !TextUtils.isEmpty(contactPhone);
        submitButton.setEnabled(isSubmit);
    }

    private void submitUserInfo() {
        // The same eight fields are checked again in form order, so the first empty one produces
        // its own toast.
        if (TextUtils.isEmpty(nation)) {
            showToast("请输入民族");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            showToast("请输入邮箱地址");
            return;
        }
        if (TextUtils.isEmpty(maritalStatus)) {
            showToast("请选择婚姻状况");
            return;
        }
        if (TextUtils.isEmpty(education)) {
            showToast("请选择最高学历");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            showToast("请输入详细地址");
            return;
        }
        if (TextUtils.isEmpty(contactName)) {
            showToast("请输入紧急联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(contactRelation)) {
            showToast("请输入紧急联系人关系");
            return;
        }
        if (TextUtils.isEmpty(contactPhone)) {
            showToast("请输入紧急联系人电话");
            return;
        }

        // Built in browser-compatible mode with the fixed boundary string shown.
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode
                .BROWSER_COMPATIBLE, "*****", null);
        try {
            multipartEntity.addPart("nation", new StringBody(nation,
                    Charset.forName("UTF-8")));
            multipartEntity.addPart("email", new StringBody(email,
                    Charset.forName("UTF-8")));
            multipartEntity.addPart("maritalStatus", new StringBody(maritalStatus,
                    Charset.forName("UTF-8")));
            multipartEntity.addPart("education", new StringBody(education,
                    Charset.forName("UTF-8")));
            // A null province or city code is sent as an empty part, but the area part is left out
            // when empty.
            multipartEntity.addPart("province", new StringBody(provinceCode == null ? "" : provinceCode,
                    Charset.forName("UTF-8")));
            multipartEntity.addPart("city", new StringBody(cityCode == null ? "" : cityCode,
                    Charset.forName("UTF-8")));
            if (!TextUtils.isEmpty(areaCode)) {
                multipartEntity.addPart("area", new StringBody(areaCode,
                        Charset.forName("UTF-8")));
            }
            multipartEntity.addPart("detailAddress", new StringBody(detailAddress,
                    Charset.forName("UTF-8")));
            multipartEntity.addPart("contactName", new StringBody(contactName,
                    Charset.forName("UTF-8")));
            multipartEntity.addPart("contactRelation", new StringBody(contactRelation,
                    Charset.forName("UTF-8")));
            multipartEntity.addPart("contactPhone", new StringBody(contactPhone,
                    Charset.forName("UTF-8")));
            // A fixed "1234" is sent as gxdRequestId on every upload.
            multipartEntity.addPart("gxdRequestId", new StringBody("1234",
                    Charset.forName("UTF-8")));
            // The image is optional and is attached only if the file still exists. The compressed
            // copy is used when there is one, otherwise getPath().
            if (selectedMedia != null && !selectedMedia.isEmpty()) {
                // Uses the compressed file when the picker produced one, matching the path shown
                // in onActivityResult.
                File file = new File(selectedMedia.get(0).isCompressed()
                        ? selectedMedia.get(0).getCompressPath() : selectedMedia.get(0).getPath());
                if (file.exists()) {
                    FileBody fileBody = new FileBody(file, "image/jpeg");
                    multipartEntity.addPart("residenceBookletImg", fileBody);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The presenter does the upload; the result comes back through the save LiveData observed
        // in updateTitle.
        presenter.saveUserInfo(this, multipartEntity);
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected int getTitleResId() {
        return R.string.gx_title_user_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, keeping the earlier selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Kept so an oversized pick can be rolled back to the previous choice.
                    List<LocalMedia> previousMedia = selectedMedia;
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectedMedia != null && !selectedMedia.isEmpty()) {
                        String imagePath = null;
                        if (selectedMedia.get(0).isCompressed()) {
                            imagePath = selectedMedia.get(0).getCompressPath();
                            File f = new File(imagePath);
                            // 1024 * 1024 * 15 is 15,728,640 bytes; only compressed files are
                            // size-checked, and a larger one is rejected without changing the
                            // shown image.
                            if (1024 * 1024 * 15 < f.length()) {
                                showToast("图片过大请重新选择");
                                selectedMedia = previousMedia;
                                return;
                            }
                        } else {
                            imagePath = selectedMedia.get(0).getPath();
                        }
                        // Shows the accepted image from the same path the upload will use.
                        ImageLoader.getProxy().displayImage(imagePath, residenceBookletImage);
                    }
                    updateSubmitState();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the address dialog here keeps it from outliving the activity's window.
        if (addressDialog != null) addressDialog.dismiss();
    }

    class UserInfoTextWatcher implements TextWatcher {
        private EditText editText;

        private UserInfoTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matched by reference against the activity's EditText fields, so each watcher updates
            // exactly one value.
            if (editText == nationEdit) {
                nation = s.toString();
            } else if (editText == emailEdit) {
                email = s.toString();
            } else if (editText == detailAddressEdit) {
                detailAddress = s.toString();
            } else if (editText == contactNameEdit) {
                contactName = s.toString();
            } else if (editText == contactRelationEdit) {
                contactRelation = s.toString();
            } else if (editText == contactPhoneEdit) {
                contactPhone = s.toString();
            }
            // Runs after every edit, so clearing any field disables the button at once.
            updateSubmitState();
        }
    }
}
