package com.my089.profile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.server.Store;
import com.my089.support.AppTestBase;
import com.my089.utils.DoubleClick;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * What the profile tests do: give the logged-in user a real name, open the account tab and its
 * grid, type and click, read toasts and dialogs.
 */
abstract class ProfileTestBase extends AppTestBase {

    static final String NAME = "王小明";
    static final String ID_CARD = "11010119900101123X";

    /** Logs a new user in whose real name is not checked yet. */
    Store.User unverifiedUser() {
        Store.User user = logIn();
        user.realName = "";
        user.idCard = "";
        return user;
    }

    /** Logs a new user in whose real name is checked already. */
    Store.User realNamedUser() {
        Store.User user = logIn();
        user.realName = NAME;
        user.idCard = ID_CARD;
        return user;
    }

    /** Starts the main screen and taps the my-account tab, once the account has loaded. */
    MainActivity openAccountTab() {
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(3).performClick();
        waitUntil(() -> main.findViewById(R.id.txt_account_usableAmount) != null
                && !"---".equals(text(main, R.id.txt_account_usableAmount)));
        return main;
    }

    /** The personal info screen, reached from the account tab's avatar, with its settings loaded. */
    UserInfoActivity openUserInfo() {
        MainActivity main = openAccountTab();
        click(main, R.id.imgView_account_usericon);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        answered("/Securitycenter");
        return info;
    }

    /** Clicks the row (or button) that shows text: the nearest view around it that takes clicks. */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + visibleTexts(activity));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        DoubleClick.isFastDoubleClick(View.NO_ID, 0);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the cell of the account grid whose label is the string labelId. */
    static void tapGrid(Activity main, int labelId) {
        GridView grid = main.findViewById(R.id.gradview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (visibleTexts(cell).contains(main.getString(labelId))) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no grid cell " + main.getString(labelId));
    }

    /** Waits until the server has answered path and the app has taken the answer. */
    void answered(String path) {
        waitUntil(() -> server.requests().contains(path));
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view as a user who did not just click it (the app drops fast double clicks). */
    static void click(Activity activity, int id) {
        DoubleClick.isFastDoubleClick(View.NO_ID, 0);
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the dialog on top, which must be showing. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return visibleTexts(dialog.getWindow().getDecorView());
    }
}
