package com.my089.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.my089.activity.account.autobid.AutoBidActivity;
import com.my089.activity.bbs.BBSTopicActivity;
import com.my089.activity.fuli.FuliTiyanjinListActivity;
import com.my089.activity.invitefriends.InviteFriendsActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.register.registerFlow.RegisterActivityPhone;
import com.my089.activity.security.realname.RealnameActivity;
import com.my089.app.crash.CrashExceptionHelper;
import com.my089.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class RouterUrl {
    /**
     * Private, so the class, which holds only a static method, cannot be instantiated.
     */
    private RouterUrl() {
    }

    /**
     * Returns true only when an intent was built and started; unknown URLs and unreadable SMS
     * arguments return false without starting anything.
     */
    static boolean route(Activity activity, String url, JSONArray args) {
        boolean err = false;
        Intent intent = null;
        switch(url) {
            case "router://user/login":
                intent = new Intent(activity, LoginActivity.class);
                break;
            case "router://user/inviteFriends":
                intent = new Intent(activity, InviteFriendsActivity.class);
                break;
            case "router://user/register":
                intent = new Intent(activity, RegisterActivityPhone.class);
                break;
            case "router://user/authentication":
                intent = new Intent(activity, RealnameActivity.class);
                break;
            case "router://user/sendArticle":
                intent = new Intent(activity, BBSTopicActivity.class);
                break;
            case "router://user/experienceMoney":
                intent = new Intent(activity, FuliTiyanjinListActivity.class);
                break;
            case "router://user/autoBidActivity":
                intent = new Intent(activity, AutoBidActivity.class);
                break;
            case "router://user/sendSms":
                try {
                    // Phone number and message body come from positions 1 and 2 of args; a missing
                    // entry throws JSONException, which is reported and sets err.
                    String phoneNumber = args.getString(1);
                    String smsBody = args.getString(2);
                    Uri smsUri = Uri.parse("smsto:" + phoneNumber);
                    intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    intent.putExtra("sms_body", smsBody);
                } catch (JSONException e) {
                    CrashExceptionHelper.getInstance().reportCrashException(e);
                    ThrowableExtension.printStackTrace(e);
                    err = true;
                }
                break;
            default:
                Logger.getInstance().debug("RouterUrl","action not found");
                break;
        }
        if (intent != null && !err) {
            // setFlags replaces rather than adds, so NEW_TASK is the only flag the started intent
            // carries.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
