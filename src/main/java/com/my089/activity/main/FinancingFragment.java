/*
 * Investment tab page. It shows entry rows for several financing products, an auto-bid row whose
 * visibility depends on the server, and a submit label whose text depends on the same server
 * answer. onCreateView inflates the layout, binds the title bar and rows, and requests a forced
 * refresh, so the inherited fetch logic calls fetchData once the page is created and visible. For
 * a logged-in user, fetchData posts the bind-limit request. Its BindLimitEntity result is kept in
 * bindLimit and decides whether the auto-bid row shows, whether the net-value row opens its page
 * or an error dialog, and what the submit label says.
 */
package com.my089.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.financing.FinancingBeginActivity;
import com.my089.activity.financing.FinancingJingZhiBiaoActivity;
import com.my089.activity.financing.FinancingOfflineHouseItemActivity;
import com.my089.activity.gongxindai.product_introduction.ProductIntroductionActivity;
import com.my089.activity.gxloan.GxUserInfoActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BindLimitEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：投资---新
 */
public class FinancingFragment extends BaseFragment {
    private final String tag = FinancingFragment.class.getSimpleName();
    private BindLimitEntity bindLimit;
    private RelativeLayout ziLayout;
    private RelativeLayout jingLayout;
    private RelativeLayout xianxiaLayout;
    private RelativeLayout gongLayout;
    private TextView submitText;
    private CenterDialog errorDialog = null;
    private CenterDialog tipsDialog = null;//提示dialog
    private LinearLayout kfLayout = null;//客服

    public static FinancingFragment newInstance(String title) {
        FinancingFragment fragment = new FinancingFragment();
        Bundle args = new Bundle();
        // The title is only stored in the arguments under key_fragment_title; nothing in this
        // class reads it back.
        args.putString("key_fragment_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 按类型跳转投资页面
     *
     * @param type   投资类型
     * @param isNeet 是否需要请求
     */
    private void openFinancingPage(int type, boolean isNeet) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_financing_type", type);
        // Types 90 and 200 open FinancingJingZhiBiaoActivity, 110 opens FinancingBeginActivity,
        // and any other type starts nothing. With isNeet the target also gets
        // bundle_key_neet_to_request = true; for example, tapping rl_jing before bindLimit has
        // arrived calls (90, true).
        if (type == 90 || type == 200 || type == 110) {
            if (type == 90 || type == 200) {
                if (isNeet) {
                    bundle.putBoolean("bundle_key_neet_to_request", true);
                }
                ActivitySkip.getInstance().startActivity(
                        getActivity(), FinancingJingZhiBiaoActivity.class, bundle);
            } else {
                if (isNeet) {
                    bundle.putBoolean("bundle_key_neet_to_request", true);
                }
                ActivitySkip.getInstance().startActivity(
                        getActivity(), FinancingBeginActivity.class, bundle);
            }
        }
    }

    /**
     * 显示or隐藏自动投标资产下内容
     */
    private void refreshZiVisibility() {
        try {
            // The first call without a result starts the request. Its onSuccess stores bindLimit
            // and calls back here, which then takes the else branch and sets the row.
            if (bindLimit == null) {
                requestBindLimit();
            } else {
                // GONE also takes the row out of the layout, so it cannot be clicked.
                ziLayout.setVisibility(bindLimit.isIsassetslimit() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("showRl_zi", e));
        }
    }

    /**
     * 根据界面查找相关控件并添加监听
     *
     * @param myView 界面
     */
    private void initViews(View myView) {
        // Every id here must exist in the layout; a missing one gives null, and the
        // setOnClickListener calls below then throw.
        this.ziLayout = (RelativeLayout) myView.findViewById(R.id.rl_zi);
        this.jingLayout = (RelativeLayout) myView.findViewById(R.id.rl_jing);
        this.gongLayout = (RelativeLayout) myView.findViewById(R.id.rl_financing_gong);
        // The short-loan row only gets a listener and keeps no field.
        myView.findViewById(R.id.financingRlShortLoan).setOnClickListener(this);
        this.xianxiaLayout = (RelativeLayout) myView.findViewById(R.id.rl_xianxia);

        this.kfLayout = (LinearLayout) myView.findViewById(R.id.financing_ll_kf);
        this.submitText  = (TextView) myView.findViewById(R.id.tv_gong_submit);
        this.xianxiaLayout.setOnClickListener(this);
        this.ziLayout.setOnClickListener(this);
        this.jingLayout.setOnClickListener(this);
        this.gongLayout.setOnClickListener(this);
        this.kfLayout.setOnClickListener(this);

        logger.warn(tag, " ::: initView !!!");
    }

    /**
     * 温馨提示弹出框
     */
    private void showTipsDialog() {
        // Built once and reused; the content text is set again on every show.
        if (tipsDialog == null) {
            tipsDialog = new CenterDialog(getActivity(), new DialogOnClickListener() {
                @Override
                public void onCancelClick(Dialog dialog) {
                    tipsDialog.dismiss();
                }

                @Override
                public void onOkClick(Dialog dialog) {
                    tipsDialog.dismiss();
                }
            }, null);
            String cont = "";
            String cancel = getString(R.string.str_iknow);
            String ok = null;
            tipsDialog.setup(tipsDialog, getString(R.string.str_title_tips), cont, cancel, ok);
        }
        tipsDialog.setContentText("1.请您在借款前检查自动投标设置，以免借款成功后资金自动投出影响正常还款或提现。<br/><br/>" +
                "2.请勿将所获借款用于任何违法活动及一切高风险出借（如证券期货、彩票等）。");
        tipsDialog.show();
    }

    /**
     * 创建未开通提示框
     */
    private void showErrorDialog() {
        // Builds the dialog without showing it. The caller builds it only while errorDialog is
        // null and then shows it, so one dialog is reused.
        errorDialog = new CenterDialog(getActivity(), new DialogOnClickListener() {
            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
            }
        }, null);
        String contentText = getString(R.string.str_financing_error);
        String ok = getString(R.string.str_iknow);
        String cancel = null;
        errorDialog.setup(errorDialog, null, contentText, ok, cancel);
    }

    /**
     * 资产限制判断
     */
    private void requestBindLimit() {
        // 资产限制接口
        Request request = new Request(Urls.getFinancingBindLimit(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<BindLimitEntity>() {
            @Override
            public void onSuccess(BindLimitEntity result) {
                // The result is stored before refreshZiVisibility runs, so that call takes its
                // non-null branch instead of starting another request.
                bindLimit = result;
                refreshZiVisibility();
                // Only a paid-loan flag of exactly "1" gives 发布借款; null or any other value gives
                // 立即申请.
                if (bindLimit.getPaidLoanOr() != null && bindLimit.getPaidLoanOr().equals("1")){
                    submitText.setText("发布借款");
                }else{
                    submitText.setText("立即申请");
                }
            }

            @Override
            public void onFailure(AppException ae) {
                try {
                    // Only StatusCodeException is handled; other kinds of failure change nothing
                    // on screen.
                    switch (ae.getEnumException()) {
                        case StatusCodeException:
                            // Server messages containing either phrase show no dialog; any other
                            // status message appears in a one-button dialog.
                            if (ae.getExceptionMessage().contains("已上线电子签名功能")
                                    || ae.getExceptionMessage().contains("您还未同意风险揭示书，请前往PC端或升级客户端同意后再进行操作")) {
                            } else {
                                CenterDialog bindPhoneDialog = new CenterDialog(getActivity(), new DialogOnClickListener() {
                                    @Override
                                    public void onCancelClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onOkClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }, null);
                                String cont = ae.getExceptionMessage();
                                String cancel = getString(R.string.str_iknow);
                                String ok = null;
                                bindPhoneDialog.setup(bindPhoneDialog, null, cont, cancel, ok);
                                bindPhoneDialog.show();
                            }
                            // In both branches the submit label falls back to 立即申请.
                            submitText.setText("立即申请");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // A failure while handling the error, such as a detached activity, is only
                    // logged.
                    logger.error(tag, logger.formatCrash(
                            Urls.getFinancingBindLimit() + " :: onFailure", e));
                }
            }
        }.setEntityClass(BindLimitEntity.class));
        request.disableCallback();
        request.execute(getActivity());
    }

    @Override
    public void fetchData() {
        logger.warn(tag, " ::: fetchData !!!");
        try {
            /** 资产限制接口 */
            if (app.isLoggedIn()) {
                requestBindLimit();
            } else {
                //隐藏自动投资资产下内容
                ziLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("fetchData", e));
        }
    }

    @Override
    protected void handleClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgBtn_top_menu_right_other:
                    // The title-bar icon that onTopMenuReady makes visible.
                    showTipsDialog();
                    break;
                case R.id.rl_xianxia:
                    ActivitySkip.getInstance().startActivity(
                            getActivity(), FinancingOfflineHouseItemActivity.class);
                    break;
                case R.id.rl_financing_gong:
                    ActivitySkip.getInstance().startActivity(
                            getActivity(), ProductIntroductionActivity.class);
                    break;
                case R.id.rl_zi:
                    // Only a visible row opens the auto-bid page, with type 110 and no request
                    // flag.
                    if (ziLayout.getVisibility() == View.VISIBLE) {
                        openFinancingPage(110, false);
                    }
                    break;
                case R.id.rl_jing:
                    // Logged-out users go to login. For a logged-in user with no bindLimit yet,
                    // the page opens with the request flag; once a result exists, isIsnetvalue
                    // chooses between the page and the error dialog.
                    if (app.isLoggedIn()) {
                        if (bindLimit == null) {
                            openFinancingPage(90, true);
                        } else {
                            if (bindLimit.isIsnetvalue()) {
                                openFinancingPage(90, false);
                            } else {
                                if (errorDialog == null) {
                                    showErrorDialog();
                                }
                                errorDialog.show();
                            }

                        }
                    } else {
                        ExitUtils.logoutToLogin(null, getActivity());
                    }
                    break;
                case R.id.financing_ll_kf:
                    //打开客服
                    KfHelper.openCustomerService(getContext(), app.getUserInfoUsername());
                    break;
                case R.id.financingRlShortLoan:
                    // Opened with a plain Intent rather than through ActivitySkip, so no bundle is
                    // passed.
                    Intent intent = new Intent(getActivity(), GxUserInfoActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onClickView", e));
        }
    }

    @Override
    protected void onTopMenuReady() {
        super.onTopMenuReady();
        // The fields are null-checked because initTopMenu binds only the widgets that exist in the
        // layout.
        if (leftBackButton != null) {
            // INVISIBLE hides the back button but keeps its space in the bar.
            leftBackButton.setVisibility(View.INVISIBLE);
        }
        if (titleText != null) {
            titleText.setText(getString(R.string.str_financing_fragment_title));
        }
        if (rightOtherImage != null) {
            rightOtherImage.setBackgroundResource(R.mipmap.img_sigh);
            rightOtherImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the view exists, so the next fetchIfNeeded reloads even if dataLoaded
        // is already true from an earlier view, and the newly inflated rows get filled.
        forceRefresh();
        View view = inflater.inflate(R.layout.layout_financing_fragment, container, false);
        // initTopMenu binds the bar and calls onTopMenuReady, so the title and icon are set before
        // initViews runs.
        super.initTopMenu(view);
        initViews(view);
        logger.warn(tag, " ::: onCreateView !!!");
        // The base onCreateView is not called, so prepareFragment does not run here; the extras
        // are still read by the inherited onResume.
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking that onResume starts; both calls use the class name tag as the
        // key.
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }
}
