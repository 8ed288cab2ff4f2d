package com.my089.activity.web.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.widgets.loadingview.ZLoadingView;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Base of the screens that show a page in Cordova (CordovaWebViewActivity). It reads the extras,
 * binds the title bar (back, close button, title, right text) and the loading view of the
 * subclass's layout, starts Cordova with the plugins of res/xml/config.xml on the subclass's
 * SystemWebView, and hands back presses, clicks and keys to the subclass.
 */
public abstract class ZCordovaActivity extends Activity implements View.OnClickListener {

    protected Logger logger = Logger.getInstance();

    protected Bundle extras;
    protected final BundleHelper bundleHelper = new BundleHelper();

    /** Set by the subclass from its layout before the page loads. */
    protected SystemWebView systemWebView;
    protected SystemWebViewEngine webViewEngine;

    protected TextView titleTextView;
    /** The close button beside back. */
    protected TextView titleButtonView;
    private TextView titleRightView;
    private View backView;
    private ZLoadingView loadingView;

    private CordovaWebView cordovaWebView;

    /** Reads an extra, or the default when the extras lack it or hold another type. */
    public static class BundleHelper {
        @SuppressWarnings("unchecked")
        public <T> T get(Bundle bundle, String key, T defaultValue) {
            Object value = bundle == null ? null : bundle.get(key);
            return value != null && defaultValue != null && defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
        }
    }

    protected abstract void initTitleBar();

    protected abstract void initData();

    protected abstract void onBack();

    protected abstract void onClickView(View v);

    /**
     * @return false when the key is handled here, true to leave it to the system
     */
    public abstract boolean onKeyAction(int keyCode, KeyEvent event);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
    }

    /** Binds the title bar of the layout, then lets the subclass fill it. */
    protected void initTitleLayout(Activity activity) {
        backView = activity.findViewById(R.id.imgBtn_top_menu_left_back);
        titleButtonView = (TextView) activity.findViewById(R.id.txt_top_menu_left_cancel);
        titleTextView = (TextView) activity.findViewById(R.id.txt_top_menu_title);
        titleRightView = (TextView) activity.findViewById(R.id.txt_top_menu_right_cancel);
        initTitleBar();
    }

    protected void initView(Activity activity) {
        loadingView = (ZLoadingView) activity.findViewById(R.id.layout_loading_view);
        initData();
    }

    protected void setListeners() {
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            onBack();
        } else {
            onClickView(v);
        }
    }

    /** Shows text on the right of the title bar; the caller sets what a tap does. */
    protected View setTitleRightText(String text) {
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText(text);
        return titleRightView;
    }

    protected ZLoadingView findLoadingView() {
        return loadingView;
    }

    /** Starts Cordova on the page once: its plugins reach the page from then on. */
    protected void prepareWebView() {
        if (cordovaWebView == null) {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(this);
            cordovaWebView = new CordovaWebViewImpl(webViewEngine);
            cordovaWebView.init(new CordovaInterfaceImpl(this), parser.getPluginEntries(), parser.getPreferences());
        }
    }

    protected void loadWebUrl(String url) {
        prepareWebView();
        Functions.loadUrlWithHeaders(systemWebView, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && !onKeyAction(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
        super.onDestroy();
    }
}
