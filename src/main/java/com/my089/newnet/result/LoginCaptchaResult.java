/*
 * Serializable holder for four strings (code URL, code key, message and result); each field stays
 * null until its setter runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LoginCaptchaResult implements Serializable{
    private String codeurl;
    private String codekey;
    private String message;
    /**
     * Kept as text rather than a number, so callers compare or parse it themselves.
     */
    private String result;

    public String getCodekey() {
        return codekey;
    }

    public String getCodeurl() {
        return codeurl;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCodekey(String codekey) {
        this.codekey = codekey;
    }

    public void setCodeurl(String codeurl) {
        this.codeurl = codeurl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
