/*
 * One bank branch as a name and an id, both strings that are independent and null until set; the
 * id is kept as text, never parsed as a number.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 银行支行信息
 * 
 */
public class SubbranchInfo implements Serializable {
    /** 支行名称 */
    private String branch_name;
    /** 支行号 */
    private String dep_bank_id;

    public String getBranch_name() {
        return branch_name;
    }

    public String getDep_bank_id() {
        return dep_bank_id;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setDep_bank_id(String dep_bank_id) {
        this.dep_bank_id = dep_bank_id;
    }

}
