/*
 * Collects four other asset amounts (bank deposit, stock or option, financial investment, other),
 * each paired with a supporting image, and submits them before opening LiabilitiesInfoActivity.
 * Data loaded through AssetOtherInfoPresenter fills the amounts and existing image ids; each image
 * click records a type code in imageType, opens the gallery, and onActivityResult uploads the
 * chosen file with that code. The upload observer uses the returned type to store the file id and
 * show the image, and submitAssetOtherInfo checks that every amount has its image and every image
 * its amount before saving.
 */
package com.my089.activity.gxloan;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.gxloan.bean.AssetOtherInfoBean;
import com.my089.activity.gxloan.presenter.AssetOtherInfoPresenter;
import com.my089.utils.ActivityManager;

import java.util.HashMap;
import java.util.List;

public class AssetOtherInfoActivity extends BaseAppCompatActivity {
    private EditText bankDepositEdit;
    private EditText stockOptionEdit;
    private EditText financialInvestmentEdit;
    private EditText otherMoneyEdit;
    private ImageView bankDepositImg;
    private ImageView stockOptionImg;
    private ImageView financialInvestmentImg;
    private ImageView otherImg;

    /**
     * Uploaded file ids per category; an empty id means no image, which submitAssetOtherInfo
     * treats as missing.
     */
    private String bankDepositImgId;
    private String stockOptionImgId;
    private String financialInvestmentImgId;
    private String otherImgId;

    /**
     * Set to 1 to 4 by the image click handlers (bank, stock, financial, other) and read when the
     * gallery result returns.
     */
    private int imageType;
    private AssetOtherInfoPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_other_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bankDepositEdit = findViewById(R.id.assetOtherInfoEdtBankMoney);
        stockOptionEdit = findViewById(R.id.assetOtherInfoEdtStockMoney);
        financialInvestmentEdit = findViewById(R.id.assetOtherInfoEdtFinancingMoney);
        otherMoneyEdit = findViewById(R.id.assetOtherInfoEdtOtherMoney);
        findViewById(R.id.assetOtherInfoBtnNext).setOnClickListener(v -> submitAssetOtherInfo());
        bankDepositImg = findViewById(R.id.assetOtherInfoBankImg);
        bankDepositImg.setOnClickListener(v -> {
            imageType = 1;
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        });

        stockOptionImg = findViewById(R.id.assetOtherInfoIvStockImg);
        stockOptionImg.setOnClickListener(v -> {
            imageType = 2;
            // Only the stock image picker sets minimumCompressSize(300); the other three use the
            // library default.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .minimumCompressSize(300)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        });

        financialInvestmentImg = findViewById(R.id.assetOtherInfoIvFinancingImg);
        financialInvestmentImg.setOnClickListener(v -> {
            imageType = 3;
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        });

        otherImg = findViewById(R.id.assetOtherInfoIvOtherImg);
        otherImg.setOnClickListener(v -> {
            imageType = 4;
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
        return R.string.gx_title_asset_other;
    }

    private void bindAssetOtherInfo(AssetOtherInfoBean data) {
        if (data == null) {
            return;
        }
        // Ids are restored along with the amounts, so an unchanged loaded form passes the pairing
        // checks on submit.
        bankDepositImgId = data.getBankDepositImgId();
        stockOptionImgId = data.getStockOptionImgId();
        financialInvestmentImgId = data.getFinancialInvestmentImgId();
        otherImgId = data.getOtherImgId();

        bankDepositEdit.setText(data.getBankDeposit());
        ImageLoader.getProxy().loadImageNoContext(data.getBankDepositUrl(), bankDepositImg);


        stockOptionEdit.setText(data.getStockOption());
        ImageLoader.getProxy().loadImageNoContext(data.getStockOptionUrl(), stockOptionImg);

        financialInvestmentEdit.setText(data.getFinancialInvestment());
        ImageLoader.getProxy().loadImageNoContext(data.getFinancialInvestmentUrl(), financialInvestmentImg);

        otherMoneyEdit.setText(data.getOther());
        ImageLoader.getProxy().loadImageNoContext(data.getOtherUrl(), otherImg);


    }

    private void updateTitle() {
        presenter = ViewModelProviders.of(this).get(AssetOtherInfoPresenter.class);
        // loadOtherInfo returns the LiveData itself, so loading and observing happen in one chain.
        presenter.loadOtherInfo(this).observe(this, this::bindAssetOtherInfo);
        // The type is the code sent with the upload, so each result lands on the same category
        // whose image was clicked.
        presenter.getUploadLiveData().observe(this, bean -> {
            if (bean == null) {
                return;
            }
            switch (bean.getType()) {
                case 1:
                    bankDepositImgId = bean.getFileId();
                    ImageLoader.getProxy().loadImageNoContext(bean.getImgUrl(), bankDepositImg);
                    break;
                case 2:
                    stockOptionImgId = bean.getFileId();
                    ImageLoader.getProxy().loadImageNoContext(bean.getImgUrl(), stockOptionImg);
                    break;
                case 3:
                    financialInvestmentImgId = bean.getFileId();
                    ImageLoader.getProxy().loadImageNoContext(bean.getImgUrl(), financialInvestmentImg);
                    break;
                case 4:
                    otherImgId = bean.getFileId();
                    ImageLoader.getProxy().loadImageNoContext(bean.getImgUrl(), otherImg);
                    break;
                default:

                    break;
            }

        });

        // Shows a fixed message and moves on for any save result, including null.
        presenter.getSaveResultLiveData().observe(this, baseBean -> {
            showToast("上传成功");
            ActivityManager.getInstance().finishCurrentActivity();
            startActivity(new Intent(this, LiabilitiesInfoActivity.class));
        });
    }

    /**
     * Each category is checked in turn: amount without image or image without amount shows a toast
     * and stops, and both present adds two entries. For example, a bank amount with no bank image
     * stops at the second check before stock is examined.
     */
    private void submitAssetOtherInfo() {
        // Holds at most eight entries, the amount and image id of each of the four categories.
        HashMap<String, Object> resultMap = new HashMap<>(15);
        String bankDeposit = bankDepositEdit.getText().toString();
        if (TextUtils.isEmpty(bankDeposit) && !TextUtils.isEmpty(bankDepositImgId)) {
            showToast("请输入银行存款金额");
            return;
        }
        if (!TextUtils.isEmpty(bankDeposit) && TextUtils.isEmpty(bankDepositImgId)) {
            showToast("请选择银行存款图片");
            return;
        }

        if (!TextUtils.isEmpty(bankDeposit) && !TextUtils.isEmpty(bankDepositImgId)) {
            resultMap.put("bankDeposit", bankDeposit);
            resultMap.put("bankDepositUrl", bankDepositImgId);
        }

        String stockOption = stockOptionEdit.getText().toString();
        if (TextUtils.isEmpty(stockOption) && !TextUtils.isEmpty(stockOptionImgId)) {
            showToast("请输入股票/期权金额");
            return;
        }
        if (!TextUtils.isEmpty(stockOption) && TextUtils.isEmpty(stockOptionImgId)) {
            showToast("请选择股票/期权图片");
            return;
        } else if (!TextUtils.isEmpty(stockOption) && !TextUtils.isEmpty(stockOptionImgId)) {
            resultMap.put("stockOption", stockOption);
            resultMap.put("stockOptionUrl", stockOptionImgId);
        }


        String financialInvestment = financialInvestmentEdit.getText().toString();
        if (TextUtils.isEmpty(financialInvestment) && !TextUtils.isEmpty(financialInvestmentImgId)) {
            showToast("请输入理财金额");
            return;
        }
        if (!TextUtils.isEmpty(financialInvestment) && TextUtils.isEmpty(financialInvestmentImgId)) {
            showToast("请选择理财图片");
            return;
        }

        if (!TextUtils.isEmpty(financialInvestment) && !TextUtils.isEmpty(financialInvestmentImgId)) {
            resultMap.put("financialInvestment", financialInvestment);
            resultMap.put("financialInvestmentUrl", financialInvestmentImgId);
        }
        String other = otherMoneyEdit.getText().toString();
        if (TextUtils.isEmpty(other) && !TextUtils.isEmpty(otherImgId)) {
            showToast("请输入其他金额");
            return;
        }
        if (!TextUtils.isEmpty(other) && TextUtils.isEmpty(otherImgId)) {
            showToast("请选择其他图片");
            return;
        }

        if (!TextUtils.isEmpty(other) && !TextUtils.isEmpty(otherImgId)) {
            resultMap.put("other", other);
            resultMap.put("otherUrl", otherImgId);
        }
        // An empty map is saved when every category is blank.
        presenter.saveOtherInfo(this, resultMap);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a cancelled gallery, are ignored.
        super.onActivityResult(requestCode, resultCode, data);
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
                // Falls back to the original path when compression is flagged but left no path.
                if (images.get(0).isCompressed()) {
                    imagePath = images.get(0).getCompressPath();
                    if (TextUtils.isEmpty(imagePath)) {
                        imagePath = images.get(0).getPath();
                    }
                } else {
                    imagePath = images.get(0).getPath();
                }

                // Type codes outside 1 to 4 upload nothing.
                switch (imageType) {
                    case 1:
                        presenter.uploadFilePath(this, imagePath, 1);
                        break;
                    case 2:
                        presenter.uploadFilePath(this, imagePath, 2);
                        break;
                    case 3:
                        presenter.uploadFilePath(this, imagePath, 3);
                        break;
                    case 4:
                        presenter.uploadFilePath(this, imagePath, 4);
                        break;
                    default:
                        break;
                }
                break;

        }
    }
}
