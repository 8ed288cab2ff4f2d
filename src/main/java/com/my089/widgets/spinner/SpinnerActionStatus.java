/*
 * Tags a caller passes to SpinnerDialog.setListener. The dialog returns the tag unchanged with
 * each selection, so one listener can tell which chooser fired.
 */
package com.my089.widgets.spinner;

/**
 * 选择框的用途：随选择结果交回给 SpinnerDialog.OnSpinnerDialogListener，监听器据此区分是哪一个选择框
 */
public enum SpinnerActionStatus {
    /** 只初始化选择框，不显示 */
    init_default,
    /** 融资：用途、还款方式、期限、有效期、每天利率、最小/最大投标金额 */
    financing_use,
    financing_wayrepayment,
    financing_time,
    financing_effectivetime,
    financing_day_rate,
    financing_minamount,
    financing_limit,
    /** 自动投标：投标类型、期限、投标类别 */
    type,
    min_term,
    minmonth_term,
    maxmonth_term,
    min_day_term,
    max_day_term,
    auto_bid_category_list,
    /** 线下融资：房产借款期限、省份、城市 */
    offline_financing_house_item_term,
    province,
    city
}
