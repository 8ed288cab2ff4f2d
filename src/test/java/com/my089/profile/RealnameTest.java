/*
 * Walks real-name authentication from the personal info screen and checks what the shared Store
 * holds afterwards. Each test first logs in a user with an empty name and ID number through
 * unverifiedUser(), then types into RealnameActivity. One test reaches it through the info screen
 * and the availability check; the others launch it directly. The outcomes checked are a number
 * saved on the user, a form error with no request sent, and a server refusal shown as a toast.
 */
package com.my089.profile;

import android.view.View;

import com.my089.R;
import com.my089.activity.more.UserInfoActivity;
import com.my089.activity.register.guide.GuideRealnameSuccessActivity;
import com.my089.activity.security.realname.RealnameActivity;
import com.my089.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Real-name authentication, from the personal info screen. */
public class RealnameTest extends ProfileTestBase {

    /**
     * Goes through the info screen, so the "/IsCanRealnameAuthentication" answer must come before
     * RealnameActivity can be followed.
     */
    @Test
    public void checksTheNameAndIdNumberAndShowsTheSuccess() {
        Store.User user = unverifiedUser();
        UserInfoActivity info = openUserInfo();
        clickText(info, info.getString(R.string.str_account_realname_authentication_title));
        answered("/IsCanRealnameAuthentication");
        RealnameActivity realname = follow(info, RealnameActivity.class);
        type(realname, R.id.editTxt_realname_name, NAME);
        // The check letter is typed in lower case, yet the assertions below expect the store to
        // hold ID_CARD with an upper-case X.
        type(realname, R.id.editTxt_realname_idCard, "11010119900101123x");
        waitForRequest("/RealnameAuthentication", () -> click(realname, R.id.btn_realname_ok));

        assertEquals(NAME, user.realName);
        assertEquals(ID_CARD, user.idCard);
        follow(realname, GuideRealnameSuccessActivity.class);
    }

    @Test
    public void anIdNumberOfTheWrongFormIsNotSent() {
        unverifiedUser();
        RealnameActivity realname = launch(RealnameActivity.class);
        type(realname, R.id.editTxt_realname_name, NAME);
        // Sixteen characters instead of the eighteen of ID_CARD, so the app's own format check
        // stops it before any request.
        type(realname, R.id.editTxt_realname_idCard, "1101011990010112");
        click(realname, R.id.btn_realname_ok);
        assertEquals(View.VISIBLE, realname.findViewById(R.id.ll_realname_idCard_errorNotification).getVisibility());
        assertEquals(realname.getString(R.string.str_idCard_error_format), text(realname, R.id.txt_realname_idCard_errorNotification));
        // Checks the server's request log, which proves the refusal came from the app and not from
        // the server.
        assertFalse(server.requests().contains("/RealnameAuthentication"));
    }

    @Test
    public void anIdNumberCheckedForAnotherUserIsRefused() {
        // A second registered user already holds ID_CARD, so the same number sent by the logged-in
        // user is refused.
        Store.User other = store().register("13600000000", "x");
        other.idCard = ID_CARD;
        Store.User user = unverifiedUser();
        RealnameActivity realname = launch(RealnameActivity.class);
        type(realname, R.id.editTxt_realname_name, NAME);
        type(realname, R.id.editTxt_realname_idCard, ID_CARD);
        waitForRequest("/RealnameAuthentication", () -> click(realname, R.id.btn_realname_ok));
        assertEquals("该身份证号码已被认证", toast());
        // The number stays the empty string that unverifiedUser() set, so nothing was stored on
        // refusal.
        assertEquals("", user.idCard);
    }
}
