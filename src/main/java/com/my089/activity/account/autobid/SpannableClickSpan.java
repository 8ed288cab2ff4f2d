/*
 * A clickable text span that opens one of two agreement pages in CordovaWebViewActivity. The page
 * is chosen by whether the span's text contains the agreement string or the rules string. The link
 * is drawn in light blue with no underline.
 */
package com.my089.activity.account.autobid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.my089.R;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;

public class SpannableClickSpan extends ClickableSpan {
    /**
     * Matching is by substring, and the agreement string is checked first, so text containing both
     * strings opens the agreement page.
     */
    private String text;
    private Context context;
    private Bundle bundle;

    public SpannableClickSpan(Context context,String text) {
        super();
        this.text=text;
        this.context = context;
        bundle = new Bundle();
    }

    @Override
    public void onClick(View widget) {
        Bundle args;
        if (text.contains(context.getString(R.string.str_account_autobid_cooperation_content_xieyi))) {
            String registerClauseXYUrl = Urls.getApiBaseUrl(true) + Urls.getRegisterClauseXY();
            args = new Bundle();
            args.putString("BundleKey_web_url", registerClauseXYUrl);
            args.putBoolean("BundleKey_web_is_token", false);
        } else if (text.contains(context.getString(R.string.str_account_autobid_cooperation_content_guize))) {
            String registerClauseGZUrl = Urls.getApiBaseUrl(true) + Urls.getRegisterClauseGZ();
            args = new Bundle();
            args.putString("BundleKey_web_url", registerClauseGZUrl);
            args.putBoolean("BundleKey_web_is_token", false);
        } else {
            // Text that contains neither string makes a click do nothing.
            return;
        }

        // Both pages share these flags: no cookie sync, SSL flag off, and zoom buttons shown.
        args.putBoolean("BundleKey_web_is_synCookie", false);
        args.putBoolean("BundleKey_web_is_ssl", false);
        args.putBoolean("BundleKey_web_is_showZoomButton", true);

        ActivitySkip.getInstance().startActivity(context, CordovaWebViewActivity.class, args);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overriding updateDrawState replaces the default link colour and removes the underline.
        ds.setColor(ContextCompat.getColor(context, R.color.color_bule_light));
        ds.setUnderlineText(false);
    }
}
