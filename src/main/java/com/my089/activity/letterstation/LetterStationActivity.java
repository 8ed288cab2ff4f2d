/*
 * Shows the user's station letters as a paged list with pull-to-refresh and load-more, and lets
 * the user open a letter, delete one by swiping, delete several selected letters, or mark all as
 * read. onCreate builds an adapter over the same `messages` list this activity fills, then
 * onRefresh resets to page one and loadMessages posts the page request; on success the response
 * rows are appended and pageIndex advances. The top-right menu switches between edit and selection
 * mode through updateEditLayout, and the adapter reports taps back through onMessageClick, which
 * fills selectedIds. Batch delete and mark-all-read both leave selection mode and reload from page
 * one, and every request clears the shared `params` map before filling it.
 */
package com.my089.activity.letterstation;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.LetterStationDeleteResult;
import com.my089.newnet.result.LetterStationMsgInfo;
import com.my089.newnet.result.LetterStationReadAllEntity;
import com.my089.newnet.result.LetterStationResult;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Common;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.LetterDeleteDialog;
import com.my089.widgets.XListView;

import java.util.ArrayList;
import java.util.List;

public class LetterStationActivity extends BaseActivity implements LetterStationAdapter.LetterStationDelectClick, LetterStationAdapter.LetterStationItemClick, XListView.IXListViewListener {
    private final String TAG = LetterStationActivity.class.getSimpleName();

    /**
     * Next page to request, kept as a string because it goes straight into the request parameters;
     * it advances only after a page that has rows.
     */
    private String pageIndex = "1";
    private String pageSize = "10";
    /**
     * True when the pending load started from onRefresh, so its rows replace the list instead of
     * being appended.
     */
    private boolean isRefreshing = false;

    private List<LetterStationMsgInfo> messages = new ArrayList<>();
    private LetterStationAdapter adapter = null;
    private LetterStationResult lastResult = null;

    private XListView listView;
    private RelativeLayout bottomMenu;
    private TextView readAllView;
    private ImageView deleteView;

    /**
     * Message ids the user has ticked in selection mode, in tick order; joined with commas for the
     * batch delete.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * True while the top-right menu offers "edit", so the next menu click enters selection mode;
     * false while it offers "cancel".
     */
    private boolean editMode = true;

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_letterStation_title));
        }
        // Starts the screen in edit state: menu text "edit" and bottom menu hidden.
        updateEditLayout(editMode);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    @Override
    protected void initData() {
        listView = (XListView) findViewById(R.id.listView_letterstation);
        bottomMenu = (RelativeLayout) findViewById(R.id.relLayout_letterstation_bottom_menu);
        readAllView = (TextView) findViewById(R.id.txt_letterstation_read_all);
        deleteView = (ImageView) findViewById(R.id.img_letterstation_delete);

        // Clicks on these three views come back to this activity's onClickView.
        backView.setOnClickListener(this);
        readAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back finishes this activity through ActivityManager and returns false; any other key
        // returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onClickView(View view) {
        try {
            switch (view.getId()) {
                // The same top-right menu item toggles between entering and leaving selection
                // mode, chosen by editMode.
                case R.id.txt_top_menu_right_cancel:
                    if (editMode) {
                        // 进入选择模式
                        enterSelectionMode();
                    } else {
                        // 取消编辑
                        exitSelectionMode();
                    }
                    break;

                case R.id.txt_letterstation_read_all:
                    markAllRead();
                    break;

                case R.id.img_letterstation_delete:
                    // A batch delete needs at least one ticked id; with none, only a toast is
                    // shown.
                    if (selectedIds != null && selectedIds.size() > 0) {
                        LetterDeleteDialog dialog = new LetterDeleteDialog(LetterStationActivity.this, new LetterDeleteDialog.OnLetterDeleteClick() {
                            @Override
                            public void onOptionSelected(int selectIndex) {
                                // Only option 0 of the dialog deletes; other options close it
                                // without a request.
                                switch (selectIndex) {
                                    case 0:
                                        deleteSelectedMessages();
                                        break;
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        Functions.getInstance().showToast(getString(R.string.str_letterStation_delete_null));
                    }
                    break;

                // Retry from the failure page: show the loading page and reload from page one.
                case R.id.image_error:
                    showLoadingPage();
                    onRefresh();
                    break;
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void onRefresh() {
        // Pull-load is switched back on here because reaching the end of data turns it off.
        listView.setPullLoadEnable(true);
        // The page reset and load run 100 ms later on the main thread; pageIndex becomes "1" and
        // isRefreshing true only inside that delayed task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = "1";
                isRefreshing = true;
                loadMessages();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the current pageIndex and appends its rows to the list.
        isRefreshing = false;

        loadMessages();
    }


    public void loadMessages() {
        params.clear();
        params.put("pagesize", pageSize);
        params.put("page", pageIndex);

        Request request = new Request(Urls.getLetterStation(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<LetterStationResult>() {

            @Override
            public void onSuccess(LetterStationResult result) {
                try {
                    hideLoadingPage();
                    // After a load the menu returns to edit state unless the adapter is in
                    // selection mode.
                    if (!adapter.isSelectMode()) updateEditLayout(true);

                    listView.stopRefresh();
                    listView.stopLoadMore();

                    lastResult = result;
                    // A non-positive page count while loading more with rows shown means the end has
                    // been reached. The current rows are kept and pull-load is switched off.
                    if (!StringUtils.isEmpty(result.getPage_count()) && Integer.valueOf(result.getPage_count()) <= 0) {
                        if (adapter != null && adapter.getCount() > 0 && !isRefreshing) {
                            Functions.getInstance().showToast(getString(R.string.str_xlistview_error_not_data_over));
                            listView.setPullLoadEnable(false);
                            return;
                        }
                    }
                    // An empty or non-positive page count on a refresh, or with no rows yet, shows
                    // the empty placeholder: the list is cleared on refresh and the placeholder
                    // height is the screen height less Common.dipToPx of 60.
                    if (StringUtils.isEmpty(result.getPage_count()) || Integer.valueOf(result.getPage_count()) <= 0) {
                        Functions.getInstance().showToast(getString(R.string.str_xlistview_error_not_data));
                        listView.setPullLoadEnable(false);
                        if (isRefreshing) messages.clear();
                        adapter.setNullDataMode(true, Common.getScreenMetrics(getWindowManager()).heightPixels - Common.dipToPx(getApplicationContext(), 60.0F));
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    // Advances the page after a page with rows, e.g. "1" becomes "2"; the page
                    // count is not compared with pageIndex, so the end is only found when a
                    // response carries a non-positive count.
                    pageIndex = (Integer.valueOf(pageIndex) + 1) + "";
                    if (isRefreshing) messages.clear();
                    messages.addAll(lastResult.getMSG_QryUserInstationMsg());
                    // The adapter switches to its null-data placeholder when the list is still
                    // empty, sized to the list view's current height.
                    if (messages.size() == 0) {
                        adapter.setNullDataMode(true, listView.getHeight());
                    } else {
                        adapter.setNullDataMode(false, listView.getHeight());
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getLetterStation() + " :: " + "onSuccess", e));
                }
            }

            @Override
            public void onError(AppException atme) {
                try {
                    // Both the refresh and load-more indicators are stopped because either kind of
                    // load may have started this request.
                    listView.stopRefresh();
                    listView.stopLoadMore();

                    // The failure page offers image_error, which retries through onClickView.
                    showLoadingFailed();

                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getLetterStation() + " :: " + "onFailure", e));
                }
            }
        }.setReturnClass(LetterStationResult.class));
        request.execute(this);
    }


    /**
     * Handles row taps from the list view: ignored while the placeholder is shown and only acted
     * on in selection mode; normal-mode opening comes from the adapter's slide callback.
     */
    private AdapterView.OnItemClickListener		itemClickListener		= new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(adapter.isNullDataMode())
                return;
            else if(adapter.isSelectMode()) {
                // the list header occupies the first position
                adapter.toggleSelection(position-1);
            }
        }
    };

    @Override
    public void onMessageClick(final LetterStationMsgInfo message, boolean isSelectMode, int position) {
        try {
            if(isSelectMode) {
                // The contains check keeps each id in selectedIds once, so a second tap removes
                // it.
                if(selectedIds.contains(message.getMsg_id())) {
                    selectedIds.remove(message.getMsg_id());
                } else {
                    selectedIds.add(message.getMsg_id());
                }

                if(selectedIds.size() > 0)
                    deleteView.setBackgroundResource(R.mipmap.img_delete3);
                else
                    deleteView.setBackgroundResource(R.mipmap.img_delete3);

                return;
            }

            // Marks the row read locally with "1", which the adapter draws in gray, so the list
            // changes before any server refresh.
            LetterStationMsgInfo msgEntity = messages.get(position);
            msgEntity.setIs_read("1");
            adapter.notifyDataSetChanged();

            Bundle bundle = new Bundle();
            // The details activity receives the message id under this bundle key.
            bundle.putString("BundleKey_letterStationMsgIDName", message.getMsg_id());
            ActivitySkip.getInstance().skipActivity(this, LetterStationDetailsActivity.class, bundle);

        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onLetterStationItemClick", e));
        }
    }

    @Override
    public void onDeleteClick(final LetterStationMsgInfo msgEntity, final int position) {
        deleteMessage(msgEntity, position);
    }

    /**
     * Deletes a single message by id. On success the row holding that message is removed, if it is
     * still in the list. Errors are ignored, so the row stays.
     */
    private void deleteMessage(final LetterStationMsgInfo msgEntity, final int position) {
        if (msgEntity == null) return;

        params.clear();
        // The single delete sends one message id under "msg_id", unlike the batch delete's
        // "msg_ids".
        params.put("msg_id", msgEntity.getMsg_id());

        Request request = new Request(Urls.getLetterStationDelete(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<LetterStationDeleteResult>() {

            @Override
            public void onSuccess(LetterStationDeleteResult result) {
                try {
                    // The toast shows the server's error text when present, otherwise the local
                    // success string.
                    String message = (result == null || StringUtils.isEmpty(result.getErrorMsg())) ? getString(R.string.str_letterStation_delete_success) : result.getErrorMsg();
                    Functions.getInstance().showToast(message);
                    // Removes by object equality, so the row goes only if that entry is still in
                    // the list.
                    messages.remove(msgEntity);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getLetterStationDelete() + " :: " + "onSuccess", e));
                }
            }

            @Override
            public void onError(AppException atme) {}
        }.setReturnClass(LetterStationDeleteResult.class));
        request.execute(this);
    }


    /**
     * Applies one of two menu states and records it in editMode: edit state shows the right menu
     * layout with "edit" and hides the bottom menu; selection state hides that layout, shows
     * "cancel" and shows the bottom menu with read-all and delete.
     */
    private void updateEditLayout(boolean isEdit) {
        if (rightMenuLayout != null)
            rightMenuLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        if (rightMenuText != null) {
            rightMenuText.setVisibility(View.VISIBLE);
            rightMenuText.setText(getString(isEdit ? R.string.str_letterStation_edit : R.string.str_letterStation_cancel));
        }

        if (bottomMenu != null)
            bottomMenu.setVisibility(isEdit ? View.GONE : View.VISIBLE);

        editMode = isEdit;
    }

    /**
     * Both mode switches clear selectedIds, and adapter.setSelectMode clears the adapter's own
     * keys, so each selection starts empty.
     */
    private void exitSelectionMode() {
        selectedIds.clear();
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
        updateEditLayout(true);
    }

    private void enterSelectionMode() {
        selectedIds.clear();
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
        updateEditLayout(false);
    }

    private void deleteSelectedMessages() {
        StringBuilder sb = new StringBuilder();
        // Joins ids with commas, e.g. ["7", "9", "12"] gives "7,9,12"; no comma before the first.
        for (int i = 0; i < selectedIds.size(); i++) {
            if (i != 0) sb.append(",");
            sb.append(selectedIds.get(i));
        }

        params.clear();
        params.put("msg_ids", sb.toString());
        params.put("user_id", "");

        Request request = new Request(Urls.getLetterStationDeleteForMore(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {

            @Override
            public void onSuccess(PublicReturnEntity result) {
                try {
                    // On success the server's message is shown, selection mode ends and the list
                    // reloads from page one.
                    Functions.getInstance().showToast(result.getErrorMsg());
                    exitSelectionMode();

                    if (!adapter.isSelectMode())
                        updateEditLayout(true);

                    showLoadingPage();
                    onRefresh();

                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getLetterStationDeleteForMore() + " :: " + "onSuccess", e));
                }
            }

            @Override
            public void onError(AppException atme) {}
        }.setReturnClass(PublicReturnEntity.class));
        request.executeInBackground(this);
    }


    private void markAllRead() {
        // Mark-all-read needs at least one row; otherwise a toast is shown and no request is sent.
        if (adapter == null || adapter.getCount() <= 0)
        {
            Functions.getInstance().showToast(getString(R.string.str_letterStation_null));
            return;
        }

        // This request carries no parameters.
        Request request = new Request(Urls.getLetterStationReadAll(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<LetterStationReadAllEntity>() {

            @Override
            public void onSuccess(LetterStationReadAllEntity result) {
                try {
                    // The toast is shown only when the response has a message; the list then
                    // reloads so the read state comes from the server.
                    if (!StringUtils.isEmpty(result.getMessage()))
                        Functions.getInstance().showToast(result.getMessage());
                    exitSelectionMode();

                    if (!adapter.isSelectMode())
                        updateEditLayout(true);

                    showLoadingPage();
                    onRefresh();

                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getLetterStationReadAll() + " :: " + "onSuccess", e));
                }
            }

            @Override
            public void onError(AppException atme) {}
        }.setReturnClass(LetterStationReadAllEntity.class));
        request.executeInBackground(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            setContentView(R.layout.layout_letterstation);
            super.initLoadingView();
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            listView.setXListViewListener(this);
            listView.setPullLoadEnable(true);
            listView.setOnItemClickListener(itemClickListener);

            // The adapter gets the same messages list instance, so rows added or removed here show
            // after notifyDataSetChanged.
            adapter = new LetterStationAdapter(this, listView, messages);
            adapter.setDeleteListener(this);
            adapter.setItemListener(this);
            listView.setAdapter(adapter);

            // Initial load of page one.
            onRefresh();

        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onCreate", e));
        }
    }
}
