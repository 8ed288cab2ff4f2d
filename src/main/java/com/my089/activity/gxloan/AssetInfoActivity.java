/*
 * Collects a loan applicant's house and car details on one form, fills it from data loaded through
 * AssetInfoPresenter, and submits it before opening AssetOtherInfoActivity. Option pickers and a
 * year-month picker store the chosen key values in fields, while gallery picks are uploaded
 * through the presenter and the returned file ids are kept in fields. Three LiveData streams from
 * the presenter feed results back: loaded data goes to bindAssetInfo, upload results fill the
 * image ids, and a save result ends this screen. The presenter must exist before any click handler
 * or activity result runs, which updateTitle ensures at the end of initData.
 */
package com.my089.activity.gxloan;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.gxloan.bean.AssetInfoBean;
import com.my089.activity.gxloan.presenter.AssetInfoPresenter;
import com.my089.utils.ActivityManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetInfoActivity extends BaseAppCompatActivity {

    private AssetInfoPresenter presenter;
    /**
     * Set by the image click handlers just before the gallery opens and read in onActivityResult,
     * since the returned Intent carries no marker of which image was picked; 1 means the property
     * certificate and any other value the driving license.
     */
    private int imageType;

    /**
     * Hold picker key values rather than display texts; they come from the loaded bean or a picker
     * choice, and these are what submitAssetInfo sends.
     */
    private String housePropertyOr;
    private String carOr;
    private String purchaseMethod;
    private String housePropertyStatus;
    private String carPurchaseTime;
    /**
     * File ids returned by uploads or the loaded bean; they are submitted under the "...Url" keys
     * even though they hold ids.
     */
    private String propertyOwnershipCertificateImgId;
    private String drivingLicenseImgId;

    private EditText houseValueEdit, houseAreaEdit, houseAddressEdit;
    private EditText carValueEdit, carBrandModelEdit;
    private TextView buyDateView;
    private TextView houseOrView, purchaseMethodView, housePropertyStatusView, carOrView;

    private ImageView propertyOwnershipImg;
    private ImageView drivingLicenseImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        houseAreaEdit = findViewById(R.id.assetInfoEdtHouseArea);
        houseValueEdit = findViewById(R.id.assetInfoEdtHouseValue);
        carValueEdit = findViewById(R.id.assetInfoEdtCarValue);
        houseAddressEdit = findViewById(R.id.assetInfoEdtHouseAddress);
        carBrandModelEdit = findViewById(R.id.assetInfoEdtCarBrandModel);
        buyDateView = findViewById(R.id.assetInfoTvBuyDate);
        findViewById(R.id.assetInfoBtnNext).setOnClickListener(v -> submitAssetInfo());
        houseOrView = findViewById(R.id.assetInfoTvIsOwn);
        // The third argument tells the picker callback which field receives the chosen key: 1
        // house ownership, 2 purchase method, 3 property status, 4 car ownership.
        houseOrView.setOnClickListener(v -> showOptionsPicker(presenter.getOrTexts(), v, optionFirst));
        purchaseMethodView = findViewById(R.id.assetInfoTvBuyType);
        purchaseMethodView.setOnClickListener(v -> showOptionsPicker(presenter.getPurchaseMethodTexts(), v, optionSecond));
        housePropertyStatusView = findViewById(R.id.assetInfoTvStatus);
        housePropertyStatusView.setOnClickListener(v -> showOptionsPicker(presenter.getHousePropertyStatusTexts(), v, 3));
        carOrView = findViewById(R.id.assetInfoTvIsOwnCar);
        carOrView.setOnClickListener(v -> showOptionsPicker(presenter.getOrTexts(), v, 4));
        findViewById(R.id.assetInfoTvBuyDate).setOnClickListener(v -> showDatePicker((TextView) v));
        propertyOwnershipImg = findViewById(R.id.assetInfoIvUpdateHouseImg);
        propertyOwnershipImg.setOnClickListener(v -> {
            imageType = 1;
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        });
        drivingLicenseImg = findViewById(R.id.assetInfoIvUpdateDriverLicenseImg);
        drivingLicenseImg.setOnClickListener(v -> {
            imageType = 2;
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);

        });
        updateTitle();
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected int getTitleResId() {
        return R.string.gx_title_asset;
    }

    private void updateTitle() {
        // ViewModelProviders scopes the presenter to this activity, so it outlives a configuration
        // change along with its LiveData.
        presenter = ViewModelProviders.of(this).get(AssetInfoPresenter.class);
        presenter.loadAssetInfo(this);
        presenter.getAssetInfoLiveData().observe(this, this::bindAssetInfo);
        // Leaves this screen for the next one even when the save result is null; the message is
        // shown only when a result is present.
        presenter.getSaveResultLiveData().observe(this, baseBean -> {
            if (baseBean != null) {
                showToast(baseBean.getMessage());
            }
            ActivityManager.getInstance().finishCurrentActivity();
            startActivity(new Intent(this, AssetOtherInfoActivity.class));
        });
        // The upload type echoes the code passed to uploadFilePath, so 1 updates the property
        // certificate and every other type the driving license.
        presenter.getUploadLiveData().observe(this, bean -> {
            if (bean == null) {
                return;
            }
            if (bean.getType() == 1) {
                showToast("房产证上传成功");
                propertyOwnershipCertificateImgId = bean.getFileId();
                ImageLoader.getProxy().loadImageNoContext(bean.getImgUrl(), propertyOwnershipImg);
            } else {
                showToast("驾驶证上传成功");
                drivingLicenseImgId = bean.getFileId();
                ImageLoader.getProxy().loadImageNoContext(bean.getImgUrl(), drivingLicenseImg);
            }

        });
    }

    private void submitAssetInfo() {
        // Only non-empty values are added, so the map size counts filled house fields out of the
        // seven possible keys.
        Map<String, String> houseMap = new HashMap<>(7);
        if (!TextUtils.isEmpty(housePropertyOr)) {
            houseMap.put("housePropertyOr", housePropertyOr);
        }
        String houseValue = houseValueEdit.getText().toString();
        if (!TextUtils.isEmpty(houseValue)) {
            houseMap.put("houseValue", houseValue);
        }
        String houseAddress = houseAddressEdit.getText().toString();
        if (!TextUtils.isEmpty(houseAddress)) {
            houseMap.put("housePropertyAddress", houseAddress);
        }
        String houseArea = houseAreaEdit.getText().toString();
        if (!TextUtils.isEmpty(houseArea)) {
            houseMap.put("coveredArea", houseArea);
        }
        if (!TextUtils.isEmpty(purchaseMethod)) {
            houseMap.put("purchaseMethod", purchaseMethod);
        }
        if (!TextUtils.isEmpty(housePropertyStatus)) {
            houseMap.put("housePropertyStatus", housePropertyStatus);
        }

        if (!TextUtils.isEmpty(propertyOwnershipCertificateImgId)) {
            houseMap.put("propertyOwnershipCertificateUrl", propertyOwnershipCertificateImgId);
        }

        // partially filled house details are rejected
        if (!houseMap.isEmpty() && houseMap.size() != 7 && parseFlag(housePropertyOr)) {
            // Reached when, for example, three of the seven house fields are filled and
            // parseFlag(housePropertyOr) returns true; filling all seven or none passes.
            showToast("请完善房产相关信息");
            return;
        }
        // Same count-based rule for the car, with five possible keys.
        Map<String, String> assetMap = new HashMap<>(5);
        if (!TextUtils.isEmpty(carOr)) {
            assetMap.put("carOr", carOr);
        }
        String carValue = carValueEdit.getText().toString();
        if (!TextUtils.isEmpty(carValue)) {
            assetMap.put("carValue", carValue);
        }
        String carBrandModel = carBrandModelEdit.getText().toString();
        if (!TextUtils.isEmpty(carBrandModel)) {
            assetMap.put("carBrandModel", carBrandModel);
        }
        if (!TextUtils.isEmpty(carPurchaseTime)) {
            assetMap.put("carPurchaseTime", carPurchaseTime);
        }

        if (!TextUtils.isEmpty(drivingLicenseImgId)) {
            assetMap.put("drivingLicenseUrl", drivingLicenseImgId);
        }
        if (!assetMap.isEmpty() && assetMap.size() != 5 && parseFlag(carOr)) {
            showToast("请完善车辆相关信息");
            return;
        }
        // When a section is entirely blank, its ownership flag is sent as "0" so the request still
        // states that section.
        HashMap<String, Object> resultMap = new HashMap<>(13);
        if (houseMap.isEmpty()) {
            resultMap.put("housePropertyOr", "0");
        }
        if (assetMap.isEmpty()) {
            resultMap.put("carOr", "0");
        }
        // Merged after the defaults; a default is only present when its section map is empty, so
        // nothing here overwrites it.
        resultMap.putAll(houseMap);
        resultMap.putAll(assetMap);
        presenter.saveAssetInfo(this, resultMap);
    }

    /**
     * Copies key values and ids into the fields first so a later submit sends them even if the
     * user touches nothing.
     */
    private void bindAssetInfo(AssetInfoBean bean) {
        if (bean == null) {
            return;
        }
        housePropertyOr = bean.getHousePropertyOr();
        carOr = bean.getCarOr();
        purchaseMethod = bean.getPurchaseMethod();
        housePropertyStatus = bean.getHousePropertyStatus();
        carPurchaseTime = bean.getCarPurchaseTime();
        houseValueEdit.setText(bean.getHouseValue());
        houseAreaEdit.setText(bean.getCoveredArea());
        houseAddressEdit.setText(bean.getHousePropertyAddress());
        carValueEdit.setText(bean.getCarValue());
        carBrandModelEdit.setText(bean.getCarBrandModel());
        buyDateView.setText(bean.getCarPurchaseTime());
        propertyOwnershipCertificateImgId = bean.getPropertyOwnershipCertificateImgId();
        drivingLicenseImgId = bean.getDrivingLicenseImgId();
        ImageLoader.getProxy().loadImageNoContext(bean.getPropertyOwnershipCertificateUrl(), propertyOwnershipImg);
        ImageLoader.getProxy().loadImageNoContext(bean.getDrivingLicenseUrl(), drivingLicenseImg);

        // Display texts come from scanning the bean's lists for the matching key; the first match
        // wins and, with no match, the view keeps its current text.
        for (AssetInfoBean.OrListBean orListBean : bean.getOrList()) {
            if (TextUtils.equals(orListBean.getKeyValue(), bean.getHousePropertyOr())) {
                houseOrView.setText(orListBean.getKeyText());
                break;
            }
        }

        for (AssetInfoBean.HousePropertyStatusListBean statusBean : bean.getHousePropertyStatusList()) {
            if (TextUtils.equals(statusBean.getKeyValue(), bean.getHousePropertyStatus())) {
                housePropertyStatusView.setText(statusBean.getKeyText());
                break;
            }
        }

        for (AssetInfoBean.PurchaseMethodListBean methodListBean : bean.getPurchaseMethodList()) {
            if (TextUtils.equals(methodListBean.getKeyValue(), bean.getPurchaseMethod())) {
                purchaseMethodView.setText(methodListBean.getKeyText());
                break;
            }
        }
        // House and car ownership share the same key list.
        for (AssetInfoBean.OrListBean orListBean : bean.getOrList()) {
            if (TextUtils.equals(orListBean.getKeyValue(), bean.getCarOr())) {
                carOrView.setText(orListBean.getKeyText());
                break;
            }
        }

    }

    /**
     * Formats with the default locale as a four-digit year, a dash and a two-digit month, the same
     * form shown in buyDateView.
     */
    private String formatYearMonth(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * Final fields with constant initialisers count as constant variables, which is why they can
     * serve as case labels below.
     */
    private final int optionFirst = 1;
    private final int optionSecond = 2;

    /**
     * Limits choices from the fixed start set here up to the current time, preselects now, and on
     * confirm stores the year-month string in carPurchaseTime.
     */
    private void showDatePicker(TextView textView) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 23);
        Calendar endDate = Calendar.getInstance();
        TimePickerView.Builder buider = new TimePickerView.Builder(this, (date, v) -> {
            //选中事件回调
            carPurchaseTime = formatYearMonth(date);
            textView.setText(carPurchaseTime);
        }).setRangDate(startDate, endDate).setType(TimePickerView.Type.YEAR_MONTH).setDate(Calendar.getInstance()); //如果不设置的话，默认是系统时间

        TimePickerView pvTime = buider
                .build();

        pvTime.show();

    }


    /**
     * A null list means nothing is loaded yet, so no picker opens.
     */
    private void showOptionsPicker(List<String> items, View view, int type) {
        if (items == null) {
            return;
        }
        OptionsPickerView.Builder optionsPickerBuilder = new OptionsPickerView.Builder(this, (options1, option2, options3, v1) -> {
            //返回的分别是三个级别的选中位置
            String tx = items.get(options1);
            if (view instanceof TextView) {
                ((TextView) view).setText(tx);
            }
            switch (type) {
                case optionFirst:
                    housePropertyOr = presenter.getOrList().get(options1).getKeyValue();
                    break;
                case optionSecond:
                    purchaseMethod = presenter.getPurchaseMethodList().get(options1).getKeyValue();
                    break;
                case 3:
                    housePropertyStatus = presenter.getHousePropertyStatusList().get(options1).getKeyValue();
                    break;
                case 4:
                    carOr = presenter.getOrList().get(options1).getKeyValue();
                    break;
                default:
                    break;
            }
        });
        OptionsPickerView optionsPicker = optionsPickerBuilder.build();
        optionsPicker.setPicker(items);//一级选择器
        optionsPicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery returns a non-OK result and is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images == null || images.isEmpty()) {
                    return;
                }
                String imagePath;
                // The compressed file is preferred when the library reports compression.
                if (images.get(0).isCompressed()) {
                    imagePath = images.get(0).getCompressPath();
                } else {
                    imagePath = images.get(0).getPath();
                }
                // imageType codes 1 and 2 are passed through as the upload type, which the upload
                // observer maps back to the right image.
                if (imageType == 1) {
                    presenter.uploadFilePath(this, imagePath, 1);
                } else {
                    presenter.uploadFilePath(this, imagePath, 2);
                }

                break;
            default:
                break;
        }
    }
}
