package com.lanlato.verifypaysdk.view.component.bean;

/**
 * Stand-in for the payment SDK's UI request (vendor code, absent from the tree), read by Gson from
 * the H5 page's parameters: dialogs and toasts (content, options), the title bar (buttons, heads,
 * colours), navigation (target, view), loading (sw) and the exit code and message.
 */
public class UIBean {
    public String content;
    public Options options;
    public Item leftBtn;
    public Item rightBtn;
    public Item headMain;
    public Item headSub;
    public String background_color;
    public String splitline_color;
    public String target;
    public String view;
    public String sw;
    public String rmdata;
    public String code;
    public String message;

    public static class Options {
        public String title;
        public Item confirmBtn;
        public Item cancelBtn;
        public int duration;
    }

    public static class Item {
        public String title;
        public String icon;
        public String action;
        public Style style;
    }

    public static class Style {
        public String font_color;
        public String font_size;
    }
}
