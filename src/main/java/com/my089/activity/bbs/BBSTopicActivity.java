/*
 * Builds the screen for composing and posting a forum topic. The user enters a title and body,
 * picks a community from a list fetched from the server and a theme from local resource arrays,
 * and can attach up to six images chosen through PictureSelector. onCreate sets the layout, runs
 * the base-class setup, loads the themes and wires the click handlers, and onClickView then sends
 * each tap to a picker or to publishing. On publish, each selected picture is decoded at half
 * size, re-encoded as a JPEG into a folder on external storage, and the files go with the form
 * fields in a background POST. Picker choices are stored in fields that publishTopic reads later,
 * and Back opens a confirmation dialog before the activity is finished.
 */
package com.my089.activity.bbs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.main.BBSFragment;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BBSCommunityInfo;
import com.my089.newnet.result.BBSCommunityResult;
import com.my089.newnet.result.BBSTopicResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Common;
import com.my089.utils.FileUtils;
import com.my089.utils.Functions;
import com.my089.utils.Setting;
import com.my089.utils.StringUtils;
import com.my089.widgets.pictureselector.FullyGridLayoutManager;
import com.my089.widgets.pictureselector.adapter.GridImageAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BBSTopicActivity extends BaseActivity
{

    private final String logTag = BBSTopicActivity.class.getSimpleName();

    private EditText titleEdit;
    private LinearLayout communityLayout;
    private TextView communityText;
    private LinearLayout themeLayout;
    private TextView themeText;
    private EditText contentEdit;
    private Button publishButton;

    private TextView imageNumberText;

    private RecyclerView pictureRecycler;
    private GridImageAdapter pictureAdapter;
    /**
     * Used both as the grid adapter's limit and as the gallery's maximum selection, so the two
     * always agree.
     */
    private final int maxPicCount = 6;
    /**
     * Column count for both the on-screen picture grid and the gallery's thumbnail grid.
     */
    private final int spanCount = 3;
    private final boolean autoCompress = true;
    private final int themeStyle = com.my089.R.style.picture_default_style;
    /**
     * Current picture selection. It is handed to the adapter for display and to the gallery so
     * previous picks show as checked. onActivityResult replaces it with a new list.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Limits the gallery to images. Read as the chooseMode when the gallery opens.
     */
    private int mediaType = PictureMimeType.ofImage();
    /**
     * Starting crop aspect of 1:1. Free-style cropping is also enabled, so the user can change it.
     */
    private int cropRatioX = 1;
    private int cropRatioY = 1;
    /**
     * Builds decode options where inSampleSize shrinks each dimension by the given factor. For
     * example, scale 2 turns a 4000x3000 photo into 2000x1500, which is a quarter of the pixels.
     * The options also mark the bitmap purgeable.
     */
    private BitmapFactory.Options createOptions(int scale)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = scale;
        return options;
    }


    /**
     * Stays null until loadCommunities succeeds. onClickView uses the null check to decide between
     * fetching the list and just reopening the picker.
     */
    private List<BBSCommunityInfo> communityList;
    /**
     * Titles in the same order as communityList, so a picker index selects the matching entry in
     * both.
     */
    private List<String> communityNames = new ArrayList<String>();
    /**
     * Index of the chosen community, which defaults to 0. publishTopic uses it to look up
     * getIsPublish, and the picker uses it to preselect a row.
     */
    private int communityIndex;
    /**
     * MID of the chosen community, which is sent as the MID parameter.
     */
    private String communityId;
    /**
     * Empty until a community is picked. publishTopic refuses to send without it.
     */
    private String communityName;
    /**
     * Loaded from resources in the same order as themeNames, so the theme picker's index selects
     * the matching id.
     */
    private int[] themeIds;
    private List<String> themeNames = new ArrayList<String>();
    private String themeName;
    private int themeIndex;
    private int themeId;

    /**
     * Holds the confirmation dialog while it is open. It is reset to null when the dialog is
     * dismissed, so a new one can be created.
     */
    private CenterDialog exitDialog = null;


    /**
     * Sets the top bar caption when the inherited titleText view exists.
     */
    @Override
    protected void initViews()
    {
        if (titleText != null)
        {
            titleText.setText(this.getResources().getString(com.my089.R.string.str_bbs_topic_title));
        }
    }
    /**
     * Handles the Back key by showing the exit confirmation instead of closing the screen
     * directly. It returns false for Back and true for every other key.
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackClick();
            return false;
        }
        return true;
    }

        /**
         * Looks up the form views, binds the picture grid to selectedMedia, wires tap-to-preview
         * on grid items, and asks for storage write permission.
         */
        @Override
    protected void initData()
    {
        titleEdit = (EditText)findViewById(com.my089.R.id.editTxt_bbsTopic_title);
        communityLayout = (LinearLayout)findViewById(com.my089.R.id.linLayout_bbsTopic_community);
        communityText = (TextView)findViewById(com.my089.R.id.spinner_bbsTopic_community);
        themeLayout = (LinearLayout)findViewById(com.my089.R.id.linLayout_bbsTopic_theme);
        themeText = (TextView)findViewById(com.my089.R.id.spinner_bbsTopic_theme);
        contentEdit = (EditText)findViewById(com.my089.R.id.editTxt_bbsTopic_content);
        publishButton = (Button)findViewById(com.my089.R.id.btn_bbsTopic_publish);

        imageNumberText = (TextView) findViewById(com.my089.R.id.txt_imagelist_number);

        pictureRecycler = (RecyclerView) findViewById(com.my089.R.id.recyclerView_bbs_topic_pictureSelector);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, spanCount,
                GridLayoutManager.VERTICAL, false);
        pictureRecycler.setLayoutManager(manager);

        // The adapter calls addPicListener when its add cell is tapped. setSelectMax stops that
        // cell from being offered once six pictures are shown.
        pictureAdapter = new GridImageAdapter(this, addPicListener);
        pictureAdapter.setList(selectedMedia);
        pictureAdapter.setSelectMax(maxPicCount);
        pictureRecycler.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener()
        {

            @Override
            public void onItemClick(int position, View v)
            {
                // Returns early on an empty selection. The position comes from the adapter, which
                // displays selectedMedia.
                if (selectedMedia.size() > 0)
                {
                    LocalMedia media = selectedMedia.get(position);
                    String pictureType = media.getPictureType();
                    // The switch treats 1 as an image, shown in the pager preview with the whole
                    // selection, 2 as a video and 3 as audio. Any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType)
                    {
                        case 1:
                            PictureSelector.create(BBSTopicActivity.this).externalPicturePreview(position, selectedMedia);
                            break;
                        case 2:
                            PictureSelector.create(BBSTopicActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(BBSTopicActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // The result reaches handlePermissionResult through onNext. A permission error is not
        // reported, because onError is empty.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(Boolean aBoolean)
                    {
                        handlePermissionResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }


    /**
     * Opens the gallery in multi-select mode with the current selection pre-checked, from 1 to
     * maxPicCount items. Camera capture, cropping and compression are on, with files of at least
     * 100 in the library's size unit compressed. The picked list returns through onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener addPicListener = new GridImageAdapter.onAddPicClickListener()
    {
        @Override
        public void onAddPicClick()
        {
            final int chooseMode = mediaType;

            // selection mode 2: multiple; request code 188 is handled in onActivityResult
            PictureSelector.create(BBSTopicActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeStyle)
                    .maxSelectNum(maxPicCount)
                    .minSelectNum(1)
                    .imageSpanCount(spanCount)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .compress(autoCompress)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(cropRatioX, cropRatioY)
                    .hideBottomControls( false)
                    .isGif(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .selectionMedia(selectedMedia)
                    .minimumCompressSize(100)
                    .forResult(188);
        }
    };


        /**
         * If permission is denied, shows a toast explaining it is needed. If granted, clears
         * PictureSelector's cache directory so leftover files from earlier sessions are removed.
         */
        private void handlePermissionResult(Boolean value) {
            if (!value) {
                Toast.makeText(BBSTopicActivity.this, getString(com.my089.R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
            } else {
                PictureFileUtils.deleteCacheDirFile(BBSTopicActivity.this);
            }
        }


    /**
     * Every back action goes through the confirmation dialog rather than finishing straight away.
     */
    @Override
    protected void onBackClick()
    {

        showExitDialog();

    }



    /**
     * Acts only on a successful gallery result. Any exception is logged instead of crashing the
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            super.onActivityResult(requestCode, resultCode, data);
            logger.warn(logTag, " ::: onActivityResult ::: requestCode= " + requestCode + " ::: resultCode= " + resultCode);

            if (resultCode == RESULT_OK)
            {
                switch (requestCode)
                {
                    case 188:
                        // The field now points at the list returned by the gallery. That is why
                        // the adapter is given it again below.
                        selectedMedia = PictureSelector.obtainMultipleResult(data);


                        // Fills the count label from the str_imagelist format, passing the number
                        // as a string. A null list counts as 0.
                        imageNumberText.setText(String.format(getString(com.my089.R.string.str_imagelist),((selectedMedia == null ? 0:selectedMedia.size()) + "")));


                        pictureAdapter.setList(selectedMedia);
                        pictureAdapter.notifyDataSetChanged();
                        logger.warn(logTag, "onActivityResult:" + selectedMedia.size());

                        break;
                }
            }
        } catch (Exception ex)
        {
            logger.error(logTag, logger.formatCrash("onActivityResult", ex));
        }
    }

    /**
     * Sends taps to the community picker, the theme picker or publishing. Exceptions are caught
     * and logged.
     */
    @Override
    protected void onClickView(View view)
    {
        try
        {
            switch (view.getId())
            {
                // The first tap fetches communities, and the picker opens when the fetch succeeds.
                // Later taps reuse the cached names with no network call.
                case com.my089.R.id.spinner_bbsTopic_community:
                    if(this.communityList == null){
                        loadCommunities();
                    }else{
                        showCommunityPicker(this.communityNames,this.communityText);
                    }
                    break;
                case com.my089.R.id.spinner_bbsTopic_theme:
                    showThemePicker(this.themeNames,this.themeText);
                    break;
                case com.my089.R.id.btn_bbsTopic_publish:

                    // With no pictures, publishes directly with no files and an upload flag of 0.
                    if (selectedMedia == null || selectedMedia.size() == 0)
                    {
                        publishTopic(null,0);
                        return;
                    }

                    File imageFile;
                    String path;
                    List<File> listFile = new ArrayList<File>();

                    // Creates the output folder before any file is written into it.
                    FileUtils.makeDirs(Environment.getExternalStorageDirectory() + "/Download/my089/picture/bbs/");
                    for (LocalMedia media : selectedMedia)
                    {
                        // Asks the adapter for the path of this item's file.
                        path = pictureAdapter.getPath(media);
                        logger.warn(logTag, "path =========== " + path);
                        // Names the file with the current time in milliseconds plus .jpg. Any
                        // existing file with that name is removed first.
                        imageFile = new File(Environment.getExternalStorageDirectory() + "/Download/my089/picture/bbs/",
                                new Date().getTime() + ".jpg");
                        if (imageFile.exists())
                        {
                            imageFile.delete();
                        }
                        FileOutputStream fos = null;
                        try
                        {
                            // re-encode a downsampled copy of the picture as JPEG for upload
                            Bitmap bitmap = BitmapFactory.decodeFile(path, createOptions(2));
                            // decodeFile returns null for an unreadable or non-image file. Raising
                            // IOException sends it to the catch below, which aborts the whole
                            // publish.
                            if (bitmap == null)
                            {
                                throw new IOException("cannot decode " + path);
                            }
                            fos = new FileOutputStream(imageFile);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            // Writes the downsampled bitmap as a JPEG at quality 100.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                            // Only files that exist on disk are added to the upload list.
                            if (imageFile.exists())
                            {
                                listFile.add(imageFile);
                            }

                            fos.flush();
                            fos.close();

                            bos.flush();
                            bos.close();

                        } catch (FileNotFoundException e)
                        {
                            // On any file failure the error message is shown as a toast and the
                            // method returns without publishing. Files already written stay in the
                            // folder.
                            e.printStackTrace();
                            Functions.getMyApplication().showToast(e.getMessage());
                            return;
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            Functions.getMyApplication().showToast(e.getMessage());
                            return;
                        } finally
                        {
                            // Closes the stream on every path, including failures. Closing a
                            // FileOutputStream that is already closed has no effect.
                            if (fos != null)
                            {
                                try
                                {
                                    fos.close();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Sends every converted file, with the upload flag set to 1.
                    publishTopic(listFile,1);

                    break;
            }
            return;
        } catch (Exception e)
        {
            logger.error(logTag, logger.formatCrash("onClickView", e));
        }
    }

    /**
     * Registers the activity with ActivityManager, which the exit dialog later uses to finish it.
     * Then it sets the layout, runs the base setup, loads themes and makes this activity the click
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(com.my089.R.layout.layout_bbs_topic);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            // Themes come from local resources, so the theme picker works with no network call.
            loadThemes();

            this.communityText.setOnClickListener(this);
            this.themeText.setOnClickListener(this);
            this.communityLayout.setOnClickListener(this);
            this.themeLayout.setOnClickListener(this);
            this.publishButton.setOnClickListener(this);
        } catch (Exception ex)
        {
            logger.error(logTag, logger.formatCrash("onCreate", ex));

        }

    }

    /**
     * Replaces the cached list and rebuilds the names in matching order. If the list is null, the
     * loop throws NullPointerException after communityList has been set to null and the names
     * cleared. The caller in loadCommunities catches and logs it.
     */
    private void setCommunityList(List<BBSCommunityInfo> list)
    {
        this.communityList = list;
        communityNames.clear();
        for (BBSCommunityInfo t : list)
        {
            communityNames.add(t.getTitle());
        }
    }


    /**
     * Checks the form in this order: title, community, publish right, then content. It stops at
     * the first problem and shows an inline error, toast or dialog. Otherwise it builds the
     * request parameters and posts them with the optional files.
     */
    private void publishTopic(List<File> files,int isUploadPic)
    {
        final String title = titleEdit.getText().toString().trim();
        if (StringUtils.isEmpty(title))
        {
            titleEdit.requestFocus();
            Functions.setEditTextError(BBSTopicActivity.this, titleEdit,
                    Functions.toWhiteHtml(getString(com.my089.R.string.str_bbs_topic_title_error_null)));
            return;
        }

        if(StringUtils.isEmpty(this.communityName)){
            Functions.getMyApplication().showToast(getString(com.my089.R.string.str_bbs_topic_community_error_null));
            return;
        }

        // The range check keeps a stale communityIndex from throwing. A community whose
        // getIsPublish is false blocks posting and shows a tips dialog.
        if (this.communityList != null && this.communityList.size() > this.communityIndex)
        {
            if (!this.communityList.get(this.communityIndex).getIsPublish())
            {
                showTipsDialog(getString(com.my089.R.string.str_error_bbs));
                return;
            }
        }

        // Unlike the title, the content is not trimmed before the check or the send.
        final String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content))
        {
            contentEdit.requestFocus();
            Functions.setEditTextError(BBSTopicActivity.this, contentEdit,
                    Functions.toWhiteHtml(getString(com.my089.R.string.str_bbs_topic_content_error_null)));
            return;
        }

        // For example, the body "a b\nc" is sent as "a&nbsp;b<br/>c".
        logger.warn(logTag, " ::: requestBBSTopic ::: 1 ::: content=" + content);
        // the server expects HTML line breaks and spaces
        final String content2 = content.replace("\n", "<br/>").replace(" ", "&nbsp;");
        logger.warn(logTag, " ::: requestBBSTopic ::: 2 ::: content=" + content2);

        // params is inherited and reused, so it is cleared first to keep earlier entries out of
        // this request.
        params.clear();
        params.put("MID", communityId);
        // category is fixed at 3 for every topic. isUploadFile carries 1 when files are attached
        // and 0 otherwise.
        params.put("category", 3);
        params.put("title", title);
        params.put("subjectContent", content2);
        params.put("IsReverNotify", "1");
        params.put("IsShow", "1");
        params.put("FromClient", Common.getDeviceBrandName(this));
        params.put("isUploadFile", isUploadPic);
        String requestBBSRecommendUrl = Urls.getBbsBaseUrl(true) + Urls.getBBSTopic();
        // Sets the shared Setting.timeout to 100000 before building this request.
        Setting.timeout = 100000;
        Request httpRequest = new Request(true, requestBBSRecommendUrl, Request.RequestMethod.POST, params, true, files);
        JsonCallBack<BBSTopicResult> httpRequestListener = new JsonCallBack<BBSTopicResult>()
        {
            @Override
            public void onError(AppException ex)
            {
                try
                {
                    // Only status-code errors show a dialog with the server's message. Other
                    // failures produce no visible feedback.
                    if (ex.getEnumException() == AppException.EnumException.StatusCodeException)
                    {
                        CenterDialog dialog = new CenterDialog(BBSTopicActivity.this, new DialogOnClickListener()
                        {

                            @Override
                            public void onLeftClick(Dialog self)
                            {
                                self.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog self)
                            {
                                self.dismiss();
                            }
                        }, null);
                        dialog.setup(dialog, getString(com.my089.R.string.str_title_tips),
                                ex.getExceptionMessage(), getString(com.my089.R.string.str_iknow), null);
                        dialog.show();
                    }
                } catch (Exception e)
                {
                    logger.error(logTag, logger.formatCrash(requestBBSRecommendUrl + " :: onFailure", e));
                }
            }

            // Deletes the temporary picture folder and disables the publish button so the topic
            // cannot be sent twice. It then shows the server's message, or a default text if that
            // is empty, and navigates to BBSFragment.
            @Override
            public void onSuccess(BBSTopicResult result)
            {
                try
                {
                    FileUtils.deleteDir(Environment.getExternalStorageDirectory() + "/Download/my089/picture/bbs/");
                    publishButton.setEnabled(false);
                    String strMessage = !StringUtils.isEmpty(result.getMessage()) ? result.getMessage()
                            : getString(com.my089.R.string.str_bbs_topic_success);
                    Functions.getMyApplication().showToast(strMessage);
                    ActivitySkip.getInstance().skipTo(BBSTopicActivity.this, BBSFragment.class, -1);
                } catch (Exception e)
                {
                    logger.error(logTag, logger.formatCrash(requestBBSRecommendUrl + " :: onSuccess", e));
                }
            }
        }.setReturnClass(BBSTopicResult.class);
        httpRequest.setCallBack(httpRequestListener);
        httpRequest.disableCallback();
        httpRequest.executeInBackground(this);
    }

    /**
     * Does nothing for a null or empty list. It preselects communityIndex, and a choice updates
     * the name, index and MID that publishTopic reads.
     */
    private void showCommunityPicker(final List<String> list,final TextView textView){

        if (list != null&&list.size()!=0)
        {

            OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener()
            {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v)
                {
                    String tx = list.get(options1);

                    // The fields are updated only when the target is the community view, so the
                    // same callback could fill some other text view without changing the
                    // selection.
                    if (textView.getId() == com.my089.R.id.spinner_bbsTopic_community)
                    {
                        communityName = tx;
                        communityIndex = options1;
                        communityId = communityList.get(communityIndex).getMID();
                    }
                    textView.setText(tx);
                }
            }).setTitleText(getString(com.my089.R.string.str_circle)).build();

            pickerView.setPicker(list);
            pickerView.setSelectOptions(this.communityIndex);
            pickerView.show();
        }
    }

    /**
     * Works like the community picker. The chosen index also selects the id from themeIds, which
     * assumes the id and name arrays have the same length.
     */
    private void showThemePicker(final List<String> list,final TextView textView){

        if (list != null&&list.size()!=0)
        {

            OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener()
            {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v)
                {
                    String tx = list.get(options1);
                    if (textView.getId() == com.my089.R.id.spinner_bbsTopic_theme)
                    {
                        themeName = tx;
                        themeIndex = options1;
                        themeId = themeIds[themeIndex];
                    }
                    textView.setText(tx);
                }
            }).setTitleText(getString(com.my089.R.string.str_theme)).build();
            pickerView.setPicker(list);
            pickerView.setSelectOptions(themeIndex);
            pickerView.show();
        }
    }

    /**
     * POSTs with no parameters. Errors are ignored. On success it caches the list and opens the
     * picker only when the list is non-empty.
     */
    private void loadCommunities()
    {
        String requestBBSCommunityUrl = Urls.getBbsBaseUrl(true) + Urls.getBBSCommunity();

        Request httpRequest = new Request(true, requestBBSCommunityUrl, Request.RequestMethod.POST, null);
        JsonCallBack<BBSCommunityResult> httpRequestListener = new JsonCallBack<BBSCommunityResult>()
        {
            @Override
            public void onError(AppException ex)
            {
            }

            @Override
            public void onSuccess(BBSCommunityResult result)
            {
                try
                {
                    setCommunityList(result == null ? null: result.getBbs_qryFORUM_CIRCLElist());
                    if (result != null && result.getBbs_qryFORUM_CIRCLElist() != null
                            && result.getBbs_qryFORUM_CIRCLElist().size() > 0)
                    {
                        showCommunityPicker(BBSTopicActivity.this.communityNames, communityText);
                    }

                } catch (Exception e)
                {
                    logger.error(logTag, logger.formatCrash(requestBBSCommunityUrl + " :: onSuccess", e));
                }
            }
        }.setReturnClass(BBSCommunityResult.class);
        httpRequest.setCallBack(httpRequestListener);
        httpRequest.executeInBackground(this);
    }

    /**
     * Reads the parallel id and name arrays from resources and rebuilds themeNames. It is safe to
     * call again because the list is cleared first.
     */
    private void loadThemes()
    {
        themeIds = this.getResources().getIntArray(com.my089.R.array.strArr_bbsTheme_ids);
        String[] arr = this.getResources().getStringArray(com.my089.R.array.strArr_bbsTheme_names);
        themeNames.clear();
        for (String s : arr)
            themeNames.add(s);
    }

    /**
     * Dismisses and drops the dialog only when it is showing. A dialog that is not showing keeps
     * its reference.
     */
    private void dismissExitDialog()
    {
        if (exitDialog != null)
        {
            if (!exitDialog.isShowing())
            {
                return;
            }
            exitDialog.dismiss();
            exitDialog = null;
        }
    }
    /**
     * Closes any open confirmation first, so at most one is shown. The left button only dismisses.
     * The right button dismisses and finishes the activity through ActivityManager. Dismissing
     * either way clears exitDialog.
     */
    private void showExitDialog()
    {
        dismissExitDialog();
        exitDialog = new CenterDialog(BBSTopicActivity.this, new DialogOnClickListener()
        {
            @Override
            public void onLeftClick(Dialog self)
            {
                self.dismiss();
            }

            @Override
            public void onRightClick(Dialog self)
            {
                self.dismiss();
                ActivityManager.getInstance().finishActivity(BBSTopicActivity.this);
            }

        }, new DialogOnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                exitDialog = null;
            }
        });
        // No title is set. The message asks for confirmation, with a cancel button on the left and
        // a finish button on the right.
        exitDialog.setup(exitDialog, null, getString(com.my089.R.string.str_finishbbs),
                getString(com.my089.R.string.str_cancel), getString(com.my089.R.string.str_finish));
        // A touch outside the dialog does not close it, so the user has to choose a button.
        exitDialog.setOutsideCancelable(false);
        exitDialog.show();
    }
}
