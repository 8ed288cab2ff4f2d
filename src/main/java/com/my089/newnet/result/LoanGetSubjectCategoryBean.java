/*
 * Serializable holder for a single subject category string, read and written only through its
 * getter and setter.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LoanGetSubjectCategoryBean implements Serializable {
    private String subjectCategory;

    public String getSubjectCategory() {
        return subjectCategory;
    }

    public void setSubjectCategory(String subjectCategory) {
        this.subjectCategory = subjectCategory;
    }
}
