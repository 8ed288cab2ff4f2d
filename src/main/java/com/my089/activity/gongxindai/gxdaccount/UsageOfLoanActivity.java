/*
 * Lets the user view, add and delete the images attached to a loan's stated use, and keeps a local
 * grid in step with the server. On creation it queries the existing images and fills imgUrls and
 * fileIds side by side. The grid adapter shows imgUrls, plus a trailing add cell while fewer than
 * maxSelectNum images are shown. The add cell opens the picture selector; the picked images are
 * decoded at half size, re-encoded as JPEG files, uploaded in one request, and the returned file
 * id is then saved before its URL and id are appended. A delete icon asks the server to drop the
 * id at that position, and on success removes the matching entry from both lists, so the two lists
 * must stay index-aligned.
 */
package com.my089.activity.gongxindai.gxdaccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PaidLoanPublicUploadImgEntity;
import com.my089.newnet.result.PaidLoanQueryLoanUseImg;
import com.my089.newnet.result.PublicEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.FileUtils;
import com.my089.utils.Setting;
import com.my089.widgets.pictureselector.adapter.GridImageAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsageOfLoanActivity extends BaseActivity {

    //region============================== 主要参数区 ==================================================

    private final String tag = "UsageOfLoanActivity";

    /**
     * Cleared and refilled with the local source path of each picked image every time a selection
     * result arrives.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();//保存选中的图片的地址(未上传)
    /**
     * The adapter is built on this same list object, so adding or removing here and then calling
     * notifyDataSetChanged is what updates the grid; entry i belongs with fileIds entry i.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();//保存所有的图片地址(已上传)
    /**
     * Server file ids, kept at the same indexes as imgUrls; deleteImage reads the id by the grid
     * position.
     */
    private ArrayList<String> fileIds = new ArrayList<>();//保存所有的fileIds(已上传)

    /**
     * Caps both how many images the picker allows and when the grid stops showing the add cell.
     */
    private final int maxSelectNum = 10;//最多可选择的图片张数
    private UsageOfLoanRecycleViewAdapter imagesOfUploadingAdapter;
    private RecyclerView recyclerView; //显示要显示出来的图片

    private final int spanCount = 3;//图片显示列数
    private final int pictureStyle = R.style.picture_default_style;//图片选择样式
    /**
     * Replaced by the picker's result list on each successful selection.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private int mimeType = PictureMimeType.ofImage(); //图片还是视频

    private int aspectRatioX = 1;   //裁剪比例
    private int aspectRatioY = 1;

    //添加图片点击监听
    private GridImageAdapter.onAddPicClickListener addPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery picker with request code 188, which onActivityResult matches to handle
        // the chosen images; passing null to selectionMedia means no earlier choice is
        // preselected.
        @Override
        public void onAddPicClick() {
            //打开相册
            PictureSelector.create(UsageOfLoanActivity.this)
                    .openGallery(mimeType)                    //设置选择的类型(图片还是视频)
                    .theme(pictureStyle)                      //选择器风格
                    .maxSelectNum(maxSelectNum)               //最大可选择的图片张数
                    .minSelectNum(1)                          //最小可选择的图片张数
                    .imageSpanCount(spanCount)                //每行显示的图片数量
                    .selectionMode(1)
                    .previewImage(true)                       //是否可以预览图片
                    .previewVideo(false)                      //是否可以预览视频
                    .enablePreviewAudio(false)                //是否预览音频
                    .isCamera(true)                           //是否可以拍照
                    .isZoomAnim(true)
                    .compress(true)                           //开启压缩
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(aspectRatioX, aspectRatioY)        //裁剪比例
                    .hideBottomControls(false)
                    .isGif(false)                             //是否可以使用gif动态图
                    .freeStyleCropEnabled(true)               //是否自由裁剪
                    .circleDimmedLayer(false)                 //是否圆形遮罩
                    .showCropFrame(true)                      //是否显示裁剪矩形边框
                    .showCropGrid(true)                       //是否在图片上添加网格
                    .openClickSound(false)                    //是否开启点击声音
                    .selectionMedia(null)                     //是否传入已选图片
                    .minimumCompressSize(2000)
                    .forResult(188);                          //结果回调onActivityResult，返回requestcode
        }
    };
    /**
     * Holds the latest upload response; saveImage's success callback reads the URL and id from
     * here rather than from its own argument, so it must still refer to the same upload when the
     * save response arrives.
     */
    private PaidLoanPublicUploadImgEntity uploadEntity;//上传图片的返回结果实体类
    /**
     * Reused for each image decoded during one selection result, then recycled and cleared after
     * the loop.
     */
    private Bitmap bitmap;//要压缩的图片
    private ArrayList<PaidLoanQueryLoanUseImg.PaidLoanUseVo> loanUseList = new ArrayList<>();//借款用途图片列表

    /**
     * Shared Glide options for grid cells: center-cropped, a plain color placeholder while
     * loading, all disk caching on, and no hardware bitmaps.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.color.color_f6)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .disallowHardwareConfig();

    //endregion=========================================================================================

    //region============================== 图片上传区 ==================================================

    //上传图片
    private void uploadImages(List<File> files) {
        // All picked files go up together in one POST to this endpoint.
        String url = HttpUtil.getBaseUrl() + "/paidLoan/publicUploadImg";
        log.d(tag, url);
        // Assigns the shared static timeout before the upload; nothing here restores it afterward,
        // so later requests see the same value.
        Setting.timeout = 100000;
        Request request = new Request(true, url, Request.RequestMethod.POST, null, true, files);
        request.setCallBack(new JsonCallBack<PaidLoanPublicUploadImgEntity>() {
            @Override
            public void onError(AppException error) {
            }

            @Override
            public void onSuccess(PaidLoanPublicUploadImgEntity result) {
                // A null response is ignored, and onError is empty, so a failed upload leaves both
                // lists unchanged and shows no message.
                if (result == null) return;
                uploadEntity = null;
                uploadEntity = result;
                // The response carries one file id and one image URL; the id is registered with
                // the server first, and the grid only changes once that succeeds.
                saveImage(uploadEntity.getFileId());//保存到服务器
            }
        }.setReturnClass(PaidLoanPublicUploadImgEntity.class));
        request.executeInBackground(this);
    }

    //endregion=========================================================================================

    //region============================== 图片保存区 ==================================================

    //保存图片fileid
    private void saveImage(String fileId) {
        // params is an inherited shared map; clearing it makes loanUseImg the only parameter sent.
        params.clear();
        params.put("loanUseImg", fileId);
        Request request = new Request("/paidLoan/saveLoanUseImg", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException error) {
            }

            @Override
            public void onSuccess(PublicEntity result) {
                try {
                    // Both lists grow together here, only after the save succeeded, so the grid
                    // never shows an image the server has not recorded and the indexes stay
                    // aligned.
                    imgUrls.add(uploadEntity.getImgUrl());
                    fileIds.add(uploadEntity.getFileId());
                    imagesOfUploadingAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    log.e(tag, log.formatException("/paidLoan/saveLoanUseImg :: onSuccess", e));
                }
            }
        }.setReturnClass(PublicEntity.class));
        request.executeInBackground(this);
    }

    //endregion=========================================================================================

    //region============================== 图片删除区 ==================================================

    //删除图片
    private void deleteImage(int index) {
        params.clear();
        // The id is captured now, before the request, so the callback can find the same image even
        // if the lists change meanwhile.
        final String fileId = fileIds.get(index);
        params.put("loanUseImg", fileId);
        Request request = new Request("/paidLoan/delLoanUseImg", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException error) {
            }

            @Override
            public void onSuccess(PublicEntity result) {
                try {
                    // Looks the id up again instead of reusing index, because another add or
                    // delete may have shifted entries: with ids [a, b, c] and b tapped at index 1,
                    // if a is removed first then b sits at 0 and indexOf finds 0. If the id is
                    // already gone (-1), nothing is removed.
                    int current = fileIds.indexOf(fileId);
                    if (current >= 0) {
                        fileIds.remove(current);
                        imgUrls.remove(current);
                    }
                    imagesOfUploadingAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    log.e(tag, log.formatException("/paidLoan/delLoanUseImg :: onSuccess", e));
                }
            }
        }.setReturnClass(PublicEntity.class));
        request.executeInBackground(this);
    }

    //endregion=========================================================================================

    @Override
    protected void initViews() {
        // titleText is inherited and may not exist in this layout, hence the null check.
        if (titleText != null)
            titleText.setText("借款用途");
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick so the activity leaves through the same
        // ActivityManager path as the top-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //按下返回键
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        recyclerView = findViewById(R.id.recyclerView_usageOfLoan);
        // Three columns, the same count as spanCount used in the picker.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter receives the imgUrls list itself, not a copy, which is why the callbacks
        // mutate imgUrls directly.
        imagesOfUploadingAdapter = new UsageOfLoanRecycleViewAdapter(imgUrls, this);
        recyclerView.setAdapter(imagesOfUploadingAdapter);
    }

    @Override
    protected void onBackClick() {
        // Pairs with the addActivity call in onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在activity堆栈中加入本界面
        ActivityManager.getInstance().addActivity(this);

        setContentView(R.layout.activity_usage_of_loan);
        // The image query runs last in onCreate; its success callback calls notifyDataSetChanged
        // on the adapter that initData creates.
        super.initDataFor(this);
        super.initTopMenu(this);
        super.setStatusBarColor();
        //查询借款用途图片
        queryLoanUseImg();
    }

    //查询借款用途图片
    private void queryLoanUseImg() {
        // Sends the shared params map as it currently stands, without clearing it first.
        Request request = new Request("/paidLoan/queryLoanUseImg", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PaidLoanQueryLoanUseImg>() {
            @Override
            public void onError(AppException error) {
            }

            @Override
            public void onSuccess(PaidLoanQueryLoanUseImg result) {
                if (result == null) return;
                try {
                    // A missing or empty list returns early and leaves the grid showing only the
                    // add cell.
                    if (result.getList() == null || result.getList().size() <= 0) return;

                    // Appends rather than replaces, adding each server entry's URL and id at the
                    // same index in the two lists.
                    for (int i = 0; i < result.getList().size(); i++) {
                        imgUrls.add(result.getList().get(i).getLoanUseImgUrl());
                        fileIds.add(result.getList().get(i).getLoanUseImg());
                    }
                    imagesOfUploadingAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    log.e(tag, log.formatException("/paidLoan/queryLoanUseImg :: onSuccess", e));
                }
            }
        }.setReturnClass(PaidLoanQueryLoanUseImg.class));
        request.executeInBackground(this);
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, deletes the picture selector's cache directory, which holds the
        // cropped and compressed copies it produced.
        super.onDestroy();
        //清空图片
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {

                // Only request code 188, the gallery picker started by the add cell, is handled.
                switch (requestCode) {
                    case 188:
                        List<File> files = new ArrayList<>();
                        // Makes sure the output directory on external storage exists before any
                        // JPEG is written into it.
                        FileUtils.createDirectory(Environment.getExternalStorageDirectory() + "/Download/sampleapp/picture/");
                        selectedMedia = PictureSelector.obtainMultipleResult(data);

                        if (imgPaths != null) {
                            imgPaths.clear();
                        }
                        for (LocalMedia selectedMedium : selectedMedia) {
                            // getMediaPath chooses the compressed, cropped or original file for
                            // this item.
                            String path = getMediaPath(selectedMedium);
                            imgPaths.add(path);
                            log.d(tag, "path =========== " + path);
                            log.d(tag, "imgPaths =========== " + imgPaths.size());

                            // Each output file is named after the current time in milliseconds
                            // with a .jpg extension.
                            File file = new File(Environment.getExternalStorageDirectory() + "/Download/sampleapp/picture/", new Date().getTime() + ".jpg");
                            if (file.exists()) file.delete();

                            FileOutputStream outputStream = null;
                            try {
                                // A sample size of 2 decodes at half width and half height, so a
                                // 4000x3000 photo becomes 2000x1500. A file that cannot be decoded
                                // yields null and is skipped, so it is never uploaded.
                                bitmap = BitmapFactory.decodeFile(path, createOptions(2));
                                if (bitmap == null) {
                                    log.e(tag, "decode failed: " + path);
                                    continue;
                                }
                                // The decoded bitmap is written through outputStream as a
                                // quality-100 JPEG into the new file.
                                outputStream = new FileOutputStream(file);
                                BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                                //保存为压缩后的图片
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                                // Only files that actually exist on disk after writing are queued
                                // for upload.
                                if (file.exists()) files.add(file);//添加文件到集合中

                                //释放资源
                                outputStream.flush();
                                outputStream.close();
                                bos.flush();
                                bos.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Closing again in finally covers the case where an exception
                                // skipped the close above.
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        if (bitmap != null) bitmap.recycle();
                        bitmap = null;
                        // When no image could be decoded and written, the user is told the images
                        // could not be read and no upload is made.
                        if (files.isEmpty()) {
                            toastUtil.show("图片读取失败");
                        } else {
                            uploadImages(files);//上传
                        }
                        break;
                }

            }
        } catch (Exception e) {
            // Any exception from result handling is logged instead of crashing the activity.
            log.e(tag, log.formatException("onActivityResult", e));
        }
    }

    /**
     * Builds decode options with the given inSampleSize; a value of 2 keeps every second pixel in
     * each dimension, so memory drops to about a quarter.
     */
    @NonNull
    private BitmapFactory.Options createOptions(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = sampleSize;
        return options;
    }

    //获取压缩完成或没有改变过的地址
    public String getMediaPath(LocalMedia media) {
        // Compression wins whenever it happened: cropped and compressed gives getCompressPath,
        // cropped only gives getCutPath, and anything else gives the original getPath. The second
        // condition's extra clause is already covered by isCompressed.
        String path;
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以压缩过的为准
            path = media.getCompressPath();
        } else {
            // 原图
            path = media.getPath();
        }
        // Logs the compressed size in whole kilobytes using integer division, so 2560 bytes logs
        // as "2k".
        if (media.isCompressed()) {
            String size = new File(media.getCompressPath()).length() / 1024 + "k";
            log.info("compress image result:", size);
            log.info("压缩地址::", media.getCompressPath());
        }
        return path;
    }

    /**
     * Holder for the trailing add cell; its click listener is set once here and opens the gallery
     * picker.
     */
    class AddImageViewHolder extends RecyclerView.ViewHolder {

        ImageView addImage;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            addImage = itemView.findViewById(R.id.img_add);
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log.d(tag, "BBBBBBBB");
                    addPicClickListener.onAddPicClick();
                }
            });
        }
    }

    /**
     * Holder for an uploaded image cell, with the picture and its delete icon.
     */
    class LoanUsageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;

        public LoanUsageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_item);
            deleteView = itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * Lays out the grid as one image cell per entry in imgUrls, followed by an add cell while
     * there is room for more.
     */
    class UsageOfLoanRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced in the constructor by the activity's imgUrls list, so the adapter always reads
         * the live data.
         */
        private ArrayList<String> items = new ArrayList<>();
        /**
         * The two view types only need to be distinct values that getItemViewType and
         * onCreateViewHolder agree on.
         */
        private final int IMAGE_ITEM_VIEW_TYPE = 100000;
        private final int ADD_ITEM_VIEW_TYPE = 100001;
        private Context context;

        public UsageOfLoanRecycleViewAdapter(ArrayList<String> list, Context context) {
            this.items = list;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list still shows the add cell. Otherwise 3 images give 4 cells, and 10 images
            // give 10 cells with no add cell.
            if (items == null) return 1;
            //未选满时多出一个添加按钮
            return items.size() < maxSelectNum ? (items.size() + 1) : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The add cell is the position just past the last image: with 3 images, positions 0 to
            // 2 are images and 3 is the add cell. With an empty list, position 0 is the add cell.
            if (items == null || items.size() == 0 || (position == items.size() && position != maxSelectNum)) {
                log.d(tag, "ADD_ITEM_VIEW_TYPE");
                return ADD_ITEM_VIEW_TYPE;
            } else {
                log.d(tag, "IMAGE_ITEM_VIEW_TYPE");
                return IMAGE_ITEM_VIEW_TYPE;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            log.d(tag, "position===========" + position);

            if (holder instanceof LoanUsageViewHolder) {
                LoanUsageViewHolder loanUsageViewHolder = (LoanUsageViewHolder) holder;
                ImageView imageView = loanUsageViewHolder.imageView;
                ImageView deleteView = loanUsageViewHolder.deleteView;
                if (items != null) {
                    // Loads through the application context, so the image request follows the
                    // application's lifecycle rather than this activity's.
                    Glide.with(MyApplication.getInstance())
                            .load(items.get(position))
                            .apply(requestOptions)
                            .into(imageView);
                    // The listener is re-set on every bind and hands deleteImage the position this
                    // cell was bound at; deleteImage reads fileIds at that index.
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            log.d(tag, "AAAAAAAAA");
                            deleteImage(position);
                        }
                    });
                }

            } else if (holder instanceof AddImageViewHolder) {
                // Nothing needs binding for the add cell, because its click handler was attached
                // in the holder's constructor.
                AddImageViewHolder addImageViewHolder = (AddImageViewHolder) holder;
                ImageView addImage = addImageViewHolder.addImage;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            log.d(tag, "viewType" + viewType);

            if (viewType == ADD_ITEM_VIEW_TYPE) {
                // Picks the add-cell layout or the image-cell layout by view type.
                return new AddImageViewHolder(getLayoutInflater().inflate(R.layout.layout_usage_of_loan_add, null));
            } else {
                return new LoanUsageViewHolder(getLayoutInflater().inflate(R.layout.layout_usage_of_loan_item, null));
            }
        }
    }

}
