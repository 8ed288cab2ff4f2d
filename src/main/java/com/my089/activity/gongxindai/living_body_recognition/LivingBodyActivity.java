/*
 * Runs a three-step verification wizard: photographing both sides of an identity card, a face
 * check through RPSDK, and binding a bank card with photos of both sides. The start step is chosen
 * from an extra in onCreate, and each step inflates its own layout into one shared frame. Each
 * tapped image opens the picker, and onActivityResult downsamples the result and re-encodes it as
 * a JPEG before uploadImages posts it. The returned file id is stored in the field that matches
 * pendingImageView, and a step's submit button is enabled once both of its ids are present. The ID
 * check leads to the face step, whose token and RPSDK result lead to checkFaceStatus, which leads
 * to the bank step and finally to the borrowing screen. Every request shares the inherited params
 * map, and the face calls need the idCardEntity saved by the ID check.
 */
package com.my089.activity.gongxindai.living_body_recognition;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gongxindai.borrowing_information.BorrowingInformationActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PaidLoanCheckIdCardNumberEntity;
import com.my089.newnet.result.PaidLoanFaceVerifyGetStatusEntity;
import com.my089.newnet.result.PaidLoanFaceVerifyGetTokenEntity;
import com.my089.newnet.result.PaidLoanPreEditBankInfoEntity;
import com.my089.newnet.result.PaidLoanPublicUploadImgEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.FileUtils;
import com.my089.utils.Setting;
import com.my089.utils.StringUtils;
import com.my089.widgets.pictureselector.adapter.GridImageAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LivingBodyActivity extends BaseActivity implements ComponentCallbacks2 {

    /**
     * Built once when the class loads, so the application instance must already exist. The step
     * arrays pick from it by index: 0 and 2 are the selected dot and line, and 1 and 3 are the
     * unselected ones.
     */
    private static Drawable[] dotLineDrawables = {
            MyApplication.getInstance().getResources().getDrawable(R.drawable.drawable_lb_blue_dot_select),//蓝色点
            MyApplication.getInstance().getResources().getDrawable(R.drawable.drawable_lb_blue_dot_unselected),//灰色点
            MyApplication.getInstance().getResources().getDrawable(R.drawable.drawable_lb_blue_line_selected),//蓝色线
            MyApplication.getInstance().getResources().getDrawable(R.drawable.drawable_lb_blue_line_unselected)//灰色线
    };

    /**
     * Index 0 colours the text of a reached step and index 1 colours the text of a step not yet
     * reached.
     */
    private static int[] stepColors = {
            MyApplication.getInstance().getResources().getColor(R.color.C008CD6),
            MyApplication.getInstance().getResources().getColor(R.color.C999999)
    };

    private final String tag = "LivingBodyActivity";

    //路由过来的参数（为"0"时从身份认证开始，否则直接进入绑定银行卡）
    private String recordOrFlag = "0";

    //头部布局
    private LinearLayout headLayout;
    private FrameLayout contentLayout;
    private TextView stepOneText;
    private TextView lineOneText;
    private ImageView lineOneRightImage;
    private TextView stepTwoText;
    private TextView lineTwoText;
    private ImageView lineTwoLeftImage;
    private ImageView lineTwoRightImage;
    private TextView stepThreeText;
    private TextView lineThreeText;
    private ImageView lineThreeLeftImage;
    private ImageView lineThreeRightImage;

    //身份认证布局
    private LinearLayout idAuthLayout;
    private ImageView idAuthFrontImage;
    private ImageView idAuthBackImage;
    private Button idAuthSubmitButton;

    //人脸识别布局
    private LinearLayout faceAuthLayout;
    private TextView faceProtocolText;
    private Button faceAuthSubmitButton;

    //绑定银行卡布局
    private LinearLayout bindCardLayout;
    private EditText cardNumberEdit;
    private ImageView frontCardImage;
    private ImageView backCardImage;
    private Button bindCardSubmitButton;

    //点击的当前图片
    private ImageView pendingImageView;

    //参数
    private PaidLoanPreEditBankInfoEntity bankInfoEntity;

    /**
     * Local path of the first picked image, set in onActivityResult after the upload starts. The
     * upload callback loads it into pendingImageView as the preview.
     */
    private String selectedImagePath;

    //--------------------------------上传身份证正反面-------------------------------//
    //最大图片选择数量
    private final int maxSelectNum = 1;
    //每行显示个数
    private final int spanCount = 4;
    //主题色彩样式
    private final int pictureStyleRes = R.style.picture_default_style;
    //裁剪比例 3:2
    private int aspectX = 3;
    private int aspectY = 2;

    /**
     * Replaced by each picker result and cleared before the picker opens. It is passed back as the
     * preselection, so the picker always starts with nothing selected.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Holds the most recently decoded bitmap and is overwritten for every picked file.
     */
    private Bitmap currentBitmap;

    private PaidLoanPublicUploadImgEntity uploadImgEntity;
    /**
     * Set only when the ID check succeeds. Its name and number feed loadFaceToken and its address
     * feeds checkFaceStatus, so both require that step to have succeeded first.
     */
    private PaidLoanCheckIdCardNumberEntity idCardEntity;

    //获取人脸token
    private PaidLoanFaceVerifyGetTokenEntity faceTokenEntity;

    private int pictureMimeType = PictureMimeType.ofImage();//图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered with the same ActivityManager singleton that onBackClick and the bank-card
        // success handler use to finish this screen.
        ActivityManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // Bundle.getString returns the default when the key is absent, so a launch without this
        // extra starts at the identity step.
        recordOrFlag = extras.getString("bundle_key_gxdApplicationRecordOr", "0");
        setContentView(R.layout.activity_living_body);
        super.initTopMenu(this);//初始化topBar
        super.initDataFor(this);//初始化控件
        super.setStatusBarColor();
        // Only the exact value "0" starts at step one. Any other value, for example "1", goes
        // straight to bank binding and skips the identity and face steps.
        if (recordOrFlag.equals("0")) {
            showIdAuthStep();//显示身份认证1
        } else {
            showBindCardStep();//显示绑定银行卡3
        }
    }

    @Override
    protected void initViews() {
        // The title view may be absent, so it is checked here, and the step methods overwrite the
        // text later.
        if (titleText != null) titleText.setText("身份认证");//设置标题
    }

    @Override
    protected void initData() {
        //获取控件
        contentLayout = findViewById(R.id.fm_hTRZ);
        // Only the shared frame and the header views are looked up here. Each step's own widgets
        // are found when that step inflates its layout.
        headLayout = findViewById(R.id.ll_living_body_head);//头部布局

        stepOneText = findViewById(R.id.tv_rZ);
        stepTwoText = findViewById(R.id.tv_hTSB);
        stepThreeText = findViewById(R.id.tv_bDYHK);

        lineOneText = findViewById(R.id.tv_line_one);

        lineTwoText = findViewById(R.id.tv_line_two);
        lineThreeText = findViewById(R.id.tv_line_three);

        lineOneRightImage = findViewById(R.id.img_line_one_right);
        lineTwoLeftImage = findViewById(R.id.img_line_two_left);
        lineTwoRightImage = findViewById(R.id.img_line_two_right);
        lineThreeLeftImage = findViewById(R.id.img_line_three_left);
        lineThreeRightImage = findViewById(R.id.img_line_three_right);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled by finishing through ActivityManager, and the method returns false
            // for that key and true for every other key.
            this.onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空缓存包括裁剪、压缩、EditMedia 生成的临时文件
        PictureFileUtils.deleteCacheDirFile(LivingBodyActivity.this);
    }

    @Override
    protected void onClickView(View v) {
        // Image taps differ only in which ImageView becomes the upload target, and submit taps run
        // the current step's validation and request.
        switch (v.getId()) {
            //身份认证正面照
            case R.id.img_id_auth_zheng:
                // The picker result arrives later in onActivityResult, so setting the target just
                // after launching the picker still happens before the upload callback needs it.
                openImagePicker();
                pendingImageView = idAuthFrontImage;
                break;
            //身份认证反面照
            case R.id.img_id_auth_fan:
                openImagePicker();
                pendingImageView = idAuthBackImage;
                break;
            //绑定银行卡正面
            case R.id.img_bind_card_front:
                openImagePicker();
                pendingImageView = frontCardImage;
                break;
            //绑定银行卡反面
            case R.id.img_bind_card_back:
                openImagePicker();
                pendingImageView = backCardImage;
                break;
            //实名认证提交
            case R.id.btn_id_auth_submit:
                submitIdCardCheck();
                break;
            //绑定银行卡提交
            case R.id.btn_bind_card_submit:
                submitBankInfo();
                break;
            //人脸识别按钮
            case R.id.btn_realPersonAuth_submit:
                // The token requested when the face step opened may not have arrived yet. In that
                // case this tap only asks for it again, and a later tap starts the SDK.
                if (faceTokenEntity == null) {
                    loadFaceToken();
                    break;
                }

                // Only AUDIT_PASS changes local state, by setting auditStatus to 1. Every outcome
                // is then passed to checkFaceStatus, where the server's status code decides
                // whether to move on.
                RPSDK.start(faceTokenEntity.getToken(), LivingBodyActivity.this, new RPSDK.RPCompletedListener() {
                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit) {
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            auditStatus = 1;//认证通过
                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                            // 认证不通过
                        } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                            // 认证审核中
                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                            // 未认证
                        } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                            // 认证异常
                        }

                        checkFaceStatus();//检查人脸识别结果
                    }
                });
                break;
        }
    }

    /**
     * inSampleSize divides both width and height by the given factor, and the options object is
     * built fresh for each decode.
     */
    private BitmapFactory.Options createSampleOptions(int sampleSize) {
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        sampleOptions.inPurgeable = true;
        sampleOptions.inSampleSize = sampleSize;
        return sampleOptions;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            // The whole handler sits inside one catch-all, so a failure anywhere is logged and
            // never reaches the platform.
            super.onActivityResult(requestCode, resultCode, data);

            // A cancelled picker returns a code other than RESULT_OK, so nothing changes and any
            // ids already uploaded remain.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // 结果图片列表
                    case PictureConfig.CHOOSE_REQUEST:
                        List<File> files = new ArrayList<>();
                        // The output directory is created before any file is written into it,
                        // because compress needs an existing parent folder.
                        FileUtils.createDir(Environment.getExternalStorageDirectory() + "/Download/my089/picture/");

                        // With maxSelectNum 1 and single-selection mode, this list normally holds
                        // one item.
                        selectedMedia = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia localMedia : selectedMedia) {
                            String filePath = getMediaPath(localMedia);
                            log.d(tag, "path =========== " + filePath);

                            File fileDirectory = new File(Environment.getExternalStorageDirectory() + "/Download/my089/picture/");
                            // Each output is named after the current time in milliseconds, for
                            // example <millis>.jpg, and any file with that name is deleted so the
                            // encoder starts from an empty file.
                            File uploadFile = new File(fileDirectory, new Date().getTime() + ".jpg");
                            if (uploadFile.exists()) {
                                uploadFile.delete();
                            }
                            // 按采样率解码图片
                            FileOutputStream fileOutputStream = null;
                            try {
                                // A sample size of 2 decodes at half width and half height, so a
                                // 3000x2000 photo becomes 1500x1000, a quarter of the pixels. A
                                // picture that cannot be decoded is skipped.
                                currentBitmap = BitmapFactory.decodeFile(filePath, createSampleOptions(2));
                                if (currentBitmap == null) {
                                    continue;
                                }
                                // 简单压缩
                                fileOutputStream = new FileOutputStream(uploadFile);
                                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                                        fileOutputStream);
                                // 自定义压缩质量
                                currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                        fileOutputStream);
                                // The file is queued for upload only if it exists after
                                // compressing.
                                if (uploadFile.exists()) {
                                    files.add(uploadFile);
                                }
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                bufferedOutputStream.flush();
                                bufferedOutputStream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // If every picked image failed to decode, only a toast is shown. Otherwise
                        // all the re-encoded files go up in one request.
                        if (files.isEmpty()) {
                            toastUtil.show("图片读取失败");
                        } else {
                            uploadImages(files);
                        }
                        break;
                }

                // This runs for any successful result. If the list is empty, get(0) throws and the
                // outer catch logs it, so no preview path is set.
                selectedImagePath = getMediaPath(selectedMedia.get(0));
            }
        } catch (Exception e) {
            log.e(tag, log.formatStackTrace("onActivityResult", e)); e.printStackTrace();
        }
    }

    /**
     * 返回图片的最终路径（裁剪后、原图或压缩后）
     *
     * @param media 选择的图片
     * @return 图片路径
     */
    public String getMediaPath(LocalMedia media) {
        // The order of checks picks the final file. Cropped but not compressed gives the crop
        // path, and any other uncompressed case gives the original. Compressed gives the compress
        // path even when the image was also cropped, for example isCut true and isCompressed true.
        String path = "";
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
            // 原图
            path = media.getPath();
        } else {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        }

        // The size is logged in whole kilobytes, for example 512000 bytes logs as 500k.
        if (media.isCompressed()) {
            log.print("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
            log.print("压缩地址::", media.getCompressPath());
        }
        return path;
    }

    //点击选择图片
    private void openImagePicker() {
        // Clearing the list gives the picker an empty preselection, so each tap picks a fresh
        // image.
        if (selectedMedia != null) {
            selectedMedia.clear();
        }

        addPicClickListener.onAddPicClick();
    }

    //添加图片及预览按钮
    private GridImageAdapter.onAddPicClickListener addPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for a single image with a camera option and a 3:2 crop that can be
            // resized freely. Compression is synchronous, with minimumCompressSize as the
            // threshold. The result comes back to onActivityResult under CHOOSE_REQUEST.
            PictureSelector
                    .create(LivingBodyActivity.this)
                    .openGallery(pictureMimeType)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()

                    .theme(pictureStyleRes)//主题样式设置

                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量

                    .imageSpanCount(spanCount)// 每行显示个数

                    .selectionMode(PictureConfig.SINGLE)//单选
                    .previewImage(true)// 是否可预览图片

                    .previewVideo(false)// 是否可预览视频

                    .enablePreviewAudio(false)// 是否可播放音频

                    .isCamera(true)// 是否显示拍照按钮

                    .isZoomAnim(true)// 图片列表点击 缩放效果

                    .enableCrop(true)// 是否裁剪

                    .synOrAsy(true)//同步true或异步false 压缩

                    .glideOverride(160, 160)// glide 加载图片大小

                    .withAspectRatio(aspectX, aspectY)// 裁剪比例

                    .hideBottomControls(false)// 是否隐藏裁剪工具栏

                    .isGif(false)// 是否显示gif图片

                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽

                    .circleDimmedLayer(false)// 是否圆形裁剪

                    .showCropFrame(true)// 是否显示裁剪矩形边框

                    .showCropGrid(true)// 是否显示裁剪矩形网格

                    .openClickSound(false)// 是否开启点击声音

                    .selectionMedia(selectedMedia)// 传入已选图片

                    .minimumCompressSize(2000)// 小于该大小的图片不压缩

                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }

    };

    //  ----------------------------显示不同步骤------------------------------ //

    //多步骤背景及颜色
    private Drawable[] idAuthDrawables = new Drawable[]{
            dotLineDrawables[0], dotLineDrawables[1], dotLineDrawables[1],
            dotLineDrawables[2], dotLineDrawables[3], dotLineDrawables[3],
            dotLineDrawables[3], dotLineDrawables[3]
    };

    /**
     * Each array has eight entries in the order applyStepStyle reads them: step texts one to
     * three, then line one right, line two left and right, and line three left and right. The
     * identity array highlights step one and line one's right half. The face array adds step two
     * and both halves of line two. The bank array highlights everything.
     */
    private Drawable[] faceAuthDrawables = new Drawable[]{
            dotLineDrawables[0], dotLineDrawables[0], dotLineDrawables[1],
            dotLineDrawables[2], dotLineDrawables[2], dotLineDrawables[2],
            dotLineDrawables[3], dotLineDrawables[3]
    };

    private Drawable[] bindCardDrawables = new Drawable[]{
            dotLineDrawables[0], dotLineDrawables[0], dotLineDrawables[0],
            dotLineDrawables[2], dotLineDrawables[2], dotLineDrawables[2],
            dotLineDrawables[2], dotLineDrawables[2]
    };

    /**
     * One colour per connecting-line label in line order. A label turns to the active colour once
     * the step it leads to is current.
     */
    private int[] idAuthColors = new int[]{stepColors[0], stepColors[1], stepColors[1]};
    private int[] faceAuthColors = new int[]{stepColors[0], stepColors[0], stepColors[1]};
    private int[] bindCardColors = new int[]{stepColors[0], stepColors[0], stepColors[0]};

    /**
     * Takes an array of at least eight drawables and an array of at least three colours. Positions
     * are fixed, so reordering either array changes which header view gets which style.
     */
    private void applyStepStyle(Drawable[] drawables, int[] colors) {
        stepOneText.setBackgroundDrawable(drawables[0]);
        stepTwoText.setBackgroundDrawable(drawables[1]);
        stepThreeText.setBackgroundDrawable(drawables[2]);
        lineOneRightImage.setBackgroundDrawable(drawables[3]);
        lineTwoLeftImage.setBackgroundDrawable(drawables[4]);
        lineTwoRightImage.setBackgroundDrawable(drawables[5]);
        lineThreeLeftImage.setBackgroundDrawable(drawables[6]);
        lineThreeRightImage.setBackgroundDrawable(drawables[7]);
        lineOneText.setTextColor(colors[0]);
        lineTwoText.setTextColor(colors[1]);
        lineThreeText.setTextColor(colors[2]);
    }

    //  ----------------------------显示不同步骤------------------------------ //

    //显示身份认证页面1
    private void showIdAuthStep() {
        // The header is styled and made visible only on API 21 and above. On older versions it
        // keeps the visibility from the layout file and no step styling is applied.
        if (21 <= android.os.Build.VERSION.SDK_INT) {
            headLayout.setVisibility(View.VISIBLE);
            applyStepStyle(idAuthDrawables, idAuthColors);
        }

        //清空布局
        contentLayout.removeAllViews();

        //重新渲染布局
        idAuthLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_living_body_identity_authentication, null);
        // The layout is inflated with no parent and then added, so earlier step views are
        // detached, but their fields still point at the old widgets.
        contentLayout.addView(idAuthLayout);

        //获取控件
        idAuthSubmitButton = idAuthLayout.findViewById(R.id.btn_id_auth_submit);//提交按钮
        idAuthFrontImage = idAuthLayout.findViewById(R.id.img_id_auth_zheng);//身份证正面
        idAuthBackImage = idAuthLayout.findViewById(R.id.img_id_auth_fan);//身份证背面

        //监听
        idAuthSubmitButton.setOnClickListener(LivingBodyActivity.this);
        idAuthFrontImage.setOnClickListener(LivingBodyActivity.this);
        idAuthBackImage.setOnClickListener(LivingBodyActivity.this);
    }

    /**
     * Server file ids for the two sides of the identity card, filled by uploadImages. Both must be
     * non-empty to enable and pass the ID submit, and both are sent again with the face status
     * check.
     */
    private String frontImgId = "";
    private String backImgId = "";

    //显示人脸识别页面2
    private void showFaceStep() {
        if (21 <= android.os.Build.VERSION.SDK_INT) {
            headLayout.setVisibility(View.VISIBLE);
            applyStepStyle(faceAuthDrawables, faceAuthColors);
        }
        titleText.setText("人脸识别");

        //清空布局
        contentLayout.removeAllViews();

        //重新渲染布局
        faceAuthLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_living_body_identity_face, null);
        contentLayout.addView(faceAuthLayout);
        faceAuthSubmitButton = faceAuthLayout.findViewById(R.id.btn_realPersonAuth_submit);
        faceProtocolText = faceAuthLayout.findViewById(R.id.tv_realPersonAuth);

        //点击服务协议
        faceProtocolText.setOnClickListener(v -> {
            // Opens the face-use protocol page from the base URL in the web view activity. The
            // bundle flags are read by that activity.
            String url = HttpUtil.getBaseUrl() + "/paidLoan/faceUseProtocol";
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", url);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivityWithExtras(this, CordovaWebViewActivity.class, bundle);
        });

        faceAuthSubmitButton.setOnClickListener(LivingBodyActivity.this);

        // The token is requested as soon as the step shows, so it is usually ready by the time the
        // button is tapped.
        loadFaceToken();//获取人脸token
    }

    //显示绑定银行卡页面3
    private void showBindCardStep() {
        if (21 <= android.os.Build.VERSION.SDK_INT) {
            headLayout.setVisibility(View.VISIBLE);
            applyStepStyle(bindCardDrawables, bindCardColors);
        }
        titleText.setText("绑定银行卡");
        //清空布局
        contentLayout.removeAllViewsInLayout();

        //重新渲染布局
        bindCardLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_living_body_bind_card, null);
        // The bank layout replaces whatever step was shown before. The views are removed with
        // removeAllViewsInLayout, and addView then triggers the new layout pass.
        contentLayout.addView(bindCardLayout);

        //获取控件
        cardNumberEdit = bindCardLayout.findViewById(R.id.edt_bind_card_cardNumber);//银行卡
        frontCardImage = bindCardLayout.findViewById(R.id.img_bind_card_front);//银行卡正面
        backCardImage = bindCardLayout.findViewById(R.id.img_bind_card_back);//银行卡反面
        bindCardSubmitButton = bindCardLayout.findViewById(R.id.btn_bind_card_submit);//提交按钮

        //监听
        frontCardImage.setOnClickListener(LivingBodyActivity.this);
        backCardImage.setOnClickListener(LivingBodyActivity.this);
        bindCardSubmitButton.setOnClickListener(LivingBodyActivity.this);

        // Fills the card number, image ids and previews from the server, so a user who already
        // saved these can submit without uploading again.
        loadBankInfo();//加载预修改银行卡信息
    }

    //glide加载图片用到的options
    private RequestOptions glideOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.color.color_f6)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .disallowHardwareConfig();

    //上传图片后的图片id
    private String frontCardImgId = "";
    /**
     * Filled either from the preEditBankInfo prefill or from a new upload, and submitBankInfo
     * requires both.
     */
    private String backCardImgId = "";

    //  ----------------------------发起网络请求------------------------------ //

    /**
     * 加载银行卡预审信息
     */
    private void loadBankInfo() {
        // Sent with no parameters. A null response and any error are both ignored, which leaves
        // the form empty.
        Request request = new Request("/paidLoan/preEditBankInfo", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PaidLoanPreEditBankInfoEntity>() {
            @Override
            public void onSuccess(PaidLoanPreEditBankInfoEntity data) {
                if (data == null) return;
                bankInfoEntity = data;

                if (bankInfoEntity.getCardNumber() != null && !bankInfoEntity.getCardNumber().equals("")) {
                    cardNumberEdit.setText(bankInfoEntity.getCardNumber());
                    // Moves the cursor to the end of the prefilled number, for example to position
                    // 16 for a 16-digit card.
                    cardNumberEdit.setSelection(bankInfoEntity.getCardNumber().length());
                }

                // Null ids become empty strings, so the StringUtils.isEmpty checks and the later
                // request parameters always receive a string.
                frontCardImgId = bankInfoEntity.getFrontCardImgId() != null ? bankInfoEntity.getFrontCardImgId() : "";
                backCardImgId = bankInfoEntity.getBackCardImgId() != null ? bankInfoEntity.getBackCardImgId() : "";

                if (!StringUtils.isEmpty(frontCardImgId) && !StringUtils.isEmpty(backCardImgId)) {
                    if (bindCardSubmitButton != null) {
                        bindCardSubmitButton.setEnabled(true);
                    }
                }

                if (bankInfoEntity.getFrontCardImgIdUrl() != null && !StringUtils.isEmpty(bankInfoEntity.getFrontCardImgIdUrl())) {
                    if (frontCardImage != null) {
                        // Loading through the application context ties this request to the
                        // application lifecycle rather than to this activity's lifecycle.
                        Glide.with(MyApplication.getInstance()).load(bankInfoEntity.getFrontCardImgIdUrl()).apply(glideOptions).into(frontCardImage);
                    }
                }
                if (bankInfoEntity.getBackCardImgIdUrl() != null && !StringUtils.isEmpty(bankInfoEntity.getBackCardImgIdUrl())) {
                    if (backCardImage != null) {
                        Glide.with(MyApplication.getInstance()).load(bankInfoEntity.getBackCardImgIdUrl()).apply(glideOptions).into(backCardImage);
                    }
                }
            }

            @Override
            public void onError(AppException ex) {

            }
        }.setReturnClass(PaidLoanPreEditBankInfoEntity.class));
        request.execute(this);
    }

    //  ----------------------------发起网络请求------------------------------ //

    /**
     * 上传选择的图片
     *
     * @param files 上传的文件
     */
    private void uploadImages(List<File> files) {
        String url = HttpUtil.getBaseUrl() + "/paidLoan/publicUploadImg";
        log.d(tag, url);

        // The shared timeout is raised before this request is built, and nothing in this class
        // sets it back.
        Setting.timeout = 100000;

        // The picked files are attached to this POST, and the server answers with a single file
        // id.
        Request request = new Request(true, url, Request.RequestMethod.POST, null, true, files);

        //返回JSON的数据处理方法
        JsonCallBack<PaidLoanPublicUploadImgEntity> callBack = new JsonCallBack<PaidLoanPublicUploadImgEntity>() {
            @Override
            public void onSuccess(PaidLoanPublicUploadImgEntity data) {
                if (data == null) return;
                uploadImgEntity = data;

                // The id goes to the field whose ImageView was last tapped, for example a tap on
                // the bank card's back fills backCardImgId. If no view was tapped, nothing is
                // stored.
                if (pendingImageView == null) return;
                if (pendingImageView == idAuthFrontImage) {
                    frontImgId = uploadImgEntity.getFileId();//身份证正面
                } else if (pendingImageView == idAuthBackImage) {
                    backImgId = uploadImgEntity.getFileId();// 身份证反面
                } else if (pendingImageView == frontCardImage) {
                    frontCardImgId = uploadImgEntity.getFileId();//银行卡正面
                } else if (pendingImageView == backCardImage) {
                    backCardImgId = uploadImgEntity.getFileId();// 银行卡反面
                }

                // Both pairs are checked after every upload whatever step is showing. The null
                // guards matter because each button field stays null until its step has been
                // inflated.
                if (!StringUtils.isEmpty(frontImgId) && !StringUtils.isEmpty(backImgId)) {
                    if (idAuthSubmitButton != null) {
                        idAuthSubmitButton.setEnabled(true);
                    }
                }

                if (!StringUtils.isEmpty(frontCardImgId) && !StringUtils.isEmpty(backCardImgId)) {
                    if (bindCardSubmitButton != null) {
                        bindCardSubmitButton.setEnabled(true);
                    }
                }

                if (pendingImageView != null) {
                    // The preview is drawn from the local file that was picked, not from a server
                    // URL.
                    Glide.with(MyApplication.getInstance()).load(selectedImagePath).apply(glideOptions).into(pendingImageView);
                }
            }

            @Override
            public void onError(AppException ex) {

            }
        };
        callBack.setReturnClass(PaidLoanPublicUploadImgEntity.class);
        request.setCallBack(callBack);
        request.execute(this);
    }

    /**
     * 提交银行卡信息
     */
    private void submitBankInfo() {
        // Checks run in the order card number, front id, back id. The first one that fails shows
        // its toast and stops the submit.
        if (StringUtils.isEmpty(cardNumberEdit.getText().toString())) {
            toastUtil.show("银行卡号为空，请输入银行卡号");
            return;
        }
        if (StringUtils.isEmpty(frontCardImgId)) {
            toastUtil.show("请上传银行卡正面照");
            return;
        }
        if (StringUtils.isEmpty(backCardImgId)) {
            toastUtil.show("请上传银行卡反面照");
            return;
        }

        // params is one map shared by every request, so it is cleared first to keep keys from an
        // earlier call out of this body.
        params.clear();
        params.put("cardNumber", cardNumberEdit.getText().toString());
        params.put("frontCardImgId", frontCardImgId);
        params.put("backCardImgId", backCardImgId);
        Request request = new Request("/paidLoan/saveBankInfo", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onSuccess(PublicEntity data) {
                //进入借款申请页面
                ActivitySkip.getInstance().startActivity(LivingBodyActivity.this, BorrowingInformationActivity.class);
                // The response body is not inspected. Any success opens the borrowing screen and
                // then finishes this wizard.
                ActivityManager.getInstance().finishActivity(LivingBodyActivity.this);
            }

            @Override
            public void onError(AppException ex) {

            }
        }.setReturnClass(PublicEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 提交身份证号验证
     */
    private void submitIdCardCheck() {
        // Both sides are required even though only the front id is sent here, because
        // checkFaceStatus later sends both ids.
        if (StringUtils.isEmpty(frontImgId)) {
            toastUtil.show("请上传身份证头像面照");
            return;
        }
        if (StringUtils.isEmpty(backImgId)) {
            toastUtil.show("请上传身份证国徽面照");
            return;
        }

        params.clear();
        params.put("frontImgId", frontImgId);
        Request request = new Request("/paidLoan/checkIdCardNumber", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PaidLoanCheckIdCardNumberEntity>() {
            @Override
            public void onSuccess(PaidLoanCheckIdCardNumberEntity data) {
                if (data == null) return;
                // Stored before the face step opens, because that step immediately calls
                // loadFaceToken, which reads this entity.
                idCardEntity = data;
                showFaceStep();
            }

            @Override
            public void onError(AppException ex) {

            }
        }.setReturnClass(PaidLoanCheckIdCardNumberEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 获取人脸token
     */
    private void loadFaceToken() {
        // Reads idCardEntity without a check, so this may run only after a successful ID check.
        // The bank-first start never shows the face step, so it never calls this.
        params.clear();
        params.put("name", idCardEntity.getName());
        params.put("number", idCardEntity.getNumber());
        Request request = new Request("/paidLoan/faceVerify_getToken", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PaidLoanFaceVerifyGetTokenEntity>() {
            @Override
            public void onSuccess(PaidLoanFaceVerifyGetTokenEntity data) {
                if (data == null) return;
                // Once set, the face button starts the SDK on the next tap, and a later call
                // replaces the stored token.
                faceTokenEntity = data;
            }

            @Override
            public void onError(AppException ex) {

            }
        }.setReturnClass(PaidLoanFaceVerifyGetTokenEntity.class));
        request.execute(this);
    }

    /**
     * Set to 1 only by an SDK pass and never reset here. checkFaceStatus uses it on error to fetch
     * a new token instead of showing a failure toast.
     */
    private int auditStatus = 0;//1===通过

    /**
     * 检查人脸识别验证结果
     */
    private void checkFaceStatus() {
        params.clear();
        // Sends the SDK ticket, both identity-card image ids and the address returned by the ID
        // check, so the token and idCardEntity must both be present.
        params.put("ticketId", faceTokenEntity.getTicketId());
        params.put("frontImgId", frontImgId);
        params.put("backImgId", backImgId);
        params.put("address", idCardEntity.getAddress());
        Request request = new Request("/paidLoan/faceVerify_getStatus", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PaidLoanFaceVerifyGetStatusEntity>() {
            @Override
            public void onSuccess(PaidLoanFaceVerifyGetStatusEntity data) {
                if (data == null) return;
                // Only status code "1" advances to bank binding. Any other code leaves the face
                // step on screen without a message.
                if (data.getStatusCode().equals("1")) {
                    showBindCardStep();
                }
            }

            @Override
            public void onError(AppException ex) {
                // After an SDK pass, a failed status check gets a new token so the user can retry.
                // Without a pass, the user sees the failure toast.
                if (auditStatus == 1) {
                    loadFaceToken();
                } else {
                    toastUtil.show("人脸识别验证失败");
                }
            }
        }.setReturnClass(PaidLoanFaceVerifyGetStatusEntity.class));
        request.execute(this);
    }

}
