/*
 * Defines string-coded enums for investment attributes (limit category, sort order and type,
 * amount range, term, repayment way, allocation target, status, bounty kind and quota rate), plus
 * static helpers that turn codes into icon resource IDs and display text. Each enum keeps its code
 * in a field set once by its constructor and read through a getter. The String helpers match an
 * incoming code against those getters with equals, in an if-else chain. getStatusIcon and
 * getStatusText instead switch on an int status. getStatusName reads a string array resource
 * through a Context. No state is shared between calls.
 */
package com.my089.utils;

import android.content.Context;

import com.my089.R;

/**
 * 理财工具类
 */
public class InvestmentUtils {



    /******************************************************************************************
     ******************************************************************************************
     ******************************************************************************************
     ********************************  理财信息相关枚举开始 *************************************
     ******************************************************************************************
     ******************************************************************************************
     *****************************************************************************************/
    /**
     * 理财投资限制
     */
    public enum InvestmentLimitCategoryEnum {
        /**
         * UNKNOWN carries code "0"; both limit-category icon helpers match it but leave the icon
         * at -1, so it never gets an image.
         */
        INVESTMENT_LIMIT_CATEGORY_UNKNOWN("0"),
        INVESTMENT_LIMIT_CATEGORY_XIN("1"),
        INVESTMENT_LIMIT_CATEGORY_DAN("10"),
        INVESTMENT_LIMIT_CATEGORY_MIAO("20"),
        INVESTMENT_LIMIT_CATEGORY_ZHAIZU("30"),
        INVESTMENT_LIMIT_CATEGORY_YANG("40"),
        INVESTMENT_LIMIT_CATEGORY_KUAI("50"),
        INVESTMENT_LIMIT_CATEGORY_JIAN("60"),
        INVESTMENT_LIMIT_CATEGORY_LICAI("70"),
        /**
         * JING ("90") is declared before CHENG ("80"), so declaration order is not numeric code
         * order; ordinal() cannot stand in for the code.
         */
        INVESTMENT_LIMIT_CATEGORY_JING("90"),
        INVESTMENT_LIMIT_CATEGORY_CHENG("80"),
        INVESTMENT_LIMIT_CATEGORY_ZI("110"),
        INVESTMENT_LIMIT_CATEGORY_GONG("120"),
        INVESTMENT_LIMIT_CATEGORY_TE("130"),
        INVESTMENT_LIMIT_CATEGORY_LICAI_PRODUCT("140"),
        INVESTMENT_LIMIT_CATEGORY_YI("150"),
        INVESTMENT_LIMIT_CATEGORY_HE("160"),
        INVESTMENT_LIMIT_CATEGORY_DINGYINGBAO("170"),
        INVESTMENT_LIMIT_CATEGORY_XUN("180"),
        INVESTMENT_LIMIT_CATEGORY_BAO("190"),
        INVESTMENT_LIMIT_CATEGORY_HONGXINDUAN("200"),
        /**
         * ZHIHUAN ("999") sits between "200" and "210", again out of code order; lookups use only
         * the string code, so the position has no effect on them.
         */
        INVESTMENT_LIMIT_CATEGORY_ZHIHUAN("999"),
        INVESTMENT_LIMIT_CATEGORY_GONG_XIN_DAI("210"),
        INVESTMENT_LIMIT_CATEGORY_XIAO("220");
        /**
         * The helpers compare this code with String.equals, so a constant added here gets no icon
         * until a matching branch is added to getLimitCategoryIcon and getLimitCategoryDetailIcon.
         */
        private String limitCategory;

        InvestmentLimitCategoryEnum(String limitCategory) {
            this.limitCategory = limitCategory;
        }

        /**
         * Returns the raw code string, which is what callers compare against or send on; it is not
         * the enum name.
         */
        public String getLimitCategory() {
            return limitCategory;
        }
    }

    /**
     * 投资排序方式
     */
    public enum InvestmentSortEnum {
        /**
         * DESC and ASC use "1" and "-1", so the direction travels as a signed string, not as a
         * boolean.
         */
        INVESTMENT_SORT_DESC("1"),
        INVESTMENT_SORT_ASC("-1");

        private String sort;

        InvestmentSortEnum(String sort) {
            this.sort = sort;
        }

        public String getSort() {
            return sort;
        }
    }

    /**
     * 投资排序类型
     */
    public enum InvestmentSortTypeEnum {
        /**
         * The default time sort uses an empty code, unlike INVESTMENT_SORT_TYPE_TIME's "5", so the
         * two constants produce different values and are not interchangeable.
         */
        INVESTMENT_DEFAULT_TYPE_TIME(""),//默认时间排序
        INVESTMENT_SORT_TYPE_TIME("5"),
        INVESTMENT_SORT_TYPE_PROGRESS("4"),
        INVESTMENT_SORT_TYPE_RATE("3"),
        INVESTMENT_SORT_TYPE_AMOUNT("2"),
        INVESTMENT_SORT_TYPE_EXPIRES("1");

        private String sortType;

        InvestmentSortTypeEnum(String sortType) {
            this.sortType = sortType;
        }

        public String getSortType() {
            return sortType;
        }
    }

    /**
     * 投资金额范围
     */
    public enum InvestmentMaxAmtEnum {
        INVESTMENT_MAXAMT_AMT("1"),
        INVESTMENT_MAXAMT_1("10000"),//1万以下
        INVESTMENT_MAXAMT_10("100000"),//10万以下
        INVESTMENT_MAXAMT_25("250000");//25万以下

        private String maxAmt;

        InvestmentMaxAmtEnum(String maxAmt) {
            this.maxAmt = maxAmt;
        }

        public String getMaxAmt() {
            return maxAmt;
        }
    }

    /**
     * 投资期限范围
     */
    public enum InvestmentMaxtermEnum {
        /**
         * "-1" marks the day-term option; the other codes equal the month count in their name,
         * with no constants for 16, 17 or 19 to 23 months.
         */
        INVESTMENT_MAXTERM_DAY("-1"),//天标
        INVESTMENT_MAXTERM_1MONTH("1"),
        INVESTMENT_MAXTERM_2MONTH("2"),
        INVESTMENT_MAXTERM_3MONTH("3"),
        INVESTMENT_MAXTERM_4MONTH("4"),
        INVESTMENT_MAXTERM_5MONTH("5"),
        INVESTMENT_MAXTERM_6MONTH("6"),
        INVESTMENT_MAXTERM_7MONTH("7"),
        INVESTMENT_MAXTERM_8MONTH("8"),
        INVESTMENT_MAXTERM_9MONTH("9"),
        INVESTMENT_MAXTERM_10MONTH("10"),
        INVESTMENT_MAXTERM_11MONTH("11"),
        INVESTMENT_MAXTERM_12MONTH("12"),
        INVESTMENT_MAXTERM_13MONTH("13"),
        INVESTMENT_MAXTERM_14MONTH("14"),
        INVESTMENT_MAXTERM_15MONTH("15"),
        INVESTMENT_MAXTERM_18MONTH("18"),
        INVESTMENT_MAXTERM_24MONTH("24");

        private String maxterm;

        InvestmentMaxtermEnum(String maxterm) {
            this.maxterm = maxterm;
        }

        public String getMaxterm() {
            return maxterm;
        }
    }

    /**
     * 还款方式
     */
    public enum InvestmentRepaymentWayEnum {
        INVESTMENT_REPAYMENT_WAY_0("0"),
        INVESTMENT_REPAYMENT_WAY_1("1"),
        INVESTMENT_REPAYMENT_WAY_2("2"),
        INVESTMENT_REPAYMENT_WAY_3("3"),
        INVESTMENT_REPAYMENT_WAY_4("4"),
        INVESTMENT_REPAYMENT_WAY_5("5"),
        INVESTMENT_REPAYMENT_WAY_6("6"),
        INVESTMENT_REPAYMENT_WAY_7("7"),
        /**
         * Despite the 99 in its name, this constant's code is negative, "-99", so code and name
         * differ here.
         */
        INVESTMENT_REPAYMENT_WAY_99("-99");

        private String repaymentWay;

        InvestmentRepaymentWayEnum(String repaymentWay) {
            this.repaymentWay = repaymentWay;
        }

        public String getRepaymentWay() {
            return repaymentWay;
        }
    }

    /**
     * 分配对象
     */
    public enum InvestmentAllocateCategoryEnum {
        /**
         * The allocation codes "0", "4" and "5" are the only values that getAllocateCategoryIcon
         * and getAllocateCategoryIconSecondary recognize.
         */
        INVESTMENT_ALLOCATE_CATEGORY_NONE("0"),
        INVESTMENT_ALLOCATE_CATEGORY_FRIEND("4"),
        INVESTMENT_ALLOCATE_CATEGORY_PASSWORD("5");

        private String allocateCategory;

        InvestmentAllocateCategoryEnum(String allocateCategory) {
            this.allocateCategory = allocateCategory;
        }

        public String getAllocateCategory() {
            return allocateCategory;
        }
    }

    /**
     * 理财状态
     */
    public enum InvestmentStatusEnum {
        /**
         * The constants run in ascending code order from -4 to 11, and getStatusName maps them in
         * this order to array indices 0 to 15; for example "3" (INVESTMENT_STATUS_3) reads index
         * 7.
         */
        INVESTMENT_STATUS_MINUS4("-4"),//复审失败
        INVESTMENT_STATUS_MINUS3("-3"),
        INVESTMENT_STATUS_MINUS2("-2"),//撤标
        INVESTMENT_STATUS_MINUS1("-1"),
        INVESTMENT_STATUS_0("0"),
        INVESTMENT_STATUS_1("1"),
        INVESTMENT_STATUS_2("2"),
        INVESTMENT_STATUS_3("3"),//复审中
        INVESTMENT_STATUS_4("4"),
        INVESTMENT_STATUS_5("5"),
        INVESTMENT_STATUS_6("6"),
        INVESTMENT_STATUS_7("7"),
        INVESTMENT_STATUS_8("8"),
        INVESTMENT_STATUS_9("9"),
        INVESTMENT_STATUS_10("10"),
        INVESTMENT_STATUS_11("11");

        private String status;

        InvestmentStatusEnum(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * 奖励方式
     */
    public enum InvestmentBountyCategoryEnum {
        INVESTMENT_BOUNTY_CATEGORY_NONE("0"),//没有奖励
        INVESTMENT_BOUNTY_CATEGORY_FIXED("1"),//固定金额
        INVESTMENT_BOUNTY_CATEGORY_SCALE("2");//比例

        /**
         * The "0" initializer is overwritten by the constructor for every constant, so the value
         * returned is always the constructor argument.
         */
        private String bountyCategory = "0";

        InvestmentBountyCategoryEnum(String bountyCategory) {
            this.bountyCategory = bountyCategory;
        }

        public String getBountyCategory() {
            return bountyCategory;
        }
    }

    /**
     * 投资成功回报比例
     */
    public enum InvestmentQuotaRateEnum {
        /**
         * Rates are kept as decimal strings such as "0.3", so a caller must parse them before
         * doing arithmetic.
         */
        INVESTMENT_QUOTA_RATE_0("0"),//0回报
        INVESTMENT_QUOTA_RATE_0_DIAN_3("0.3"),//0.3回报
        INVESTMENT_QUOTA_RATE_0_DIAN_6("0.6"),//0.6回报
        INVESTMENT_QUOTA_RATE_0_DIAN_9("0.9");//0.9回报

        private String quotaRate;

        InvestmentQuotaRateEnum(String quotaRate) {
            this.quotaRate = quotaRate;
        }

        public String getQuotaRate() {
            return quotaRate;
        }
    }

    /******************************************************************************************
     ******************************************************************************************
     ******************************************************************************************
     ********************************  理财信息相关枚举结束 *************************************
     ******************************************************************************************
     ******************************************************************************************
     *****************************************************************************************/

    /**
     * 根据状态码获取状态图标,未知状态返回-999
     */
    public static int getStatusIcon(int status) {
        // -999 is the "no icon" sentinel; callers must test for it before using the result as a
        // resource ID. The limit-category helpers use -1 for this instead.
        int iconId = -999;
        // Statuses -3, -1, 0, 1, 5 and 8 break without setting an icon and keep -999, just like
        // unlisted values such as 9 to 11; 3 and 4 share the same icon. For example, 6 yields the
        // huankuan image and 9 yields -999.
        switch (status) {
            case -4:
                iconId = R.mipmap.img_biao_status_fushen_fail;
                break;
            case -3:
                break;
            case -2:
                iconId = R.mipmap.img_biao_status_cebiao;
                break;
            case -1:
                break;
            case 0:
                break;
            case 1:
                break;
            case 2:
                iconId = R.mipmap.img_biao_status_zhaobiao;
                break;
            case 3:
                iconId = R.mipmap.img_biao_status_fushen;
                break;
            case 4:
                iconId = R.mipmap.img_biao_status_fushen;
                break;
            case 5:
                break;
            case 6:

                iconId = R.mipmap.img_biao_status_huankuan;
                break;
            case 7:
                iconId = R.mipmap.img_biao_status_huanwan;
                break;
            case 8:
                break;
            default:
                iconId = -999;
                break;
        }
        return iconId;
    }
    /**
     * 根据理财的各种状态码进行转译
     *
     * @param status
     */
    public static String getStatusName(Context context, String status) {
        // The array is loaded from resources on every call, in the status order given by
        // InvestmentStatusEnum, and is then indexed by position.
        String[] investmentStatusNames = context.getResources().getStringArray(R.array.strArr_investmentStatus_names);

        // If the resource lookup yields null, an empty name comes back instead of an exception.
        if (investmentStatusNames == null)
            return "";
        // status is dereferenced without a null check, so a null status throws
        // NullPointerException. The array must hold at least 16 entries, or later statuses such as
        // "11" (index 15) throw ArrayIndexOutOfBoundsException.
        if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_MINUS4.getStatus())) {
            return investmentStatusNames[0];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_MINUS3.getStatus())) {
            return investmentStatusNames[1];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_MINUS2.getStatus())) {
            return investmentStatusNames[2];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_MINUS1.getStatus())) {
            return investmentStatusNames[3];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_0.getStatus())) {
            return investmentStatusNames[4];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_1.getStatus())) {
            return investmentStatusNames[5];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_2.getStatus())) {
            return investmentStatusNames[6];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_3.getStatus())) {
            return investmentStatusNames[7];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_4.getStatus())) {
            return investmentStatusNames[8];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_5.getStatus())) {
            return investmentStatusNames[9];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_6.getStatus())) {
            return investmentStatusNames[10];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_7.getStatus())) {
            return investmentStatusNames[11];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_8.getStatus())) {
            return investmentStatusNames[12];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_9.getStatus())) {
            return investmentStatusNames[13];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_10.getStatus())) {
            return investmentStatusNames[14];
        } else if (status.equals(InvestmentStatusEnum.INVESTMENT_STATUS_11.getStatus())) {
            return investmentStatusNames[15];
        }
        // Any code outside -4 to 11, for example "12" or "abc", falls through every branch and
        // yields an empty string.
        return "";
    }
    /**
     * 判断投资类别是否为有效投资类别
     *
     * @param limitCategory
     * @return
     */
    public static boolean isValidLimitCategory(String limitCategory) {
        // Codes are compared only when StringUtils.isEmpty reports the input as non-empty;
        // otherwise the result is false.
        if(!StringUtils.isEmpty(limitCategory)) {
            // Exactly three codes count as valid: "90" (JING), "110" (ZI) and "160" (HE). Every
            // other enum code, including "1" (XIN), returns false.
            if(limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JING.getLimitCategory()) ||
                    limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZI.getLimitCategory()) ||
                    limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE.getLimitCategory()) ){
                return true;
            }
        }
        return false;
    }
    /**
     * 获取投资类别对应的图标信息
     *
     * @param limitCategory
     * @return
     */
    public static int getLimitCategoryIcon(String limitCategory) {
        // -1 means "no icon" here; it is also the result for an empty input and for any code
        // without a branch.
        int iconId = -1;

        if (StringUtils.isEmpty(limitCategory))
            return iconId;

        // UNKNOWN, DAN, ZHAIZU, YANG, LICAI and CHENG have empty branches and keep -1.
        // LICAI_PRODUCT ("140") has no branch at all, so it also returns -1.
        if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_UNKNOWN.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIN.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_xin;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_DAN.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_MIAO.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_miao;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZHAIZU.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_YANG.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_KUAI.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_kuai;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_jian;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_LICAI.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JING.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_jing;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_CHENG.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZI.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_zi;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_gong;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_TE.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_te;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_YI.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_yi;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_he;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_DINGYINGBAO.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_dingyingbao;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XUN.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_xun;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_BAO.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_bao;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HONGXINDUAN.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_hongxinduan;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZHIHUAN.getLimitCategory())) {
            // ZHIHUAN ("999") takes its image from R.drawable while every other branch uses
            // R.mipmap; both are plain int resource IDs, so callers treat them alike.
            iconId = R.drawable.img_investment_bidding_type_zh;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG_XIN_DAI.getLimitCategory())) {
            iconId = R.mipmap.img_account_gong_icon;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIAO.getLimitCategory())) {
            iconId = R.mipmap.investment_list_xiao_icon;
        }

        return iconId;
    }

    /**
     * 根据状态码获取状态文字
     */
    public static String getStatusText(int status) {
        // Text used when a status has no case of its own; the cases below mirror getStatusIcon one
        // for one.
        String statusText = "未知状态";
        // These labels are hard-coded here, unlike getStatusName, which reads names from the
        // resource array. Statuses 3 and 4 both give "正在复审". Codes -3, -1, 0, 1, 5, 8 and any
        // unlisted value keep "未知状态"; for example 7 gives "已还完" and 10 gives "未知状态".
        switch (status) {
            case -4:
                statusText = "复审失败";
                break;
            case -3:
                break;
            case -2:
                statusText = "已撤标";
                break;
            case -1:
                break;
            case 0:
                break;
            case 1:
                break;
            case 2:
                statusText = "正在招标";
                break;
            case 3:
                statusText = "正在复审";
                break;
            case 4:
                statusText = "正在复审";
                break;
            case 5:
                break;
            case 6:

                statusText = "正在还款";
                break;
            case 7:
                statusText = "已还完";
                break;
            case 8:
                break;
            default:
                statusText = "未知状态";
                break;
        }
        return statusText;
    }


    /**
     * 获取投资类别对应的图标信息
     *
     * @param limitCategory
     * @return
     */
    public static int getLimitCategoryDetailIcon(String limitCategory) {
        // Uses the same codes and empty cases as getLimitCategoryIcon. It returns different images
        // for JIAN, HE, BAO, HONGXINDUAN, ZHIHUAN, GONG_XIN_DAI and XIAO, and the same image for
        // every other code. Both methods must be updated together when a category is added.
        int iconId = -1;

        if (StringUtils.isEmpty(limitCategory))
            return iconId;

        if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_UNKNOWN.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIN.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_xin;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_DAN.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_MIAO.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_miao;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZHAIZU.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_YANG.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_KUAI.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_kuai;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory())) {
            // JIAN ("60") uses the project-detail image here instead of the bidding-type image
            // used in getLimitCategoryIcon.
            iconId = R.mipmap.img_jian_project_detail;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_LICAI.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JING.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_jing;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_CHENG.getLimitCategory())) {

        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZI.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_zi;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_gong;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_TE.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_te;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_YI.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_yi;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE.getLimitCategory())) {
            // HE ("160") gets the detail image whose name ends in cheng, while CHENG ("80") itself
            // still has an empty branch and returns -1.
            iconId = R.mipmap.img_subject_category_in_detail_cheng;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_DINGYINGBAO.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_dingyingbao;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XUN.getLimitCategory())) {
            iconId = R.mipmap.img_investment_bidding_type_xun;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_BAO.getLimitCategory())) {
            iconId = R.mipmap.img_subject_category_in_detail_bao;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HONGXINDUAN.getLimitCategory())) {
            iconId = R.mipmap.img_subject_category_in_detail_duan;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZHIHUAN.getLimitCategory())) {
            // In this method ZHIHUAN uses an R.mipmap image, whereas getLimitCategoryIcon takes it
            // from R.drawable.
            iconId = R.mipmap.img_subject_category_in_detail_zhi;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_GONG_XIN_DAI.getLimitCategory())) {
            iconId = R.mipmap.img_subject_category_in_detail_gong;
        } else if (limitCategory.equals(InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_XIAO.getLimitCategory())) {
            iconId = R.mipmap.img_subject_category_in_detail_xiao;
        }

        return iconId;
    }

    /**
     * Unlike the limit-category helpers, there is no empty check, so a null allocateCategory
     * throws NullPointerException. "4" returns the friend icon, "5" the password icon, and "0" or
     * any other code returns -1.
     */
    public static int getAllocateCategoryIcon(String allocateCategory) {
        int iconId = -1;

        if (allocateCategory.equals(InvestmentAllocateCategoryEnum.INVESTMENT_ALLOCATE_CATEGORY_NONE.getAllocateCategory())) {

        } else if (allocateCategory.equals(InvestmentAllocateCategoryEnum.INVESTMENT_ALLOCATE_CATEGORY_FRIEND.getAllocateCategory())) {
            iconId = R.mipmap.img_investment_bidding_limit_type_friend;
        } else if (allocateCategory.equals(InvestmentAllocateCategoryEnum.INVESTMENT_ALLOCATE_CATEGORY_PASSWORD.getAllocateCategory())) {
            iconId = R.mipmap.img_investment_bidding_limit_type_password;
        }
        return iconId;
    }

    /**
     * Recognizes the same three codes as getAllocateCategoryIcon but returns the images with a 2
     * suffix. New allocation codes need branches in both methods.
     */
    public static int getAllocateCategoryIconSecondary(String allocateCategory) {
        int iconId = -1;

        if (allocateCategory.equals(InvestmentAllocateCategoryEnum.INVESTMENT_ALLOCATE_CATEGORY_NONE.getAllocateCategory())) {

        } else if (allocateCategory.equals(InvestmentAllocateCategoryEnum.INVESTMENT_ALLOCATE_CATEGORY_FRIEND.getAllocateCategory())) {
            iconId = R.mipmap.img_investment_bidding_limit_type_friend2;
        } else if (allocateCategory.equals(InvestmentAllocateCategoryEnum.INVESTMENT_ALLOCATE_CATEGORY_PASSWORD.getAllocateCategory())) {
            iconId = R.mipmap.img_investment_bidding_limit_type_password2;
        }
        return iconId;
    }

}
