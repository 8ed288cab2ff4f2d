/*
 * Shows one investment subject and runs the buy flow for it. onCreate reads the subject id and
 * calls loadTouziDetails, which parses term, rate and repayment type for interest estimates, fills
 * the header, and chooses the tab pager or a row list by limit category. For a logged-in user it
 * calls loadBuyInit, which decides whether a password, a captcha or a blacklist confirmation
 * applies. A buy click passes through risk test, tip dialogs or a red packet query to
 * onTestPassed, then submitBuy, whose success starts pollBuyStatus. Each request built from the
 * shared params map clears and refills it first.
 */
package com.my089.activity.investment.touzidetail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.account.autobid.AutoBidActivity;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectPresenter;
import com.my089.activity.investment.BorrowerInfoActivity;
import com.my089.activity.investment.CalculateInterest;
import com.my089.activity.investment.CooperationBiddingAccountDescriptionActivity;
import com.my089.activity.investment.FengxianTestUtils;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.ToubiaoRecordActivity;
import com.my089.activity.investment.redpacket.RedPacketSelectActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.image.ImageLoaderConfig;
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
import com.my089.newnet.result.TouziDetailsAccountDescriptionEntity;
import com.my089.newnet.result.TouziDetailsAssertDescriptionEntity;
import com.my089.newnet.result.TouziDetailsInfoEntity;
import com.my089.newnet.result.ZhaiquanDetailsLoanDescriptionEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.GraphicsCaptchaUtil;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.rowview.OnRowViewClickListener;
import com.my089.widgets.rowview.RowView;
import com.my089.widgets.rowview.RowViewAction;
import com.my089.widgets.rowview.RowViewEntity;
import com.my089.widgets.rowview.RowViewGroup;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TouziPageDetailActivity extends TouziBaseActivity
        implements FengxianTestUtils.FengxianTestInterface, OnRowViewClickListener {
    /**
     * Tag passed to every log call in this class, taken from the class's simple name so it
     * survives renames of the string.
     */
    private final String logTag = TouziPageDetailActivity.class.getSimpleName();

    private TextView titleText4;
    private ImageView typeImage;
    private ImageView limitTypeImage;
    private TextView quotaRateText;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView yearRateText;
    private TextView borrowingTermText;
    private TextView borrowingAmountText;
    private TextView repaymentWayText;
    private TextView borrowerText;
    private TextView yuTimeText;
    private TextView yuAmountText;
    private TextView quotaRangeText;
    private ImageView statusImage;
    private RelativeLayout warningLayout;
    /**
     * Single row shown instead of the buy area while logged out; its login action goes to
     * ExitUtils.logoutToLogin through onRowViewClick.
     */
    private RowView loginRowView;
    private LinearLayout buyLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout captchaLayout;
    private TextView availableAmountText;
    private Button rechargeButton;
    private TextView warningText;
    private EditText passwordEdit;
    private EditText captchaEdit;
    private ImageView captchaImage;
    private EditText buyAmountEdit;
    private TextView bestAmountText;
    private TextView timeLabel;
    private TextView amountLabel;
    private RelativeLayout borrowerLayout;
    private RelativeLayout spaceLayout;
    private Button buyButton;
    private RowViewGroup rowViewGroup;
    /**
     * Rows for rowViewGroup. Cleared together with the group's views on every details load,
     * because each list branch in loadTouziDetails appends three rows and the method runs again
     * after the buy result dialogs.
     */
    private ArrayList<RowViewEntity> rowEntities = new ArrayList<RowViewEntity>();

    /**
     * Set only after term, rate and repayment parsing succeed in loadTouziDetails. The buy click,
     * row taps, onTestPassed, the packet dialog and onActivityResult all read it, so a tap before
     * a successful load throws and is logged by the surrounding catch.
     */
    private TouziDetailsInfoEntity detailsInfo = null;
    /**
     * Result of the latest buy-init request. submitBuy returns early while it is null, and the
     * best-amount tap loads it instead of filling the amount.
     */
    private TouziBuyInitEntity buyInitEntity;
    /**
     * Latest buy response; its applyid is what pollBuyStatus sends to identify the purchase.
     */
    private TouziBuyEntity buyEntity;
    /**
     * Read from the bundle in onCreate with "0" as default; sent as subject_id by the details,
     * buy-init, buy and description requests, and given to the tab fragments.
     */
    private String subjectId = "";
    private String userId2 = "";
    /**
     * Key of the captcha picture currently displayed, written by the GraphicsCaptcha callback.
     * submitBuy sends it as codekey only while captchaRequired is true, otherwise an empty string.
     */
    private String captchaKey = "";
    /**
     * Set by loadBuyInit when is_Rndcode equals "1"; it drives the captcha row's visibility, the
     * is_Rndcode and codekey values submitted, and the captcha refresh after a rejected buy.
     */
    private boolean captchaRequired = false;
    /**
     * True when buy-init reports isBlack "1"; onTestPassed then asks for confirmation in
     * showBlacklistDialog before submitBuy instead of submitting directly.
     */
    private boolean blacklisted = false;
    /**
     * Incremented in pollBuyStatus before each status request and compared with maxPollCount both
     * to choose the failure dialog and to stop rescheduling after errors.
     */
    private int pollCount = 0;
    // 购买状态最大查询次数
    private final int maxPollCount = 5;
    /**
     * Row holding earningsText. Hidden whenever the amount is empty or repayType is -1, since
     * CalculateInterest needs a known repayment code.
     */
    private LinearLayout expectedRevenueLayout;
    // 期限
    private int termMonths = 0;
    // 还款方式
    private int repayType = -1;
    // 年化利率
    private BigDecimal rate = BigDecimal.ZERO;
    // 投资金额
    private BigDecimal investAmount = BigDecimal.ZERO;
    // 总利息
    private BigDecimal interest = BigDecimal.ZERO;
    /**
     * updateTopViews is called after every visibility change above the sticky part so the layout
     * remeasures its header; a fixed stick offset of 800 is set when the pager is hidden.
     */
    private StickyNavLayout stickyNavLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout indicatorLayout;
    private TextView earningsText;

    private MyApplication app = MyApplication.getInstance();
    // 当前日期
    private Date currentDate;

    /**
     * Kept in a field so the close icon's listener, created before the dialog exists, can dismiss
     * it when tapped later.
     */
    private TipsDialog tipsDialog;
    private TipsDialog electronSignDialog;
    private ImageView rateTipImage;
    /**
     * Handler bound to the looper of the thread that builds the activity, so pollBuyStatus runs on
     * the UI thread. Any message runs it regardless of what; submitBuy and the poll error path
     * post empty messages with a 500 ms delay.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pollBuyStatus();
        }
    };

    /**
     * Sends one buy-status query, or shows an info dialog once pollCount exceeds maxPollCount. A
     * result of "1", or an error message containing the buy-success string, counts as success:
     * amount, captcha and password inputs are cleared and the success dialog shown. A non-success
     * response shows the failure dialog only when pollCount equals maxPollCount. A request error
     * posts another poll after 500 ms while pollCount is at most maxPollCount.
     */
    private void pollBuyStatus() {
        if (pollCount > maxPollCount) {
            CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onRightClick(Dialog excuteDialog) {
                }

                @Override
                public void onLeftClick(Dialog excuteDialog) {
                    excuteDialog.dismiss();
                }
            }, null);
            centerDialog.initContent(centerDialog, getString(R.string.str_touzi_detail_center_dialog_title),
                    getString(R.string.str_touzi_detail_center_dialog_content), getString(R.string.str_ok), null);
            centerDialog.show();
        } else {
            // Counted before sending: the first poll goes out with pollCount 1 and the sixth with
            // 6, after which the error path no longer reschedules because 6 exceeds 5.
            pollCount++;

            params.clear();
            params.put("user_id", "");
            // An empty applyid is sent when no buy response has been stored, rather than
            // dereferencing null.
            params.put("applyid", buyEntity == null ? "" : buyEntity.getApplyid());

            final Request request = new Request(Urls.getTouziBuyStatus(),
                    Request.RequestMethod.POST, params);
            request.setCallback(new JsonCallBack<TouziBuyStatusEntity>() {
                @Override
                public void onSuccess(TouziBuyStatusEntity entity) {
                    try {
                        // Either signal suffices: result "1" with any message, or any result whose
                        // errorMsg contains the success string.
                        if ((!StringUtils.isEmpty(entity.getResult()) && entity.getResult().equals("1"))
                                || (!StringUtils.isEmpty(entity.getErrorMsg())
                                && entity.getErrorMsg()
                                .contains(getString(R.string.str_touzi_details_buy_success)))) {
                            // 购买成功
                            buyAmountEdit.setText("");
                            captchaEdit.setText("");
                            passwordEdit.setText("");
                            showBuySuccessDialog(entity.getErrorMsg());
                        } else {
                            // pollCount was already incremented, so this matches the response to
                            // the fifth request; earlier non-success responses end here with no
                            // further call scheduled from this branch.
                            if (pollCount == maxPollCount) {
                                showBuyFailDialog(entity.getErrorMsg());
                            }
                        }
                    } catch (Exception e) {
                        log.error(logTag, log.buildMessage(Urls.getTouziBuyStatus() + " :: onSuccess", e));
                    }
                }

                @Override
                public void onError(AppException exception) {
                    try {
                        if (pollCount <= maxPollCount) {
                            pollHandler.sendEmptyMessageDelayed(0, 500);
                        }
                    } catch (Exception e) {
                        log.error(logTag, log.buildMessage(Urls.getTouziBuyStatus() + " :: onFailure", e));
                    }
                }
            }.setResultClass(TouziBuyStatusEntity.class));

            request.showProgress();
            request.executeWithDialog(this);
        }

        return;
    }

    /**
     * Fetches the subject by subject_id and rebuilds the page from it. Term, rate and repayment
     * type are parsed into fields that CalculateInterest reads, the detail area switches by limit
     * category, header texts, icons and progress are filled, and the buy area is shown or hidden
     * by subject state and login. Called from onCreate, the error-image retry and both buy result
     * dialogs. A null entity shows the error page; an exception anywhere is logged and leaves the
     * rest of the page unfilled.
     */
    private void loadTouziDetails() {
        params.clear();
        params.put("subject_id", subjectId);

        final Request request = new Request(Urls.getTouziDetails(), Request.RequestMethod.POST, params);
        request.setCallback(new JsonCallBack<TouziDetailsInfoEntity>() {
            @Override
            public void onSuccess(TouziDetailsInfoEntity entity) {
                try {
                    // Hidden before the null check so the loading page goes away whether or not
                    // data came back.
                    hideLoadingPage();

                    if (entity != null) {
                        userId2 = entity.getUserid();

                        // These parsers throw on a term without digits, a null funding text, or a
                        // rate BigDecimal cannot read, an empty rate included; the catch below
                        // then logs it before detailsInfo is set.
                        parseTermMonths(entity.getTerm());
                        parseRate(entity.getInterestRealRate() != null ? entity.getInterestRealRate() : "");
                        parseRepayWay(entity.getFunding());
                        // Formatting now with a date-only pattern and parsing the text back drops
                        // the time of day; the trailing space is in the pattern for both steps, so
                        // the round trip matches.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ");
                        log.debug(logTag, "+++DATA+++" + sdf2.format(new Date()));
                        currentDate = sdf2.parse(sdf2.format(new Date()));

                        detailsInfo = entity;

                        rowEntities.clear();
                        rowViewGroup.removeAllViews();
                        int iconResId;
                        // JING category uses the tab pager built by initTabs and hides the row
                        // list; no rows are added in this branch.
                        if (!StringUtils.isEmpty(detailsInfo.getLimit_category())
                                && detailsInfo.getLimit_category()
                                .equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JING
                                        .getLimitCategory())) {
                            tabLayout.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            indicatorLayout.setVisibility(View.VISIBLE);
                            rowViewGroup.setVisibility(View.GONE);
                        } else if (!StringUtils.isEmpty(detailsInfo.getLimit_category())
                                && detailsInfo.getLimit_category()
                                .equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE
                                        .getLimitCategory())) {

                            // HE category lists bottom assets, product introduce and bidding
                            // record rows, switches to the hezuobiao labels, and replaces the
                            // borrower row with the spacer.
                            tabLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            indicatorLayout.setVisibility(View.GONE);
                            rowViewGroup.setVisibility(View.VISIBLE);
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_bottomAssets,
                                    RowViewAction.bottomAssets, TouziPageDetailActivity.this));
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_productIntroduce,
                                    RowViewAction.productIntroduce, TouziPageDetailActivity.this));
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_toubiaoRecord,
                                    RowViewAction.biddingRecord, TouziPageDetailActivity.this));
                            rowViewGroup.initData(rowEntities);
                            rowViewGroup.setLongLine();

                            rowViewGroup.notityDataChange();
                            timeLabel.setText(getResources()
                                    .getString(R.string.str_touzi_details_hezuobiao_borrowingQixian));
                            amountLabel.setText(
                                    getResources().getString(R.string.str_touzi_details_hezuobiao_borrowingAmount));
                            borrowerLayout.setVisibility(View.GONE);
                            spaceLayout.setVisibility(View.VISIBLE);
                        } else if (InvestmentUtils
                                .isValidLimitCategory(detailsInfo.getLimit_category())) {
                            // Any other valid category lists bidding record, repayment record and
                            // borrower info rows with the normal labels and shows the borrower
                            // row.
                            tabLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            indicatorLayout.setVisibility(View.GONE);
                            rowViewGroup.setVisibility(View.VISIBLE);
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_toubiaoRecord,
                                    RowViewAction.biddingRecord, TouziPageDetailActivity.this));
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_daihuanRecord,
                                    RowViewAction.stayStillRecord, TouziPageDetailActivity.this));
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_borrowerInfo,
                                    RowViewAction.borrowerInfo, TouziPageDetailActivity.this));
                            rowViewGroup.initData(rowEntities);
                            rowViewGroup.setLongLine();

                            rowViewGroup.notityDataChange();
                            timeLabel.setText(
                                    getResources().getString(R.string.str_touzi_details_borrowingQixian));
                            amountLabel.setText(
                                    getResources().getString(R.string.str_touzi_details_borrowingAmount));
                            borrowerLayout.setVisibility(View.VISIBLE);
                            spaceLayout.setVisibility(View.GONE);
                        } else {
                            // Unrecognised or empty categories list borrower details first, then
                            // bidding and repayment records; borrower details opens the loan
                            // description page through openLoanDescription.
                            tabLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            indicatorLayout.setVisibility(View.GONE);
                            rowViewGroup.setVisibility(View.VISIBLE);
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_borrowerDetails,
                                    RowViewAction.borrowerDetails, TouziPageDetailActivity.this));
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_toubiaoRecord,
                                    RowViewAction.biddingRecord, TouziPageDetailActivity.this));
                            rowEntities.add(new RowViewEntity(R.string.str_touzi_details_daihuanRecord,
                                    RowViewAction.stayStillRecord, TouziPageDetailActivity.this));
                            rowViewGroup.initData(rowEntities);
                            rowViewGroup.setLongLine();

                            rowViewGroup.notityDataChange();
                            timeLabel.setText(
                                    getResources().getString(R.string.str_touzi_details_borrowingQixian));
                            amountLabel.setText(
                                    getResources().getString(R.string.str_touzi_details_borrowingAmount));
                            borrowerLayout.setVisibility(View.VISIBLE);
                            spaceLayout.setVisibility(View.GONE);
                        }

                        // getLimitCategoryIcon's -1 and 0 both mean no icon and hide typeImage;
                        // the allocate icon below treats only -1 as absent.
                        iconResId = InvestmentUtils.getLimitCategoryIcon(detailsInfo.getLimit_category());
                        typeImage.setVisibility(iconResId == -1 || iconResId == 0 ? View.GONE : View.VISIBLE);
                        if (!(iconResId == -1 || iconResId == 0)) {
                            typeImage.setImageResource(iconResId);
                        }

                        iconResId = InvestmentUtils.getAllocateCategoryIcon(detailsInfo.getAllocate_category());
                        limitTypeImage.setVisibility(iconResId == -1 ? View.GONE : View.VISIBLE);
                        if (iconResId != -1) {
                            limitTypeImage.setImageResource(iconResId);
                        }

                        titleText4.setText(detailsInfo.getTitle());
                        quotaRateText.setText(detailsInfo.getQuotaRate());

                        // 图标按钮风险等级要求
                        final ImageView imgViewLevel1 = (ImageView) findViewById(
                                R.id.imgView_touzi_details_level);
                        // The listener reads detailsInfo at click time, so after a reload it shows
                        // the tips of the latest details.
                        imgViewLevel1.setOnClickListener(v -> showRiskLevelTips(detailsInfo.getRiskLevelTips()));
                        ImageLoader.getProxy().displayImage(TouziPageDetailActivity.this.getApplicationContext(),
                                detailsInfo.getRiskLevelPicUrl(), imgViewLevel1);

                        // A rate such as "45.5" animates to 45; an empty rate animates to 0.
                        int currentRate = StringUtils.isEmpty(detailsInfo.getCurrent_rate()) ? 0
                                : (int) Double.parseDouble(detailsInfo.getCurrent_rate());
                        animateProgress(currentRate);
                        yearRateText.setText(detailsInfo.getInterest_rate());

                        borrowingTermText.setText(detailsInfo.getTerm());
                        borrowingAmountText.setText(detailsInfo.getAmount());
                        repaymentWayText.setText(detailsInfo.getFunding());
                        borrowerText.setText(detailsInfo.getUsername());

                        String finish_date = detailsInfo.getFinish_date();
                        if (StringUtils.isEmpty(finish_date)) {
                            finish_date = "";
                        } else {
                            // Text is cut right after the first 时 character, so anything after it
                            // is dropped; a date without that character is shown whole.
                            int timeindex = finish_date.indexOf("时");
                            if (timeindex != -1) {
                                finish_date = finish_date.substring(0, timeindex + 1);
                            }
                        }
                        yuTimeText.setText(finish_date);
                        yuAmountText.setText(detailsInfo.getBalance());
                        quotaRangeText.setText(detailsInfo.getQuotaRate());

                        // 是否可以购买
                        boolean isActived = StringUtils.isEmpty(detailsInfo.getSubject_state()) ? false
                                : detailsInfo.getSubject_state()
                                .equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_2.getStatus());
                        boolean isOverdue = StringUtils.isEmpty(detailsInfo.getIs_over()) ? false
                                : detailsInfo.getIs_over().equals("1");
                        // A missing state is passed as -999, and the status icon is hidden only
                        // when getStatusIcon itself returns -999. A non-numeric state makes
                        // Integer.valueOf throw into the catch.
                        int resId = InvestmentUtils.getStatusIcon(StringUtils.isEmpty(detailsInfo.getSubject_state()) ? -999
                                : Integer.valueOf(detailsInfo.getSubject_state()));
                        if (resId != -999) {
                            statusImage.setVisibility(View.VISIBLE);
                            statusImage.setImageResource(
                                    InvestmentUtils.getStatusIcon(Integer.valueOf(detailsInfo.getSubject_state())));
                        } else {
                            statusImage.setVisibility(View.GONE);
                        }
                        // Buyable and not expired: for a logged-in user buy-init loads and the buy
                        // area appears, unless bundle_key_activity_type is "1", which hides the
                        // area; logged-out users keep the state onCreate set. An expired subject
                        // relabels the button and hides the area.
                        if (isActived) {
                            buyButton.setText(!isOverdue ? getString(R.string.str_touzi_details_buy)
                                    : getString(R.string.str_touzi_details_buy_error_guoqi));
                            if (!isOverdue) {
                                if (!Functions.getMyApplication().getBundleString(bundle,
                                        "bundle_key_activity_type", "0").equals("1")) {
                                    if (Functions.getMyApplication().isLoggedIn()) {
                                        loadBuyInit(false);
                                        buyLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    buyLayout.setVisibility(View.GONE);
                                }
                            } else {
                                buyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // 不可买
                            if (Functions.getMyApplication().isLoggedIn()) {
                                // A subject in any other state still loads buy-init for a
                                // logged-in user, refreshing balance and flags while the buy area
                                // stays hidden; the button shows the state's name.
                                loadBuyInit(false);
                            }
                            buyLayout.setVisibility(View.GONE);
                            buyButton.setText(InvestmentUtils.getStatusName(TouziPageDetailActivity.this,
                                    detailsInfo.getSubject_state()));

                        }

                        // 加载借款人信息
                        initTabs(entity.getUserid());
                        // With the pager hidden, a fixed stick offset of 800 is set before
                        // updateTopViews remeasures the header.
                        if (viewPager.getVisibility() == View.GONE) {
                            stickyNavLayout.setStickOffset(800);
                        }
                        stickyNavLayout.updateTopViews();
                        setupRedPacket(entity);
                    } else {
                        showError(getString(R.string.str_touzi_details_error_notData));
                    }
                } catch (Exception e) {
                    log.error(logTag,
                            log.buildMessage(Urls.getTouziDetails() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                showError(exception.getExceptionMessage());
            }


        }.setResultClass(TouziDetailsInfoEntity.class));
        request.execute(this);
    }

    /**
     * 动画进度条
     *
     * @param max 进度条最大值
     */
    private void animateProgress(final int max) {
        // Counts from 0 to max on a background thread, posting each value to progressHandler and
        // sleeping 15 ms between steps, so a max of 45 takes about 0.7 s. The views are changed
        // only in the handler, because Android allows view updates only on the UI thread. A
        // negative max posts nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int progress = 0; progress <= max; progress++) {
                    Message msg = new Message();
                    msg.arg1 = progress;
                    progressHandler.sendMessage(msg);
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        // An interrupt is printed and the loop goes on with the next value.
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Row showing the payable amount after a chosen red packet; hidden by setupRedPacket and shown
     * by onActivityResult when a packet id comes back.
     */
    private View redPacketAmountLayout;
    TextView redPacketCountText; // 可用 ？个
    /**
     * Minimum amount for the chosen packet, from the selection result. The default 0 makes the
     * amount watcher skip all packet checks.
     */
    private double minAmount;
    /**
     * Face value of the chosen packet, subtracted from the typed amount for the payable amount
     * line.
     */
    private double redPacketMoney;

    /**
     * Wires the packet selector to open RedPacketSelectActivity with request code 100, passing
     * category, the typed amount, term and the current packet id. A count of empty or "0" hides
     * the selector and amount row and stops. Otherwise the count is shown in blue as "N个可用". The
     * amount watcher also calls this to reset the display when the amount drops below the packet
     * minimum.
     */
    private void setupRedPacket(TouziDetailsInfoEntity entity) {
        final View rootView = findViewById(R.id.selectRedPacketLl);
        rootView.setOnClickListener(v -> {
            String amount = buyAmountEdit.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("limitCategory", entity.getLimit_category());
            bundle.putString("amount", amount);
            bundle.putString("term", entity.getTerm());
            bundle.putString("redPacketReceiveId", redPacketId);
            ActivitySkip.getInstance().startActivityForResult(this, RedPacketSelectActivity.class, bundle, 100);
        });
        String redPacketCount = entity.getRedPacketCount();
        if (TextUtils.isEmpty(redPacketCount) || "0".equals(redPacketCount)) {
            redPacketAmountLayout.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(redPacketCount) && !"0".equals(redPacketCount)) {
            redPacketCountText.setTextColor(getResources().getColor(R.color.color_bule_light));
            redPacketCountText.setText(String.format("%s个可用", redPacketCount));
        }
        redPacketAmountLayout.setVisibility(View.GONE);
    }

    /**
     * Applies one animateProgress step on the UI thread: the bar takes the value and the label
     * shows it with a percent sign, so 45 becomes "45%".
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                int progressSize = msg.arg1;
                progressBar.setProgress(progressSize);
                progressText.setText(progressSize + "%");
            } catch (Exception e) {
                log.error(logTag, log.buildMessage("handleMessage", e));
            }
        }
    };
    /**
     * Looked up only in onActivityResult when a packet id is returned, so it stays null until a
     * packet has been chosen.
     */
    private TextView redPacketAmountText;

    /**
     * 设置输入框提示文字
     *
     * @param hint     字符串
     * @param editText 输入框
     */
    private void setEditTextHint(String hint, EditText editText) {
        // Wraps the whole hint in a 12 dp size span, the true flag making the size density
        // independent, and sets it as a spanned hint; an empty hint leaves the field's existing
        // hint in place.
        try {
            if (!StringUtils.isEmpty(hint)) {
                SpannableString madeSpannableString = new SpannableString(hint);
                AbsoluteSizeSpan madeAbsoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                madeSpannableString.setSpan(madeAbsoluteSizeSpan, 0, madeSpannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setHint(new SpannedString(madeSpannableString));
            }
        } catch (Exception e) {
            log.error(logTag, log.buildMessage("setEditTextHint", e));
        }
    }

    /**
     * 协议约定年化利率
     *
     * @param title   标题
     * @param message 内容
     */
    private void showTipDialog(String title, String message) {
        // Inflates the tip layout, fills title and body, and shows it in a centred TipsDialog on a
        // transparent background. The message is parsed as HTML and then flattened by toString, so
        // tags disappear along with their styling. Empty title and message fall back to fixed
        // texts.
        View contentView = getLayoutInflater().inflate(R.layout.layout_gxd_detail_tip, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.imgView_delete);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);

        tv_title.setText(StringUtils.isEmpty(title) ? "温馨提示" : title);
        tv_content.setText(
                (Html.fromHtml(StringUtils.isEmpty(message) ? "处理请求出错,请联系客服" : message)).toString());

        // The dialog is assigned below; by the time the icon can be tapped the field holds it.
        imageView.setOnClickListener(v -> tipsDialog.dismiss());

        tipsDialog = new TipsDialog.Builder(TouziPageDetailActivity.this).setCustomView(contentView)
                .setGravity(Gravity.CENTER).setBackgroundResource(R.color.color_transparent).show();
    }

    /**
     * 设置交易密码是否需要填写
     *
     * @param value true:需要输入交易密码；false:不需要输入
     */
    private void setPasswordVisible(boolean value) {
        // Both visibility setters call updateTopViews afterwards so the sticky header height
        // matches the rows now showing.
        passwordLayout.setVisibility(value ? View.VISIBLE : View.GONE);
        stickyNavLayout.updateTopViews();
    }

    /**
     * 设置验证码是否需要填写
     *
     * @param value true:需要填写验证码；false:不需要输入
     */
    private void setCaptchaVisible(boolean value) {
        captchaLayout.setVisibility(value ? View.VISIBLE : View.GONE);
        stickyNavLayout.updateTopViews();
    }

    /**
     * 加载借款人信息
     */
    private void initTabs(String loan_user_id) {
        // Builds a fresh adapter on every call with borrower details, bidding records and
        // repayment records fragments; the borrower id goes to the first and third, subject id to
        // the first two. Linking the tabs is posted so setupWithViewPager runs on a later UI loop
        // turn, after the adapter is attached.
        log.debug(logTag, "loan_user_id" + loan_user_id);
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());

        TouBiaoJieKuanRenXiangQingFragment touBiaoJieKuanRenXiangQingFragment =
                TouBiaoJieKuanRenXiangQingFragment.newInstance(loan_user_id, subjectId);
        TouBiaoJiLuListFragment touBiaoJiLuListFragment = TouBiaoJiLuListFragment.newInstance(subjectId);
        TouBiaoDaiHuanListFragment touBiaoDaiHuanListFragment = TouBiaoDaiHuanListFragment.newInstance(loan_user_id);

        adapter.addFragment(touBiaoJieKuanRenXiangQingFragment, "借款人信息");
        adapter.addFragment(touBiaoJiLuListFragment, "投标记录");
        adapter.addFragment(touBiaoDaiHuanListFragment, "待还记录");

        viewPager.setAdapter(adapter);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    /**
     * 打开标的介绍页面
     */
    private void openLoanDescription(final String title) {
        // Fetches the loan description for subjectId and opens it in CordovaWebViewActivity under
        // the given title. The description text itself is passed as BundleKey_web_url with
        // BundleKey_web_is_loadUrl false. Used by both the borrower-details and product-introduce
        // rows. An empty description opens nothing; an error shows the error page.
        params.clear();
        params.put("subject_id", subjectId);

        Request request = new Request(Urls.getLoanDescription(), Request.RequestMethod.POST, params);
        request.setCallback(new JsonCallBack<ZhaiquanDetailsLoanDescriptionEntity>() {
            @Override
            public void onSuccess(ZhaiquanDetailsLoanDescriptionEntity entity) {
                try {
                    hideLoadingPage();

                    if (entity != null) {
                        if (!StringUtils.isEmpty(entity.getLoanDescription())) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("BundleKey_web_is_loadUrl", false);
                            bundle.putString("BundleKey_web_url",
                                    entity.getLoanDescription());
                            bundle.putString("BundleKey_web_title", title);
                            bundle.putBoolean("BundleKey_web_is_token", false);
                            bundle.putBoolean("BundleKey_web_is_synCookie", false);
                            bundle.putBoolean("BundleKey_web_is_ssl", false);
                            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                            ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this, CordovaWebViewActivity.class, bundle);
                        }
                    }
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(Urls.getLoanDescription() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                try {
                    showError(exception.getExceptionMessage());
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(Urls.getLoanDescription() + " :: onFailure", e));
                }
            }
        }.setResultClass(ZhaiquanDetailsLoanDescriptionEntity.class));
        request.execute(this);
    }

    private GxdProjectPresenter projectPresenter;

    /**
     * Takes the GxdProjectPresenter scoped to this activity and observes its available-packet
     * flag, which the buy click's queryRedPackets feeds. When packets are available a dialog shows
     * the packet tip, with an empty action on the use-packet button and onTestPassed on continue;
     * otherwise onTestPassed runs at once. Called at the end of initData, so the observer exists
     * before any query.
     */
    private void initPresenter() {
        projectPresenter = ViewModelProviders.of(this).get(GxdProjectPresenter.class);
        projectPresenter.getRedPacketAvailable().observe(this, available -> {
            if (available) {
                new TipsDialog.Builder(this)
                        .setMessage((CharSequence) detailsInfo.getRedPacketTip())
                        .setTitle("温馨提示")
                        .setCancelButton("使用红包", () -> {
                        })
                        .setConfirmButton("继续出借", this::onTestPassed)
                        .show();
            } else {
                onTestPassed();
            }
        });

    }

    /**
     * 展示购买成功的对话框
     *
     * @param msg 内容
     */
    private void showBuySuccessDialog(String msg) {
        // Left button dismisses and reloads through loadTouziDetails, refreshing balance and
        // progress; right button dismisses and finishes the activity through ActivityManager.
        // Outside touches don't cancel, so one of the two must be chosen.
        CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onRightClick(Dialog excuteDialog) {
                excuteDialog.dismiss();
                ActivityManager.getInstance().finishActivity(TouziPageDetailActivity.this);
            }

            @Override
            public void onLeftClick(Dialog excuteDialog) {
                excuteDialog.dismiss();
                loadTouziDetails();
            }
        }, null);
        centerDialog.initContent(centerDialog, getString(R.string.str_touzi_details_buy_success_msg), msg,
                getString(R.string.str_touzi_details_buy_success_leftBtn),
                getString(R.string.str_touzi_details_buy_success_rightBtn));
        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.show();
    }

    /**
     * 展示购买失败的对话框
     *
     * @param msg 内容
     */
    private void showBuyFailDialog(String msg) {
        // Same two-button pattern as the success dialog with failure texts: reload the details or
        // leave the page.
        CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onRightClick(Dialog excuteDialog) {
                excuteDialog.dismiss();
                ActivityManager.getInstance().finishActivity(TouziPageDetailActivity.this);
            }

            @Override
            public void onLeftClick(Dialog excuteDialog) {
                excuteDialog.dismiss();
                loadTouziDetails();
            }
        }, null);
        centerDialog.initContent(centerDialog, getString(R.string.str_touzi_details_buy_fail_msg), msg,
                getString(R.string.str_touzi_details_buy_fail_leftBtn),
                getString(R.string.str_touzi_details_buy_fail_rightBtn));
        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.show();
    }

    /**
     * 展示风险等级要求
     *
     * @param message 说明文案
     */
    private void showRiskLevelTips(String message) {
        // Prepares a centred TipsDialog with the tips text under a fixed title and an empty
        // confirm action.
        TipsDialog.Builder builder = new TipsDialog.Builder(this);
        builder.setMessage((CharSequence) message);
        builder.setTitle("风险等级说明");
        builder.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
        builder.setConfirmButton(() -> {
        });
        builder.create();
    }

    @Override
    protected void onOtherClick(View v) {
        try {
            switch (v.getId()) {
                // Recharge needs login; logged-out users get a toast and are sent to the login
                // flow.
                case R.id.btn_touzi_details_chongzhi:
                    if (Functions.getMyApplication().isLoggedIn()) {
                        openRechargeFlow();
                    } else {
                        Functions.getMyApplication()
                                .showToastMessage(getString(R.string.str_login_not));
                        ExitUtils.logoutToLogin(null, this);
                    }
                    break;
                // With no buy-init result yet, the tap only reloads it; later taps fill the
                // maximum biddable amount and, when repayType is known, show the estimated
                // interest.
                case R.id.txt_touzi_details_buy_bestAmount:
                    if (Functions.getMyApplication().isLoggedIn()) {
                        if (buyInitEntity == null) {
                            loadBuyInit(false);
                        } else {
                            String maxBidAmount = buyInitEntity.getCan_bid_max_amount();
                            buyAmountEdit.setText(maxBidAmount);
                            if (repayType != -1) {
                                expectedRevenueLayout.setVisibility(View.VISIBLE);
                                // Runs 500 ms after setText, which has already fired the
                                // TextWatcher; investAmount and interest are set back to zero
                                // after use, so they hold nothing between calculations.
                                earningsText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DecimalFormat df = new DecimalFormat("############0.00");
                                        if (buyAmountEdit.getText().toString().equals("")) {
                                            earningsText.setText("0.0元(未扣除出借服务费)");
                                        } else {
                                            investAmount = new BigDecimal(buyAmountEdit.getText().toString());
                                            interest = CalculateInterest.getInstance().calculateInterest(investAmount, rate, termMonths, repayType, currentDate);
                                            earningsText.setText(interest.toString() + "元(未扣除出借服务费)");
                                            log.debug(logTag, "+++totalInterest+++" + String.valueOf(interest));
                                            interest = BigDecimal.ZERO;
                                            investAmount = BigDecimal.ZERO;
                                        }
                                        stickyNavLayout.updateTopViews();
                                    }
                                }, 500);
                            } else {
                                expectedRevenueLayout.setVisibility(View.GONE);
                                stickyNavLayout.updateTopViews();
                            }
                        }
                    } else {
                        Functions.getMyApplication()
                                .showToastMessage(getString(R.string.str_login_not));
                        ExitUtils.logoutToLogin(null, this);
                    }
                    break;
                // Checks run in this order: HE category needs login and starts the risk test,
                // whose pass callback is onTestPassed; tipOr "2" offers auto-bid setup or
                // continuing; tipOr "1" offers cancel or continue. Otherwise, if packets exist and
                // none is chosen, the presenter query decides; else onTestPassed runs directly.
                case R.id.btn_touzi_details_buy:
                    // 购买按钮点击
                    if (!StringUtils.isEmpty(detailsInfo.getLimit_category())
                            && detailsInfo.getLimit_category()
                            .equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE.getLimitCategory())) {
                        if (Functions.getMyApplication().isLoggedIn()) {
                            FengxianTestUtils.getInstance()
                                    .init(this, FengxianTestUtils.PageTypeEnum.TouziDetails.getType(), this, null,
                                            false);
                        } else {
                            Functions.getMyApplication()
                                    .showToastMessage(getString(R.string.str_login_not));
                            ExitUtils.logoutToLogin(null, this);
                        }
                    } else if (detailsInfo.getTipOr() != null
                            && "2".equals(detailsInfo.getTipOr())) {
                        // 弹窗提示并提供设置自动出借按钮
                        String tip = detailsInfo.getTip() != null
                                ? detailsInfo.getTip()
                                : "";
                        CenterDialog centerDialog = new CenterDialog(this,
                                new DialogOnClickListener() {
                                    @Override
                                    public void onRightClick(Dialog dialog) {
                                        ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this,
                                                AutoBidActivity.class);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        onTestPassed();
                                        dialog.dismiss();
                                    }
                                }, null);
                        centerDialog.initContent(centerDialog, getString(R.string.str_title_tips), tip,
                                getString(R.string.str_bid_noAuto), getString(R.string.str_bid_Auto));
                        centerDialog.show();
                    } else if (detailsInfo.getTipOr() != null
                            && "1".equals(detailsInfo.getTipOr())) {
                        // 弹窗提示并提供继续出借按钮
                        String tip = detailsInfo.getTip() != null
                                ? detailsInfo.getTip()
                                : "";
                        CenterDialog centerDialog = new CenterDialog(this,
                                new DialogOnClickListener() {
                                    @Override
                                    public void onRightClick(Dialog dialog) {
                                        onTestPassed();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }, null);
                        centerDialog.initContent(centerDialog, getString(R.string.str_title_tips), tip,
                                getString(R.string.str_cancel), getString(R.string.str_ok));
                        centerDialog.show();
                    } else if (!(TextUtils.isEmpty(detailsInfo.getRedPacketCount())
                            || "0".equals(detailsInfo.getRedPacketCount()))
                            && TextUtils.isEmpty(redPacketId)) {
                        // 查询可用红包
                        String amount = buyAmountEdit.getText().toString();
                        // A local map, so the shared params map used by the other requests is not
                        // cleared by this query.
                        HashMap<String, Object> params = new HashMap<>(3);
                        params.put("limitCategory", detailsInfo.getLimit_category());
                        params.put("amount", amount);
                        params.put("term", detailsInfo.getTerm());
                        projectPresenter.queryRedPackets(params, this);
                    } else {
                        onTestPassed();
                    }
                    break;
                case R.id.imgView_touzi_details_captcha:
                    refreshCaptcha();
                    break;
                case R.id.image_error:
                    showLoading();
                    loadTouziDetails();
                    break;
                case R.id.img_rateTip:
                    // Missing init info or rate tips yield an empty message, which showTipDialog
                    // replaces with its fallback text.
                    showTipDialog("协议约定年化利率",
                            app.getInitInfo() == null || app.getInitInfo().getRateTips() == null ? ""
                                    : app.getInitInfo().getRateTips());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            log.error(logTag, log.buildMessage("onClickView", e));
        }
    }

    @Override
    public void onRowViewClick(RowViewAction action) {
        switch (action) {
            case biddingRecord:
                // Type 1 opens bidding records for this subject; type 2 below opens repayment
                // records for the borrower's user id.
                bundle.putInt("bundle_key_investment_record_type", 1);
                bundle.putString("bundle_key_investment_id",
                        detailsInfo.getSubject_id());
                ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this, ToubiaoRecordActivity.class,
                        bundle);
                break;
            case stayStillRecord:
                bundle.putInt("bundle_key_investment_record_type", 2);
                bundle.putString("BundleKey_userIdName", detailsInfo.getUserid());
                ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this, ToubiaoRecordActivity.class,
                        bundle);
                break;
            case borrowerInfo:// 借款人信息
                bundle.putString("BundleKey_userIdName", detailsInfo.getUserid());
                bundle.putString("BundleKey_subjectIdName",
                        detailsInfo.getSubject_id());
                ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this, BorrowerInfoActivity.class,
                        bundle);
                break;
            case borrowerDetails:// 借款人详情
                openLoanDescription(
                        getString(R.string.str_zhaiquan_details_borrowerInfo));
                break;
            case bottomAssets:
                openAssertDescription();
                break;
            case productIntroduce:
                openLoanDescription(getString(R.string.str_touzi_details_productIntroduce));
                break;
            case accountDetails:
                openAccountDescription();
                break;
            case login:
                ExitUtils.logoutToLogin(null, TouziPageDetailActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * @param autoBid 加载完成后是否直接提交出借
     */
    public void loadBuyInit(final boolean autoBid) {
        // Loads buy conditions for subjectId. Success stores the entity for submitBuy, hides the
        // warning, shows the balance with amountUnit appended, toggles the password row by bid
        // type and the captcha row by is_Rndcode, loads a captcha picture when a code URL is
        // given, and records the blacklist flag; autoBid true then submits at once. A status-code
        // error hides the buy area and shows the server message in the warning row; other errors
        // only hide the area.
        params.clear();
        params.put("user_id", "");
        params.put("subject_id", subjectId);

        Request request = new Request(Urls.getTouziBuyInit(), Request.RequestMethod.POST, params);
        request.setCallback(new JsonCallBack<TouziBuyInitEntity>() {
            @Override
            public void onSuccess(TouziBuyInitEntity entity) {
                try {
                    buyInitEntity = entity;

                    warningLayout.setVisibility(View.GONE);
                    availableAmountText.setText(entity.getAmount() + amountUnit);
                    setPasswordVisible(!StringUtils.isEmpty(entity.getBid_type()) && entity.getBid_type().equals(
                            InvestmentUtils.InvestmentAllocateCategoryEnum.INVESTMENT_ALLOCATE_CATEGORY_PASSWORD
                                    .getAllocateCategory()));
                    captchaRequired = !(StringUtils.isEmpty(entity.getIs_Rndcode())) && entity.getIs_Rndcode().equals("1");
                    setCaptchaVisible(captchaRequired);
                    if (captchaRequired && !StringUtils.isEmpty(entity.getCodeurl())) {
                        // The GraphicsCaptcha callback stores the key the util reports, which
                        // submitBuy later sends as codekey.
                        GraphicsCaptchaUtil.getInstance().loadCaptchaImage(TouziPageDetailActivity.this,
                                new GraphicsCaptcha(), entity.getCodekey(), entity.getCodeurl(), captchaImage);
                    }
                    blacklisted = entity.getIsBlack().equals("1");

                    if (autoBid) {
                        submitBuy();
                    }
                    stickyNavLayout.updateTopViews();
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(Urls.getTouziBuyInit() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                try {
                    buyLayout.setVisibility(View.GONE);
                    if (exception.getEnumException() == AppException.EnumException.StatusCodeException) {
                        warningLayout.setVisibility(View.VISIBLE);
                        warningText.setText(exception.getExceptionMessage());
                    }
                    stickyNavLayout.updateTopViews();
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(Urls.getTouziBuyInit() + " :: onFailure", e));
                }
            }
        }.setResultClass(TouziBuyInitEntity.class));
        request.showProgress();
        request.execute(this);
    }

    /**
     * 打开账户与现金流
     */
    private void openAccountDescription() {
        // Fetches the account description and passes the whole entity, serialised into a bundle,
        // to CooperationBiddingAccountDescriptionActivity; a null result opens nothing and an
        // error shows the error page.
        params.clear();
        params.put("subject_id", subjectId);
        Request request = new Request(Urls.getAccountDescription(), Request.RequestMethod.POST, params);
        request.setCallback(new JsonCallBack<TouziDetailsAccountDescriptionEntity>() {
            @Override
            public void onSuccess(TouziDetailsAccountDescriptionEntity entity) {
                try {
                    hideLoadingPage();

                    if (entity != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "BundleKey_cooperationBiddingAccountDescriptionDataName",
                                entity);

                        ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this,
                                CooperationBiddingAccountDescriptionActivity.class, bundle);
                    }
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(Urls.getAccountDescription() + " :: onSuccess", e));
                }

            }

            @Override
            public void onError(AppException exception) {
                try {
                    showError(exception.getExceptionMessage());
                } catch (Exception e) {
                    log.error(logTag,
                            log.buildMessage(Urls.getAccountDescription() + " :: onFailure", e));
                }

            }
        }.setResultClass(TouziDetailsAccountDescriptionEntity.class));
        request.execute(this);
    }

    /**
     * 打开底层资产说明页面
     */
    private void openAssertDescription() {
        // Same web-view route as openLoanDescription, with the asset description as content and
        // the bottom-assets title.
        params.clear();
        params.put("subject_id", subjectId);
        Request request = new Request(Urls.getAssertDescription(), Request.RequestMethod.POST, params);
        request.setCallback(new JsonCallBack<TouziDetailsAssertDescriptionEntity>() {
            @Override
            public void onSuccess(TouziDetailsAssertDescriptionEntity entity) {
                try {
                    hideLoadingPage();

                    if (entity != null) {
                        if (!StringUtils.isEmpty(entity.getAssertDescription())) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("BundleKey_web_is_loadUrl", false);
                            bundle.putString("BundleKey_web_url",
                                    entity.getAssertDescription());
                            bundle.putString("BundleKey_web_title",
                                    getString(R.string.str_touzi_details_bottomAssets));
                            bundle.putBoolean("BundleKey_web_is_token", false);
                            bundle.putBoolean("BundleKey_web_is_synCookie", false);
                            bundle.putBoolean("BundleKey_web_is_ssl", false);
                            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                            ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this, CordovaWebViewActivity.class, bundle);
                        }
                    }
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(Urls.getAssertDescription() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                try {
                    showError(exception.getExceptionMessage());
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(Urls.getAssertDescription() + " :: onFailure", e));
                }
            }
        }.setResultClass(TouziDetailsAssertDescriptionEntity.class));
        request.execute(this);
    }

    /**
     * 黑名单用户出借前的确认对话框
     */
    private void showBlacklistDialog() {
        // Right button dismisses and submits; left only dismisses, so a blacklisted user confirms
        // every purchase before submitBuy runs.
        CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onRightClick(Dialog excuteDialog) {
                excuteDialog.dismiss();
                submitBuy();
            }

            @Override
            public void onLeftClick(Dialog excuteDialog) {
                excuteDialog.dismiss();
            }
        }, null);
        centerDialog.initContent(centerDialog, getString(R.string.str_cue),
                getString(R.string.str_touzi_details_buy_heimingdan_msg),
                getString(R.string.str_cancel), getString(R.string.str_continue));
        centerDialog.show();
    }

    /**
     * 提交
     */
    private void submitBuy() {
        // Returns silently until loadBuyInit has succeeded, because the password and captcha rules
        // are read from buyInitEntity.
        if (buyInitEntity == null) {
            return;
        }

        String amount = buyAmountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String captcha = captchaEdit.getText().toString().trim();

        // 校验输入金额
        if (StringUtils.isEmpty(amount)) {
            Functions.getMyApplication()
                    .showToastMessage(getString(R.string.str_touzi_details_buy_error_amountNull));
            return;
        }

        // 校验金额是否符合格式
        if (!MatchUtil.isDecimal(amount)) {
            Functions.getMyApplication().showToastMessage(
                    getString(R.string.str_touzi_details_buy_error_amountFormat));
            return;
        }

        // 校验密码
        if (!StringUtils.isEmpty(buyInitEntity.getBid_type()) && buyInitEntity.getBid_type().equals(
                InvestmentUtils.InvestmentAllocateCategoryEnum.INVESTMENT_ALLOCATE_CATEGORY_PASSWORD
                        .getAllocateCategory())) {
            if (StringUtils.isEmpty(password)) {
                Functions.getMyApplication().showToastMessage(
                        getString(R.string.str_touzi_details_buy_error_passwordNull));
                return;
            }
        }

        // 校验验证码
        if (!StringUtils.isEmpty(buyInitEntity.getIs_Rndcode())
                && buyInitEntity.getIs_Rndcode().equals("1")) {
            if (StringUtils.isEmpty(captcha)) {
                Functions.getMyApplication().showToastMessage(
                        getString(R.string.str_touzi_details_buy_error_captchaNull));
                return;
            }
        }

        // Password and captcha text are always sent, empty when not needed; codekey only when
        // captchaRequired, and redPacketReceiveId only when a packet is chosen.
        params.clear();
        params.put("user_id", "");
        params.put("subject_id", subjectId);
        params.put("amount", amount);
        params.put("bid_pass_word", password);
        params.put("is_Rndcode", captchaRequired ? "1" : "0");
        params.put("codekey", captchaRequired ? captchaKey : "");
        params.put("rnd_code", captcha);
        if (!TextUtils.isEmpty(redPacketId)) {
            params.put("redPacketReceiveId", redPacketId);
        }

        final Request request = new Request(Urls.getTouziBuy(), Request.RequestMethod.POST, params);
        request.setCallback(new JsonCallBack<TouziBuyEntity>() {
            @Override
            public void onError(AppException exception) {
                // Only status-code errors get a reaction: a risk message handled by FxHelper stops
                // here, a message about e-sign opens the agreement dialog, otherwise the captcha
                // is reloaded when required and the server message is shown as a toast. Other
                // error kinds do nothing.
                if (exception.getEnumException() == AppException.EnumException.StatusCodeException) {
                    // 风控
                    if (FxHelper.handleRiskMessage(TouziPageDetailActivity.this, exception.getExceptionMessage())) {
                        return;
                    }

                    // 是否已上线电子签名功能
                    if (exception.getExceptionMessage().contains("已上线电子签名功能")) {
                        showElectronSignDialog();
                        return;
                    }

                    //如果有验证码进行刷新验证码提示，错误提示
                    if (captchaRequired) {
                        try {
                            refreshCaptcha();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    app.showToastMessage(exception.getExceptionMessage());
                }
            }

            @Override
            public void onSuccess(TouziBuyEntity entity) {
                try {
                    // Stores the response for its applyid and schedules the first status poll 500
                    // ms later through pollHandler.
                    buyEntity = entity;
                    pollHandler.sendEmptyMessageDelayed(0, 500);
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(Urls.getTouziBuy() + " :: onSuccess", e));
                }
            }

        }.setResultClass(TouziBuyEntity.class));
        request.showProgress();
        request.executeWithDialog(this);
    }

    /**
     * Requests a new captcha into captchaImage; the GraphicsCaptcha callback then updates
     * captchaKey.
     */
    private void refreshCaptcha() {
        GraphicsCaptchaUtil.getInstance().loadCaptcha(this, new GraphicsCaptcha(), captchaImage);
    }

    /**
     * Receives the captcha key from GraphicsCaptchaUtil. An empty key clears captchaKey and, when
     * refresh is true, replaces the picture with the placeholder bitmap so no captcha is shown
     * without a key behind it.
     */
    private class GraphicsCaptcha implements GraphicsCaptchaUtil.GraphicsCaptchaInterface {
        @Override
        public void onCaptchaResult(String key, boolean refresh) {
            if (StringUtils.isEmpty(key)) {
                captchaKey = "";

                if (refresh) {
                    captchaImage.setImageBitmap(GraphicsCaptchaUtil.getInstance().getPlaceholderBitmap(TouziPageDetailActivity.this));
                }
            } else {
                captchaKey = key;
            }
        }
    }

    /**
     * 账户充值流程
     */
    private void openRechargeFlow() {
        // Queries the user's available bank cards with no params. One or more cards opens
        // PayActivity with the card list entity; none, including a null list, opens
        // PayAddBankCardActivity flagged as first pay. Status-code errors show a dialog with the
        // server message.
        final Request request = new Request(Urls.getChongzhiUserAvailableBandcards(),
                Request.RequestMethod.POST, null);
        request.setCallback(new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {

            @Override
            public void onSuccess(ChongzhiUserAvailableBandcardsEntity entity) {
                try {
                    ArrayList<ChongzhiUserAvailableBandcardEntity> availableBandcardList = entity.getList();
                    int bandcardCount = availableBandcardList == null ? 0 : availableBandcardList.size();

                    Bundle bundle = new Bundle();
                    if (bandcardCount > 0) {
                        bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards", entity);
                        ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this, PayActivity.class, bundle);
                    } else {
                        bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
                        ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this, PayAddBankCardActivity.class,
                                bundle);
                    }
                } catch (Exception e) {
                    log.error(logTag,
                            log.buildMessage(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                try {
                    if (exception.getEnumException() == AppException.EnumException.StatusCodeException) {
                        showDialog(exception.getExceptionMessage());
                    }
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage(
                            Urls.getChongzhiUserAvailableBandcards() + " :: onFailure", e));
                }
            }
        }.setResultClass(ChongzhiUserAvailableBandcardsEntity.class));
        request.showProgress();
        request.executeWithDialog(this);
    }

    // 判断软键盘是否弹出
    private boolean isKeyboardShown() {
        // Treats the keyboard as shown when decor height minus the visible frame's bottom minus
        // the navigation bar height is nonzero. Example: decor 2000, bottom 1880, bar 120 gives 0,
        // hidden; with the keyboard up, bottom 1100 gives 780, shown. Any other inset not counted
        // by getNavigationBarHeight also reads as shown.
        View decorView = getWindow().getDecorView();
        int decorViewHeight = decorView.getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int usableHeight = rect.bottom;
        int heightMisMatchResult = decorViewHeight - usableHeight - getNavigationBarHeight();
        return heightMisMatchResult != 0;
    }

    /**
     * Difference between the real display height and the height available to the app, e.g. real
     * 2160 and usable 2040 give 120; 0 when the real height isn't larger. getRealMetrics needs API
     * 17, hence the annotation.
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    protected void initData() {
        // Looks up every view and registers this activity as click listener for the recharge
        // button, captcha image, best-amount text, buy button, error image and rate tip, so their
        // taps reach onOtherClick.
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        indicatorLayout = (FrameLayout) findViewById(R.id.id_stickynavlayout_indicator);
        rateTipImage = (ImageView) findViewById(R.id.img_rateTip);
        rateTipImage.setOnClickListener(this);
        rateTipImage.setVisibility(View.GONE);
        statusImage = (ImageView) findViewById(R.id.imgView_touzi_details_touzi_biaoStatus);
        timeLabel = (TextView) findViewById(R.id.txt_touzi_detail_info_time);
        amountLabel = (TextView) findViewById(R.id.txt_touzi_detail_info_amount);
        borrowerLayout = (RelativeLayout) findViewById(R.id.rl_touzi_detail_info_jiekuanren);
        spaceLayout = (RelativeLayout) findViewById(R.id.rl_touzi_detail_info_space);
        warningLayout = (RelativeLayout) findViewById(R.id.relLayout_taouzi_details_warning);

        //产品类型
        typeImage = (ImageView) findViewById(R.id.imgView_touzi_details_type);
        limitTypeImage = (ImageView) findViewById(R.id.imgView_touzi_details_limitType);

        //标名称
        titleText4 = (TextView) findViewById(R.id.txt_touzi_details_title);

        //起投金额
        quotaRateText = (TextView) findViewById(R.id.txt_touzi_details_quotaRate);

        //投标进度条
        progressBar = (ProgressBar) findViewById(R.id.proBar_touzi_details_progress);
        progressText = (TextView) findViewById(R.id.txt_touzi_details_progress);

        //年化利率
        yearRateText = (TextView) findViewById(R.id.txt_touzi_details_yearRate);

        //借款期限
        borrowingTermText = (TextView) findViewById(R.id.txt_touzi_details_borrowingQixian);


        //借款金额
        borrowingAmountText = (TextView) findViewById(R.id.txt_touzi_details_borrowingAmount);

        //还款方式
        repaymentWayText = (TextView) findViewById(R.id.txt_touzi_details_repaymentWay);

        //借款人
        borrowerText = (TextView) findViewById(R.id.txt_touzi_details_borrower);

        //剩余时间
        yuTimeText = (TextView) findViewById(R.id.txt_touzi_details_yuTime);

        //剩余金额
        yuAmountText = (TextView) findViewById(R.id.txt_touzi_details_yuAmount);

        //出借范围
        quotaRangeText = (TextView) findViewById(R.id.txt_touzi_details_quotaRange);

        // 预期收益
        earningsText = (TextView) findViewById(R.id.tv_project_earnings);
        // 预期收益布局
        expectedRevenueLayout = (LinearLayout) findViewById(R.id.ll_expected_revenue);

        //登录视图
        loginRowView = (RowView) findViewById(R.id.rowView_taouzi_details_login);

        //购买视图
        buyLayout = (LinearLayout) findViewById(R.id.linLayout_taouzi_details_buy);

        //交易密码视图
        passwordLayout = (RelativeLayout) findViewById(R.id.relLayout_touzi_details_password);

        //验证码视图
        captchaLayout = (RelativeLayout) findViewById(R.id.relLayout_touzi_details_captcha);

        //可用余额
        availableAmountText = (TextView) findViewById(R.id.txt_touzi_details_keyongAmount);

        //充值按钮
        rechargeButton = (Button) findViewById(R.id.btn_touzi_details_chongzhi);

        //提示文案
        warningText = (TextView) findViewById(R.id.txt_taouzi_details_warning);

        //交易密码
        passwordEdit = (EditText) findViewById(R.id.editTxt_touzi_details_password);

        //验证码
        captchaEdit = (EditText) findViewById(R.id.editTxt_touzi_details_captcha);

        //验证码图片
        captchaImage = (ImageView) findViewById(R.id.imgView_touzi_details_captcha);

        //购买金额
        buyAmountEdit = (EditText) findViewById(R.id.editTxt_touzi_details_buy);

        //最大可投金额
        bestAmountText = (TextView) findViewById(R.id.txt_touzi_details_buy_bestAmount);

        //购买按钮
        buyButton = (Button) findViewById(R.id.btn_touzi_details_buy);

        // 充值
        rechargeButton.setOnClickListener(this);

        // 验证码
        captchaImage.setOnClickListener(this);

        // 推荐金额
        bestAmountText.setOnClickListener(this);

        // 购买按钮
        buyButton.setOnClickListener(this);

        // 加载失败
        errorImage.setOnClickListener(this);

        // 初始化验证码
        captchaImage.setImageBitmap(ImageLoaderConfig.getDefaultBitmap(this));

        //登录视图item
        loginRowView.initData(new RowViewEntity(R.string.str_touzi_details_buy_login, RowViewAction.login, this));
        loginRowView.notifyDataChange();

        //购买金额
        setEditTextHint(getString(R.string.str_touzi_details_buy_hint), buyAmountEdit);

        //验证码
        setEditTextHint(getString(R.string.str_touzi_details_buy_captcha_hint), captchaEdit);

        //交易密码
        setEditTextHint(getString(R.string.str_touzi_details_buy_password_hint), passwordEdit);

        //其他信息列表
        rowViewGroup = (RowViewGroup) findViewById(R.id.rowViewGroup_touzi_details_other);
        // Starts empty; loadTouziDetails fills it once the limit category is known.
        rowViewGroup.removeAllViews();
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickNL);
        redPacketCountText = (TextView) findViewById(R.id.redPacketCount);
        redPacketAmountLayout = findViewById(R.id.selectRedPacketAmountLl);

        // initAmountWatcher must run first because it assigns textWatcher, which is registered on
        // the next line.
        initAmountWatcher();
        buyAmountEdit.addTextChangedListener(textWatcher);

        initPresenter();
    }

    /**
     * Hides the soft keyboard for the activity's window when the input method is active. Called
     * from dispatchTouchEvent on every touch, so any tap closes the keyboard; updateTopViews runs
     * whenever the decor view exists.
     */
    public void hideKeyboard(Activity activity) {
        // 屏蔽输入法
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive()) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            stickyNavLayout.updateTopViews();
        }
    }

    /**
     * Builds the amount TextWatcher. After each edit it limits decimals via
     * Functions.limitDecimalLength, hides the revenue row for an empty amount or unknown
     * repayType, and otherwise, while the keyboard is up, shows CalculateInterest's estimate. It
     * then updates the packet line when a packet minimum is set: below it the packet display
     * resets and redPacketId clears, else the row shows amount minus packet value, e.g. 1000 with
     * a 20 packet shows "980.0 元".
     */
    private void initAmountWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    log.debug(logTag, "+++time++++++++++++++++++++++++++++++++++++");
                    Functions.limitDecimalLength(getApplicationContext(), buyAmountEdit);
                    if ("".equals(buyAmountEdit.getText().toString().trim()) || repayType == -1) {
                        expectedRevenueLayout.setVisibility(View.GONE);
                        stickyNavLayout.updateTopViews();
                    } else {
                        // Only computed while isKeyboardShown is true, so a change made with the
                        // keyboard hidden leaves the row's previous visibility and text.
                        if (isKeyboardShown()) {
                            expectedRevenueLayout.setVisibility(View.VISIBLE);
                            if ("".equals(buyAmountEdit.getText().toString())) {
                                earningsText.setText("0.0元(未扣除出借服务费)");
                            } else {
                                investAmount = new BigDecimal(buyAmountEdit.getText().toString());
                                interest = CalculateInterest.getInstance().calculateInterest(new BigDecimal(buyAmountEdit.getText().toString()), rate, termMonths, repayType, currentDate);
                                earningsText.setText(interest.toString() + "元(未扣除出借服务费)");
                                interest = BigDecimal.ZERO;
                                investAmount = BigDecimal.ZERO;
                            }
                            stickyNavLayout.updateTopViews();
                        }
                    }
                    // 更新实际支付金额
                    String inputAmount = buyAmountEdit.getText().toString();
                    if (TextUtils.isEmpty(inputAmount)) {
                        return;
                    }
                    // minAmount 0 means no packet with a minimum has come back, so the packet line
                    // isn't touched.
                    if (minAmount == 0) {
                        return;
                    }
                    // Integer.valueOf accepts whole numbers only, so an amount like 100.5 throws
                    // here and the catch logs it, skipping the packet update.
                    int i = Integer.valueOf(inputAmount);
                    if (i < minAmount) {
                        // 重置红包
                        setupRedPacket(detailsInfo);
                        redPacketId = "";
                    } else {
                        redPacketAmountText.setText(String.format("%s 元", i - redPacketMoney));
                    }
                } catch (Exception e) {
                    log.error(logTag, log.buildMessage("afterTextChanged", e));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }


    /**
     * 电子签名协议对话框
     */
    private void showElectronSignDialog() {
        // Shows the e-sign agreement dialog. The link text opens the protocol page under
        // HttpUtil's base URL in the web view, the checkbox toggles the submit button's
        // clickability and background, cancel dismisses, and submit dismisses then posts the
        // agreement through submitElectronSign.
        View rootView = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);
        CheckBox checkBoxElectronSign = (CheckBox) rootView.findViewById(R.id.checkBox_isAgreeElectronSign);
        TextView agreeEsignText = (TextView) rootView.findViewById(R.id.textView_ruler);
        // The second part is wrapped in a font tag so Html.fromHtml colours it as the link text.
        String esignText = getString(R.string.str_register_username_agree_eSign_pre) +
                "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>";
        agreeEsignText.setText(Html.fromHtml(esignText));
        agreeEsignText.setOnClickListener(v -> {
            String url = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", url);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivity(TouziPageDetailActivity.this, CordovaWebViewActivity.class,
                    bundle);
        });
        Button submitButton = (Button) rootView.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(v -> {
            // Guards cover taps arriving before the field is assigned at the end of this method or
            // after the dialog is gone.
            if (electronSignDialog != null && electronSignDialog.isShowing()) {
                electronSignDialog.dismiss();
            }

            submitElectronSign();
        });

        Button cancelButton = (Button) rootView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(v -> {
            if (electronSignDialog != null && electronSignDialog.isShowing()) {
                electronSignDialog.dismiss();
            }
        });

        checkBoxElectronSign.setOnCheckedChangeListener((buttonView, isChecked) -> {
            submitButton.setClickable(isChecked);
            submitButton.setBackgroundResource(
                    isChecked ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
        });

        electronSignDialog = new TipsDialog.Builder(this)
                .setCustomView(rootView).setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .show();
    }

    /**
     * Posts the agreement to a relative path with no params. Both callbacks are empty, so the page
     * shows no outcome and the purchase is not resubmitted; the user taps buy again.
     */
    private void submitElectronSign() {
        String url = "/home/agreeElectronicSignature/";
        Request request = new Request(url, Request.RequestMethod.POST, null);

        request.setCallback(new JsonCallBack<PublicEntity>() {
            @Override
            public void onSuccess(PublicEntity publicEntity) {

            }

            @Override
            public void onError(AppException exception) {
            }
        }.setResultClass(PublicEntity.class));

        request.execute(this);
    }

    /**
     * Finishes through ActivityManager, matching the addActivity call in onCreate.
     */
    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * Every touch hides the keyboard first, then is delegated unchanged, so the return value is
     * the default dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        hideKeyboard(this);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back calls onBackClick and returns false; any other key returns true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                onBackClick();
            }
            break;
            default:
                return true;
        }

        return false;
    }

    /**
     * 解析期限数字
     */
    public int parseTermMonths(String src) {
        // Keeps only digits, so "36x" gives 36 and "1-2" gives 12. A text with no digits makes
        // parseInt throw, and a null text throws as well.
        String result = src.replaceAll("\\D", "");
        termMonths = Integer.parseInt(result);
        return termMonths;
    }

    /**
     * 解析还款类型
     */
    private int parseRepayWay(String src) {
        // Takes the first matching marker in this order: 按月到期 3, 按月分期 0, 按季分期 2, 按天计息 4, 按天一次性 1,
        // 等额本金 7, else -1. Order matters only when a text contains two markers. The code is what
        // CalculateInterest receives as repayment type.
        if (src.contains("按月到期"))
            repayType = 3;
        else if (src.contains("按月分期"))
            repayType = 0;
        else if (src.contains("按季分期"))
            repayType = 2;
        else if (src.contains("按天计息"))
            repayType = 4;
        else if (src.contains("按天一次性"))
            repayType = 1;
        else if (src.contains("等额本金"))
            repayType = 7;
        else
            repayType = -1;
        return repayType;
    }

    /**
     * 解析年化利率
     */
    public BigDecimal parseRate(String src) {
        // Parses the rate text as given, so "9.5" gives 9.5; an empty or non-numeric text throws
        // NumberFormatException.
        rate = new BigDecimal(src);
        return rate;
    }

    /**
     * Final gate before buying, reached from the risk test, tip dialogs, packet dialog or the buy
     * click. It repeats loadTouziDetails' state checks: a non-buyable state toasts its state name,
     * an expired subject toasts the expiry text, and otherwise a blacklisted user gets the
     * confirmation dialog while others go straight to submitBuy.
     */
    @Override
    public void onTestPassed() {
        boolean isActived = StringUtils.isEmpty(detailsInfo.getSubject_state()) ? false
                : detailsInfo.getSubject_state().equals(InvestmentUtils.InvestmentStatusEnum.INVESTMENT_STATUS_2.getStatus());
        boolean isOverdue = StringUtils.isEmpty(detailsInfo.getIs_over()) ? false : detailsInfo.getIs_over().equals("1");
        if (isActived) {
            if (isOverdue) {
                Functions.getMyApplication().showToastMessage(getString(R.string.str_touzi_details_buy_error_guoqi)
                        + getString(R.string.str_touzi_details_buy_error_guoqi_end));
                return;
            }
        } else {
            // 不可买
            Functions.getMyApplication().showToastMessage(InvestmentUtils.getStatusName(this, detailsInfo.getSubject_state())
                    + getString(R.string.str_touzi_details_buy_error_guoqi_end));
            return;
        }

        // 可投流程
        if (blacklisted) {
            showBlacklistDialog();
        } else {
            submitBuy();
        }
    }

    /**
     * Receive id of the chosen red packet, "" when none. Set by onActivityResult, cleared by the
     * amount watcher below the minimum, sent by submitBuy only when nonempty. It can become null
     * if the result lacks the extra; TextUtils.isEmpty treats null as none.
     */
    private String redPacketId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Any OK result with data updates the packet state, since requestCode is not checked.
        // An empty id means no packet was chosen, so the count line is restored and the amount
        // line hidden.
        redPacketId = data.getStringExtra("redPacketReceiveId");
        minAmount = data.getDoubleExtra("minAmount", 0);
        if (TextUtils.isEmpty(redPacketId)) {
            // 未选择红包
            redPacketCountText.setTextColor(getResources().getColor(R.color.color_bule_light));
            redPacketCountText.setText(String.format("%s个可用", detailsInfo.getRedPacketCount()));
            redPacketAmountLayout.setVisibility(View.GONE);
        } else {
            // The displayed amount and the numeric face value come from separate extras; a missing
            // redPacketMoney extra makes parseDouble throw.
            String redPacketReceiveAmount = data.getStringExtra("redPacketReceiveAmount");
            if (redPacketAmountText == null) {
                redPacketAmountText = (TextView) findViewById(R.id.redPacketAmount);
            }
            redPacketAmountLayout.setVisibility(View.VISIBLE);
            redPacketAmountText.setText(String.format("%s 元", redPacketReceiveAmount));
            String redPacketMoneyText = data.getStringExtra("redPacketMoney");
            redPacketMoney = Double.parseDouble(redPacketMoneyText);
            if (redPacketCountText != null) {
                redPacketCountText.setTextColor(getResources().getColor(R.color.text_red));
                redPacketCountText.setText(String.format("- %s 元", redPacketMoneyText));
            }
        }
        // The null check covers a result arriving before initData has set the layout.
        if (stickyNavLayout != null) {
            stickyNavLayout.updateTopViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with ActivityManager before super.onCreate; onBackClick and the buy dialogs
        // finish the activity through the same manager.
        ActivityManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);

        MyApplication myApplication = Functions.getMyApplication();

        subjectId = myApplication.getBundleString(bundle,
                "BundleKey_subjectIdName", "0");
        log.debug(logTag, subjectId);

        // Pan mode keeps the window from resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_touzi_page_detail);
        super.showLoadingPage();
        super.initTopMenu(this);
        super.loadDataFor(this);
        super.setStatusBarColor();
        // State before details arrive: buy area for logged-in users, login row otherwise; pager,
        // tabs and row list stay hidden until loadTouziDetails picks one.
        buyLayout.setVisibility(myApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
        loginRowView.setVisibility(myApplication.isLoggedIn() ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.GONE);
        rowViewGroup.setVisibility(View.GONE);
        stickyNavLayout.updateTopViews();
        loadTouziDetails();
    }

    /**
     * When the user is logged in but the login row is still visible, swaps it for the buy area and
     * reloads buy-init; otherwise a restart changes nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (Functions.getMyApplication().isLoggedIn()) {
            if (loginRowView.getVisibility() == View.VISIBLE) {
                loginRowView.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
                stickyNavLayout.updateTopViews();
                loadBuyInit(false);
            }
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        if (titleText != null)
            titleText.setText(getString(R.string.str_touzi_details_title));
    }
}
