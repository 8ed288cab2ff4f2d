/*
 * Shows one borrower's profile and repayment chart for one loan subject on a scrolling page.
 * newInstance stores the user id and subject id in the arguments, and onCreateView inflates the
 * layout once, reads those ids back and binds every view. fetchData either posts a request with
 * those ids or shows the cached entity again. A successful response is displayed first and cached
 * in borrowerInfo afterwards, so later fetchData calls skip the network. onDestroyView detaches
 * the kept root view from its parent so that a later onCreateView can hand the same view to a new
 * container.
 */
package com.my089.activity.investment.touzidetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.BaseFragment;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BorrowerInfoEntity;
import com.my089.url.Urls;
import com.my089.utils.Functions;

/**
 * 投标-借款人信息-详情
 * 可滚动Fragment
 */
public class TouBiaoJieKuanRenXiangQingFragment extends BaseFragment {

    private final String TAG = TouBiaoJieKuanRenXiangQingFragment.class.getSimpleName();

    private View rootView;

    /**
     * Starts as "" but is overwritten in onCreateView from the arguments; Bundle.getString gives
     * null when the key is absent.
     */
    private String userId = ""; //用户id
    private String subjectId = ""; //标的id
    //借款人信息实体
    private BorrowerInfoEntity borrowerInfo = null;

    private TextView nameText;
    private ImageView levelImage;
    private TextView registerTimeText;
    private TextView payOffText;
    private TextView payOutOffText;
    private TextView advanceText;
    private TextView onTimeText;
    private TextView overdueText;
    private TextView overdueNotText;
    //下面的的统计图
    private RepaymentLineChart repaymentChart;
    //显示数据时滚动回顶部
    private ScrollView scrollView;


    /**
     * The keys "userid" and "subjectId" must stay identical to the ones read back in onCreateView.
     */
    public static TouBiaoJieKuanRenXiangQingFragment newInstance(String userId,String SubjectId) {

        Bundle args = new Bundle();

        args.putString("userid", userId);
        args.putString("subjectId", SubjectId);
        TouBiaoJieKuanRenXiangQingFragment fragment = new TouBiaoJieKuanRenXiangQingFragment();
        fragment.setRefreshInterval(0L);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, argument reading and view binding happen only on the first call; later calls
        // return the same view with the same bound fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_touzi_detail_jing_jiekuanxiangqing, container, false);
            // Requires the fragment to have been built through newInstance, since getArguments is
            // otherwise null.
            userId = getArguments().getString("userid");
            subjectId = getArguments().getString("subjectId");
            logger.debug(TAG, userId);

            nameText = (TextView) rootView.findViewById(R.id.txt_borrower_info_name);
            levelImage = (ImageView) rootView.findViewById(R.id.img_borrower_info_level);
            registerTimeText = (TextView) rootView.findViewById(R.id.txt_borrower_info_registerTime);
            payOffText = (TextView) rootView.findViewById(R.id.txt_borrower_info_payoff);
            payOutOffText = (TextView) rootView.findViewById(R.id.txt_borrower_info_payOutOff);
            advanceText = (TextView) rootView.findViewById(R.id.txt_borrower_info_advance);
            onTimeText = (TextView) rootView.findViewById(R.id.txt_borrower_info_ontime);
            overdueText = (TextView) rootView.findViewById(R.id.txt_borrower_info_over);
            overdueNotText = (TextView) rootView.findViewById(R.id.txt_borrower_info_overNot);
            repaymentChart = (RepaymentLineChart) rootView.findViewById(R.id.repaymentLineChart);
            scrollView = (ScrollView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

        }
        return rootView;
    }

    protected void initView(View view) {


    }

    /**
     * 显示借款人数据
     * @param borrowerInfo
     */
    private void showBorrowerInfo(BorrowerInfoEntity borrowerInfo) {

        //滚动条自动回到最上面
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                // Posted to the view's queue so the scroll to the top runs after this method has
                // set the new content.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // The views are bound in onCreateView, so this must not run before it; entity values are
        // passed to setText as they are.
        nameText.setText(borrowerInfo.getDisplay_name());
        levelImage.setBackgroundResource(Functions.getLevelIcon(borrowerInfo.getB_cate()));
        registerTimeText.setText(borrowerInfo.getReg_date());
        payOffText.setText(borrowerInfo.getPay_off());
        payOutOffText.setText(borrowerInfo.getTotal_loan());
        advanceText.setText(borrowerInfo.getAdvance_payback());
        onTimeText.setText(borrowerInfo.getOntime_payback());
        overdueText.setText(borrowerInfo.getOverdue_payback());
        overdueNotText.setText(borrowerInfo.getOverdue_wait_payback());
        repaymentChart.setData(borrowerInfo.getRepaymentLineChartDataMap());
    }

    /**
     * 借款人信息请求
     */
    private void requestBorrowerInfo() {
        // params is the shared map inherited from the base class, so it is cleared to keep earlier
        // keys out of this request.
        params.clear();
        params.put("userid", userId);
        params.put("subjectId", subjectId);

        Request request = new Request(Urls.getBorrowerInfo(), Request.RequestMethod.POST, params);
        JsonCallBack<BorrowerInfoEntity> callBack = new JsonCallBack<BorrowerInfoEntity>() {
            @Override
            public void onSuccess(BorrowerInfoEntity borrowerinfo) {
                // A null result shows nothing and leaves the cache null, so the next fetchData
                // requests again.
                if (borrowerinfo != null) {
                    try {
                        // Displaying before caching means an exception while showing leaves
                        // borrowerInfo null, and the next fetchData retries the request instead of
                        // replaying bad data.
                        showBorrowerInfo(borrowerinfo);
                        borrowerInfo = borrowerinfo;
                    } catch (Exception e) {
                        logger.error(TAG, logger.formatStackTrace(Urls.getBorrowerInfo() + " :: onSuccess", e));
                    }
                }
            }

            // Failures change nothing on screen, and the cache stays empty, so the next fetchData
            // asks again.
            @Override
            public void onError(AppException error) {
            }
        };
        request.setCallBack(callBack.setReturnClass(BorrowerInfoEntity.class));
        request.execute(getActivity());
    }

    @Override
    public void fetchData() {
        // Only the first successful load costs a request; after that each call redraws from the
        // cached entity and scrolls back to the top.
        if (borrowerInfo == null) {
            requestBorrowerInfo();
        } else {
            showBorrowerInfo(borrowerInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the view from its parent lets the next onCreateView return the kept rootView,
        // because a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }
}
