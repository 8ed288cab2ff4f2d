/*
 * Shows an investment filter screen with four single-choice groups of check boxes (repayment way,
 * borrowing term, bidding type and quota rate) and passes the chosen filter on to
 * TouziModulFragement. Every check change goes through onCheckedChanged to four group handlers.
 * Only the handler whose group contains the tapped id acts: it restyles that group so just the
 * tapped box looks selected, records the box id in the shared TouziSearchEntity and stores the
 * matching filter string in a field. onCreate must run restoreLastCheckStatus before any handler,
 * because that step loads or creates the searchEntity the handlers write to. The default button
 * clears the stored ids and strings, and the OK button copies the strings into the entity and
 * sends it on in a Bundle under the same key the restore step reads.
 */
package com.my089.activity.investment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.result.TouziSearchEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;

/**
 * Registers itself as the check-change listener of all 31 check boxes and as the click listener of
 * both buttons, so one callback of each kind serves the whole screen.
 */
public class TouziSearchActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Tag passed to every LogUtils2 call in this class, so log lines from this screen can be
     * filtered together.
     */
    private final String logTag = TouziSearchActivity.class.getSimpleName();

    /**
     * Repayment-way group, seven boxes; its selection sets funding and is remembered through the
     * entity's term check-box id.
     */
    private CheckBox monthStageCheckBox;
    private CheckBox seasonCheckBox;
    private CheckBox monthBulletCheckBox;
    private CheckBox dayCheckBox;
    private CheckBox yearCheckBox;
    private CheckBox equalPrincipalCheckBox;
    private CheckBox oneTimeCheckBox;

    /**
     * Borrowing-term group, six boxes; its selection sets minTerm and maxTerm and is remembered
     * through the entity's funding check-box id.
     */
    private CheckBox term30DayCheckBox;
    private CheckBox term1MonthCheckBox;
    private CheckBox term3MonthCheckBox;
    private CheckBox term6MonthCheckBox;
    private CheckBox term12MonthCheckBox;
    private CheckBox termAbove12MonthCheckBox;

    /**
     * Bidding-type group, fourteen boxes; its selection sets limitCategory, and the last box is
     * shown only when the saved search info equals "1".
     */
    private CheckBox biddingXinCheckBox;
    private CheckBox biddingJingCheckBox;
    private CheckBox biddingDuanCheckBox;
    private CheckBox biddingKuaiCheckBox;
    private CheckBox biddingJianCheckBox;
    private CheckBox biddingBaoCheckBox;
    private CheckBox biddingXiaoCheckBox;
    private CheckBox biddingMiaoCheckBox;
    private CheckBox biddingGongCheckBox;
    private CheckBox biddingZiCheckBox;
    private CheckBox biddingTeCheckBox;
    private CheckBox biddingYiCheckBox;
    private CheckBox biddingHeCheckBox;
    private CheckBox biddingXunCheckBox;

    /**
     * Quota-rate group, four boxes; its selection sets quotaRate.
     */
    private CheckBox quotaRate0CheckBox;
    private CheckBox quotaRate0Dian3CheckBox;
    private CheckBox quotaRate0Dian6CheckBox;
    private CheckBox quotaRate0Dian9CheckBox;

    /**
     * Buttons dispatched in onClickView: the default button resets the filter and the OK button
     * submits it.
     */
    private Button defaultButton;
    private Button okButton;

    /**
     * Both colors stay 0 until onCreate reads them from resources; they must be loaded before any
     * group handler restyles a box.
     */
    private int normalTextColor = 0;
    private int selectedTextColor = 0;

    /**
     * Background for a box that is not the selected one in its group; resetCheckBoxes uses the
     * same drawable directly.
     */
    private final int unpressDrawableId = R.drawable.shape_saixuan_unpress;

    /**
     * Background for the one selected box in a group.
     */
    private final int pressDrawableId = R.drawable.shape_saixuan_ispress;

    /**
     * Holds the remembered check-box id of each group (-1 meaning none) and, after submitSearch,
     * the filter strings. It is null until restoreLastCheckStatus loads or creates it, and the
     * group handlers and submitSearch dereference it.
     */
    private TouziSearchEntity searchEntity = null;
    /**
     * Term bounds set by the borrowing-term group; maxTerm is left empty for the open-ended choice
     * above twelve months.
     */
    private String minTerm = "";
    private String maxTerm = "";
    /**
     * Filter strings for the bidding-type, quota-rate and repayment-way groups; each is empty
     * while its group has no selection, or after a reset.
     */
    private String limitCategory = "";
    private String quotaRate = "";
    private String funding = "";

    /**
     * Returns false after handling the back key and true for every other key, leaving those keys
     * to the caller.
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key closes the screen the same way as the title bar back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            // Back goes through onBackClick, so the activity is removed via ActivityManager rather
            // than finished directly.
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        // The title is set only when the base class has supplied a title view.
        if (titleView != null) {
            titleView.setText(getString(R.string.str_touzi_search_title));
        }
    }

    @Override
    protected void initData() {
        // Looks up every check box and button from the inflated layout; it must run after
        // setContentView, or every lookup fails and the listener wiring in onCreate throws.
        monthStageCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_repaymentWay_monthStage);
        seasonCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_repaymentWay_season);
        monthBulletCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_repaymentWay_monthBue);
        dayCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_repaymentWay_day);
        yearCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_repaymentWay_year);
        equalPrincipalCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_repaymentWay_dengebenjin);
        oneTimeCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_repaymentWay_oneOver);
        term30DayCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_borrowingQixian_30day);
        term1MonthCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_borrowingQixian_1months);
        term3MonthCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_borrowingQixian_3months);
        term6MonthCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_borrowingQixian_6months);
        term12MonthCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_borrowingQixian_12months);
        termAbove12MonthCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_borrowingQixian_above12months);

        biddingXinCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_xin);
        biddingJingCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_jing);
        biddingDuanCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_duan);
        biddingKuaiCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_kuai);
        biddingJianCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_jian);
        biddingBaoCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_bao);
        biddingXiaoCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_xiao);
        biddingMiaoCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_miao);
        biddingGongCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_gong);
        biddingZiCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_zi);
        biddingTeCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_te);
        biddingYiCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_yi);
        biddingHeCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_he);
        biddingXunCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_biddingType_xun);

        quotaRate0CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_quotaRate_0);
        quotaRate0Dian3CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_quotaRate_0dian3);
        quotaRate0Dian6CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_quotaRate_0dian6);
        quotaRate0Dian9CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_quotaRate_0dian9);

        defaultButton = (Button) findViewById(R.id.btn_touzi_search_default);
        okButton = (Button) findViewById(R.id.btn_touzi_search_ok);
    }

    @Override
    protected void onBackClick() {
        // Removes this screen through the shared ActivityManager, which also received it in
        // onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // isChecked is never read: any toggle of a box, checking or unchecking, makes that box
            // the selected one of its group and keeps its value.
            final int id = buttonView.getId();
            // 还款方式
            this.setRepaymentWaySubitemBackground(id);
            // 借款期限
            this.setBorrowingWaySubitemBackground(id);
            // 标种
            this.setBiddingTypeSubitemBackground(id);
            // All four handlers are called with the same id; each tests membership in its own
            // group first, so exactly one of them acts for an id from this layout and the rest
            // return at once.
            this.setQuotaRateSubitemBackground(id);
        } catch (final Exception ex) {
            // An exception is logged and swallowed, so a failed restyle leaves the screen open
            // with whatever state was already applied.
            LogUtils2.e(logTag, LogUtils2.getExceptionMessage("onCheckedChanged", ex));
        }
    }

    @Override
    protected void onClickView(View v) {
        try {
            // Only the two buttons are handled; clicks from other views fall through with no
            // effect.
            switch (v.getId()) {
                case R.id.btn_touzi_search_default:
                    this.resetCheckBoxes();
                    break;
                case R.id.btn_touzi_search_ok:
                    this.submitSearch();
                    break;
                default:
                    break;
            }
        } catch (final Exception ex) {
            LogUtils2.e(logTag, LogUtils2.getExceptionMessage("onClickView", ex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The color lookups must come before the listener wiring and the restore step, because
            // both lead to restyling that reads these colors.
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            this.normalTextColor = getResources().getColor(R.color.color_font_touzi_search_item_normal);
            this.selectedTextColor = getResources().getColor(R.color.color_font_touzi_search_item_selected);
            // The layout is inflated before the base-class setup calls that follow, since view
            // lookups need it.
            setContentView(R.layout.layout_touzi_search);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            // Registration happens only after the views are found; if any field were still null,
            // the NullPointerException would be caught below and the remaining setup, the restore
            // step included, would be skipped.
            this.monthStageCheckBox.setOnCheckedChangeListener(this);
            this.seasonCheckBox.setOnCheckedChangeListener(this);
            this.monthBulletCheckBox.setOnCheckedChangeListener(this);
            this.dayCheckBox.setOnCheckedChangeListener(this);
            this.yearCheckBox.setOnCheckedChangeListener(this);
            this.equalPrincipalCheckBox.setOnCheckedChangeListener(this);
            this.oneTimeCheckBox.setOnCheckedChangeListener(this);
            this.term30DayCheckBox.setOnCheckedChangeListener(this);
            this.term1MonthCheckBox.setOnCheckedChangeListener(this);
            this.term3MonthCheckBox.setOnCheckedChangeListener(this);
            this.term6MonthCheckBox.setOnCheckedChangeListener(this);
            this.term12MonthCheckBox.setOnCheckedChangeListener(this);
            this.termAbove12MonthCheckBox.setOnCheckedChangeListener(this);
            this.biddingXinCheckBox.setOnCheckedChangeListener(this);
            this.biddingJingCheckBox.setOnCheckedChangeListener(this);
            this.biddingDuanCheckBox.setOnCheckedChangeListener(this);
            this.biddingKuaiCheckBox.setOnCheckedChangeListener(this);
            this.biddingJianCheckBox.setOnCheckedChangeListener(this);
            this.biddingBaoCheckBox.setOnCheckedChangeListener(this);
            this.biddingXiaoCheckBox.setOnCheckedChangeListener(this);
            this.biddingMiaoCheckBox.setOnCheckedChangeListener(this);
            this.biddingGongCheckBox.setOnCheckedChangeListener(this);
            this.biddingZiCheckBox.setOnCheckedChangeListener(this);
            this.biddingTeCheckBox.setOnCheckedChangeListener(this);
            this.biddingYiCheckBox.setOnCheckedChangeListener(this);
            this.biddingHeCheckBox.setOnCheckedChangeListener(this);
            this.biddingXunCheckBox.setOnCheckedChangeListener(this);
            this.quotaRate0CheckBox.setOnCheckedChangeListener(this);
            this.quotaRate0Dian3CheckBox.setOnCheckedChangeListener(this);
            this.quotaRate0Dian6CheckBox.setOnCheckedChangeListener(this);
            this.quotaRate0Dian9CheckBox.setOnCheckedChangeListener(this);

            // Both buttons route to onClickView through this activity as listener.
            this.okButton.setOnClickListener(this);
            this.defaultButton.setOnClickListener(this);

            // 按上次的状态显示本次
            this.restoreLastCheckStatus();
        } catch (final Exception ex) {
            // Any failure during creation is only logged, so the activity can stay on screen
            // partly set up, possibly with searchEntity still null.
            LogUtils2.e(logTag, LogUtils2.getExceptionMessage("onCreate", ex));
        }
    }

    /**
     * Handles ids from the repayment-way group only; other ids pass through untouched.
     */
    private void setRepaymentWaySubitemBackground(int checkBoxID) {
        if (checkBoxID == R.id.checkBox_touzi_search_repaymentWay_monthStage
                || checkBoxID == R.id.checkBox_touzi_search_repaymentWay_season
                || checkBoxID == R.id.checkBox_touzi_search_repaymentWay_monthBue
                || checkBoxID == R.id.checkBox_touzi_search_repaymentWay_day
                || checkBoxID == R.id.checkBox_touzi_search_repaymentWay_year
                || checkBoxID == R.id.checkBox_touzi_search_repaymentWay_dengebenjin
                || checkBoxID == R.id.checkBox_touzi_search_repaymentWay_oneOver) {
            // searchEntity must already exist; if it is null, the throw is caught below, and
            // nothing is restyled and funding keeps its old value.
            try {
                // 保存还款方式的选项
                searchEntity.setTermCheckBoxID(checkBoxID);
                // Each box is restyled whether or not it matches, which clears the previous
                // selection's look. For example, tapping season gives season the selected color
                // and pressed drawable, and the other six get the normal color and unpressed
                // drawable.
                this.monthStageCheckBox.setTextColor(checkBoxID == this.monthStageCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.monthStageCheckBox.setBackgroundResource(
                        checkBoxID == this.monthStageCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.seasonCheckBox.setTextColor(checkBoxID == this.seasonCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.seasonCheckBox.setBackgroundResource(checkBoxID == this.seasonCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.monthBulletCheckBox.setTextColor(checkBoxID == this.monthBulletCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.monthBulletCheckBox.setBackgroundResource(
                        checkBoxID == this.monthBulletCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.dayCheckBox.setTextColor(checkBoxID == this.dayCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.dayCheckBox.setBackgroundResource(checkBoxID == this.dayCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.yearCheckBox.setTextColor(checkBoxID == this.yearCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.yearCheckBox.setBackgroundResource(checkBoxID == this.yearCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.equalPrincipalCheckBox.setTextColor(checkBoxID == this.equalPrincipalCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.equalPrincipalCheckBox.setBackgroundResource(
                        checkBoxID == this.equalPrincipalCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.oneTimeCheckBox.setTextColor(checkBoxID == this.oneTimeCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.oneTimeCheckBox.setBackgroundResource(checkBoxID == this.oneTimeCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                // The enum constants do not follow the order of the boxes (season maps to WAY_2
                // and year to WAY_1), so a box added to the layout needs its own explicit case
                // here.
                switch (checkBoxID) {
                    case R.id.checkBox_touzi_search_repaymentWay_monthStage:
                        funding = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_0.getRepaymentWay();
                        break;
                    case R.id.checkBox_touzi_search_repaymentWay_season:
                        funding = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_2.getRepaymentWay();
                        break;
                    case R.id.checkBox_touzi_search_repaymentWay_monthBue:
                        funding = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_3.getRepaymentWay();
                        break;
                    case R.id.checkBox_touzi_search_repaymentWay_day:
                        funding = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_4.getRepaymentWay();
                        break;
                    case R.id.checkBox_touzi_search_repaymentWay_year:
                        funding = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_1.getRepaymentWay();
                        break;
                    case R.id.checkBox_touzi_search_repaymentWay_dengebenjin:
                        funding = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_7.getRepaymentWay();
                        break;
                    case R.id.checkBox_touzi_search_repaymentWay_oneOver:
                        funding = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_6.getRepaymentWay();
                        break;
                    default:
                        break;
                }
            } catch (final Exception ex) {
                LogUtils2.e(logTag, LogUtils2.getExceptionMessage("setRepaymentWaySubitemBackground", ex));
            }
        }
    }

    /**
     * Handles ids from the borrowing-term group only; the chosen box sets both minTerm and
     * maxTerm.
     */
    private void setBorrowingWaySubitemBackground(int checkBoxID) {
        if (checkBoxID == R.id.checkBox_touzi_search_borrowingQixian_30day
                || checkBoxID == R.id.checkBox_touzi_search_borrowingQixian_1months
                || checkBoxID == R.id.checkBox_touzi_search_borrowingQixian_3months
                || checkBoxID == R.id.checkBox_touzi_search_borrowingQixian_6months
                || checkBoxID == R.id.checkBox_touzi_search_borrowingQixian_12months
                || checkBoxID == R.id.checkBox_touzi_search_borrowingQixian_above12months) {
            // As in the repayment handler, a null searchEntity throws here and is caught, leaving
            // styling and term bounds unchanged.
            try {
                // 保存借贷期限
                searchEntity.setFundingCheckBoxID(checkBoxID);

                // Same single-selection restyle as the other groups: only the box whose id matches
                // gets the selected color and pressed drawable.
                this.term30DayCheckBox.setTextColor(checkBoxID == this.term30DayCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.term30DayCheckBox.setBackgroundResource(
                        checkBoxID == this.term30DayCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.term1MonthCheckBox.setTextColor(checkBoxID == this.term1MonthCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.term1MonthCheckBox.setBackgroundResource(
                        checkBoxID == this.term1MonthCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.term3MonthCheckBox.setTextColor(checkBoxID == this.term3MonthCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.term3MonthCheckBox.setBackgroundResource(
                        checkBoxID == this.term3MonthCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.term6MonthCheckBox.setTextColor(checkBoxID == this.term6MonthCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.term6MonthCheckBox.setBackgroundResource(
                        checkBoxID == this.term6MonthCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.term12MonthCheckBox.setTextColor(checkBoxID == this.term12MonthCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.term12MonthCheckBox.setBackgroundResource(
                        checkBoxID == this.term12MonthCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.termAbove12MonthCheckBox.setTextColor(checkBoxID == this.termAbove12MonthCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.termAbove12MonthCheckBox.setBackgroundResource(
                        checkBoxID == this.termAbove12MonthCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                // Each box above one month spans from the previous bound to its own. For example,
                // the six-month box sets minTerm to the 3-month value and maxTerm to the 6-month
                // value, while the 30-day and 1-month boxes set both bounds to the same value.
                switch (checkBoxID) {
                    case R.id.checkBox_touzi_search_borrowingQixian_30day:
                        minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_DAY.getMaxterm();
                        maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_DAY.getMaxterm();
                        break;
                    case R.id.checkBox_touzi_search_borrowingQixian_1months:
                        minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_1MONTH.getMaxterm();
                        maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_1MONTH.getMaxterm();
                        break;
                    case R.id.checkBox_touzi_search_borrowingQixian_3months:
                        minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_1MONTH.getMaxterm();
                        maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_3MONTH.getMaxterm();
                        break;
                    case R.id.checkBox_touzi_search_borrowingQixian_6months:
                        minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_3MONTH.getMaxterm();
                        maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_6MONTH.getMaxterm();
                        break;
                    case R.id.checkBox_touzi_search_borrowingQixian_12months:
                        minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_6MONTH.getMaxterm();
                        maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_12MONTH.getMaxterm();
                        break;
                    case R.id.checkBox_touzi_search_borrowingQixian_above12months:
                        // Open-ended range: the lower bound is the 12-month value and the upper
                        // bound is left empty.
                        minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_12MONTH.getMaxterm();
                        maxTerm = "";
                        break;
                    default:
                        break;
                }
            } catch (final Exception ex) {
                LogUtils2.e(logTag, LogUtils2.getExceptionMessage("setBorrowingWaySubitemBackground", ex));
            }
        }
    }

    /**
     * Handles ids from the bidding-type group only; membership is tested against all fourteen ids
     * before any change is made.
     */
    private void setBiddingTypeSubitemBackground(int checkBoxID) {
        if (checkBoxID == R.id.checkBox_touzi_search_biddingType_xin
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_jing
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_duan
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_kuai
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_jian
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_bao
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_xiao
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_miao
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_gong
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_zi
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_te
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_yi
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_he
                || checkBoxID == R.id.checkBox_touzi_search_biddingType_xun) {
            // A null searchEntity throws here and is caught, so no box in this group is restyled.
            try {
                // 保存标种的选项
                searchEntity.setLimitCategoryCheckBoxID(checkBoxID);

                // Restyles all fourteen boxes so that only the matching one shows as selected; a
                // hidden box is still restyled but cannot be seen.
                this.biddingXinCheckBox.setTextColor(checkBoxID == this.biddingXinCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingXinCheckBox.setBackgroundResource(checkBoxID == this.biddingXinCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingJingCheckBox.setTextColor(checkBoxID == this.biddingJingCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingJingCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingJingCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingDuanCheckBox.setTextColor(checkBoxID == this.biddingDuanCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingDuanCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingDuanCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingKuaiCheckBox.setTextColor(checkBoxID == this.biddingKuaiCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingKuaiCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingKuaiCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingJianCheckBox.setTextColor(checkBoxID == this.biddingJianCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingJianCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingJianCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingBaoCheckBox.setTextColor(checkBoxID == this.biddingBaoCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingBaoCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingBaoCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingXiaoCheckBox.setTextColor(checkBoxID == this.biddingXiaoCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingXiaoCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingXiaoCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingMiaoCheckBox.setTextColor(checkBoxID == this.biddingMiaoCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingMiaoCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingMiaoCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingGongCheckBox.setTextColor(checkBoxID == this.biddingGongCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingGongCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingGongCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingZiCheckBox.setTextColor(checkBoxID == this.biddingZiCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingZiCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingZiCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingTeCheckBox.setTextColor(checkBoxID == this.biddingTeCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingTeCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingTeCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingYiCheckBox.setTextColor(checkBoxID == this.biddingYiCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingYiCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingYiCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingHeCheckBox.setTextColor(checkBoxID == this.biddingHeCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingHeCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingHeCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.biddingXunCheckBox.setTextColor(checkBoxID == this.biddingXunCheckBox.getId() ? selectedTextColor : normalTextColor);
                this.biddingXunCheckBox.setBackgroundResource(
                        checkBoxID == this.biddingXunCheckBox.getId() ? pressDrawableId : unpressDrawableId);

                // Each box maps to one InvestmentLimitCategoryEnum constant, whose string becomes
                // limitCategory for the next submit.
                switch (checkBoxID) {
                    case R.id.checkBox_touzi_search_biddingType_xin:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIN.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_jing:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JING.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_duan:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HONGXINDUAN.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_kuai:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_KUAI.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_jian:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_bao:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_BAO.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_xiao:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIAO.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_miao:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_MIAO.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_gong:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_zi:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZI.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_te:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_TE.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_yi:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_YI.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_he:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE.getLimitCategory();
                        break;
                    case R.id.checkBox_touzi_search_biddingType_xun:
                        limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XUN.getLimitCategory();
                        break;
                    default:
                        break;
                }
            } catch (final Exception ex) {
                LogUtils2.e(logTag, LogUtils2.getExceptionMessage("setBiddingTypeSubitemBackground", ex));
            }
        }
    }

    /**
     * Handles ids from the quota-rate group only, in the same way as the other three group
     * handlers.
     */
    private void setQuotaRateSubitemBackground(int checkBoxID) {
        if (checkBoxID == R.id.checkBox_touzi_search_quotaRate_0
                || checkBoxID == R.id.checkBox_touzi_search_quotaRate_0dian3
                || checkBoxID == R.id.checkBox_touzi_search_quotaRate_0dian6
                || checkBoxID == R.id.checkBox_touzi_search_quotaRate_0dian9) {
            try {
                // Remembering the id lets restoreLastCheckStatus and resetCheckBoxes find this box
                // again later.
                searchEntity.setQuotaRateCheckboxID(checkBoxID);

                // Single-selection restyle over the four quota-rate boxes.
                this.quotaRate0CheckBox.setTextColor(
                        checkBoxID == this.quotaRate0CheckBox.getId() ? selectedTextColor : normalTextColor);
                this.quotaRate0CheckBox.setBackgroundResource(
                        checkBoxID == this.quotaRate0CheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.quotaRate0Dian3CheckBox.setTextColor(
                        checkBoxID == this.quotaRate0Dian3CheckBox.getId() ? selectedTextColor : normalTextColor);
                this.quotaRate0Dian3CheckBox.setBackgroundResource(
                        checkBoxID == this.quotaRate0Dian3CheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.quotaRate0Dian6CheckBox.setTextColor(
                        checkBoxID == this.quotaRate0Dian6CheckBox.getId() ? selectedTextColor : normalTextColor);
                this.quotaRate0Dian6CheckBox.setBackgroundResource(
                        checkBoxID == this.quotaRate0Dian6CheckBox.getId() ? pressDrawableId : unpressDrawableId);

                this.quotaRate0Dian9CheckBox.setTextColor(
                        checkBoxID == this.quotaRate0Dian9CheckBox.getId() ? selectedTextColor : normalTextColor);
                this.quotaRate0Dian9CheckBox.setBackgroundResource(
                        checkBoxID == this.quotaRate0Dian9CheckBox.getId() ? pressDrawableId : unpressDrawableId);

                // Each box maps to one InvestmentQuotaRateEnum constant, whose string becomes
                // quotaRate.
                switch (checkBoxID) {
                    case R.id.checkBox_touzi_search_quotaRate_0:
                        quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0.getQuotaRate();
                        break;
                    case R.id.checkBox_touzi_search_quotaRate_0dian3:
                        quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_3.getQuotaRate();
                        break;
                    case R.id.checkBox_touzi_search_quotaRate_0dian6:
                        quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_6.getQuotaRate();
                        break;
                    case R.id.checkBox_touzi_search_quotaRate_0dian9:
                        quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_9.getQuotaRate();
                        break;
                    default:
                        break;
                }
            } catch (final Exception ex) {
                LogUtils2.e(logTag, LogUtils2.getExceptionMessage("setBiddingTypeSubitemBackground", ex));
            }
        }
    }

    /**
     * 显露上次一搜索选项
     */
    private void restoreLastCheckStatus() {
        // Everything below depends on searchEntity, so the entity is settled first and only then
        // used to re-apply the earlier selections.
        try {
            // 投资查询
            if (BundleUtils.hasKey(this.extras, "bundle_key_investment_search_entity")) {
                // The entity comes back under the same key submitSearch writes, so a selection
                // made on the previous visit can be shown again if the caller returns it here.
                searchEntity = (TouziSearchEntity) BundleUtils.get(this.extras, "bundle_key_investment_search_entity");
            }
            // Without a passed-in entity a new one is created, so the group handlers and
            // submitSearch have an object to write to.
            if (searchEntity == null) {
                searchEntity = new TouziSearchEntity();
            }
            // Separate saved state from TouziFragment controls only whether the last bidding-type
            // box is offered.
            final String limitCategory180Or = TouziFragment.readSavedSearchInfo();

            LogUtils2.d(logTag, "searchInfo = " + searchEntity.toString() + " :: limitCategory180Or= " + limitCategory180Or);

            // The box is shown only when the saved value is exactly "1"; empty or any other value
            // makes it INVISIBLE, which hides it but keeps its space in the layout.
            this.biddingXunCheckBox.setVisibility(!StringUtils.isEmpty(limitCategory180Or) && limitCategory180Or.equals("1") ? View.VISIBLE : View.INVISIBLE);
            if (searchEntity == null) {
                return;
            }
            // 标种
            if (searchEntity.getLimitCategoryCheckBoxID() != -1) {
                // Calling the group handler both restyles the group and recomputes limitCategory,
                // so a reopened screen submits the restored choice again without a new tap.
                setBiddingTypeSubitemBackground(searchEntity.getLimitCategoryCheckBoxID());
            }

            // 借款期限
            if (searchEntity.getFundingCheckBoxID() != -1) {
                setBorrowingWaySubitemBackground(searchEntity.getFundingCheckBoxID());
            }

            // 还款方式
            if (searchEntity.getTermCheckBoxID() != -1) {
                setRepaymentWaySubitemBackground(searchEntity.getTermCheckBoxID());
            }

            // A stored id of -1 marks a group with no selection, so it stays in its layout default
            // look and its filter string stays empty.
            if (searchEntity.getQuotaRateCheckboxID() != -1) {
                setQuotaRateSubitemBackground(searchEntity.getQuotaRateCheckboxID());
            }
        } catch (final Exception ex) {
            LogUtils2.e(logTag, LogUtils2.getExceptionMessage("setLastTimeCheckStatus", ex));
        }
    }

    /**
     * Undoes the selection of every group: it restyles only the boxes the entity remembers, clears
     * those ids and empties all five filter strings. The checked state of the boxes themselves is
     * not changed.
     */
    private void resetCheckBoxes() {
        try {
            // With a null entity there are no remembered boxes to restyle, but the filter strings
            // below are still cleared.
            if (searchEntity != null) {
                if (searchEntity.getTermCheckBoxID() != -1) {
                    ((CheckBox) this.findViewById(searchEntity.getTermCheckBoxID())).setTextColor(normalTextColor);
                    ((CheckBox) this.findViewById(searchEntity.getTermCheckBoxID())).setBackgroundResource(R.drawable.shape_saixuan_unpress);
                }
                if (searchEntity.getFundingCheckBoxID() != -1) {
                    ((CheckBox) this.findViewById(searchEntity.getFundingCheckBoxID())).setTextColor(normalTextColor);
                    ((CheckBox) this.findViewById(searchEntity.getFundingCheckBoxID())).setBackgroundResource(R.drawable.shape_saixuan_unpress);
                }
                if (searchEntity.getLimitCategoryCheckBoxID() != -1) {
                    ((CheckBox) this.findViewById(searchEntity.getLimitCategoryCheckBoxID())).setTextColor(normalTextColor);
                    ((CheckBox) this.findViewById(searchEntity.getLimitCategoryCheckBoxID()))
                            .setBackgroundResource(R.drawable.shape_saixuan_unpress);
                }
                if (searchEntity.getQuotaRateCheckboxID() != -1) {
                    ((CheckBox) this.findViewById(searchEntity.getQuotaRateCheckboxID())).setTextColor(normalTextColor);
                    ((CheckBox) this.findViewById(searchEntity.getQuotaRateCheckboxID())).setBackgroundResource(R.drawable.shape_saixuan_unpress);
                }
                // Setting every id to -1 means a later restore or reset treats each group as
                // having no selection.
                searchEntity.setLimitCategoryCheckBoxID(-1);
                searchEntity.setTermCheckBoxID(-1);
                searchEntity.setFundingCheckBoxID(-1);
                searchEntity.setQuotaRateCheckboxID(-1);
            }
            // Cleared even without an entity, so an OK after a reset sends empty strings for every
            // group.
            minTerm = "";
            maxTerm = "";
            limitCategory = "";
            funding = "";
            quotaRate = "";
        } catch (final Exception ex) {
            LogUtils2.e(logTag, LogUtils2.getExceptionMessage("setCheckBoxDefaultStatus", ex));
        }
    }

    /**
     * Copies the current filter strings into the entity. Since only a group handler or a reset
     * writes them, each string reflects the last tap or restore in its group, or is empty.
     */
    private void submitSearch() {
        try {
            // searchEntity must be non-null here; if onCreate failed before the restore step, this
            // throws and the search is only logged, not sent.
            searchEntity.setMinterm(minTerm);
            searchEntity.setMaxterm(maxTerm);
            searchEntity.setFunding(funding);
            searchEntity.setLimitCategory(limitCategory);
            searchEntity.setQuotaRate(quotaRate);

            // The entity is sent as a Serializable under the key restoreLastCheckStatus reads, so
            // the receiver can pass the same object back to reopen this screen with its
            // selections.
            final Bundle bun = new Bundle();
            bun.putSerializable("bundle_key_investment_search_entity", searchEntity);
            // Hands the Bundle to ActivitySkip with TouziModulFragement as the target and -1 as
            // the last argument; this screen is not finished here.
            ActivitySkip.getInstance().skipActivity(this, TouziModulFragement.class, bun, -1);
        } catch (final Exception ex) {
            LogUtils2.e(logTag, LogUtils2.getExceptionMessage("search", ex));
        }
    }
}
