package com.my089.profile;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.server.Store;
import com.my089.support.AppTestBase;

/**
 * What the profile tests do besides AppTestBase's: give the logged-in user a real name or none,
 * open the personal info screen.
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

    /** The personal info screen, reached from the account tab's avatar, with its settings loaded. */
    UserInfoActivity openUserInfo() {
        MainActivity main = openAccountTab();
        click(main, R.id.imgView_account_usericon);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        answered("/Securitycenter");
        return info;
    }
}
