/*
 * Shows one lending project, loaded by subject id, and runs the bid flow for it. onCreate reads
 * the id and calls loadProjectDetail. Its response fills the header views, builds the tabs, parses
 * term, rate and repayment type for the earnings estimate, and picks the bottom bar from login
 * state, ownership and project status; an open project then calls loadBidInit. A bid click goes
 * through checkBidTip's tip dialogs and red-packet check to submitBidding, whose success starts
 * status polling through a Handler. Each request clears and refills the inherited params map, and
 * red-packet choices come back through onActivityResult.
 */
package com.my089.activity.gongxindai.gxd_project_detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.account.autobid.AutoBidActivity;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.investment.CalculateInterest;
import com.my089.activity.investment.FengxianTestUtils;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.redpacket.RedPacketSelectActivity;
import com.my089.activity.investment.substitutiondetail.SubstitutionCommonQuestionFragment;
import com.my089.activity.investment.substitutiondetail.SubstitutionDescriptionFragment;
import com.my089.activity.investment.touzidetail.TouziBaseActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardsEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.TouziBuyEntity;
import com.my089.newnet.result.TouziBuyInitEntity;
import com.my089.newnet.result.TouziBuyStatusEntity;
import com.my089.newnet.result.TouziDetailsInfoEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.dragView.DragScrollDetailsLayout;
import com.my089.widgets.dragView.SlideFragmentPagerAdapter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements the risk-test callback, so onTestPassed is the common point where every tip dialog,
 * red-packet prompt and direct path reaches submitBidding.
 */
public class GxdProjectDetailActivity extends TouziBaseActivity implements FengxianTestUtils.FengxianTestInterface{
    private final String logTag = "GxdProjectDetailActivity";

    private FrameLayout backButton;
    private ImageView iconImage;
    private TextView titleText2;
    private TextView publisherText;
    private TextView yearRateText;
    private GxdDetailProgressBar progressBar;
    private TextView borrowAmountText;
    private TextView borrowTermText;
    private TextView repaymentTypeText;
    private ImageView repaymentTipIcon;
    private TextView remainingAmountText;
    private TextView interestDateText;
    private TextView bidPeriodText;
    private TextView riskGradeText;
    private ImageView riskGradeTipIcon;
    private TextView loanContractText;
    private TextView riskShowText;
    private ImageView rateTipIcon;
    private RelativeLayout profitLayout;
    private TextView canUseAmountText;
    private TextView expectEarningsText;
    private TextView rechargeText;
    private RelativeLayout loginBidLayout;
    private EditText bidAmountEdit;
    private TextView theMostText;
    private TextView submitBidText;
    private TextView unLoginText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DragScrollDetailsLayout dragLayout;
    private TextView topMenuTitle;

    /**
     * The dialogs are kept in fields so that click lambdas inside their custom views can dismiss
     * them once the builder has created them.
     */
    private TipsDialog successDialog;
    private TipsDialog tipDialog;
    private TipsDialog signDialog;

    /**
     * Obtained in initViewModel from ViewModelProviders, so it stays null until initData has run;
     * checkBidTip uses it to look up red packets.
     */
    GxdProjectPresenter presenter;

    /**
     * Loan term as an integer that parseTerm builds from the digits of the term text, e.g. "12个月"
     * gives 12; passed to the interest calculation.
     */
    private int term = 0;
    /**
     * Repayment code from parseRepaymentType; -1 means the text matched no known type, and both
     * the amount watcher and the max-amount button then hide the earnings estimate.
     */
    private int repaymentType = -1;
    /**
     * Annual rate parsed by parseInterestRate from the project's real interest rate string; it is
     * used only for the earnings estimate.
     */
    private BigDecimal interestRate = BigDecimal.ZERO;
    private UserInfo userInfo;
    /**
     * Today's date truncated to midnight in loadProjectDetail and passed as the start date of
     * every estimate.
     */
    private Date today;
    /**
     * bidAmount and totalInterest are scratch values: each estimate fills them and then resets
     * them to zero.
     */
    private BigDecimal bidAmount = BigDecimal.ZERO;
    private BigDecimal totalInterest = BigDecimal.ZERO;
    /**
     * Project id sent with the detail, bid-init and buy requests; onCreate fills it from the
     * bundle with "0" as the default.
     */
    private String subjectId = "";
    private String codeKey = "";
    /**
     * Read only by submitBidding: false sends is_Rndcode "0" and an empty codekey, true sends "1"
     * and codeKey.
     */
    private boolean isRndCode = false;
    private TextWatcher amountWatcher;
    /**
     * Number of status requests queryBidStatus has sent; it is compared with maxQueryCount to end
     * polling.
     */
    private int queryCount = 0;
    private TouziDetailsInfoEntity projectEntity = null;
    private TouziBuyInitEntity bidInitEntity = null;
    private TouziBuyEntity bidEntity = null;
    private MyApplication app = MyApplication.getInstance();
    private String userName = "";
    private boolean isSubjectOpen;
    /**
     * Error from the last failed bid-init request; its message becomes the text of the disabled
     * bottom button.
     */
    private AppException lastException = null;

    /**
     * Created on the activity's thread, so queryBidStatus runs there. Each message, whatever its
     * content, triggers one poll; submitBidding and a failed poll post an empty message with a 500
     * ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryBidStatus();
        }
    };

    /**
     * With queryCount starting at 0, calls seeing 0 through 5 each send a request, so at most six
     * polls are sent; a call seeing 6 or more shows the timeout dialog instead.
     */
    private final int maxQueryCount = 5;


    //----红包---//
    TextView redPacketCountText;//可用张数
    /**
     * redPacketSelectLayout shows the chosen packet and redPacketEntry opens the picker;
     * setButtonsVisibility and updateRedPacketView switch them independently.
     */
    private View redPacketSelectLayout;
    private View redPacketEntry;



    /**
     * Empty means no packet is chosen. It is sent as redPacketReceiveId with the buy request,
     * cleared on every detail reload, and cleared by the amount watcher when the amount drops
     * below the packet's minimum.
     */
    private String redPacketReceiveId = "";//选择的红包id
    /**
     * Looked up lazily the first time onActivityResult receives a chosen packet, so it is null
     * until then.
     */
    private TextView redPacketAmountText;//选择后显示的红包金额
    /**
     * A value of 0 makes the amount watcher skip the red-packet minimum check.
     */
    private double minRedPacketAmount = 0;//选择的红包的最小投资额
    private double redPacketMoney = 0;//选中红包提供的奖励

    /**
     * Keyboard height is taken as decor height minus the visible frame's bottom minus the
     * navigation bar, e.g. 1920 - 1100 - 0 = 820, so the keyboard is open. Any non-zero result,
     * even a negative one, counts as shown; initAmountWatcher uses this to decide whether to
     * refresh the estimate.
     */
    private boolean isKeyboardShown() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // 获取底部有多少高度
        int navHeight = getNavigationBarHeight();
        // 获取软件盘的高度
        int abs = screenHeight - rect.bottom - navHeight;

        return abs != 0 ? true : false;
    }

    /**
     * 获取底部导航栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        // Subtracts the usable display height from the real height, e.g. 2160 real and 2040 usable
        // give 120; equal heights give 0. getRealMetrics needs API 17, which explains the
        // TargetApi annotation.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * The three arguments go to the bid-amount layout, the profit layout and the single bottom
     * button. The red-packet entry and the chosen-packet layout follow the second argument only
     * when a packet can be used or has been chosen.
     */
    private void setButtonsVisibility(int loginBtnVisibility, int rpBtnVisibility, int unLoginBtnVisibility) {
        loginBidLayout.setVisibility(loginBtnVisibility);
        profitLayout.setVisibility(rpBtnVisibility);
        unLoginText.setVisibility(unLoginBtnVisibility);

        // Before the project has loaded, the entry's visibility is left as it is, because the
        // red-packet count is unknown.
        if(projectEntity != null) {
            String count = projectEntity.getRedPacketCount();
            // A null, empty or "0" count hides the entry whatever the caller asked for.
            if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                //有可用红包
                redPacketEntry.setVisibility(rpBtnVisibility);
            } else {
                redPacketEntry.setVisibility(View.GONE);
            }
        }
        if(TextUtils.isEmpty(redPacketReceiveId)){
            //没有选择的红包
            redPacketSelectLayout.setVisibility(View.GONE);
        }else{
            redPacketSelectLayout.setVisibility(rpBtnVisibility);
        }
    }

    /**
     * 更新可用红包数目的显示
     */
    private void updateRedPacketView(TouziDetailsInfoEntity projectEntity) {
        // Resets the count text to the blue "N个可用" form and hides the chosen-packet layout; a
        // null, empty or "0" count hides the entry instead. It never makes the entry visible,
        // which is left to setButtonsVisibility.
        if(null == projectEntity){
            return;
        }
        String count = projectEntity.getRedPacketCount();
        if(!TextUtils.isEmpty(count) && !"0".equals(count)){//有红包可用
            //显示。
            redPacketCountText.setTextColor(getResources().getColor(R.color.color_bule_light));
            redPacketCountText.setText(String.format("%s个可用",count));
            redPacketSelectLayout.setVisibility(View.GONE);
        }else{
            redPacketEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the title and an HTML content string in the layout's tip view.
     * Html.fromHtml(...).toString() strips the markup and keeps only plain text. The close icon
     * reads tipDialog when clicked, so assigning the field after the listener is set still works.
     */
    private void showTipDialog(String title, String content) {
        View dialogView = getLayoutInflater().inflate(R.layout.layout_gxd_detail_tip, null);
        ImageView shut = dialogView.findViewById(R.id.imgView_delete);
        TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView contentText = (TextView) dialogView.findViewById(R.id.tv_content);
        titleText.setText(title);

        contentText.setText(Html.fromHtml(content).toString());

        shut.setOnClickListener(view -> {
            tipDialog.dismiss();
        });

        tipDialog = new TipsDialog.Builder(this)
                .setCustomView(dialogView)
                .setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .create();
    }

    /**
     * The left button reloads the project so the user can retry with fresh data, and the right
     * button closes this screen. Touches outside are disabled so that one of the two must be
     * chosen.
     */
    private void showBuyFailDialog(String msg) {
        CenterDialog cdialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
                loadProjectDetail();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
                ActivityManager.getInstance().finishActivity(GxdProjectDetailActivity.this);
            }
        }, null);

        cdialog.setup(cdialog, getString(R.string.str_touzi_details_buy_fail_msg), msg,
                getString(R.string.str_touzi_details_buy_fail_leftBtn), getString(R.string.str_touzi_details_buy_fail_rightBtn));
        cdialog.setCanceledOnTouchOutside(false);
        cdialog.show();
    }

    /**
     * Maps the repayment text to the numeric code CalculateInterest expects, e.g. text containing
     * "按月分期" gives 0. The first matching substring wins, so the order of checks matters for texts
     * with several phrases. The code is also stored in repaymentType, and unmatched text gives -1.
     */
    private int parseRepaymentType(String repaymentTypeStr) {
        if (repaymentTypeStr.contains("按月到期")) {
            repaymentType = 3;
        } else if (repaymentTypeStr.contains("按月分期")) {
            repaymentType = 0;
        } else if (repaymentTypeStr.contains("按季分期")) {
            repaymentType = 2;
        } else if (repaymentTypeStr.contains("按天计息")) {
            repaymentType = 4;
        } else if (repaymentTypeStr.contains("按天一次性")) {
            repaymentType = 1;
        } else if (repaymentTypeStr.contains("等额本金")) {
            repaymentType = 7;
        } else {
            repaymentType = -1;
        }

        return repaymentType;
    }

    private void initViewModel() {
        // Scoped to this activity through ViewModelProviders, so the same presenter survives as
        // long as the activity and its LiveData can be observed here.
        presenter = ViewModelProviders.of(this).get(GxdProjectPresenter.class);

        // Receives the answer to the red-packet lookup started in checkBidTip. False goes straight
        // to submitting; true first builds a tip dialog with the project's red-packet message.
        presenter.getRedPacketAvailable().observe(this, (redPacketAvailable) -> {

            if (!redPacketAvailable) {
                onTestPassed();
            } else {
                // The confirm button ("继续出借") continues to onTestPassed and therefore to
                // submitting the bid.
                new TipsDialog.Builder(this)
                        .setMessage(projectEntity.getRedPacketTip())
                        .setTitle("温馨提示")
                        .setCancelButton("使用红包",() -> {

                })
                        .setConfirmButton("继续出借",() -> {
                            onTestPassed();
                }).create();
            }
        });
    }

    /**
     * After each edit this caps the decimal places, refreshes the estimate and then checks the
     * chosen packet's minimum. Exceptions are caught and logged. A decimal amount such as "100.5"
     * makes Integer.valueOf throw, so the red-packet check is skipped for that edit.
     */
    private void initAmountWatcher() {
        this.amountWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Functions.limitDecimalLength(getApplicationContext(), bidAmountEdit);
                    // Whitespace only, or an unknown repayment type, hides the estimate.
                    if ("".equals(bidAmountEdit.getText().toString().trim()) || repaymentType == -1) {
                        expectEarningsText.setVisibility(View.GONE);
                    } else {
                        // The estimate is refreshed only while the keyboard is open, so a
                        // programmatic setText with the keyboard closed leaves the text as it was.
                        if (isKeyboardShown()) {
                            expectEarningsText.setVisibility(View.VISIBLE);
                            if ("".equals(bidAmountEdit.getText().toString())) {
                                expectEarningsText.setText("预计收益: 0.00元（未扣除服务费）");
                            } else {
                                bidAmount = new BigDecimal(bidAmountEdit.getText().toString());
                                // Interest comes from amount, rate, term, repayment code and
                                // today's date; the scratch fields are zeroed again right after
                                // the text is set.
                                totalInterest = CalculateInterest.getInstance().calculateInterest(new BigDecimal(bidAmountEdit.getText().toString()), interestRate, term, repaymentType, today);
                                expectEarningsText.setText(String.format("预计收益: %s元（未扣除服务费）", totalInterest.toString()));
                                totalInterest = BigDecimal.ZERO;
                                bidAmount = BigDecimal.ZERO;
                            }
                        }
                    }

                    //是否显示红包
                    String amount = bidAmountEdit.getText().toString();//投资金额
                    if(!TextUtils.isEmpty(amount)){
                        // No chosen packet has a minimum, so there is nothing to check against the
                        // amount.
                        if(minRedPacketAmount == 0){
                            return;
                        }
                        int a = Integer.valueOf(amount);
                        // Below the minimum, the choice is dropped and the count view goes back to
                        // "N个可用"; the buy request then carries an empty id.
                        if(a < minRedPacketAmount){
                            //取消红包选择
                            redPacketReceiveId = "";
                            updateRedPacketView(projectEntity);
                        }else{
                            // Shows the amount less the reward, e.g. 1000 - 10.0 gives "990.0 元",
                            // because %s prints the double.
                            double su = a - redPacketMoney;
                            redPacketAmountText.setText(String.format("%s 元", su));
                        }
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage("afterTextChanged", e));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // Registered once from initData; setText calls on the field, such as clearing it after a
        // successful bid, also run this watcher.
        bidAmountEdit.addTextChangedListener(this.amountWatcher);
    }

    private void setupTabs() {
        // Runs on every successful detail load, so each reload installs a new adapter with three
        // fresh fragments.
        SlideFragmentPagerAdapter adapter = new SlideFragmentPagerAdapter(getSupportFragmentManager());
        // The description and borrower text lose their newline characters; a null borrower
        // description becomes an empty string.
        SubstitutionDescriptionFragment descfragment = SubstitutionDescriptionFragment.newInstance(projectEntity.getLoanDescription().replaceAll("\\n", ""));
        SubstitutionCommonQuestionFragment commonQuestionFragment = SubstitutionCommonQuestionFragment.newInstance(projectEntity.getLoanUserDesc()!= null?projectEntity.getLoanUserDesc().replaceAll("\\n", ""):"");
        ChuJieFragment chuJieFragment = ChuJieFragment.newInstance(subjectId);
        adapter.addFragment(descfragment, "项目简介");
        adapter.addFragment(commonQuestionFragment, "借款人信息");
        adapter.addFragment(chuJieFragment, "出借记录");
        viewPager.setAdapter(adapter);

        // Posting defers the tab binding until the current message has finished, after the pager
        // has its adapter.
        tabLayout.post(() -> tabLayout.setupWithViewPager(viewPager));
        // On the upper page the bottom bar is rebuilt with the same rules as loadProjectDetail,
        // with one addition: no bid-init data means the plain button is shown. On the lower
        // details page all three bar parts are hidden.
        dragLayout.setOnSlideDetailsListener(status -> {
            if (status == DragScrollDetailsLayout.CurrentTargetIndex.UPSTAIRS) {
                topMenuTitle.setText("项目详情");
                if (!app.isLoggedIn()) {
                    setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                } else if (isSubjectOpen && userName.equals(projectEntity.getUsername().replace("[借]", ""))) {
                    setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                } else if (bidInitEntity == null) {
                    setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                } else if (isSubjectOpen) {
                    setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                } else {
                    setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                }
            } else {
                setButtonsVisibility(View.GONE, View.GONE, View.GONE);
                topMenuTitle.setText("更多详情");
            }
        });
    }

    private void onBidClick() {
        // Every bid click first passes through the tip and red-packet checks in checkBidTip.
        checkBidTip();
    }

    private void checkBidTip() {
        // Handles three cases. tipOr "2" shows a tip whose left button bids and whose right button
        // opens automatic bidding. tipOr "1" shows a tip whose left button cancels and whose right
        // button bids. Otherwise, available packets with none chosen start a presenter lookup, and
        // every other case bids at once.
        CenterDialog cdialog;
        String dialogTipMsg;
        String leftStr;
        String rightStr;

        if (projectEntity.getTipOr() != null && "2".equals(projectEntity.getTipOr())) {
            //2:弹出提示弹窗，确定之后可继续出借，取消后进入自动出借页面，跳转自动出借页
            dialogTipMsg = projectEntity.getTip() != null ? projectEntity.getTip() : "";

            cdialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    onTestPassed();
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    ActivitySkip.getInstance().startActivity(GxdProjectDetailActivity.this, AutoBidActivity.class);
                    dialog.dismiss();
                }
            }, null);

            cdialog.setup(cdialog, getString(R.string.str_title_tips), dialogTipMsg, getString(R.string.str_bid_noAuto),
                    getString(R.string.str_bid_Auto));
            cdialog.show();
            return;
        }else if (projectEntity.getTipOr() != null && "1".equals(projectEntity.getTipOr())) {
            //1.弹出提示弹窗，确定之后可继续出借，取消则关闭弹窗
            dialogTipMsg = projectEntity.getTip() != null ? projectEntity.getTip() : "";
            cdialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    onTestPassed();
                    dialog.dismiss();
                }
            }, null);

            cdialog.setup(cdialog, getString(R.string.str_title_tips), dialogTipMsg, getString(R.string.str_cancel),
                    getString(R.string.str_ok));
            cdialog.show();
            return;
        }else{
            //如果有可用的红包，那么出借之前先去界面，选择红包
            if(!TextUtils.isEmpty(projectEntity.getRedPacketCount()) && !"0".equals(projectEntity.getRedPacketCount())){
                //有可用+没有选择
                if(TextUtils.isEmpty(redPacketReceiveId)){
                    //查询可用红包---》提交表单
                    String bidMoney = bidAmountEdit.getText().toString();
                    // Sized for the three filter values; the presenter's result comes back through
                    // the observer set up in initViewModel.
                    HashMap<String,Object> params = new HashMap<>(3);
                    params.put("limitCategory",projectEntity.getLimit_category());
                    params.put("amount",bidMoney);
                    params.put("term",projectEntity.getTerm());
                    presenter.queryRedPackets(params, this);
                }else{
                    //有可用+选择了
                    onTestPassed();
                }
            }else{
                //无可用+无选择
                onTestPassed();
            }
        }


    }

    private void loadProjectDetail() {
        // params is shared with the other requests, so it is cleared first to drop keys such as
        // amount or applyid left from earlier calls.
        params.clear();
        params.put("subject_id", subjectId);

        Request rq = new Request(Urls.getTouziDetails(), Request.RequestMethod.POST, params);
        rq.setCallBack(new JsonCallBack<TouziDetailsInfoEntity>() {
            // Errors are ignored, so a failed load leaves every view showing its previous content.
            @Override
            public void onError(AppException error) {

            }

            @Override
            public void onSuccess(TouziDetailsInfoEntity result) {
                // Any exception is caught and logged, and the rest of the UI update is skipped.
                // For example, a null interest rate becomes "", which BigDecimal rejects.
                try {
                    if (result != null) {
                        parseTerm(result.getTerm());
                        parseInterestRate((result.getInterestRealRate() != null) ? result.getInterestRealRate() : "");
                        parseRepaymentType(result.getFunding());
                        // The trailing space is part of both the format and the parse pattern, so
                        // formatting and parsing back yields today at midnight.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
                        logger.info(logTag, "+++DATA+++" + simpleDateFormat.format(new Date()));
                        today = simpleDateFormat.parse(simpleDateFormat.format(new Date()));

                        // Stored before setupTabs and the views read it; the tab fragments and
                        // later click handlers all take their data from projectEntity.
                        projectEntity = result;
                        setupTabs();
                        titleText2.setText(projectEntity.getTitle());
                        publisherText.setText(projectEntity.getUsername());
                        yearRateText.setText(projectEntity.getInterest_rate().replace("%", ""));
                        // The progress percentage is truncated to an int, e.g. "45.8" becomes 45.
                        progressBar.setProgress((int) Double.parseDouble(projectEntity.getCurrent_rate()));
                        // States above 2 show no countdown text; otherwise the finish-date text is
                        // cut at its first "时".
                        progressBar.setText(Integer.parseInt(result.getSubject_state()) > 2 ? "" : projectEntity.getFinish_date().split("时")[0]);
                        borrowAmountText.setText(projectEntity.getAmount().replace("元", ""));
                        borrowTermText.setText(projectEntity.getTerm());
                        repaymentTypeText.setText(projectEntity.getFunding());
                        remainingAmountText.setText(projectEntity.getBalance());
                        interestDateText.setText(projectEntity.getInterestDate());
                        bidPeriodText.setText(projectEntity.getBidPeriod());
                        riskGradeText.setText(String.format("%s级", projectEntity.getRiskLevel()));
                        // -1 means the category has no icon, and the image is then hidden.
                        int iconResId = InvestmentUtils.getLimitCategoryDetailIcon("" + projectEntity.getLimit_category());

                        iconImage.setVisibility(iconResId == -1 ? View.GONE : View.VISIBLE);
                        if (iconResId != -1) {
                            iconImage.setImageResource(iconResId);
                        }

                        // Open means subject_state equals INVESTMENT_STATUS_2's status string; an
                        // empty state counts as closed.
                        isSubjectOpen = StringUtils.isEmpty(projectEntity.getSubject_state())
                                ? false : (projectEntity.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_2.getStatus()) ? true : false);

                        // These early returns also skip the red-packet reset at the end of
                        // onSuccess.
                        if (!app.isLoggedIn()) {
                            setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                            unLoginText.setText("立即登录");
                            unLoginText.setBackgroundColor(getResources().getColor(R.color.color_style_main));
                            return;
                        } else {
                            userInfo = app.getUserInfo();
                            userName = (userInfo != null && userInfo.getUser_Name() != null) ? userInfo.getUser_Name() : "";
                            logger.debug(logTag, "userName===" + userName);
                            if (isSubjectOpen && userName.equals(projectEntity.getUsername().replace("[借]", ""))) {
                                setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                                unLoginText.setClickable(false);
                                unLoginText.setText("我的借款");
                                unLoginText.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));
                                return;
                            } else {
                                // For an open project the bid bar is set by loadBidInit's
                                // callbacks; for any other state a disabled button shows the
                                // status text.
                                if (isSubjectOpen) {
                                    loadBidInit(false);
                                } else {
                                    setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                                    unLoginText.setClickable(false);
                                    unLoginText.setText(InvestmentUtils.getStatusText(Integer.valueOf(projectEntity.getSubject_state())));
                                    unLoginText.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));
                                }
                            }
                        }
                    } else {
                        iconImage.setVisibility(View.GONE);
                    }

                    // Reached when result is null and also after a non-null result that did not
                    // return early; it repeats the same bottom-bar decision against projectEntity.
                    isSubjectOpen = StringUtils.isEmpty(projectEntity.getSubject_state())
                            ? false : (projectEntity.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_2.getStatus()) ? true : false);

                    if (!app.isLoggedIn()) {
                        setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                        unLoginText.setText("立即登录");
                        unLoginText.setBackgroundColor(getResources().getColor(R.color.color_style_main));
                        return;
                    } else {
                        userInfo = app.getUserInfo();
                        userName = (userInfo != null && userInfo.getUser_Name() != null) ? userInfo.getUser_Name() : "";
                        logger.debug(logTag, "userName===" + userName);
                        if (isSubjectOpen && userName.equals(projectEntity.getUsername().replace("[借]", ""))) {
                            setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                            unLoginText.setClickable(false);
                            unLoginText.setText("我的借款");
                            unLoginText.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));
                            return;
                        } else {
                            if (isSubjectOpen) {
                                loadBidInit(false);
                            } else {
                                setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                                unLoginText.setClickable(false);
                                unLoginText.setText(InvestmentUtils.getStatusText(Integer.valueOf(projectEntity.getSubject_state())));
                                unLoginText.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));
                            }
                        }
                    }

                    //更新可用红包
                    redPacketReceiveId = "";
                    updateRedPacketView(result);
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage(Urls.getTouziDetails() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(TouziDetailsInfoEntity.class));

        // Runs in the background; onSuccess then updates the views.
        rq.executeInBackground(this);
    }

    private void goRecharge() {
        // Card list is fetched with no parameters. Cards present open the payment screen with the
        // list; none opens card binding flagged as a first payment.
        Request rq = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, null);
        rq.setCallBack(new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {
            @Override
            public void onError(AppException error) {
                try {
                    // Only server status errors are shown, with their server message; other
                    // failures are ignored.
                    if (error.getEnumException() == AppException.EnumException.StatusCodeException) {
                        showDialog(error.getExceptionMessage());
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage(Urls.getChongzhiUserAvailableBandcards() + " :: onFailure", e));
                }
            }

            @Override
            public void onSuccess(ChongzhiUserAvailableBandcardsEntity result) {
                try {
                    ArrayList<ChongzhiUserAvailableBandcardEntity> cards = result.getList();
                    // A null list counts as zero cards, which sends the user to add a card.
                    int size = cards == null ? 0 : cards.size();

                    Bundle bundle = new Bundle();
                    if (size > 0) {
                        bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards", result);
                        ActivitySkip.getInstance().startActivity(GxdProjectDetailActivity.this, PayActivity.class, bundle);
                    } else {
                        bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
                        ActivitySkip.getInstance().startActivity(GxdProjectDetailActivity.this, PayAddBankCardActivity.class, bundle);
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(ChongzhiUserAvailableBandcardsEntity.class));
        rq.disableCallback();
        rq.executeInBackground(this);
    }

    private void submitBidding() {
        // Nothing happens until loadBidInit has succeeded, because bidInitEntity is the proof that
        // the user may bid on this project.
        if (bidInitEntity == null) return;

        String bidMoney = bidAmountEdit.getText().toString().trim();

        // An empty or non-decimal amount only shows a toast and sends nothing.
        if (StringUtils.isEmpty(bidMoney)) {
            Functions.getMyApplication().showToastMessage(getString(R.string.str_touzi_details_buy_error_amountNull));
            return;
        }

        if(!MatchUtil.isDecimal(bidMoney)){
            Functions.getMyApplication().showToastMessage(getString(R.string.str_touzi_details_buy_error_amountFormat));
            return;
        }

        // user_id, bid_pass_word and rnd_code are sent empty. The chosen packet id is sent as is,
        // so an empty string means no packet.
        params.clear();
        params.put("user_id", "");
        params.put("subject_id", subjectId);
        params.put("amount", bidMoney);
        params.put("bid_pass_word", "");
        params.put("is_Rndcode", isRndCode ? "1" : "0");
        params.put("codekey", isRndCode ? codeKey : "");
        params.put("rnd_code", "");
        params.put("redPacketReceiveId", redPacketReceiveId);//选择的红包

        Request rq = new Request(Urls.getTouziBuy(), Request.RequestMethod.POST, params);
        rq.setCallBack(new JsonCallBack<TouziBuyEntity>() {
            @Override
            public void onError(AppException error) {
                // Server status errors go first to FxHelper.handleRiskMessage; if it handles the
                // message, nothing else is shown. A message about electronic signatures opens the
                // sign dialog, and any other message becomes a toast.
                if (error.getEnumException() == AppException.EnumException.StatusCodeException) {
                    if(FxHelper.handleRiskMessage(GxdProjectDetailActivity.this, error.getExceptionMessage())){
                        return;
                    }
                    if (error.getExceptionMessage().contains("已上线电子签名功能")) {
                        showElectronSignDialog();
                    } else {
                        app.showToastMessage(error.getExceptionMessage());
                    }
                }
            }

            @Override
            public void onSuccess(TouziBuyEntity result) {
                try {
                    // The returned entity supplies the applyid for polling; the first status query
                    // runs 500 ms later through the handler.
                    bidEntity = result;
                    handler.sendEmptyMessageDelayed(0, 500);
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage(Urls.getTouziBuy() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(TouziBuyEntity.class));
        rq.disableCallback();
        rq.executeInBackground(this);
    }

    private void queryBidStatus() {
        // The timeout dialog has only an OK button; its right-button handler does nothing.
        if (queryCount > maxQueryCount) {
            CenterDialog cdialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {

                }
            }, null);

            cdialog.setup(cdialog, getString(R.string.str_touzi_detail_center_dialog_title), getString(R.string.str_touzi_detail_center_dialog_content),
                    getString(R.string.str_ok), null);
            cdialog.show();
            return;
        }
        queryCount++;

        params.clear();
        params.put("user_id", "");
        // Without a buy response the applyid is sent empty.
        params.put("applyid", bidEntity == null ? "" : bidEntity.getApplyid());

        Request rq = new Request(Urls.getTouziBuyStatus(), Request.RequestMethod.POST, params);
        rq.setCallBack(new JsonCallBack<TouziBuyStatusEntity>() {
            @Override
            public void onError(AppException error) {
                try {
                    // Only failed requests schedule another poll, and only while the count is
                    // within the limit.
                    if (queryCount <= maxQueryCount) {
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage(Urls.getTouziBuyStatus() + " :: onFailure", e));
                }
            }

            @Override
            public void onSuccess(TouziBuyStatusEntity result) {
                try {
                    // Because && binds tighter than ||, either a result of "1" or an error message
                    // containing the success string counts as success.
                    if (!StringUtils.isEmpty(result.getResult()) && result.getResult().equals("1")
                            || !StringUtils.isEmpty(result.getErrorMsg()) && result.getErrorMsg().contains(getString(R.string.str_touzi_details_buy_success))) {
                        // Clearing the amount also runs the amount watcher, so any red-packet
                        // check follows.
                        bidAmountEdit.setText("");
                        showInvestSuccessDialog();
                    } else {
                        // An unsuccessful answer does not schedule another poll; the fail dialog
                        // appears only when this answer came from the fifth request.
                        if (queryCount == maxQueryCount) {
                            showBuyFailDialog(result.getErrorMsg());
                        }
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage(Urls.getTouziBuyStatus() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(TouziBuyStatusEntity.class));
        rq.disableCallback();
        rq.executeInBackground(this);
    }


    private void showInvestSuccessDialog() {
        // "Continue" reloads the project so that the balance and state are current for another
        // bid; "exit" closes the screen.
        View view = getLayoutInflater().inflate(R.layout.layout_gxd_detail_investment_success, null);
        TextView investContinueTv = view.findViewById(R.id.tv_dialog_continue);
        TextView investCloseTv = view.findViewById(R.id.tv_dialog_exit);

        investContinueTv.setOnClickListener((v) -> {
            successDialog.dismiss();
            loadProjectDetail();
        });
        investCloseTv.setOnClickListener((v) -> {
            successDialog.dismiss();
            ActivityManager.getInstance().finishActivity(this);
        });

        successDialog = new TipsDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setCustomView(view)
                .create();
    }

    /**
     * Shows the signature agreement. The rule text opens the protocol page in a web view, and the
     * checkbox switches whether submit is clickable and how it looks. Submit closes the dialog and
     * records the agreement through agreeElectronSign; the bid is not resent from here.
     */
    private void showElectronSignDialog() {


        View view = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);
        CheckBox mCheck = (CheckBox) view.findViewById(R.id.checkBox_isAgreeElectronSign);
        TextView mTextView = (TextView) view.findViewById(R.id.textView_ruler);
        mTextView.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre)
                + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));

        mTextView.setOnClickListener((View v) -> {
            String agreeElectronSignUrl = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";
            Bundle data = new Bundle();
            data.putString("BundleKey_web_url", agreeElectronSignUrl);
            data.putBoolean("BundleKey_web_is_token", false);
            data.putBoolean("BundleKey_web_is_synCookie", false);
            data.putBoolean("BundleKey_web_is_ssl", false);
            data.putBoolean("BundleKey_web_is_showZoomButton", true);
            data.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivity(GxdProjectDetailActivity.this, CordovaWebViewActivity.class, data);
        });

        Button submitBtn = (Button) view.findViewById(R.id.button_submit);
        submitBtn.setOnClickListener((View v) -> {
            if (signDialog != null && signDialog.isShowing()) {
                signDialog.dismiss();
            }
            agreeElectronSign();
        });

        Button cancelBtn = (Button) view.findViewById(R.id.button_cancel);
        cancelBtn.setOnClickListener((View v) -> {
            if (signDialog != null && signDialog.isShowing()) {
                signDialog.dismiss();
            }
        });

        mCheck.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            submitBtn.setClickable(isChecked);
            submitBtn.setBackgroundResource(isChecked ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
        });

        signDialog = new TipsDialog.Builder(this)
                .setCustomView(view)
                .setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .create();
    }

    private void agreeElectronSign() {
        // Posts the agreement to a relative path with no body; both callbacks are empty, so the
        // screen does not react to the answer.
        Request rq = new Request("/home/agreeElectronicSignature/", Request.RequestMethod.POST, null);
        rq.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException error) {

            }

            @Override
            public void onSuccess(PublicEntity result) {

            }
        }.setReturnClass(PublicEntity.class));
        rq.execute(this);
    }

    public int parseTerm(String termStr) {
        // Removes every non-digit and parses the rest, e.g. "12个月" gives 12; digits from separate
        // numbers join, so "1年2月" gives 12. Text with no digits, or more than an int can hold,
        // makes parseInt throw.
        term = Integer.parseInt(termStr.replaceAll("\\D", ""));

        return term;
    }

    @Override
    protected void initData() {
        // Binds the views and registers this activity as click listener for them; onOtherClick
        // switches on their ids. It then wires the red-packet entry and sets up the amount watcher
        // and the presenter.
        backButton = (FrameLayout) findViewById(R.id.imgBtn_top_menu_left_back);
        iconImage = (ImageView) findViewById(R.id.img_icon);
        titleText2 = (TextView) findViewById(R.id.tv_title);
        publisherText = (TextView) findViewById(R.id.tv_publish_people);
        yearRateText = (TextView) findViewById(R.id.year_rate);
        progressBar = (GxdDetailProgressBar) findViewById(R.id.progress_bar);
        borrowAmountText = (TextView) findViewById(R.id.borrowAmount);
        borrowTermText = (TextView) findViewById(R.id.borrowTerm);
        repaymentTypeText = (TextView) findViewById(R.id.repaymentType);
        repaymentTipIcon = (ImageView) findViewById(R.id.img_repaymentTypeTip);
        remainingAmountText = (TextView) findViewById(R.id.remainingAmount);
        interestDateText = (TextView) findViewById(R.id.dataOfInterest);
        bidPeriodText = (TextView) findViewById(R.id.tenderingPeriod);
        riskGradeText = (TextView) findViewById(R.id.riskGrade);
        riskGradeTipIcon = (ImageView) findViewById(R.id.riskGradeTip);
        loanContractText = (TextView) findViewById(R.id.loanContract);
        riskShowText = (TextView) findViewById(R.id.riskShow);
        profitLayout = (RelativeLayout) findViewById(R.id.rl_profit);
        canUseAmountText = (TextView) findViewById(R.id.canUseAmount);
        expectEarningsText = (TextView) findViewById(R.id.tv_expectEarnings);
        rechargeText = (TextView) findViewById(R.id.tv_recharge);
        loginBidLayout = (RelativeLayout) findViewById(R.id.rl_loginBidding);
        bidAmountEdit = (EditText) findViewById(R.id.edt_biddingAmount);
        theMostText = (TextView) findViewById(R.id.tv_theMost);
        submitBidText = (TextView) findViewById(R.id.tv_submitBidding);
        unLoginText = (TextView) findViewById(R.id.tv_unLogin);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dragLayout = (DragScrollDetailsLayout) findViewById(R.id.drag_content);
        topMenuTitle = (TextView) findViewById(R.id.txt_top_menu_title);
        rateTipIcon = findViewById(R.id.img_rateTip);

        backButton.setOnClickListener(this);
        riskGradeTipIcon.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        theMostText.setOnClickListener(this);
        submitBidText.setOnClickListener(this);
        unLoginText.setOnClickListener(this);
        repaymentTipIcon.setOnClickListener(this);
        loanContractText.setOnClickListener(this);
        riskShowText.setOnClickListener(this);
        // The linked title is coloured with an HTML font tag; tapping the text opens the risk
        // disclosure page in onOtherClick.
        riskShowText.setText(Html.fromHtml("<font color = '#008CD6'>《风险揭示书》</font>市场有风险，出借需谨慎"));
        rateTipIcon.setOnClickListener(this);

        redPacketSelectLayout = findViewById(R.id.selectRedPacketAmountLl);
        redPacketCountText = (TextView) findViewById(R.id.redPacketCount);//可用红包数目

        redPacketEntry = findViewById(R.id.gxdProjectDetailRedPacket);
        // Opens the packet picker with the current amount, term, category and existing choice; the
        // answer returns to onActivityResult.
        redPacketEntry.setOnClickListener((v) -> {
            //红包选择
            String amount = bidAmountEdit.getText().toString();//投资金额
            Bundle bundle = new Bundle();
            bundle.putString("limitCategory",projectEntity.getLimit_category());
            bundle.putString("amount",amount);
            bundle.putString("term",projectEntity.getTerm());//借款期限
            bundle.putString("redPacketReceiveId", redPacketReceiveId);
            // Request code 100 is passed, but onActivityResult accepts any code with RESULT_OK and
            // data.
            ActivitySkip.getInstance().startActivityForResult(this, RedPacketSelectActivity.class, bundle, 100);
        });

        initAmountWatcher();
        initViewModel();
    }

    /**
     * 触摸其他区域关闭软键盘
     */
    public void hideKeyboard(Activity act) {
        // peekDecorView returns null before the window has a decor view, and then nothing is done.
        View view = act.getWindow().peekDecorView();
        if (view != null) {
            // 拿到InputMethodManager
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the decor view's window token, which closes it
            // whichever field has focus.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onOtherClick(View v) {
        // Each branch handles one view registered in initData.
        switch (v.getId()) {
            case R.id.imgBtn_top_menu_left_back:
                onBackClick();
                break;
            case R.id.img_rateTip:
                String managementTitleStr = "协议约定年化利率";
                // Falls back to a fixed message when the app init info or its rate tips are
                // missing.
                String managementContentStr = app.getInitInfo() != null && app.getInitInfo().getRateTips()!= null ?
                        app.getInitInfo().getRateTips() : "请求失败，请联系客服！";
                showTipDialog(managementTitleStr, managementContentStr);
                break;
            case R.id.img_repaymentTypeTip:
                // The repayment and risk tips read projectEntity directly, so they assume the
                // detail load has finished.
                String repaymentTypeTitleStr = projectEntity.getFunding();
                String repaymentTypeContentStr = projectEntity.getRepaymentTips();
                showTipDialog(repaymentTypeTitleStr, repaymentTypeContentStr);
                break;
            case R.id.loanContract:
                if (projectEntity != null) {
                    // Projects without a contract link ignore the tap.
                    if(TextUtils.isEmpty(projectEntity.getLoanContractUrl())){
                        return;
                    }
                    String loanContractUrl = projectEntity.getLoanContractUrl();
                    // The inherited bundle is cleared so that keys from an earlier web launch,
                    // such as a title, do not carry over.
                    bundle.clear();
                    bundle.putString("BundleKey_web_url", loanContractUrl);
                    bundle.putBoolean("BundleKey_web_is_token", false);
                    bundle.putBoolean("BundleKey_web_is_synCookie", true);
                    bundle.putBoolean("BundleKey_web_is_ssl", true);
                    bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                    bundle.putInt("BundleKey_web_text_size", -1);
                    ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
                }
                break;
            case R.id.riskGradeTip:
                String riskGradeTitleStr = "风险等级说明";
                String riskGradeContentStr = projectEntity.getRiskLevelTips();
                showTipDialog(riskGradeTitleStr, riskGradeContentStr);
                break;
            case R.id.riskShow:
                String riskWebsiteUrl = HttpUtil.getBaseUrl() + "/home/riskReveal";
                bundle.clear();
                bundle.putString("BundleKey_web_url", riskWebsiteUrl);
                bundle.putString("BundleKey_web_title", getString(R.string.str_home_title));
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", true);
                bundle.putBoolean("BundleKey_web_is_ssl", true);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
                break;
            case R.id.tv_recharge:
                goRecharge();
                break;
            case R.id.tv_submitBidding:
                onBidClick();
                break;
            case R.id.tv_theMost:
                // Fills in the maximum the server allows. The estimate is then computed 50 ms
                // later in a posted runnable, because the watcher updates the estimate only while
                // the keyboard is open.
                String maxBid = bidInitEntity.getCan_bid_max_amount();
                bidAmountEdit.setText(maxBid);
                if (repaymentType == -1) {
                    expectEarningsText.setVisibility(View.GONE);
                } else {
                    expectEarningsText.setVisibility(View.VISIBLE);
                    expectEarningsText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ("".equals(bidAmountEdit.getText().toString())) {
                                expectEarningsText.setText("预计收益: 0.00元（未扣除服务费）");
                            } else {
                                bidAmount = new BigDecimal(bidAmountEdit.getText().toString());
                                totalInterest = CalculateInterest.getInstance().calculateInterest(bidAmount, interestRate, term, repaymentType, today);
                                logger.info(logTag, "+++totalInterest+++" + String.valueOf(totalInterest));
                                expectEarningsText.setText("预计收益: " + totalInterest.toString() + "元（未扣除服务费）");
                                totalInterest = BigDecimal.ZERO;
                                bidAmount = BigDecimal.ZERO;
                            }
                        }
                    }, 50);
                }
                break;
            case R.id.tv_unLogin:
                ActivitySkip.getInstance().startActivity(this, LoginActivity.class);
                break;

        }
    }

    /**
     * Fetches the user's bid data for this project. Success shows the bid bar and balance, and
     * when isSubmitBid is true it submits at once. Failure shows the server's message on a
     * disabled button. Every call site shown passes false.
     */
    public void loadBidInit(boolean isSubmitBid) {
        // Cleared first because params is shared with the other requests.
        params.clear();
        params.put("user_id", "");
        params.put("subject_id", subjectId);

        Request rq = new Request(Urls.getTouziBuyInit(), Request.RequestMethod.POST, params);
        rq.setCallBack(new JsonCallBack<TouziBuyInitEntity>() {
            @Override
            public void onError(AppException error) {
                try {
                    lastException = error;
                    setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
                    unLoginText.setClickable(false);
                    // The trimmed server message becomes the button text, explaining why bidding
                    // is not possible.
                    unLoginText.setText(lastException.getExceptionMessage().trim());
                    unLoginText.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage(Urls.getTouziBuyInit() + " :: onFailure", e));
                }
            }

            @Override
            public void onSuccess(TouziBuyInitEntity result) {
                try {
                    bidInitEntity = result;
                    setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                    // The balance is shown as "可用余额: X元" from the init response.
                    canUseAmountText.setText("可用余额: " + bidInitEntity.getAmount() + "元");
                    if (isSubmitBid) {
                        submitBidding();
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildMessage(Urls.getTouziBuyInit() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(TouziBuyInitEntity.class));
        rq.disableCallback();
        // Unlike the detail and buy requests, this one is started with execute.
        rq.execute(this);
    }

    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to onBackClick, which closes the screen, and returns false; every other key
        // returns true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();

                return false;
        }

        return true;
    }

    public BigDecimal parseInterestRate(String str) {
        // Parses the rate string exactly, e.g. "8.5" becomes 8.5, and stores it for the estimate;
        // an empty or non-numeric string throws NumberFormatException.
        interestRate = new BigDecimal(str);

        return interestRate;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onTestPassed() {
        submitBidding();
    }

    @Override
    protected void onBackClick() {
        // Closes through ActivityManager, which also registered this activity in onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere on the screen hides the keyboard before the touch is passed on as
        // usual.
        hideKeyboard(this);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picker's answer for any request code, provided the result is OK and data is
        // present.
        if(resultCode == RESULT_OK && data != null) {
            /**
             *  返回 redPacketReceiveId---选中的优惠券id
             *
             *  返回 minAmount---选中的优惠券最小投资金额
             *
             *  返回 redPacketMoney--红包提供的奖励--->实际的投资金额=投资金额-奖励
             */
            redPacketReceiveId = data.getStringExtra("redPacketReceiveId");
            // Defaults to 0 when the picker sends no minimum, which makes the amount watcher skip
            // its check.
            minRedPacketAmount = data.getDoubleExtra("minAmount",0);
            // An empty id means the choice was cleared, so the blue count text comes back and the
            // chosen-packet layout is hidden.
            if(TextUtils.isEmpty(redPacketReceiveId)){
                //没有选择的红包：更新可用红包数目
                redPacketCountText.setTextColor(getResources().getColor(R.color.color_bule_light));
                redPacketCountText.setText(String.format("%s个可用",projectEntity.getRedPacketCount()));
                redPacketSelectLayout.setVisibility(View.GONE);
            }else{
                //选择了红包---更新界面：显示的是选择之后的数据，最小投资额，奖励等
                String redPacketReceiveAmount = data.getStringExtra("redPacketReceiveAmount");//投资额度满足条件的时候，显示额度“1000元”

                // The lookup and the VISIBLE switch happen only on the first choice; later
                // visibility changes come from setButtonsVisibility.
                if(redPacketAmountText == null){
                    redPacketAmountText = (TextView) findViewById(R.id.redPacketAmount);
                    redPacketSelectLayout.setVisibility(View.VISIBLE);
                }
                redPacketAmountText.setText(String.format("%s 元",redPacketReceiveAmount));

                //红包数目更新为“-10元”之类的
                String rpMoney = data.getStringExtra("redPacketMoney");//奖励数值
                // The reward must be a numeric string; it is kept as a double so the amount
                // watcher can subtract it from the amount.
                redPacketMoney = Double.parseDouble(rpMoney);
                if(redPacketCountText != null){
                    redPacketCountText.setTextColor(getResources().getColor(R.color.text_red));
                    redPacketCountText.setText(String.format("- %s元",rpMoney));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActivityManager so that the finishActivity calls elsewhere in this class
        // can close it.
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_gxd_project_detail);
        // Reads the project id from the inherited bundle, using "0" when the key is missing.
        subjectId = app.getBundleString(bundle, "BundleKey_subjectIdName", "0");

        // The base-class hook runs before the detail request is started.
        super.loadDataFor(this);
        loadProjectDetail();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // When the activity comes back to the front, for example after login or recharge, the bid
        // data and balance are reloaded for a logged-in user.
        if (app.isLoggedIn()) loadBidInit(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
