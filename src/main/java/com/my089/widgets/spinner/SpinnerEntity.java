/*
 * Mutable bean with no logic of its own: each setter overwrites its field as given, null included,
 * each getter returns the field unchanged, and every field is null until set.
 */
package com.my089.widgets.spinner;

/**
 * 选择框的一项：显示的文字（text）、它代表的值（bankCode），以及附带的值（value）
 */
public class SpinnerEntity {

    private String bankCode;
    private String text;
    private String value;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
