/*
 * Opens the security center and checks how each setting row is shown, using the Store's user
 * fields as the source. Masked values are built in the test from the same fields the server holds.
 */
package com.my089.profile;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.security.SecurityActivity;
import com.my089.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The security center shows each setting of the user (leading to changing one: TradePasswordTest). */
public class SecurityCenterTest extends ProfileTestBase {

    @Test
    public void showsTheSettingsOfTheUser() {
        Store.User user = realNamedUser();
        // An empty trade password makes its row offer "设置" (set) instead of a change.
        user.tradePassword = "";
        MainActivity main = openAccountGrid(R.string.str_securitycenter_title);
        SecurityActivity security = follow(main, SecurityActivity.class);
        answered("/IsCanUpdateTradePassword");
        // ID_CARD has 18 characters; the first 4 and last 4 are kept and the 10 between become
        // asterisks.
        assertEquals(NAME + "(1101**********123X)", text(security, R.id.txt_securitycenter_realnameAuthentication_hint));
        // Keeps the phone's first 3 characters and everything from index 7; for an 11-digit
        // number, that is the last 4.
        assertEquals(user.phone.substring(0, 3) + "****" + user.phone.substring(7), text(security, R.id.txt_securitycenter_bindingPhone_hint));
        assertEquals("设置", text(security, R.id.txt_securitycenter_tradePassword));
    }

    @Test
    public void aRowThatTheServerRefusesTellsWhy() {
        // Without a real name, the realname row offers "认证", and the phone row is refused with a
        // toast instead of opening.
        unverifiedUser();
        SecurityActivity security = launch(SecurityActivity.class);
        answered("/IsCanUpdateTradePassword");
        assertEquals("认证", text(security, R.id.txt_securitycenter_realnameAuthentication));
        click(security, R.id.linLayout_securitycenter_bindingPhone);
        assertEquals("请先完成实名认证", toast());
    }
}
