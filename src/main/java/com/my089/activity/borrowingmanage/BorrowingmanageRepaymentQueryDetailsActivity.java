/*
 * Shows the repayment records of one borrowing subject. onCreate reads the subject ID, the info
 * object passed by the details screen and the kind from the intent bundle. It then attaches the
 * adapter to the details list and sets the type icon and title from that info object. loadDetails
 * posts the subject ID and kind and refills details in place before notifying the adapter. The
 * adapter holds the same ArrayList instance as this activity, so the list is changed with clear
 * and addAll rather than replaced.
 */
package com.my089.activity.borrowingmanage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BorrowingmanageRepaymentFullamountInfoResult;
import com.my089.newnet.result.BorrowingmanageRepaymentQueryDetail;
import com.my089.newnet.result.BorrowingmanageRepaymentQueryDetailsResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;

import java.util.ArrayList;

/**
 * 还款查看详情页
 */
public class BorrowingmanageRepaymentQueryDetailsActivity extends BaseActivity {

    /**
     * 债权类型
     */
    private ImageView typeImage;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 足额还款记录列表
     */
    private ListView detailList;

    /**
     * 足额还款记录列表适配器
     */
    private BorrowingmanageRepaymentQueryDetailsAdapter adapter;

    /**
     * 标识
     */
    private final String tag = BorrowingmanageRepaymentQueryDetailsActivity.class.getSimpleName();

    /**
     * 标的ID
     */
    private String subjectId = "";

    /**
     * 足额还款详情数据
     */
    private ArrayList<BorrowingmanageRepaymentQueryDetail> details = new ArrayList<BorrowingmanageRepaymentQueryDetail>();

    /**
     * 还款信息
     */
    private BorrowingmanageRepaymentFullamountInfoResult fullAmountInfo = null;

    /**
     * 债权标准类型
     */
    private String borrowManageKind = "0";

    // 将控件缓存到bitmap位图中
    private void enableDrawingCache() {
        try {
            // 债权类型
            typeImage.setDrawingCacheEnabled(true);
        } catch (Exception e) {
            logger.error(tag, logger.formatStackTrace("setWidgetsToDrawingCacheEnabled", e));
        }
    }

    /**
     * 加载还款信息
     */
    private void loadDetails() {
        //mBaseActivity.params的初始化
        params.clear();

        // 标的ID
        params.put("subject_id", subjectId);

        //债权标类型
        params.put("loanAccountOr", borrowManageKind);

        // Request对象
        Request request = new Request(Urls.getBorrowingmanageRepaymentQueryDetails(), Request.RequestMethod.POST, params);

        // 设置请求返回内容的类对象
        request.setCallBack(

                // 设置回调对象的T数据类型
                new JsonCallBack<BorrowingmanageRepaymentQueryDetailsResult>() {

            // Errors are ignored; the list keeps whatever rows it already shows, none on first
            // load.
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(BorrowingmanageRepaymentQueryDetailsResult result) {

                try {

                    // A null or empty record list shows a no-data toast and leaves the current
                    // rows unchanged.
                    if (result.getLOAN_GetRepayDetail() == null
                            || result.getLOAN_GetRepayDetail().size() <= 0) {

                        Functions.getMyApplication().showToastMessage(getString(
                                R.string.str_xlistview_error_not_data));

                        return;
                    }

                    // Refilling the existing list instead of assigning a new one keeps it the same
                    // object the adapter reads from; a new list would not be seen by the adapter.
                    details.clear();
                    details.addAll(result.getLOAN_GetRepayDetail());

                    // Makes the ListView ask the adapter again, so the new contents of details are
                    // drawn.
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    logger.error(tag, logger.formatStackTrace(
                            Urls.getBorrowingmanageRepaymentQueryDetails() + " :: onSuccess", e));
                }
            }

        }.setReturnClass(BorrowingmanageRepaymentQueryDetailsResult.class)); // 请把T的数据类型设进去

        // 执行请求
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {

        // title
        if(null != titleText){

            titleText.setText(getString(R.string.str_borrowingmanage_repayment_details_look_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {

        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackClick();

            // BACK键拦截
            return false;
        }

        // 继续执行
        return true;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    /**
     * Only the icon, title and record list are bound; this screen has no clickable views.
     */
    @Override
    protected void initData() {

        // 债权类型
        typeImage = (ImageView) findViewById(R.id.imgView_borrowingmanage_repaymentQueryDetails_type);

        // 标题
        titleView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentQueryDetails_title);

        // 足额还款记录列表
        detailList = (ListView) findViewById(R.id.listView_borrowingmanage_repaymentQueryDetails);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * No views on this screen register a click listener, so nothing is handled here.
     */
    @Override
    protected void onClickView(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            MyApplication app = Functions.getMyApplication();

            // 传递的数据
            subjectId = app.getBundleString(intentBundle, "BundleKey_subjectIdName", "");
            // The object is the one that BorrowingmanageRepaymentInfoActivity put under this key;
            // the cast assumes that type.
            fullAmountInfo = (BorrowingmanageRepaymentFullamountInfoResult) app.getBundleSerializable(
                    intentBundle, "BundleKey_borrowingmanageRepaymentFullamountInfoDataName");
            // Falls back to "0", matching the field's initial value, when no kind is passed.
            borrowManageKind = Functions.getMyApplication().getBundleString(
                    intentBundle, "bundle_key_gxdBorrowManageKind", "0");

            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_borrowingmanage_repayment_query_details);

            // 初始化
            super.initDataFor(this);

            // 设置导航
            super.initTopMenu(this);

            // 状态栏颜色
            super.setStatusBarColor();

            enableDrawingCache();

            // 设置足额还款记录列表适配器
            adapter = new BorrowingmanageRepaymentQueryDetailsAdapter(this, details);
            // The adapter wraps the details list now, while it is still empty; loadDetails fills
            // it later.
            detailList.setAdapter(adapter);

            // 债权类型
            int imageResId = InvestmentUtils.getLimitCategoryIcon(String.valueOf(fullAmountInfo.getLimit_category()));

            // 如果债权类型为"-1"
            if (imageResId == -1) {

                // getLimitCategoryIcon returns -1 when the category has no icon, so the image is
                // hidden rather than left empty.
                typeImage.setVisibility(View.GONE);

            } else {

                typeImage.setVisibility(View.VISIBLE);

                // 动态设置债权类型
                typeImage.setImageResource(imageResId);
            }

            // 标题
            titleView.setText(fullAmountInfo.getTitle());

            //加载还款信息
            loadDetails();
        } catch (Exception e) {
            // Any failure here, including a missing info object, is only logged, and the request
            // in loadDetails is then not sent.
            logger.error(tag, logger.formatStackTrace("onCreate", e));
        }
    }

}
