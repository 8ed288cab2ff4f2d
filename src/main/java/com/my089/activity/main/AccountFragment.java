/*
 * Shows the signed-in user's account page: name, avatar, unread-message badge, three balances, two
 * summary rows (next collection, next repayment) and a grid of shortcut cells that open other
 * screens. Each resume while logged in clears the page if the user name has changed, then starts
 * three requests whose callbacks fill the shared view fields. The `accountInfo` field is the
 * shared state: it is null until the account request succeeds and is reset to null on logout or
 * user switch. Click handlers read it to decide whether to open a screen, show a tip, or request
 * the data again. The account response also decides whether a risk-evaluation prompt is built, at
 * most once per day.
 */
package com.my089.activity.main;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.AccountDetailsActivity;
import com.my089.activity.account.RedMoneyActivity;
import com.my089.activity.account.autobid.AutoBidActivity;
import com.my089.activity.account.blacklist.BlackListActivity;
import com.my089.activity.account.vip.VipApplyActivity;
import com.my089.activity.account.withdraw.WithdrawActivity;
import com.my089.activity.account.zhaiquan.ZhaiquanListActivity;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.fuli.FuliCenterListActivity;
import com.my089.activity.gongxindai.gxdaccount.GxdAccountActivity;
import com.my089.activity.integralmanage.IntegralManageActivity;
import com.my089.activity.investmanage.InvestmanageActivity;
import com.my089.activity.letterstation.LetterStationActivity;
import com.my089.activity.more.MoreActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.activity.register.registerFlow.RegisterActivityPhone;
import com.my089.activity.security.SecurityActivity;
import com.my089.activity.substitution.SubstitutionActivity;
import com.my089.activity.traderecord.TradeRecordActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.image.glide.GlideUtils;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountInfo;
import com.my089.newnet.result.BorrowingmanageRepaymentDetails;
import com.my089.newnet.result.BorrowingmanageRepaymentDetailsResult;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardsEntity;
import com.my089.newnet.result.InvestmanaeWaitInfo;
import com.my089.newnet.result.InvestmanageWaitEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.update.UpdateAppHelper;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeFormatUtil;
import com.my089.widgets.NoScrollGridView;
import com.my089.widgets.ProjectRowView;
import com.my089.widgets.ProjectRowViewEntity;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.rowview.RowViewAction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AccountFragment extends BaseFragment implements ProjectRowView.ProjectRowviewOnClickCallBack {


    /**
     * 日志标签
     */
    private final String logTag = AccountFragment.class.getSimpleName();
    private TextView usernameText;
    private TextView usableAmountText;
    private TextView totalAmountText;
    private TextView totalAccrualText;
    /**
     * Unread-message badge; its visibility and text are set only by `updateMessageBadge` and
     * `clearAccountData`.
     */
    private TextView msgNumberText;
    private final int gridSize = 7;
    private ProjectRowView projectRowView;
    private NoScrollGridView gridView;
    private GridviewAdapter gridAdapter;
    private RelativeLayout noLoginLayout;
    private ImageView avatarImage;
    private ImageView avatarAuxImage;
    private ImageView moneyVisibleIcon;
    /**
     * Last account payload. It is null before the first successful load and after
     * `clearAccountData`. Click handlers treat null as "not loaded yet" and call `loadAccountInfo`
     * instead of acting.
     */
    private AccountInfo accountInfo = null;
    /**
     * Created lazily on the first `showTipsDialog` call and reused afterwards, so only its message
     * text changes between tips.
     */
    private CenterDialog tipsDialog = null;
    /**
     * User name whose data is on screen. It starts empty, so the first logged-in resume with a
     * non-null user name differs from it and clears the page once.
     */
    private String lastUserName = "";
    /**
     * Prompt built by `showRiskEvaluationDialog`. `loadAccountInfo` dismisses it when the server
     * reports the evaluation as done.
     */
    private TipsDialog riskTipsDialog;
    /**
     * Set from the latest account response; `showRiskEvaluationDialog` returns early while it is
     * false.
     */
    private boolean riskEvaluationRequired;
    /**
     * Once set to true, nothing in this class resets it, so the prompt is built at most once per
     * fragment instance.
     */
    private boolean riskDialogShown = false;

    /**
     * 显示金额?
     */
    private boolean moneyVisible = true;

    /**
     * Holds the most recent repayment-plan response, replaced on every successful
     * `loadRepaymentPlan` call.
     */
    private BorrowingmanageRepaymentDetailsResult repaymentResult = null;

    /**
     * Stores the given title under "key_fragment_title" in the arguments bundle, so it travels
     * with the fragment when the system recreates it.
     */
    public static AccountFragment newInstance(String param1) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString("key_fragment_title", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public AccountFragment() {
    }

    /**
     * Both values come from the account payload as numeric strings. A non-numeric count makes
     * `Integer.parseInt` throw, and the catch in `refreshAccountViews` logs it and skips the rest
     * of that refresh.
     */
    private void updateMessageBadge(String unreadFlag, String unreadCount) {
        // The badge is hidden only when both the flag and the count are "0"; a flag of "1" with a
        // count of "0" still shows it.
        msgNumberText.setVisibility((unreadFlag.equals("0") && unreadCount.equals("0")) ? View.INVISIBLE : View.VISIBLE);
        // Counts above 99 are replaced by a fixed string. For example "150" shows `str_more_msg`,
        // while "5" shows "5".
        msgNumberText.setText(Integer.parseInt(unreadCount) > 99 ? getString(R.string.str_more_msg) : unreadCount);
    }

    /**
     * Shows one shared dialog for short warnings from the click handlers and the card request.
     */
    private void showTipsDialog(String message) {
        // On later calls only the message is swapped in; the title, button text and listener from
        // the first setup stay in place.
        if (tipsDialog != null) {
            tipsDialog.setContentText(message);
        } else {
            tipsDialog = new CenterDialog(getActivity(), new DialogOnClickListener() {

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialogInterface) {
                    dialogInterface.dismiss();
                }
            }, null);

            // Only the confirm label is supplied here, and both the cancel and confirm callbacks
            // just dismiss the dialog.
            tipsDialog.setup(tipsDialog, getString(R.string.str_title_tips), message, getString(R.string.str_iknow), null);
        }
        tipsDialog.show();
    }


    /**
     * 显示隐藏金额
     */
    private void setMoneyVisible(boolean visiable) {
        try {
            // Amounts come from `accountInfo`, so nothing changes before the account has loaded.
            if (null == accountInfo) {
                return;
            }

            // The parameter is the current visible state, not the wanted one. `false` reveals the
            // amounts and `true` masks them, so passing `moneyVisible` toggles. Example: amounts
            // are shown (`moneyVisible` true), the user taps the eye icon, `handleClick` passes
            // true, and this branch is skipped in favour of masking.
            if (!visiable) {
                usableAmountText.setText(Functions.formatDecimal(accountInfo.getActive_amount(), 2));
                totalAmountText.setText(Functions.formatDecimal(accountInfo.getTotal_amount(), 2));
                totalAccrualText.setText(Functions.formatDecimal(accountInfo.getTotal_Accrul(), 2));
                moneyVisible = true;
                moneyVisibleIcon.setImageResource(R.mipmap.me_display3x);
                // Persists the choice so `refreshAccountViews` can restore it after the next load
                // or restart.
                application.putBoolean("shared_pre_money_visiable", true);
            } else {
                // Masking writes a fixed placeholder over all three amounts and keeps the real
                // values only in `accountInfo`.
                totalAccrualText.setText("****");
                usableAmountText.setText("****");
                totalAmountText.setText("****");
                moneyVisible = false;
                moneyVisibleIcon.setImageResource(R.mipmap.me_hide3x);
                application.putBoolean("shared_pre_money_visiable", false);
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatError("setMoneyVisiable", e));
        }
    }

    /**
     * 初始化界面数据
     */
    private void refreshAccountViews() {
        try {
            // Called both with cached data from `initViews` and with fresh data from
            // `loadAccountInfo`; with no data it leaves the placeholders from `clearAccountData`
            // in place.
            if (null == accountInfo) {
                return;
            }

            // A null or empty display name shows as an empty label rather than the default user
            // name.
            usernameText.setText(StringUtils.isEmpty(accountInfo.getDisplay_name()) ? "" : accountInfo.getDisplay_name());
            // A parse error in the badge count jumps to the catch below, so the amounts, avatar
            // and mask state after this line are not refreshed in that case.
            updateMessageBadge(accountInfo.getIs_new_message(), accountInfo.getNew_message());
            usableAmountText.setText(Functions.formatDecimal(accountInfo.getActive_amount(), 2));
            totalAmountText.setText(Functions.formatDecimal(accountInfo.getTotal_amount(), 2));
            totalAccrualText.setText(Functions.formatDecimal(accountInfo.getTotal_Accrul(), 2));
            // Uses the application context for the image load; the default avatar covers the
            // loading state and a failed load.
            GlideUtils.loadImage(getActivity().getApplicationContext(), accountInfo.getHead_image(), R.mipmap.img_user_default, avatarImage);
            // Reapplies the saved mask choice after the real amounts are written. The preference
            // defaults to true (visible), and the negation makes true reveal the amounts and false
            // mask them.
            setMoneyVisible(!application.getBoolean("shared_pre_money_visiable", true));
        } catch (Exception e) {
            logger.e(logTag, logger.formatError("setData", e));
        }
    }

    /**
     * 获取帐户信息
     */
    private void loadAccountInfo() {
        // Posts with no parameters; the response fills `accountInfo`, the application-wide copy,
        // the header views and the grid.
        Request request = new Request(Urls.getAccount(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AccountInfo>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(AccountInfo entity) {
                // An empty response keeps the previous `accountInfo` and grid unchanged.
                if (entity == null) {
                    return;
                }
                try {

                    // A value of "0" means the evaluation has not been done, and any other value,
                    // including null, counts as done. The flag is set before the dialog method is
                    // called because that method returns early when the flag is false.
                    boolean isAccount = "0".equals(entity.getRiskEvaluationOr()); // 0=未做风险测评
                    if (isAccount) {
                        riskEvaluationRequired = true;
                        showRiskEvaluationDialog();
                    } else {
                        riskEvaluationRequired = false;
                        // Once the server reports the evaluation as done, an open prompt is closed
                        // on the next account load.
                        if (riskTipsDialog != null && riskTipsDialog.isShowing()) {
                            riskTipsDialog.dismiss();
                        }
                    }
                    // Stored locally and in the application object, so other screens and later
                    // resumes of this fragment read the same payload.
                    accountInfo = entity;
                    application.setAccountInfo(entity);
                    // 已经认证（real_name:0 未实名认证  1已实名认证）
                    application.setPassAudit(StringUtils.isEmpty(entity.getReal_name()) ? false : entity.getReal_name().equals("1"));
                    // Views are refreshed only after `accountInfo` is assigned, because
                    // `refreshAccountViews` reads the field, not the callback argument.
                    refreshAccountViews();
                    // Only "1" selects the 12-cell layout that adds the borrow-account cell; null,
                    // "0" or anything else keeps the 11-cell layout.
                    if (entity.getPaidLoanOr() == null || !entity.getPaidLoanOr().equals("1")) { // 是否显示借款帐户单元格 (0否，1是),
                        gridAdapter = new GridviewAdapter(normalIcons, normalLabels, normalActions);
                    } else {
                        gridAdapter = new GridviewAdapter(paidLoanIcons, paidLoanLabels, paidLoanActions);
                    }
                    // A new adapter replaces the old one on every load, so the click listener must
                    // be attached again each time.
                    gridView.setAdapter(gridAdapter);
                    gridAdapter.setOnItemClickListener(gridItemClickListener);
                    gridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logger.e(logTag, logger.formatError(Urls.getAccount() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(AccountInfo.class));
        // Runs with the activity as context; the callback above is the only place the result is
        // used.
        request.execute(getActivity());
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        try {
            // 产品单元格
            projectRowView = (ProjectRowView) view.findViewById(R.id.projectrowview);
            gridView = (NoScrollGridView) view.findViewById(R.id.gradview);
            msgNumberText = (TextView) view.findViewById(R.id.txt_msgnumber);
            noLoginLayout = (RelativeLayout) view.findViewById(R.id.rl_nologin);

            // The overflow menu icon; like the other local views here it is only wired to a click
            // listener and not kept as a field.
            ImageView moreImage = view.findViewById(R.id.imgBtn_top_menu_accountMore);
            avatarAuxImage = (ImageView) view.findViewById(R.id.imgView_account_usericon_auxiliary);
            avatarImage = (ImageView) view.findViewById(R.id.imgView_account_usericon);
            usernameText = (TextView) view.findViewById(R.id.txt_account_username);
            ImageView letterImage = (ImageView) view.findViewById(R.id.imgView_account_stationInfo);
            usableAmountText = (TextView) view.findViewById(R.id.txt_account_usableAmount);
            totalAmountText = (TextView) view.findViewById(R.id.txt_account_totalAmount);
            totalAccrualText = (TextView) view.findViewById(R.id.txt_account_total_Accrul);
            Button depositButton = (Button) view.findViewById(R.id.btn_account_deposit);
            Button withdrawButton = (Button) view.findViewById(R.id.btn_account_withdraw);
            Button btnRegister = (Button) view.findViewById(R.id.btn_register);
            noLoginLayout = (RelativeLayout) view.findViewById(R.id.rl_nologin);
            moneyVisibleIcon = (ImageView) view.findViewById(R.id.img_visiable_money);
            Button btnLogin = (Button) view.findViewById(R.id.btn_login);
            LinearLayout ll_moneyleft = (LinearLayout) view.findViewById(R.id.ll_moneyleft);
            LinearLayout ll_moneyright = (LinearLayout) view.findViewById(R.id.ll_moneyright);
            TextView tvusableAmount = (TextView) view.findViewById(R.id.txt_usableAmount);

            // 初始化Gridview
            gridAdapter = new GridviewAdapter(normalIcons, normalLabels, normalActions);
            // Starts with the 11-cell layout; `loadAccountInfo` may later swap in the 12-cell one.
            gridView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(gridItemClickListener);

            // Row clicks come back through `onItemClick`, while every view click below is routed
            // to `handleClick` via this fragment as listener.
            projectRowView.setProjectRowviewOnClickCallBack(this);
            usernameText.setOnClickListener(this);
            tvusableAmount.setOnClickListener(this);
            ll_moneyright.setOnClickListener(this);
            ll_moneyleft.setOnClickListener(this);
            usableAmountText.setOnClickListener(this);
            btnLogin.setOnClickListener(this);
            moneyVisibleIcon.setOnClickListener(this);
            avatarAuxImage.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            letterImage.setOnClickListener(this);
            depositButton.setOnClickListener(this);
            withdrawButton.setOnClickListener(this);
            moreImage.setOnClickListener(this);
            btnRegister.setOnClickListener(this);
            // Shows the cached payload right away so the page is not blank while `onResume`
            // requests fresh data.
            if (application.isLogin()) {
                accountInfo = application.getAccountInfo();
                refreshAccountViews();
            }
            //新版本提示
            if (UpdateAppHelper.getInstance().isUpgradeAvailable()) {
                // The notice label is shown or hidden once, when the views are created; it is not
                // rechecked on resume.
                view.findViewById(R.id.account_tv_newtips).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.account_tv_newtips).setVisibility(View.GONE);
            }
            // The customer-service entry passes the current user name, and it opens whether or not
            // someone is logged in.
            view.findViewById(R.id.account_ll_kf).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KfHelper.openCustomerService(getContext(), application.getUserInfoUsername());
                }
            });
        } catch (Exception e) {
            logger.e(logTag, logger.formatError("initView", e));
        }
    }

    /**
     * 查询可用银行卡，进入充值或添加银行卡界面
     */
    private void checkRechargeCards() {
        // Only sent after `handleClick` has checked login and that real-name status is not "0".
        Request request = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {
            @Override
            public void onError(AppException e) {
                try {
                    // Only status-code errors are shown to the user, with the server's message;
                    // other failures are silent.
                    if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                        showTipsDialog(e.getExceptionMessage());
                    }
                } catch (Exception e1) {
                    logger.e(logTag, logger.formatError(Urls.getChongzhiUserAvailableBandcards() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(ChongzhiUserAvailableBandcardsEntity entity) {
                try {
                    ArrayList<ChongzhiUserAvailableBandcardEntity> list = entity.getList();
                    // A null card list is treated the same as an empty one.
                    int size = (list == null) ? 0 : list.size();
                    Bundle bundle = new Bundle();
                    // With at least one card the whole response is passed on for the payment
                    // screen. With none, the add-card screen opens flagged as a first payment.
                    if (size > 0) {
                        bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards", entity);
                        ActivitySkip.getInstance().startActivity(getActivity(), PayActivity.class, bundle);
                    } else {
                        bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
                        ActivitySkip.getInstance().startActivity(getActivity(), PayAddBankCardActivity.class, bundle);
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatError(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(ChongzhiUserAvailableBandcardsEntity.class));
        request.disableCallback();
        request.executeInBackground(getActivity());
    }

    /**
     * 获取待收结算
     */
    private void loadInvestGathering() {
        // `params` is a map shared with `loadRepaymentPlan`, and both are started back to back
        // from `onResume`. Each clears it first, so keys from the other request are not carried
        // over.
        params.clear();
        // Page size and index 1 ask only for the first (next) collection item, which becomes row
        // 0.
        params.put("PageSize", 1);
        params.put("PageIndex", 1);
        Request request = new Request(Urls.getInvestmanageGathering(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<InvestmanageWaitEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(InvestmanageWaitEntity entity) {
                try {
                    // A null or empty list removes row 0, so the summary area has no stale
                    // collection entry.
                    if (entity.getGatheringList() != null && entity.getGatheringList().size() > 0) {
                        InvestmanaeWaitInfo investmanaeWaitInfo = entity.getGatheringList().get(0);
                        // 金额可能带有¥和千分位逗号，去掉后再转Double，失败时为0
                        Double amount = 0.;
                        try {
                            String balance = investmanaeWaitInfo.getPay_accrual_app();
                            // Strips the currency sign and thousands separators before parsing.
                            // Example: "¥1,234.50" becomes "1234.50", then the double 1234.5,
                            // which is passed on as "1234.5" with 2 decimals. Any parse error or
                            // null string gives 0.
                            balance = balance.replaceAll("¥", "").replaceAll(",", "");
                            amount = Double.parseDouble(balance);
                        } catch (Exception e) {
                            amount = 0.;
                        }

                        // Row index 0 is the collection summary; `onItemClick` maps position 0 to
                        // the investment screen.
                        projectRowView.addData(0, new ProjectRowViewEntity(investmanaeWaitInfo.getSubject_id(), investmanaeWaitInfo.getPlan_date(), investmanaeWaitInfo.getTitle(), investmanaeWaitInfo.getLimit_category(), Functions.formatDecimal("" + amount, 2)));
                    } else {
                        // 数据为空，则将待收结算移除
                        projectRowView.removeData(0);
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatError(Urls.getInvestmanageGathering() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(InvestmanageWaitEntity.class));
        request.disableCallback();
        request.execute(getActivity());
    }

    /**
     * 获取待还计划
     */
    private void loadRepaymentPlan() {
        // Uses lower-case paging keys, unlike the collection request above; each key set is sent
        // only to its own URL.
        params.clear();
        params.put("pagesize", 1);
        params.put("pageindex", 1);
        Request request = new Request(Urls.getBorrowingmanageRepaymentDetails(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<BorrowingmanageRepaymentDetailsResult>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(BorrowingmanageRepaymentDetailsResult result) {
                try {
                    // Stored before the list is checked, so an empty response still replaces the
                    // previous one.
                    repaymentResult = result;
                    if (result.getLOAN_RepayPlanList() != null && result.getLOAN_RepayPlanList().size() > 0) {
                        BorrowingmanageRepaymentDetails repaymentplan = result.getLOAN_RepayPlanList().get(0);
                        // Row index 1 is the repayment summary, and `onItemClick` maps position 1
                        // to the borrowing screen. The plan amount is shown as the server sends
                        // it, with no reformatting.
                        projectRowView.addData(1, new ProjectRowViewEntity(repaymentplan.getRepayplan_id(), repaymentplan.getPlan_date(), repaymentplan.getTitle(), repaymentplan.getLimit_category(), repaymentplan.getPlan_amount()));
                    } else {
                        // 数据为空，则将待还计划移除
                        projectRowView.removeData(1);
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatError(Urls.getBorrowingmanageRepaymentDetails() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(BorrowingmanageRepaymentDetailsResult.class));
        request.execute(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Base-class preparation runs before inflation, so `application`, `logger` and `params`
        // used by `initViews` are ready.
        prepareFragment();
        View view = inflater.inflate(R.layout.layout_account_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view that `onResume` started, using the class name as page name.
        MobclickAgent.onPageEnd(logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The login check runs on every resume, so logging in or out elsewhere changes this
            // page when the user returns.
            MobclickAgent.onPageStart(logTag);
            logger.d(logTag, " onResume :: isLogin= " + application.isLogin());
            if (application.isLogin()) {
                noLoginLayout.setVisibility(View.GONE);
                // A different non-null user name means another account signed in. The old data is
                // cleared before the new name is recorded and the loads start, so none of the old
                // user's figures remain if a request fails.
                if (application.getUserInfo() != null && application.getUserInfo().getUser_Name() != null && !lastUserName.equals(application.getUserInfo().getUser_Name())) { // 切换账号
                    clearAccountData();
                    lastUserName = application.getUserInfo().getUser_Name();
                }
                // The three requests run independently, and their callbacks may finish in any
                // order. Each writes only its own views or row.
                loadAccountInfo();
                loadInvestGathering();
                loadRepaymentPlan();
            } else {
                // Logged out: the grid goes back to the 11-cell layout because the 12-cell one
                // depends on account data.
                gridAdapter = new GridviewAdapter(normalIcons, normalLabels, normalActions);
                gridView.setAdapter(gridAdapter);
                gridAdapter.setOnItemClickListener(gridItemClickListener);
                gridView.setAdapter(gridAdapter);
                noLoginLayout.setVisibility(View.VISIBLE);
                // Clearing here also resets `accountInfo` to null, so click handlers send the user
                // to log in instead of using stale data.
                clearAccountData();
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatError("onResume", e));
        }
    }

    @Override
    public void fetchData() {
        logger.d(logTag, " ::: fetchData !!!");
        try {
            logger.d(logTag, " fetchData :: isLogin= " + application.isLogin());

            // Reloads only the account payload; the two summary rows are refreshed only through
            // `onResume`.
            if (application.isLogin()) {
                loadAccountInfo();
            }

        } catch (Exception e) {
            logger.e(logTag, logger.formatError("fetchData", e));
        }
    }


    /**
     * Holds the views of one grid cell and is stored as the cell's tag, so recycled cells skip the
     * `findViewById` lookups.
     */
    static class HolderView {
        LinearLayout layout;
        ImageView iconView;
        TextView labelView;
        ImageView statusView;
    }

    /**
     * Binds three parallel arrays by position: icon, label string resource and the action sent on
     * click. The icons array sets the count, so labels and actions need at least as many entries
     * in the same order.
     */
    class GridviewAdapter extends BaseAdapter {

        private int[] icons;
        private int[] labels;
        private RowViewAction[] actions;

        /**
         * Null until `setOnItemClickListener` is called; clicks are ignored while it is null.
         */
        private OnGridviewItemClickListener clickListener = null;

        public GridviewAdapter(int[] gridviewImgId, int[] gridviewName, RowViewAction[] actions) {
            icons = gridviewImgId;
            labels = gridviewName;
            this.actions = actions;
        }

        public void setOnItemClickListener(OnGridviewItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getCount() {
            // Example: the normal layout gives 11 cells and the paid-loan layout gives 12.
            return (null == icons) ? 0 : icons.length;
        }

        @Override
        public Object getItem(int arg0) {
            // Items carry no data object; the position itself is returned and used as the id.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int index, View covertView, ViewGroup parent) {
            HolderView mHolderView;
            try {
                // A recycled cell already has its holder as tag; a new one is inflated and tagged
                // once.
                if (covertView != null) {
                    mHolderView = (HolderView) covertView.getTag();
                } else {
                    mHolderView = new HolderView();
                    // Inflated with a null parent, so the cell's root layout parameters come from
                    // the grid rather than from the item layout.
                    covertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_gridview, null);
                    mHolderView.layout = (LinearLayout) covertView.findViewById(R.id.linLayout_gridview_item);
                    mHolderView.iconView = (ImageView) covertView.findViewById(R.id.img_gridview_icon);
                    mHolderView.labelView = (TextView) covertView.findViewById(R.id.img_gridview_label);
                    mHolderView.statusView = (ImageView) covertView.findViewById(R.id.imgView_status);
                    covertView.setTag(mHolderView);
                }

                // A -1 icon leaves the cell unbound: no icon, label or click listener is set for
                // it.
                if (icons[index] != -1) {

                    mHolderView.layout.setTag("gridView_" + index);
                    mHolderView.iconView.setImageResource(icons[index]);
                    mHolderView.labelView.setText(getString(labels[index]));

                    // The red dot is updated only with a loaded payload while logged in; otherwise
                    // the dot's visibility is left as it was.
                    if (application.isLogin() && accountInfo != null) {
                        String showRedSpotOr = accountInfo.getShowRedSpotOr(); // 是否显示活动红点 0不显示  1显示
                        boolean isShowRedSpotOr = "1".equals(showRedSpotOr);
                        // Position 7 is the welfare cell in both layouts, so the activity dot
                        // appears only there, and only when the flag is exactly "1".
                        mHolderView.statusView.setVisibility((7 == index && isShowRedSpotOr) ? View.VISIBLE : View.GONE);
                    }
                    // The listener reads `actions[index]` when clicked, so the cell sends the
                    // action at its current position.
                    covertView.setOnClickListener(view -> {
                        if (clickListener != null) {
                            clickListener.onGridviewItemClick(actions[index]);
                        }
                    });
                }
            } catch (Exception e) {
                logger.e(logTag, logger.formatError("getView", e));
            }
            return covertView;
        }
    }

    /**
     * 个人中心Gridview点击监听器
     */
    private OnGridviewItemClickListener gridItemClickListener = new OnGridviewItemClickListener() {

        // Every grid cell ends up here. Being logged out always redirects to login, and otherwise
        // the action chooses the screen.
        @Override
        public void onGridviewItemClick(RowViewAction rowViewAction) {
            try {

                // The timeout call runs before the action is handled, and only for a logged-in
                // user.
                if (application.isLogin()) {
                    TimeoutTimer.getInstance().startTimeout(getActivity());
                }

                if (!application.isLogin()) {
                    application.showToast(getActivity().getString(R.string.str_login_not));
                    ExitUtils.toLogin(null, getActivity());
                } else {

                    // Each action opens one screen, except `automaticbid`, which needs the VIP
                    // flag, and `NONE`, which does nothing.
                    switch (rowViewAction) {
                        case NONE:
                            break;
                        case pandect:
                            ActivitySkip.getInstance().startActivity(getActivity(), AccountDetailsActivity.class);
                            break;
                        case investmentManager:
                            ActivitySkip.getInstance().startActivity(getActivity(), InvestmanageActivity.class);
                            break;
                        case borrowingManager:
                            ActivitySkip.getInstance().startActivity(getActivity(), BorrowingmanageActivity.class);
                            break;
                        case transactionRecords:
                            ActivitySkip.getInstance().startActivity(getActivity(), TradeRecordActivity.class);
                            break;
                        case securityCenter:
                            ActivitySkip.getInstance().startActivity(getActivity(), SecurityActivity.class);
                            break;
                        case myRedMoney:
                            ActivitySkip.getInstance().startActivity(getActivity(), RedMoneyActivity.class);
                            break;
                        case integralManagement:
                            ActivitySkip.getInstance().startActivity(getActivity(), IntegralManageActivity.class);
                            break;
                        case creditorrights:
                            ActivitySkip.getInstance().startActivity(getActivity(), ZhaiquanListActivity.class);
                            break;
                        case automaticbid:
                            // Without a payload the tap only starts a reload; the user has to tap
                            // again after it arrives.
                            if (accountInfo == null) {
                                loadAccountInfo();
                                break;
                            }
                            // Only an `is_vip` of exactly "0" blocks auto-bid with a tip; any
                            // other value opens the screen.
                            if (accountInfo.getIs_vip().equals("0")) {
                                showTipsDialog(getString(R.string.str_vip_autobid));
                            } else {
                                ActivitySkip.getInstance().startActivity(getActivity(), AutoBidActivity.class);
                            }
                            break;
                        case fuli:
                            ActivitySkip.getInstance().startActivity(getActivity(), FuliCenterListActivity.class);
                            break;
                        case blacklist:
                            ActivitySkip.getInstance().startActivity(getActivity(), BlackListActivity.class);
                            break;
                        case substitution:
                            ActivitySkip.getInstance().startActivity(getActivity(), SubstitutionActivity.class);
                            break;
                        case gongXinDai:
                            ActivitySkip.getInstance().startActivity(getActivity(), GxdAccountActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                logger.e(logTag, logger.formatError("onGridviewItemClick", e));
            }
        }
    };

    /**
     * Icons of the 11-cell layout. The index lines up with `normalLabels` and `normalActions`.
     */
    private int[] normalIcons = {
            R.mipmap.img_account_investmentmanger_icon,
            R.mipmap.img_account_substitution_icon,
            R.mipmap.img_account_creditorrights,
            R.mipmap.img_account_borrowingmanager_icon,
            R.mipmap.img_account_transactionrecords_icon,
            R.mipmap.img_account_integralmanage_icon,
            R.mipmap.img_account_automaticbid,
            R.mipmap.img_account_fuli_icon,
            R.mipmap.img_account_securitycenter_icon,
            R.mipmap.img_account_blacklist_icon,
            R.mipmap.img_account_redmoney_icon
    };

    /**
     * Label string resources for the 11-cell layout, in the same order as `normalIcons`.
     */
    private int[] normalLabels = {
            R.string.str_account_investmentManager,
            R.string.str_account_substitution,
            R.string.str_account_creditorrights,
            R.string.str_account_borrowingManager,
            R.string.str_account_transactionRecords,
            R.string.str_integral_management,
            R.string.str_account_automaticbid,
            R.string.str_account_fuli,
            R.string.str_securitycenter_title,
            R.string.str_blacklist,
            R.string.str_account_myRedMoney
    };
    /**
     * Actions for the 11-cell layout. Reordering one of the three arrays without the others would
     * open a different screen than the label shows.
     */
    private RowViewAction[] normalActions = {
            RowViewAction.investmentManager,
            RowViewAction.substitution,
            RowViewAction.creditorrights,
            RowViewAction.borrowingManager,
            RowViewAction.transactionRecords,
            RowViewAction.integralManagement,
            RowViewAction.automaticbid,
            RowViewAction.fuli,
            RowViewAction.securityCenter,
            RowViewAction.blacklist,
            RowViewAction.myRedMoney};

    /**
     * 当有借款时的个人资金管理图标
     */
    private int[] paidLoanIcons = {
            R.mipmap.img_account_investmentmanger_icon,
            R.mipmap.img_account_substitution_icon,
            R.mipmap.img_account_creditorrights,
            R.mipmap.img_account_borrowingmanager_icon,
            R.mipmap.img_account_transactionrecords_icon,
            R.mipmap.img_account_integralmanage_icon,
            R.mipmap.img_account_automaticbid,
            R.mipmap.img_account_fuli_icon,
            R.mipmap.img_account_gongxindai,
            R.mipmap.img_account_securitycenter_icon,
            R.mipmap.img_account_blacklist_icon,
            R.mipmap.img_account_redmoney_icon


    };

    /**
     * 当有借款时的个人资金管理图标值
     */
    private int[] paidLoanLabels = {
            R.string.str_account_investmentManager,
            R.string.str_account_substitution,
            R.string.str_account_creditorrights,
            R.string.str_account_borrowingManager,
            R.string.str_account_transactionRecords,
            R.string.str_integral_management,
            R.string.str_account_automaticbid,
            R.string.str_account_fuli,
            R.string.str_account_borrow_account,
            R.string.str_securitycenter_title,
            R.string.str_blacklist,
            R.string.str_account_myRedMoney

    };

    /**
     * Matches the 12-cell arrays; `gongXinDai` is at index 8 and pushes the last three actions one
     * position later than in the normal layout.
     */
    private RowViewAction[] paidLoanActions = {
            RowViewAction.investmentManager,
            RowViewAction.substitution,
            RowViewAction.creditorrights,
            RowViewAction.borrowingManager,
            RowViewAction.transactionRecords,
            RowViewAction.integralManagement,
            RowViewAction.automaticbid,
            RowViewAction.fuli,
            RowViewAction.gongXinDai,
            RowViewAction.securityCenter,
            RowViewAction.blacklist,
            RowViewAction.myRedMoney
    };

    /**
     * Positions match the row indexes used by `addData`: 0 is the collection row and 1 is the
     * repayment row. Other positions do nothing.
     */
    @Override
    public void onItemClick(int position) {
        try {
            switch (position) {
                case 0:
                    ActivitySkip.getInstance().startActivity(getActivity(), InvestmanageActivity.class);
                    break;
                case 1:
                    ActivitySkip.getInstance().startActivity(getActivity(), BorrowingmanageActivity.class);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatError("onProjectRowviewClick", e));
        }
    }

    /**
     * Receives every view click registered in `initViews`. Most entries check login first and send
     * a logged-out user to the login screen with a toast.
     */
    @Override
    protected void handleClick(View view) {
        try {
            // Filled only by the VIP branch; the other branches start their screens without it.
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                case R.id.imgBtn_top_menu_accountMore:
                    ActivitySkip.getInstance().startActivity(getActivity(), MoreActivity.class);
                    break;
                case R.id.imgView_account_grade:
                case R.id.imgView_account_vip:
                    if (!application.isLogin()) {
                        application.showToast(getActivity().getString(R.string.str_login_not));
                        ExitUtils.toLogin(null, getActivity());
                    } else {
                        // With no payload the tap only starts a reload. Otherwise the VIP screen
                        // gets true only when `is_vip` is non-empty and not "0"; for example "1"
                        // gives true, while "" or "0" gives false.
                        if (accountInfo == null) {
                            loadAccountInfo();
                        } else {
                            // is_vip 为 0 表示不是VIP
                            bundle.putBoolean("BundleKey_vipApplyIsVIPName", !StringUtils.isEmpty(accountInfo.getIs_vip()) && !"0".equals(accountInfo.getIs_vip()));
                            ActivitySkip.getInstance().startActivity(getActivity(), VipApplyActivity.class, bundle);
                        }
                    }
                    break;
                case R.id.imgView_account_usericon_auxiliary:
                case R.id.imgView_account_usericon:
                case R.id.txt_account_username:
                    // 用户头像及用户名，只有登陆成功后才可以点击进入用户信息界面，不需要进行认证和绑卡
                    if (!application.isLogin()) {
                        application.showToast(getActivity().getString(R.string.str_login_not));
                        ExitUtils.toLogin(null, getActivity());
                    } else {
                        ActivitySkip.getInstance().startActivity(getActivity(), UserInfoActivity.class);
                    }
                    break;
                // The balance areas open the account details screen without a login check.
                case R.id.ll_moneyleft:
                case R.id.ll_moneyright:
                case R.id.txt_account_usableAmount:
                case R.id.txt_usableAmount:
                    ActivitySkip.getInstance().startActivity(getActivity(), AccountDetailsActivity.class);
                    break;
                case R.id.imgView_account_stationInfo:
                    if (!application.isLogin()) {
                        application.showToast(getActivity().getString(R.string.str_login_not));
                        ExitUtils.toLogin(null, getActivity());
                    } else {
                        ActivitySkip.getInstance().startActivity(getActivity(), LetterStationActivity.class);
                    }
                    break;
                case R.id.img_visiable_money:
                    if (application.isLogin()) {
                        // Passing the current state toggles it: true (shown) masks the amounts and
                        // false reveals them. Logged out, the tap does nothing.
                        setMoneyVisible(moneyVisible);
                    }
                    break;
                case R.id.btn_login:
                    ExitUtils.toLogin(null, getActivity());
                    break;
                case R.id.btn_register:
                    ActivitySkip.getInstance().startActivity(getActivity(), RegisterActivityPhone.class);
                    break;
                case R.id.btn_account_deposit:  //充值
                    if (!application.isLogin()) {
                        application.showToast(getActivity().getString(R.string.str_login_not));
                        ExitUtils.toLogin(null, getActivity());
                    } else {
                        // A null payload starts a reload. Only an explicit "0" real-name status
                        // blocks deposit, so a null status goes on to the card check.
                        if (accountInfo == null) {
                            loadAccountInfo();
                        } else {
                            if ("0".equals(accountInfo.getReal_name())) {
                                showTipsDialog(getString(R.string.str_account_error_noRealName));
                            } else {

                                // 检查充值卡
                                checkRechargeCards();
                            }
                        }
                    }
                    break;
                case R.id.btn_account_withdraw: //提现
                    if (!application.isLogin()) {
                        application.showToast(getActivity().getString(R.string.str_login_not));
                        ExitUtils.toLogin(null, getActivity());
                    } else {
                        // Checks run in a fixed order, and the first unmet one shows its tip.
                        // Example: phone bound ("1") but real name "0" gives the no-real-name tip,
                        // without checking the trade password or card.
                        if (accountInfo == null) {
                            loadAccountInfo();
                        } else {
                            if (accountInfo.getBinding_phone().equals("0")) {
                                showTipsDialog(getActivity().getString(R.string.str_account_error_noBindingPhone));
                            } else if (accountInfo.getReal_name().equals("0")) {
                                showTipsDialog(getActivity().getString(R.string.str_account_error_noRealName));
                            } else if (accountInfo.getDeal_pass_word().equals("0")) {
                                showTipsDialog(getActivity().getString(R.string.str_account_error_noTradePassword));
                            } else if (accountInfo.getBank_acount().equals("0")) {
                                showTipsDialog(getActivity().getString(R.string.str_account_error_noBankCard));
                            } else {
                                ActivitySkip.getInstance().startActivity(getActivity(), WithdrawActivity.class);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatError("onClickView", e));
        }
    }

    /**
     * Callback type that links `GridviewAdapter` cells to `gridItemClickListener`, passing the
     * cell's action instead of its position.
     */
    public interface OnGridviewItemClickListener {
        void onGridviewItemClick(RowViewAction rowViewAction);
    }

    /**
     * 清除帐户信息
     */
    public void clearAccountData() {
        // Resetting the payload also makes click handlers reload before acting, and the
        // placeholder dashes replace any amounts or masks.
        accountInfo = null;
        msgNumberText.setText("");
        msgNumberText.setVisibility(View.INVISIBLE);
        usernameText.setText(getString(R.string.str_username_default));
        usableAmountText.setText("---");
        totalAmountText.setText("---");
        totalAccrualText.setText("---");
        avatarImage.setImageResource(R.mipmap.img_user_default);
        // Removes both summary rows; `loadInvestGathering` and `loadRepaymentPlan` add them again
        // at indexes 0 and 1 on their next success.
        projectRowView.removeAllViews();
    }


    /**
     * Called from the account callback. Several guards stop it before anything is built, in order:
     * flag off, fragment not visible, already built in this instance, prompt already showing, or
     * already handled today.
     */
    private void showRiskEvaluationDialog() {
        if (!riskEvaluationRequired) {
            return;
        }
        // Uses the fragment's user-visible hint, so a page that is not the selected one builds
        // nothing.
        if (!getUserVisibleHint()) { // not show if not visible to users
            return;
        }
        // 防止多次显示
        if (riskDialogShown) {
            // This per-instance flag stops repeat prompts when the account reloads several times
            // in one session.
            return;
        }
        // Also guards against a second prompt while the first is still open.
        if (riskTipsDialog != null && riskTipsDialog.isShowing()) {
            return;
        }
        // One preference entry under this key holds the day, formatted as `yyyyMMdd`, on which the
        // prompt was last built.
        final String oldDate = "mIsReadyShowFxTest";
        String dateNowFormat = "yyyyMMdd";
        String mIsReadyShowFxTestDate = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(oldDate, "2018");
        String dateNow = TimeFormatUtil.formatCurrentTime(dateNowFormat);
        // The default "2018" has 4 characters and a formatted day has 8, so a fresh install never
        // matches. Once today's day is stored, later loads the same day return here.
        boolean IsReadyShowData = TextUtils.equals(mIsReadyShowFxTestDate, dateNow);
        if (IsReadyShowData) {
            return;
        }

        // The custom layout provides the cancel and start buttons wired below.
        View xView = getLayoutInflater().inflate(R.layout.dialog_account_fx_test, null);
        // Built centered, not cancelable, edge to edge and with a transparent background.
        riskTipsDialog = new TipsDialog.Builder(getActivity()).setCustomView(xView).setGravity(Gravity.CENTER).setCancelable(false).setEdgeToEdge(true).setBackgroundResource(R.color.color_transparent).create();

        // Today's day is stored as soon as the prompt is built, before either button is pressed,
        // so closing it still counts for the day.
        final SharedPreferences common = PreferenceManager.getDefaultSharedPreferences(getContext());
        final SharedPreferences.Editor edit = common.edit();
        edit.putString(oldDate, TimeFormatUtil.formatCurrentTime(dateNowFormat));
        edit.apply();

        // Set after the preference write, so both the daily and the per-instance guard apply from
        // here on.
        riskDialogShown = true;

        // Cancel only dismisses; the evaluation still counts as required, and the prompt is built
        // again on a later day or in a new fragment instance.
        xView.findViewById(R.id.accountTvCancel).setOnClickListener(view -> {
            if (riskTipsDialog != null) {
                riskTipsDialog.dismiss();
            }
        });

        // Starting the test opens a web screen without dismissing the prompt. It stays until
        // cancel, or until `loadAccountInfo` sees the evaluation as done.
        xView.findViewById(R.id.accountTvStartTest).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // The URL is the request base URL plus a fixed evaluation path. The flags ask for
            // cookie sync, SSL, zoom buttons and no token, and -1 is passed as the text size.
            bundle.putString("BundleKey_web_url", Request.buildBaseUrl() + "/home/riskEvaluation/");
            bundle.putString("BundleKey_web_title", getString(R.string.str_home_title));
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", true);
            bundle.putBoolean("BundleKey_web_is_ssl", true);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivity(getActivity(), CordovaWebViewActivity.class, bundle);
        });
    }
}
