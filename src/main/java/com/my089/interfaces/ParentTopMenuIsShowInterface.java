package com.my089.interfaces;

/**
 * Lets a fragment show or hide the top menu of the activity that holds it.
 */
public interface ParentTopMenuIsShowInterface {
    void showTopMenu();

    void hideTopMenu();

    void onTopMenuShow();

    void onTopMenuHide();
}
