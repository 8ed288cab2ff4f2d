/*
 * Shows a paged list of intermediary fee repayment rows in two tabs: pending (payOr 0) and repaid
 * (payOr 1). It also lets the user repay the pending fees. loadRepayList posts the tab, the page
 * and the page size, then merges the rows into repayList, which is the same list the adapter
 * reads. It also attaches or removes a footer that holds the tip text and the submit button. The
 * pull handlers and tab clicks move pageIndex before loading. Submitting asks for confirmation,
 * posts the repayment, and finishes the activity on success.
 */
package com.my089.activity.gongxindai.intermediaryfee;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PaidLoanIntermediaryFeeRepayListEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.widgets.pulltorefresh.PullToRefreshBase;
import com.my089.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IntermediaryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Pull-to-refresh list; only repayList feeds its adapter.
     */
    private PullToRefreshListView listView;

    private Button waitRepaymentButton;
    private Button alreadyRepaymentButton;

    private IntermediaryAdapter adapter;

    private final String TAG = "IntermediaryActivity";

    /**
     * The same list instance is passed to the adapter in onCreate, so rows added here show up
     * after notifyDataSetChanged.
     */
    private List<PaidLoanIntermediaryFeeRepayListEntity.RepayEntity> repayList = new ArrayList<>();

    /**
     * Holds the latest successful response, which supplies the help text and the confirm tip. It
     * stays null until the first load succeeds.
     */
    private PaidLoanIntermediaryFeeRepayListEntity repayListEntity;

    /**
     * 0 is the pending tab and 1 the repaid tab. It is sent as a request parameter and picks the
     * tab styling.
     */
    private int payOr = 0;

    /**
     * The page number starts at 1. Page 1 replaces the list, and later pages append to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private View footerView;

    /**
     * Records whether footerView is attached, so that it is added only once.
     */
    private boolean footerAdded = false;

    private TextView tipView;

    private Button submitButton;

    private CenterDialog centerDialog;

    private void loadRepayList() {
        // params is a shared map, so it is cleared first to drop keys from any earlier request.
        params.clear();
        params.put("payOr", payOr);
        params.put("page", pageIndex);
        params.put("pageSize", pageSize);
        Request request = new Request("/paidLoan/intermediaryFeeRepayList", Request.RequestMethod.POST, params);

        request.setCallBack(new JsonCallBack<PaidLoanIntermediaryFeeRepayListEntity>() {
            @Override
            public void onSuccess(PaidLoanIntermediaryFeeRepayListEntity result) {
                // The indicator is stopped before the null check, so a null result does not leave
                // it spinning.
                listView.onRefreshComplete();

                if (result == null) {
                    return;
                }

                repayListEntity = result;

                // tipView sits inside the footer, so its text is updated even while the footer is
                // detached.
                tipView.setText(repayListEntity.getTip());

                if (pageIndex == 1) {
                    repayList.clear();
                }

                // A short page after page 1 means nothing is left. An empty page steps pageIndex
                // back so the next pull-up asks for that page again. Example: page 4 returns 0 of
                // 10 rows, so pageIndex goes back to 3.
                if (pageIndex != 1 && result.getRepayList() != null && result.getRepayList().size() < pageSize) {
                    if (result.getRepayList().isEmpty()) {
                        pageIndex--;
                    }
                    toast.show("已加载完全部数据");
                }

                // A null row list adds nothing and leaves the existing rows in place.
                if (result.getRepayList() != null) {
                    repayList.addAll(result.getRepayList());
                }

                if (repayList.size() == 0) {
                    // An empty result switches the adapter into its empty-data mode and passes the
                    // list's current height.
                    adapter.setNullDataMode(true, listView.getHeight());
                } else {
                    adapter.setNullDataMode(false, listView.getHeight());
                }

                logger.d(TAG, repayList.size() + "___");

                // The footer is only shown on the pending tab while there are items
                if (payOr == 0 && repayList.size() != 0) {
                    if (!footerAdded) {
                        listView.getRefreshableView().addFooterView(footerView);
                        footerAdded = true;
                    }
                } else {
                    // The footer is removed and the flag reset, so that a later pending load with
                    // rows adds it again.
                    listView.getRefreshableView().removeFooterView(footerView);
                    footerAdded = false;
                }

                // The adapter is notified last, after the footer change, so one refresh covers
                // both.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(AppException t) {
                // On error the indicator stops, a failed later page steps pageIndex back, and the
                // rows already shown stay.
                listView.onRefreshComplete();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }.setReturnClass(PaidLoanIntermediaryFeeRepayListEntity.class));

        request.execute(this);
    }

    private void submitRepayment() {
        // The request sends no parameters. On success it shows a toast and closes this screen.
        Request request = new Request("/paidLoan/intermediaryFeeRepay", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onSuccess(PublicEntity result) {
                toast.show("还款成功");
                ActivityManager.getInstance().finishActivity(IntermediaryActivity.this);
            }

            @Override
            public void onError(AppException t) {

            }
        }.setReturnClass(PublicEntity.class));

        request.execute(this);
    }

    /**
     * View.setBackground(Drawable) needs API 16, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText("费用管理");
        }

        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackground(getResources().getDrawable(R.mipmap.img_help));
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent keyEvent) {
        // The back key finishes the screen through onBackClick and returns false. Every other key
        // returns true to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    /**
     * Finds the tab buttons and the list, and inflates the footer once so it can be reused across
     * tab switches. tipView and submitButton are kept for later use by loadRepayList and the click
     * handler.
     */
    @Override
    protected void initData() {
        listView = (PullToRefreshListView) findViewById(R.id.rv_intermediaryFee);

        waitRepaymentButton = (Button) findViewById(R.id.btn_wait_repayment);
        alreadyRepaymentButton = (Button) findViewById(R.id.btn_repayment_already);

        waitRepaymentButton.setOnClickListener(this);
        alreadyRepaymentButton.setOnClickListener(this);

        // The footer is inflated without a parent. It is attached later with addFooterView.
        footerView = layoutInflater.inflate(R.layout.layout_intermediary_activity_footer, null);

        tipView = (TextView) footerView.findViewById(R.id.tv_intermediaryFeeKindNotice);

        submitButton = (Button) footerView.findViewById(R.id.btn_intermediaryFee_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    public void updateTabStyle() {
        // Each button takes its selected drawable and text color only when payOr matches its tab.
        waitRepaymentButton.setBackgroundResource(payOr == 0 ? R.drawable.img_table_title_left_selected : R.drawable.img_table_title_left_normal);
        alreadyRepaymentButton.setBackgroundResource(payOr == 1 ? R.drawable.img_table_title_right_selected : R.drawable.img_table_title_right_normal);

        waitRepaymentButton.setTextColor(getResources().getColor(payOr == 0 ? R.color.color_font_table_title_selected : R.color.color_font_table_title_normal));
        alreadyRepaymentButton.setTextColor(getResources().getColor(payOr == 1 ? R.color.color_font_table_title_selected : R.color.color_font_table_title_normal));
    }

    @Override
    protected void onClickView(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_wait_repayment:
                // The pending tab turns pulling off, so only page 1 is ever loaded there.
                payOr = 0;
                pageIndex = 1;
                updateTabStyle();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                loadRepayList();
                break;

            case R.id.btn_repayment_already:
                payOr = 1;
                pageIndex = 1;
                // The repaid tab allows both directions: pull down reloads page 1, and pull up
                // pages on.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                updateTabStyle();
                loadRepayList();
                break;

            case R.id.imgBtn_top_menu_right_other:
                // The help screen needs the cost description from a loaded response, so a tap is
                // ignored until one has arrived.
                if (repayListEntity == null) {
                    break;
                }
                extras.clear();
                // The description is passed under the key that IntermediaryFeeNoticeActivity reads
                // in its onCreate.
                extras.putString("bundle_key_gxdIntermediaryFeeNotice", repayListEntity.getCostDescription());
                ActivitySkip.getInstance().skipActivity(this, IntermediaryFeeNoticeActivity.class, extras);
                break;

            case R.id.btn_intermediaryFee_submit:
                // Confirming dismisses the dialog before posting the repayment. Cancel adds no
                // action of its own.
                centerDialog = new CenterDialog(this, new DialogOnClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        submitRepayment();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }, null);

                // repayListEntity is set here: the submit button lives in the footer, which is
                // only attached after a successful load.
                centerDialog.setup(centerDialog, "温馨提示", repayListEntity.getCheckTip(), "确定", null);

                centerDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered before super.onCreate, so that ActivityManager.finishActivity
        // can close it later.
        ActivityManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intermediary);
        super.initDataFor(this);
        super.initTopMenu(this);
        super.setStatusBarColor();

        // listView is only assigned in initData, so initData must have run before this point.
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter is given repayList itself, not a copy, so the two stay in step.
        adapter = new IntermediaryAdapter(this, repayList);
        listView.setAdapter(adapter);

        loadRepayList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down goes back to page 1, which makes onSuccess clear the list before adding the
        // rows.
        pageIndex = 1;
        loadRepayList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the next page. onSuccess steps it back if that page comes back empty.
        pageIndex++;
        loadRepayList();
    }
}
