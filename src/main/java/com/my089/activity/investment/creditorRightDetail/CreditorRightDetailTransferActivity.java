/*
 * Shows the detail screen for one transferable creditor right and lets a user other than its
 * publisher buy part of it. onCreate reads the transfer and subject ids from the launching bundle
 * and asks CreditorRightDetailModel for the detail. Its LiveData observer stores the entity and
 * calls fillDetailData, which fills the views, derives the rate, term and payment type used for
 * the expected-earnings estimate, and picks which bottom bar is shown. Typing an amount, or
 * tapping the maximum shortcut, recomputes the estimate through CalculateInterest. A red packet
 * picked in RedPacketSelectActivity returns through onActivityResult and is dropped again if the
 * amount falls below its minimum. Buying goes through a confirmation dialog, with a captcha when
 * the entity asks for one, and then a POST built in buyZhaiquan.
 */
package com.my089.activity.investment.creditorRightDetail;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.gongxindai.gxd_project_detail.GxdDetailProgressBar;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectDetailActivity;
import com.my089.activity.investment.CalculateInterest;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.ZhaiquanFragment;
import com.my089.activity.investment.redpacket.RedPacketSelectActivity;
import com.my089.activity.investment.touzidetail.TouziBaseActivity;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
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
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.newnet.result.ZhaiquanDetailsInfoEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.InputCodeDialog;
import com.my089.widgets.dialog.TipsDialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The params, bundle, textWatcher and logger members used throughout are inherited from
 * TouziBaseActivity, not declared here, and params and bundle are shared by several requests and
 * screen jumps, so each use clears them first.
 */
public class CreditorRightDetailTransferActivity extends TouziBaseActivity {

    /**
     * Tag passed to most logger calls in this class.
     */
    final private String logTag = "CreditorRightDetailTransferActivity";
    /**
     * Obtained in onCreate; its detail LiveData feeds detailEntity and its requestDetail call
     * starts the load.
     */
    private CreditorRightDetailModel viewModel;
    /**
     * Latest detail pushed by the view model; null until the first response, and most click
     * handlers and onBuyClick return early while it is null.
     */
    private ZhaiquanDetailsInfoEntity detailEntity = null;
    /**
     * Read from bundle key "BundleKey_zhaiquanEntityName" and sent as transfer_id in the detail
     * request only; the purchase request takes the transfer id from the loaded entity instead.
     */
    private String transferId = "";   // 债权id
    /**
     * Read from bundle key "SUBSTITUTION_SUBJECT_ID" and sent as subject_id in the detail request.
     */
    private String subjectId = "";
    /**
     * Taken from the intent extra "LimitCategory" and may be null; the red packet picker then
     * falls back to the entity's subject category.
     */
    private String limitCategory;
    /**
     * Holds the URL of the last agreement page opened from this screen; overwritten on each such
     * click.
     */
    private String transferAssignUrl = "";   // url
    private MyApplication app = MyApplication.getInstance();
    //控件id
    private FrameLayout backLayout;
    private ImageView subjectIcon;
    private TextView titleText3;
    private TextView publisherText;
    private TextView expireRateText;
    private GxdDetailProgressBar progressBar;
    private TextView transferPriceText;
    private TextView appointRateText;
    private TextView remainderPeriodText;
    private TextView remainderPurchaseText;
    private TextView repaymentWayText;
    private TextView transferPrincipalText;
    private TextView dpRateText;
    private TextView interestPaymentText;
    private TextView riskGradeText;
    private TextView loanContractText;   // 债权转让及受让协议
    private TextView riskDisclosureText;  // 风险揭示书
    private RelativeLayout profitLayout;  // 投资人布局
    private View redPacketLayout;  // 红包布局
    private RelativeLayout loginBiddingLayout;
    private RelativeLayout originalProjectLayout; // 原项目详情
    private RelativeLayout originalPurchaseLayout; //原购买记录
    private TextView submitBiddingText;  // 确认按钮
    private TextView unLoginText;
    private EditText biddingAmountEdit;
    private TextView canUseAmountText;
    private TextView expectEarningsText;
    private TextView rechargeText;
    private TextView theMostText;
    private ImageView riskLevelTipIcon;
    private ImageView rateTipIcon;
    private ImageView appointRateIcon;
    private ImageView repaymentWayTipIcon;

    /**
     * Minimum bid amount required by the selected red packet, as returned by the picker; 0 means
     * the watcher skips the minimum check entirely.
     */
    private double minAmount = 0;
    /**
     * Value of the selected red packet, parsed from the picker result; the watcher subtracts it
     * from the typed amount, e.g. 1000 typed with 20 here shows "980.0 元".
     */
    private double redPacketMoney = 0;

    //声明红包参数
    TextView redPacketCountText;
    private TextView redPacketAmountText;
    private View redPacketSelectLayout;
    /**
     * Id of the selected red packet; empty means none. It is sent with the purchase only when
     * non-empty, and is cleared on every detail refill and when the amount drops below minAmount.
     */
    private String redPacketReceiveId = "";
    /**
     * Built by showElectronSignDialog; its buttons dismiss it only when it exists and is showing.
     */
    private TipsDialog submitTipsDialog;  // 电子签名提示框
    /**
     * Rebuilt on every tip icon click; the close icon's listener reads this field when clicked.
     */
    private TipsDialog rateTipsDialog;  // 说明提示框

    /**
     * Code from parsePaymentWay (3, 0, 2, 4, 1 or 7), or -1 when the payment way text matched
     * none; -1 hides the expected-earnings line.
     */
    private int paymentType = -1;   // 还款方式
    /**
     * Number parsed from the term text; starts at 0 and is only overwritten when the text contains
     * digits.
     */
    private int termValue = 0;     // 投资期限
    /**
     * Sum of the end rate and the added interest rate, set in fillDetailData and passed to
     * CalculateInterest.
     */
    private BigDecimal baseRate = BigDecimal.ZERO;          // 基准利率
    /**
     * Scratch value for the estimate; reset to zero right after each calculation.
     */
    private BigDecimal bidAmount = BigDecimal.ZERO;    // 真正投资额
    /**
     * Scratch result of the estimate; reset to zero after it is shown.
     */
    private BigDecimal totalInterest = BigDecimal.ZERO;       // 用户预期收益
    /**
     * Today's date with the time part dropped, set in fillDetailData; stays null if parsing fails.
     */
    private Date nowDate;


    /**
     * 获取控件id
     */
    @Override
    protected void initData() {
        // 顶部标题栏
        backLayout = (FrameLayout) findViewById(R.id.imgBtn_top_menu_left_back);
        // 债权详细
        subjectIcon = (ImageView) findViewById(R.id.img_icon);
        // The title and publisher views here are filled later by fillDetailData.
        titleText3 = (TextView) findViewById(R.id.tv_title);
        publisherText = (TextView) findViewById(R.id.tv_publish_people);
        expireRateText = (TextView) findViewById(R.id.tv_expire_reference_rate);
        rateTipIcon = (ImageView) findViewById(R.id.img_rateTip);

        progressBar = (GxdDetailProgressBar) findViewById(R.id.progress_bar);
        transferPriceText = (TextView) findViewById(R.id.tv_transfer_price);
        appointRateText = (TextView) findViewById(R.id.tv_appoint_rate);
        appointRateIcon = (ImageView) findViewById(R.id.img_appoint_rate);
        remainderPeriodText = (TextView) findViewById(R.id.tv_remainder_period);
        remainderPurchaseText = (TextView) findViewById(R.id.tv_remainder_purchase);
        repaymentWayText = (TextView) findViewById(R.id.tv_repayment_way);
        repaymentWayTipIcon = (ImageView) findViewById(R.id.img_repayment_way_tip);

        transferPrincipalText = (TextView) findViewById(R.id.tv_transfer_principal);
        dpRateText = (TextView) findViewById(R.id.tv_dp_rate);
        interestPaymentText = (TextView) findViewById(R.id.tv_interest_payment);
        riskGradeText = (TextView) findViewById(R.id.tv_risk_grade);
        loanContractText = (TextView) findViewById(R.id.tv_loan_contract);
        riskDisclosureText = (TextView) findViewById(R.id.tv_risk_disclosure);
        originalProjectLayout = (RelativeLayout) findViewById(R.id.rl_original_project_detail);
        originalPurchaseLayout = (RelativeLayout) findViewById(R.id.rl_original_purchase_record);

        // Back and tip icons register this activity as click listener, so their clicks arrive in
        // onOtherClick.
        backLayout.setOnClickListener(this);
        riskLevelTipIcon = (ImageView) findViewById(R.id.img_riskLevelTip);
        riskLevelTipIcon.setOnClickListener(this);

        profitLayout = (RelativeLayout) findViewById(R.id.rl_profit);
        canUseAmountText = findViewById(R.id.canUseAmount);
        expectEarningsText = findViewById(R.id.tv_expectEarnings);
        rechargeText = findViewById(R.id.tv_recharge);
        loginBiddingLayout = (RelativeLayout) findViewById(R.id.rl_loginBidding);
        biddingAmountEdit = findViewById(R.id.edt_biddingAmount);
        theMostText = findViewById(R.id.tv_theMost);
        submitBiddingText = findViewById(R.id.tv_submitBidding);
        unLoginText = findViewById(R.id.tv_unLogin);

        // 控件点击事件
        rateTipIcon.setOnClickListener(this);
        appointRateIcon.setOnClickListener(this);
        repaymentWayTipIcon.setOnClickListener(this);
        loanContractText.setOnClickListener(this);
        riskDisclosureText.setOnClickListener(this);
        // Only the title part is rendered in blue; the whole text is clickable and opens the risk
        // disclosure page.
        riskDisclosureText.setText(Html.fromHtml("<font color = '#008CD6'>《风险揭示书》</font>市场有风险，出借需谨慎"));
        originalProjectLayout.setOnClickListener(this);
        originalPurchaseLayout.setOnClickListener(this);

        // The recharge link keeps its click listener but starts invisible and is not made visible
        // anywhere in this class.
        rechargeText.setVisibility(View.INVISIBLE);        // 隐藏充值
        rechargeText.setOnClickListener(this);
        theMostText.setOnClickListener(this);
        submitBiddingText.setOnClickListener(this);
        // Button text and hint are set in code rather than taken from the shared layout.
        submitBiddingText.setText("立即收购");
        biddingAmountEdit.setHint("50元起购");

        //初始化红包相关控件
        redPacketSelectLayout = findViewById(R.id.selectRedPacketAmountLl);
        redPacketCountText = (TextView) findViewById(R.id.redPacketCount);
        redPacketLayout = findViewById(R.id.gxdProjectDetailRedPacket);
        // Opens the red packet picker with request code 100; nothing happens until the detail has
        // loaded and it carries a non-empty red packet count.
        redPacketLayout.setOnClickListener(v -> {
            if (detailEntity == null) {
                return;
            }
            if (TextUtils.isEmpty(detailEntity.getRedPacketCount())) {
                return;
            }
            Bundle bundle = new Bundle();
            // Prefers the category passed by the caller, otherwise uses the entity's subject
            // category as text.
            String lic = TextUtils.isEmpty(limitCategory) ? detailEntity.getSubjectCategory() + "" : limitCategory;
            bundle.putString("limitCategory", lic); //项目标
            // Passes the amount currently typed, trimmed, and the already selected packet id, so
            // the picker receives the current state.
            bundle.putString("amount", biddingAmountEdit.getText().toString().trim()); //投资金额
            bundle.putString("term", detailEntity.getNew_term());   //项目的期限或者月数
            bundle.putString("redPacketReceiveId", redPacketReceiveId); //已选红包的id
            ActivitySkip.getInstance().skipForResult(this, RedPacketSelectActivity.class, bundle, 100);
        });
        // 初始化回调监听
        initTextWatcher();
    }


    /**
     * 为控件设置事件和内容
     */
    @Override
    protected void initViews() {
    }


    /**
     * 点击事件
     */
    @Override
    protected void onOtherClick(View v) {
        // Back is handled before the null check so it still works while the detail is loading.
        if (v.getId() == R.id.imgBtn_top_menu_left_back) {
            onBackClick();
            return;
        }
        // Every other click needs detail data, so they are ignored until the first response
        // arrives.
        if (detailEntity == null)
            return;
        String strLeft;
        String strContent;
        switch (v.getId()) {
            case R.id.img_rateTip:
                strLeft = "到期参考年化利率";
                // Falls back to a "request failed, contact support" message when the app's init
                // info or its tip is missing.
                if (app.getInitInfo() == null || app.getInitInfo().getEndRateTips() == null) {
                    strContent = "请求失败，请联系客服！";
                } else {
                    strContent = app.getInitInfo().getEndRateTips();
                }
                showRateTipDialog(strLeft, strContent);
                break;  // 到期年化利率提示信息
            case R.id.img_appoint_rate:
                strLeft = "协议约定年化利率";
                if (app.getInitInfo() == null || app.getInitInfo().getRateTips() == null) {
                    strContent = "请求失败，请联系客服！";
                } else {
                    strContent = app.getInitInfo().getRateTips();
                }
                showRateTipDialog(strLeft, strContent);
                break; // 协议约定提示信息
            case R.id.img_repayment_way_tip:
                // The repayment tip uses the payment way text itself as the dialog title.
                strLeft = detailEntity.getPayment_way();
                strContent = detailEntity.getRepaymentTips();
                showRateTipDialog(strLeft, strContent);
                break;  // 还款方式提示信息
            case R.id.img_riskLevelTip:
                strLeft = "风险等级说明";
                strContent = detailEntity.getRiskLevelTips();
                showRateTipDialog(strLeft, strContent);  //风险等级提示信息
                break;
            case R.id.tv_loan_contract:
                // The transfer agreement URL comes from the entity and opens in
                // CordovaWebViewActivity.
                transferAssignUrl = detailEntity.getTransferAssignUrl();
                // The shared bundle is cleared so extras from earlier jumps don't carry into this
                // web page.
                bundle.clear();
                bundle.putString("BundleKey_web_url", transferAssignUrl);
                bundle.putString("BundleKey_web_title", getString(R.string.str_home_title));
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", true);
                bundle.putBoolean("BundleKey_web_is_ssl", true);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().skip(this, CordovaWebViewActivity.class, bundle);
                break;
            case R.id.tv_risk_disclosure:
                // The risk disclosure page is built from the HTTP base URL rather than taken from
                // the entity.
                transferAssignUrl = HttpUtil.getBaseUrl() + "/home/riskReveal";
                bundle.clear();
                bundle.putString("BundleKey_web_url", transferAssignUrl);
                bundle.putString("BundleKey_web_title", getString(R.string.str_home_title));
                bundle.putBoolean("BundleKey_web_is_token", false);
                bundle.putBoolean("BundleKey_web_is_synCookie", true);
                bundle.putBoolean("BundleKey_web_is_ssl", true);
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().skip(this, CordovaWebViewActivity.class, bundle);
                break;
            case R.id.rl_original_project_detail:
                bundle.clear();
                bundle.putString("BundleKey_subjectIdName", detailEntity.getSubjectID());
                if (detailEntity != null) {
                    if (detailEntity.getSubjectCategory() != null) {
                        String lc = String.valueOf(detailEntity.getSubjectCategory());
                        // These three categories open GxdProjectDetailActivity, any other category
                        // opens TouziPageDetailActivity, and a null category opens nothing.
                        if (lc.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory())
                                || lc.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG_XIN_DAI.getLimitCategory())
                                || lc.equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIAO.getLimitCategory())) {
                            ActivitySkip.getInstance().skip(this, GxdProjectDetailActivity.class, bundle);
                        } else {
                            ActivitySkip.getInstance().skip(this, TouziPageDetailActivity.class, bundle);
                        }
                    }
                }
                break;
            case R.id.rl_original_purchase_record:
                bundle.clear();
                // Passes both the subject and transfer ids of the loaded entity to the purchase
                // record screen.
                bundle.putString("buyRecordSubjectId", detailEntity.getSubjectID());
                bundle.putString("buyRecordTransferId", detailEntity.getTransfer_id());
                ActivitySkip.getInstance().skip(this, BuyRecordActivity.class, bundle);
                break;
            case R.id.tv_recharge:
                checkRechargeBankcard();
                break;
            case R.id.tv_theMost:
                // Setting the text also fires the text watcher, which computes the estimate and
                // applies the red packet minimum check.
                String theMost = detailEntity.getPerfectBidAmt();
                biddingAmountEdit.setText(theMost);
                // The estimate is shown only when a payment type was recognised.
                if (paymentType != -1 && termValue != -1) {
                    expectEarningsText.setVisibility(View.VISIBLE);
                    // Runs 50 ms later on the UI thread and reads whatever text the field holds at
                    // that moment.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (biddingAmountEdit.getText().toString().equals("")) {
                                expectEarningsText.setText("预计收益: " + "0.00" + "元");
                            } else {
                                bidAmount = new BigDecimal(biddingAmountEdit.getText().toString());
                                totalInterest = CalculateInterest.getInstance().calculateInterest(bidAmount, baseRate, termValue, paymentType, nowDate);
                                logger.info(logTag, "+++totalInterest+++" +String.valueOf(totalInterest));
                                expectEarningsText.setText("预计收益: " + totalInterest.toString() + "元");
                                // Scratch fields are zeroed so no stale value stays after the
                                // estimate is shown.
                                totalInterest = BigDecimal.ZERO;
                                bidAmount = BigDecimal.ZERO;
                            }
                        }
                    };
                    expectEarningsText.postDelayed(runnable, 50);
                } else {
                    expectEarningsText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_submitBidding:
                onBuyClick();
                break;
        }
    }


    /**
     * Shows or hides the bidding bar, the profit area and the disabled bottom label; both red
     * packet rows follow the profit visibility, but the packet row only when the entity has a
     * count other than empty or "0", and the selected-amount row only when a packet is selected.
     */
    private void setButtonsVisibility(int loginVisible, int profitVisible, int unloginVisible) {
        loginBiddingLayout.setVisibility(loginVisible);
        profitLayout.setVisibility(profitVisible);
        unLoginText.setVisibility(unloginVisible);
        if (detailEntity != null) {
            String redPacketCount = detailEntity.getRedPacketCount();
            if (TextUtils.isEmpty(redPacketCount) || "0".equals(redPacketCount)) {
                redPacketLayout.setVisibility(View.GONE);
            } else {
                redPacketLayout.setVisibility(profitVisible);
            }
        }

        if (TextUtils.isEmpty(redPacketReceiveId)) {
            redPacketSelectLayout.setVisibility(View.GONE);
        } else {
            redPacketSelectLayout.setVisibility(profitVisible);
        }
    }

    /**
     * 处理返回键点击
     */
    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick like the top bar button and returns false; every
        // other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }


    /**
     * 点击事件返回键
     */
    @Override
    protected void onBackClick() {
        // Finishes through ActivityManager, the same manager this activity was added to in
        // onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * The request code is not checked, so any RESULT_OK with data is read as a red packet
     * selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                //获取到返回的红包id
                redPacketReceiveId = data.getStringExtra("redPacketReceiveId");
                // Defaults to 0 when the picker sends no minimum, which switches off the minimum
                // check in the watcher.
                minAmount = data.getDoubleExtra("minAmount", 0);
                if (TextUtils.isEmpty(redPacketReceiveId)) {
                    redPacketCountText.setTextColor(getResources().getColor(R.color.color_bule_light));
                    redPacketCountText.setText(String.format("%s个可用", detailEntity.getRedPacketCount()));

                    redPacketSelectLayout.setVisibility(View.GONE);
                } else {
                    // 可以使用的金额
                    String amount = data.getStringExtra("redPacketReceiveAmount");

                    // The amount view is looked up lazily, the first time a packet is selected.
                    if (redPacketAmountText == null) {
                        redPacketAmountText = findViewById(R.id.redPacketAmount);   //可以使用的金额
                    }
                    redPacketSelectLayout.setVisibility(View.VISIBLE);
                    logger.debug(logTag, amount);
                    logger.debug(logTag, redPacketAmountText.getVisibility() + "");
                    redPacketAmountText.setText(String.format("%s 元", amount));

                    // 已经使用红包的金额
                    String redPacketMoneyString = data.getStringExtra("redPacketMoney");

                    // The deducted value is kept as a double for the watcher and shown as "- X元"
                    // in red, e.g. "- 20元".
                    redPacketMoney = Double.parseDouble(redPacketMoneyString);
                    if (redPacketCountText != null) {
                        redPacketCountText.setTextColor(getResources().getColor(R.color.red));
                        redPacketCountText.setText(String.format("- %s元", redPacketMoneyString));
                    }
                }
            }
        }
    }

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order: register with ActivityManager, set the layout, call loadDataFor, read the
        // bundle values, then start the request.
        super.onCreate(savedInstanceState);

        // 活动栈
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_creditor_right_detail);
        super.loadDataFor(this);
        // Both ids default to an empty string when the bundle lacks them.
        transferId = MyApplication.getInstance().getBundleString(bundle, "BundleKey_zhaiquanEntityName", "");
        subjectId = MyApplication.getInstance().getBundleString(bundle, "SUBSTITUTION_SUBJECT_ID", "");
        limitCategory = getIntent().getStringExtra("LimitCategory");
        // params is shared with buyZhaiquan, so it is cleared before the detail request fields are
        // put in.
        params.clear();
        params.put("transfer_id", transferId);
        params.put("subject_id", subjectId);
        viewModel = ViewModelProviders.of(this).get(CreditorRightDetailModel.class);

        // Each emission replaces detailEntity and refills the whole screen, which also clears any
        // selected red packet.
        final Observer<ZhaiquanDetailsInfoEntity> detailsInfoObserver = new Observer<ZhaiquanDetailsInfoEntity>() {
            @Override
            public void onChanged(@Nullable final ZhaiquanDetailsInfoEntity zhaiquanDetailsInfoEntity) {
                detailEntity = zhaiquanDetailsInfoEntity;
                fillDetailData();
            }
        };

        // Observation is registered before the request is issued, tied to this activity's
        // lifecycle.
        viewModel.getDetailLiveData().observe(this, detailsInfoObserver);
        viewModel.requestDetail(params, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // 赋值控件
    private void fillDetailData() {
        // A null emission leaves the views as they were.
        if (detailEntity == null) {
            logger.debug(logTag, "entity is Empty");
            return;
        }
        // e.g. "3个月" sets termValue to 3; a term without digits leaves termValue unchanged.
        parseTermValue(detailEntity.getNew_term());  // 月数
        StringBuffer stringBuffer = new StringBuffer();
        // The rate line shows the end rate alone, or end rate "+" added rate, e.g. "8.5%" and
        // "1.5%" display as "8.5+1.5".
        if(StringUtils.isEmpty(detailEntity.getAddInterestRate())){
            stringBuffer.append(detailEntity.getEnd_rate() != null ? detailEntity.getEnd_rate().split("%")[0] : "");
        }else{
            stringBuffer.append(detailEntity.getEnd_rate() != null ? detailEntity.getEnd_rate().split("%")[0] : "");
            stringBuffer.append("+");
            stringBuffer.append(detailEntity.getAddInterestRate() != null ? detailEntity.getAddInterestRate().split("%")[0] : "");
        }
        // The base rate is the numeric sum of both rates with "%" dropped; for the example above
        // 8.5 + 1.5 gives "10.0". A missing or empty added rate counts as 0.
        setBaseRate(String.valueOf(Double.valueOf(detailEntity.getEnd_rate() != null ? detailEntity.getEnd_rate().split("%")[0] : "0")+Double.valueOf(detailEntity.getAddInterestRate() != null&&!StringUtils.isEmpty(detailEntity.getAddInterestRate()) ? detailEntity.getAddInterestRate().split("%")[0] : "0"))); // 基准利率
        parsePaymentWay(detailEntity.getPayment_way());  //还款方式
        try {
            // Formatting today and parsing it back drops the time, giving midnight of the current
            // day; the pattern's trailing space is used for both steps.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ");
            logger.info(logTag, "+++DATA+++" + dateFormat.format(new Date()));
            nowDate = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 债权详细
        int imgID = InvestmentUtils.getLimitCategoryDetailIcon("" + detailEntity.getSubjectCategory());
        subjectIcon.setVisibility(imgID == -1 ? View.GONE : View.VISIBLE);
        if (imgID != -1)
            subjectIcon.setImageResource(imgID);
        titleText3.setText(detailEntity.getTitle());
        publisherText.setText(detailEntity.getTransferUserName());
        expireRateText.setText(stringBuffer);
        // Progress text such as "45%" becomes 45 for the progress bar.
        int pgInt = Integer.parseInt(detailEntity.getBidProgress().split("%")[0]);
        progressBar.setProgress(pgInt);
        // When the purchase status is "0" the bar text is empty; otherwise the remaining time is
        // cut before "时", e.g. "12时30分" shows "12".
        progressBar.setText(detailEntity.getPurchaseStatus().equals("0") ? "" : detailEntity.getRemainBidTime().split("时")[0]);
        transferPriceText.setText(detailEntity.getTrans_amt().replace("元",""));
        appointRateText.setText(detailEntity.getRate());
        remainderPeriodText.setText(detailEntity.getNew_term());
        // %1$S uppercases its argument, which leaves digits unchanged.
        remainderPurchaseText.setText(String.format("%1$S元", detailEntity.getRemaindCanBuyAmt()));
        repaymentWayText.setText(detailEntity.getPayment_way());
        transferPrincipalText.setText(detailEntity.getTotal_amt());
        // The sign of the discount/premium rate picks the colour: "1.2%" is red, "-0.5%" is green
        // and zero uses the default text colour.
        Double dp = Double.parseDouble(detailEntity.getDp_rate().replace("%",""));
        int color;
        color = dp > 0 ? R.color.red : dp < 0 ? R.color.green : R.color.text_default_color;
        dpRateText.setTextColor(getResources().getColor(color));
        dpRateText.setText(detailEntity.getDp_rate());
        interestPaymentText.setText(detailEntity.getNext_pay_day());
        riskGradeText.setText(String.format("%s 级", detailEntity.getRiskLevel()));
        canUseAmountText.setText(String.format("可用余额: %1$S", detailEntity.getUser_amt()));
        // A missing user or user name becomes an empty string, so the publisher check below
        // compares names as text.
        UserInfo userInfo = app.getUserInfo();
        String userName = userInfo != null && userInfo.getUser_Name() != null ? userInfo.getUser_Name() : "";
        logger.debug(logTag, "userName===" + userName);
        // Publisher sees a disabled "我的债权" label; status "1" shows the bidding bar; status "0"
        // shows a disabled "转让结束" label; any other status leaves the bars as they were.
        if (userName.equals(detailEntity.getTransferUserName())) {  // 发布方
            setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
            unLoginText.setClickable(false);
            unLoginText.setText("我的债权");
            unLoginText.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));
        } else if (detailEntity.getPurchaseStatus() != null && detailEntity.getPurchaseStatus().equals("1")) { //未结束
            setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
        } else if (detailEntity.getPurchaseStatus() != null && detailEntity.getPurchaseStatus().equals("0")) { //结束
            setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE);
            unLoginText.setClickable(false);
            unLoginText.setText("转让结束");
            unLoginText.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));
        }

        // Any earlier packet selection is cleared on every refill and the count text is reset.
        redPacketReceiveId = "";
        updateRedPacketView(detailEntity);
    }

    /**
     * 购买债权
     */
    private void onBuyClick() {
        if (detailEntity == null)
            return;
        // An empty amount stops the purchase with a toast.
        if (StringUtils.isEmpty(biddingAmountEdit.getText().toString().trim())) {
            app.showToastMessage("请填写出借金额");
            return;
        }
        // When packets exist but none is selected, a tip dialog is shown first; its confirm button
        // leads to the same dialog the normal path uses.
        if (!TextUtils.isEmpty(detailEntity.getRedPacketCount()) && !"0".equals(detailEntity.getRedPacketCount()) && TextUtils.isEmpty(redPacketReceiveId)) {
            if ("1".equals(detailEntity.getIs_show_rand())) {
                new TipsDialog.Builder(this).setMessage(detailEntity.getRedPacketTip()).setTitle("温馨提示").setCancelButton(() -> {
                }).setConfirmButton(() -> showBuyDialog()).create();
            } else {
                new TipsDialog.Builder(this).setMessage(detailEntity.getRedPacketTip()).setTitle("温馨提示").setCancelButton(() -> {
                }).setConfirmButton(() -> showBuyDialogNoCode()).create();
            }
            return;
        }
        // Is_show_rand "1" chooses the dialog with captcha input; any other value uses the plain
        // confirmation.
        if ("1".equals(detailEntity.getIs_show_rand())) {
            showBuyDialog();
        } else {
            showBuyDialogNoCode();
        }
    }
    /**
     * Plain confirmation dialog; confirm dismisses it and buys with empty code strings.
     */
    private void showBuyDialogNoCode() {
        try {
            CenterDialog centerCustomDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    buyZhaiquan("", "");
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            centerCustomDialog.setOutsideCancelable(false);
            // The message is formatted with the remaining term as currently displayed in
            // remainderPeriodText.
            centerCustomDialog.setup(centerCustomDialog, getString(R.string.str_title_tips), String.format(getString(R.string.str_zhaiquan_details_buy_tip_fengxian2), remainderPeriodText.getText()), getString(R.string.str_ok),
                    getString(R.string.str_cancel));
            centerCustomDialog.show();
        } catch (Exception e) {
            logger.error(logTag, logger.buildErrorMessage("showBuyDialogNoCode", e));
        }
    }

    private void showBuyDialog() {
        try {
            // Confirm only proceeds when both the entered code and its random code are non-empty;
            // otherwise a toast is shown and the dialog stays open.
            InputCodeDialog dialog = new InputCodeDialog(this, (innerDialog, code, rndCode) -> {
                if (!StringUtils.isEmpty(rndCode) && !StringUtils.isEmpty(code)) {
                    innerDialog.dismiss();
                    buyZhaiquan(code, rndCode);
                } else {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_zhaiquan_details_buy_error_captchaNull));
                }
            });
            dialog.setDialog(dialog);
            dialog.setTitleText(getString(R.string.str_title_tips));
            dialog.setContentText(String.format(getString(R.string.str_zhaiquan_details_buy_tip_fengxian2), remainderPeriodText.getText()));
            // A fresh captcha is loaded before the dialog appears.
            dialog.refreshCaptcha();
            dialog.show();
            Functions.toggleInputMethod(this);
        } catch (Exception e) {
            logger.error(logTag, logger.buildErrorMessage("showBuyDialog", e));
        }
    }

    /**
     * 确认债权
     */
    private void buyZhaiquan(String codeStr, String rndCodeStr) {
        if (detailEntity == null)
            return;
        // Clearing removes the detail request's fields, since params is shared.
        params.clear();
        params.put("code_key", codeStr);
        params.put("rnd_code", rndCodeStr);
        // Uses the loaded entity's transfer id, not the one from the launching bundle.
        params.put("transfer_id", detailEntity.getTransfer_id());
        // The typed amount is sent as trimmed text; no minimum check is done here.
        params.put("acceptTransAmount", biddingAmountEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(redPacketReceiveId)) {
            params.put("redPacketReceiveId", redPacketReceiveId);
        }
        Request request = new Request(Urls.getZhaiquanBuy(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
            @Override
            public void onError(AppException appException) {
                try {
                    // Only StatusCodeException is handled; other error kinds show nothing.
                    switch (appException.getEnumException()) {
                        case StatusCodeException:
                            // FxHelper gets the message first; if it does not handle it, a message
                            // containing "已上线电子签名功能" opens the e-signature dialog and anything
                            // else becomes a toast.
                            if (!FxHelper.handleRiskMessage(CreditorRightDetailTransferActivity.this, appException.getExceptionMessage())) {
                                if (appException.getExceptionMessage().contains("已上线电子签名功能")) {
                                    showElectronSignDialog();
                                } else {
                                    app.showToastMessage(appException.getExceptionMessage());
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildErrorMessage(Urls.getZhaiquanBuy() + " :: onFailure", e));
                }
            }

            @Override
            public void onSuccess(PublicReturnEntity result) {
                // On success the server's errorMsg field is shown as the result text.
                showBuyResultDialog(result);
            }
        }.setReturnClass(PublicReturnEntity.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * Result dialog without a cancel button; confirm jumps to ZhaiquanFragment through skipTo with
     * -1.
     */
    private void showBuyResultDialog(PublicReturnEntity publicReturnEntity) {
        try {
            CenterDialog centerCustomDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    ActivitySkip.getInstance().skipTo(CreditorRightDetailTransferActivity.this, ZhaiquanFragment.class, -1);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            centerCustomDialog.setOutsideCancelable(false);
            centerCustomDialog.setup(centerCustomDialog, getString(R.string.str_title_tips), publicReturnEntity.getErrorMsg(), getString(R.string.str_ok), null);
            centerCustomDialog.show();
        } catch (Exception e) {
            logger.error(logTag, logger.buildErrorMessage("showBuySuccessDialog", e));
        }
    }

    /**
     * Hides the red packet row when the count is empty or "0"; otherwise restores the blue "N个可用"
     * text and hides the selected-amount row, matching a cleared redPacketReceiveId.
     */
    private void updateRedPacketView(ZhaiquanDetailsInfoEntity detail) {
        if (detail == null) {
            return;
        }
        String redPacketCount = detail.getRedPacketCount();
        if (TextUtils.isEmpty(redPacketCount) || "0".equals(redPacketCount)) {
            redPacketLayout.setVisibility(View.GONE);
        } else {
            redPacketCountText.setTextColor(getResources().getColor(R.color.color_bule_light));
            redPacketCountText.setText(String.format("%s个可用", redPacketCount));
            redPacketSelectLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 点击提示图标弹出说明内容
     */
    private void showRateTipDialog(String strTitle, String strContent) {
        //提示框
        View view = getLayoutInflater().inflate(R.layout.layout_gxd_detail_tip, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.imgView_delete);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

        tvTitle.setText(strTitle);
        // Html.fromHtml followed by toString drops any markup and shows plain text.
        tvContent.setText(Html.fromHtml(strContent).toString());

        // The close listener reads rateTipsDialog when clicked, after the assignment below has
        // run.
        ivClose.setOnClickListener(v -> rateTipsDialog.dismiss());
        rateTipsDialog = new TipsDialog.Builder(this)
                .setCustomView(view)
                .setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .create();
    }

    /**
     * 电子签名弹出框
     */
    private void showElectronSignDialog() {
        //提示框
        View view = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox_isAgreeElectronSign);
        TextView tv = (TextView) view.findViewById(R.id.textView_ruler);
        // The rule text ends with a blue protocol title; tapping it opens the e-signature protocol
        // page.
        tv.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
        tv.setOnClickListener(v -> {
            // The protocol page opens without token, cookie sync or SSL flags, unlike the
            // agreement pages in onOtherClick.
            String PROTOCOL_URL = HttpUtil.getBaseUrl() + "/" + "home/electronicSignatureProtocol/";
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", PROTOCOL_URL);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().skip(this, CordovaWebViewActivity.class, bundle);
        });
        Button btnSubmit = (Button) view.findViewById(R.id.button_submit);
        // Submit dismisses the dialog, then posts the agreement.
        btnSubmit.setOnClickListener(v -> {
            if (submitTipsDialog != null && submitTipsDialog.isShowing())
                submitTipsDialog.dismiss();
            agreeElectronicSignature();
        });
        Button btnCancel = (Button) view.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(v -> {
            if (submitTipsDialog != null && submitTipsDialog.isShowing()) {
                submitTipsDialog.dismiss();
            }
        });
        // The checkbox switches the submit button's clickability and background together.
        cb.setOnCheckedChangeListener((compoundButton, b) -> {
            btnSubmit.setClickable(b);
            btnSubmit.setBackgroundResource(b ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
        });
        submitTipsDialog = new TipsDialog.Builder(this)
                .setCustomView(view)
                .setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .create();
    }

    // 同意电子签名，网络请求
    private void agreeElectronicSignature() {
        // Posts to a relative path with no parameters; both callbacks are empty, so the purchase
        // is not retried here.
        Request request = new Request("/home/agreeElectronicSignature/", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException appException) {
            }

            @Override
            public void onSuccess(PublicEntity publicEntity) {
            }
        }.setReturnClass(PublicEntity.class));
        request.execute(this);
    }

    /**
     * 收购债权预期收益变更回调
     */
    private void initTextWatcher() {
        // Stored in the inherited textWatcher field and attached to the amount field at the end of
        // this method.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Decimal places are limited first, so the checks below read the already
                    // trimmed text.
                    Functions.limitDecimalLength(getApplicationContext(), biddingAmountEdit);
                    // The estimate appears only for a non-empty amount and a recognised payment
                    // type.
                    if (!"".equals(biddingAmountEdit.getText().toString().trim()) && paymentType != -1 && termValue != -1) {
                        expectEarningsText.setVisibility(View.VISIBLE);
                        if (biddingAmountEdit.getText().toString().equals("")) {
                            expectEarningsText.setText("预计收益: " + "0.00" + "元");
                        } else {
                            bidAmount = new BigDecimal(biddingAmountEdit.getText().toString());
                            totalInterest = CalculateInterest.getInstance().calculateInterest(new BigDecimal(biddingAmountEdit.getText().toString()), baseRate, termValue, paymentType, nowDate);
                            expectEarningsText.setText("预计收益: " + totalInterest.toString() + "元");
                            totalInterest = BigDecimal.ZERO;
                            bidAmount = BigDecimal.ZERO;
                        }
                    } else {
                        expectEarningsText.setVisibility(View.GONE);
                    }
                    // The red packet part runs after the estimate and only for a non-empty amount.
                    double inputAmount;
                    String amount = biddingAmountEdit.getText().toString();
                    if (!TextUtils.isEmpty(amount)) {

                        // Without a packet minimum nothing else happens; this also skips updating
                        // the selected-amount text.
                        if (minAmount == 0) {
                            return;
                        }
                        inputAmount = Double.parseDouble(amount);

                        // e.g. minAmount 100 and 50 typed: the selection is cleared and the row
                        // goes back to showing the available count.
                        if (inputAmount < minAmount) {
                            //金额低于红包最低使用金额时，取消已选红包
                            redPacketReceiveId = "";
                            updateRedPacketView(detailEntity);
                            return;
                        }
                        // Shows the typed amount minus the packet value, as a double.
                        redPacketAmountText.setText(String.format("%s 元", inputAmount - redPacketMoney));
                    }
                } catch (Exception e) {
                    logger.error("CreditorRightDetailTransferActivity", logger.buildErrorMessage("afterTextChanged", e));
                }

            }
        };
        biddingAmountEdit.addTextChangedListener(textWatcher);
    }

    // 查询可用银行卡后跳转充值页面
    private void checkRechargeBankcard() {
        // Asks for the user's usable bank cards before choosing the recharge screen.
        Request request = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {
            @Override
            public void onError(AppException appException) {
                try {
                    switch (appException.getEnumException()) {
                        case StatusCodeException:
                            // Only StatusCodeException errors are shown, through the inherited
                            // showDialog.
                            showDialog(appException.getExceptionMessage());
                            break;
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildErrorMessage(Urls.getChongzhiUserAvailableBandcards() + " :: onFailure", e));
                }
            }

            @Override
            public void onSuccess(ChongzhiUserAvailableBandcardsEntity result) {
                try {
                    ArrayList<ChongzhiUserAvailableBandcardEntity> bankcardList = result.getList();
                    // A null list counts as zero cards.
                    int bankCardNum = bankcardList == null ? 0 : bankcardList.size();
                    Bundle bundle = new Bundle();
                    // With cards, the whole result is passed to PayActivity; without any,
                    // PayAddBankCardActivity opens with the first-pay flag set.
                    if (bankCardNum > 0) {
                        bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards", result);
                        ActivitySkip.getInstance().skip(CreditorRightDetailTransferActivity.this, PayActivity.class, bundle);
                    } else {
                        bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
                        ActivitySkip.getInstance().skip(CreditorRightDetailTransferActivity.this, PayAddBankCardActivity.class, bundle);
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.buildErrorMessage(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(ChongzhiUserAvailableBandcardsEntity.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * 设置基准利率
     */
    public BigDecimal setBaseRate(String rate) {
        // Parses the text as a BigDecimal, e.g. "10.0", and also returns it; fillDetailData always
        // passes a string built from a double.
        baseRate = new BigDecimal(rate);
        return baseRate;
    }

    /**
     * 输入期限，解析期限
     */
    public int parseTermValue(String term) {
        if (!TextUtils.isEmpty(term)) {
            // All non-digits are removed, e.g. "3个月" becomes "3"; a term without digits returns -1
            // and leaves termValue unchanged.
            String newTerm = term.replaceAll("\\D", "");
            if (TextUtils.isEmpty(newTerm)) {
                return -1;
            }
            return termValue = Integer.parseInt(newTerm);
        }
        return -1;
    }

    /**
     * 还款方式，解析字段
     */
    private int parsePaymentWay(String payMentWay) {
        // Checked in this order and the first contained phrase wins: 按月到期 3, 按月分期 0, 按季分期 2, 按天计息
        // 4, 按天一次性 1, 等额本金 7; anything else sets -1, which hides the estimate.
        if (payMentWay.contains("按月到期")) {
            return paymentType = 3;
        } else if (payMentWay.contains("按月分期")) {
            return paymentType = 0;
        } else if (payMentWay.contains("按季分期")) {
            return paymentType = 2;
        } else if (payMentWay.contains("按天计息")) {
            return paymentType = 4;
        } else if (payMentWay.contains("按天一次性")) {
            return paymentType = 1;
        } else if (payMentWay.contains("等额本金")) {
            return paymentType = 7;
        }
        return paymentType = -1;
    }
}
