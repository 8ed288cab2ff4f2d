/*
 * Checks the personal info screen reached through openUserInfo(). It covers the username shown, a
 * picked picture stored as the user's avatar on the server side, and the realname row opening the
 * read-only view once a name is checked.
 */
package com.my089.profile;

import com.my089.R;
import com.my089.activity.more.UserInfoActivity;
import com.my089.activity.security.realname.RealnameLookActivity;
import com.my089.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The personal info screen: the user's name, the avatar picked and uploaded, the rows. */
public class UserInfoTest extends ProfileTestBase {

    @Test
    public void uploadsThePickedPictureAsTheAvatar() {
        Store.User user = logIn();
        // Set before the screen opens, so the loaded info carries this name.
        user.username = "lisi2024";
        UserInfoActivity info = openUserInfo();
        assertEquals("lisi2024", text(info, R.id.txt_username));

        click(info, R.id.imgView_head);
        byte[] picture = pickImage(info);
        // The upload runs after the pick returns, so the test waits until the store has an entry
        // for this user id.
        waitUntil(() -> store().profile.avatars.containsKey(user.id));
        // Compares byte for byte: the stored avatar must be exactly the bytes that pickImage
        // supplied.
        assertArrayEquals(picture, store().profile.avatars.get(user.id));
    }

    @Test
    public void theRealNameRowShowsTheCheckedNameOnceItIsDone() {
        realNamedUser();
        UserInfoActivity info = openUserInfo();
        clickText(info, info.getString(R.string.str_account_realname_authentication_title));
        // With a checked name the row opens RealnameLookActivity, not the form that RealnameTest
        // fills.
        RealnameLookActivity look = follow(info, RealnameLookActivity.class);
        answered("/RealnameAuthenticationLook");
        assertEquals(NAME, text(look, R.id.txt_account_look_realname_authentication_name));
        // The same 4 + 10 asterisks + 4 masking of ID_CARD as on the security center.
        assertEquals("1101**********123X", text(look, R.id.txt_account_look_realname_authentication_idNumber));
    }
}
