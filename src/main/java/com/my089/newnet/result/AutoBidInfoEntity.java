/*
 * Describes one auto-bid rule as plain strings: its id, default bid amount, enabled flag, term
 * category, sort value, borrower level, rate and term. Every field starts as null, and no value is
 * checked or converted here.
 */
package com.my089.newnet.result;

import java.io.Serializable;

//复支自动投标规则列表 item
public class AutoBidInfoEntity implements Serializable {
    private String autobidrule_id; //	自动投标id	string
    private String defaultbid_category; //	标的类型（是否定向标）	string long： 定向标 , short：普通标
    private String in_bouns; //	默认投标金额	string 单位：元
    /**
     * A rule that never had setIs_active called holds null, so code treating a missing flag as
     * disabled must handle null as well as "0".
     */
    private String is_active; //	是否启用 0或前台无此参数为禁用，1为启用	string
    private String limit_category; //	标的期限分类	string normal,short,long
    private String out_bouns; //	排序值	string 单位：元
    /**
     * Unlike the other fields this one is public, so other code can read or write it directly
     * without going through setQuotaRate.
     */
    public String quotaRate; //	借款人级别	string
    private String rate; //	年化收益	string
    private String term; //	标的期限	string

    public String getAutobidrule_id() {
        return autobidrule_id;
    }

    public String getDefaultbid_category() {
        return defaultbid_category;
    }

    public String getIn_bouns() {
        return in_bouns;
    }

    /**
     * Returns the flag text unchanged; comparing it with "1" is left to the caller.
     */
    public String getIs_active() {
        return is_active;
    }

    public String getLimit_category() {
        return limit_category;
    }

    public String getOut_bouns() {
        return out_bouns;
    }

    public String getQuotaRate() {
        return quotaRate;
    }

    public String getRate() {
        return rate;
    }

    public String getTerm() {
        return term;
    }

    public void setAutobidrule_id(String autobidrule_id) {
        this.autobidrule_id = autobidrule_id;
    }

    public void setDefaultbid_category(String defaultbid_category) {
        this.defaultbid_category = defaultbid_category;
    }

    public void setIn_bouns(String in_bouns) {
        this.in_bouns = in_bouns;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setLimit_category(String limit_category) {
        this.limit_category = limit_category;
    }

    public void setOut_bouns(String out_bouns) {
        this.out_bouns = out_bouns;
    }

    public void setQuotaRate(String quotaRate) {
        this.quotaRate = quotaRate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
