/*
 * Serializable wrapper around a list of PaidLoanUseVo entries, each holding a loan use image
 * string and its URL.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.List;

public class PaidLoanQueryLoanUseImg implements Serializable{
    private List<PaidLoanUseVo> list;

    public List<PaidLoanUseVo> getList() {
        return list;
    }

    public void setList(List<PaidLoanUseVo> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each entry carries a reference to an enclosing
     * PaidLoanQueryLoanUseImg and must be built through an instance of it.
     */
    public class PaidLoanUseVo implements Serializable{
        private String loanUseImg;
        private String loanUseImgUrl;

        public String getLoanUseImg() {
            return loanUseImg;
        }

        public String getLoanUseImgUrl() {
            return loanUseImgUrl;
        }

        public void setLoanUseImg(String loanUseImg) {
            this.loanUseImg = loanUseImg;
        }

        public void setLoanUseImgUrl(String loanUseImgUrl) {
            this.loanUseImgUrl = loanUseImgUrl;
        }
    }
}
