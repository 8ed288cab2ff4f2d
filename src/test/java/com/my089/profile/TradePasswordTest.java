/*
 * Drives the three trade-password flows and checks the stored value on the Store's user. Setting
 * asks for an SMS code; the test reads that code from store().smsCodes by the user's phone after
 * the captcha request. Changing checks the old password first. Resetting needs the real name and
 * ID number before a new password and an SMS code. The store keeps the 32-character MD5.md5 hash
 * rather than the plain text, so each assertion hashes the expected password the same way.
 */
package com.my089.profile;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.activity.security.SecurityActivity;
import com.my089.activity.security.SetPwdActivity;
import com.my089.activity.security.tradepassword.TradePasswordConfirmActivity;
import com.my089.activity.security.tradepassword.TradePasswordResetActivity;
import com.my089.activity.security.tradepassword.TradePasswordResetIdentityActivity;
import com.my089.activity.security.tradepassword.TradePasswordSetActivity;
import com.my089.activity.security.tradepassword.TradePasswordUpdateActivity;
import com.my089.server.Store;
import com.my089.utils.MD5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Setting the trade password with an SMS code, changing it, resetting a forgotten one. */
public class TradePasswordTest extends ProfileTestBase {

    /**
     * An empty trade password is what sends the row click to TradePasswordSetActivity and not to
     * the update screen.
     */
    @Test
    public void setsTheTradePasswordWithTheCodeSentToThePhone() {
        Store.User user = logIn();
        user.tradePassword = "";
        MainActivity main = openAccountGrid(R.string.str_securitycenter_title);
        SecurityActivity security = follow(main, SecurityActivity.class);
        answered("/IsCanUpdateTradePassword");
        click(security, R.id.linLayout_securitycenter_tradePassword);
        TradePasswordSetActivity set = follow(security, TradePasswordSetActivity.class);
        type(set, R.id.editTxt_account_set_tradePassword_psw, "trade1234");
        type(set, R.id.editTxt_account_set_tradePassword_confirmPsw, "trade1234");
        // The code only exists in smsCodes once this request has been answered, so it must be
        // awaited before the next line reads it.
        waitForRequest("/TradePasswordSetGetCaptcha", () -> click(set, R.id.btn_account_set_tradePassword_captcha));
        type(set, R.id.editTxt_account_set_tradePassword_captcha, store().smsCodes.get(user.phone));
        waitForRequest("/TradePasswordSet", () -> click(set, R.id.btn_account_set_tradePassword_ok));

        assertEquals(MD5.md5("trade1234", 32), user.tradePassword);
        assertEquals(set.getString(R.string.str_account_set_trade_password_success), toast());
    }

    @Test
    public void anOldTradePasswordThatDoesNotMatchChangesNothing() {
        Store.User user = unverifiedUser();
        // The old password is stored as its hash, matching what the update compares against.
        user.tradePassword = MD5.md5("trade1234", 32);
        TradePasswordUpdateActivity update = launch(TradePasswordUpdateActivity.class);
        type(update, R.id.editTxt_account_update_tradePassword_oldPsw, "trade9999");
        type(update, R.id.editTxt_account_update_tradePassword_newPsw, "trade5678");
        type(update, R.id.editTxt_account_update_tradePassword_confirmPsw, "trade5678");
        // A wrong old password is refused with this toast, and the stored hash stays that of
        // "trade1234".
        waitForRequest("/TradePasswordUpdate", () -> click(update, R.id.btn_account_update_tradePassword_ok));
        assertEquals("原交易密码错误", toast());

        // Only the old password is retyped; the new and confirm fields keep "trade5678" from the
        // first try.
        type(update, R.id.editTxt_account_update_tradePassword_oldPsw, "trade1234");
        waitForRequest("/TradePasswordUpdate", () -> click(update, R.id.btn_account_update_tradePassword_ok));
        assertEquals(MD5.md5("trade5678", 32), user.tradePassword);
    }

    /**
     * Uses realNamedUser() because the identity step compares what is typed with NAME and ID_CARD.
     */
    @Test
    public void resetsAForgottenTradePasswordAfterTheIdentityAndTheCode() {
        Store.User user = realNamedUser();
        user.tradePassword = MD5.md5("trade1234", 32);
        UserInfoActivity info = openUserInfo();
        clickText(info, info.getString(R.string.pwd_managment));
        SetPwdActivity passwords = follow(info, SetPwdActivity.class);
        // SetPwdActivity asks whether a reset is allowed before its forgotten-password link is
        // used.
        answered("/IsCanResetTradePassword");
        clickText(passwords, passwords.getString(R.string.str_account_forget_trade_password));
        TradePasswordResetIdentityActivity identity = follow(passwords, TradePasswordResetIdentityActivity.class);
        type(identity, R.id.editTxt_account_reset_tradePassword_identity_realname, NAME);
        // Differs from ID_CARD only in the last character, so the identity check fails with the
        // toast below.
        type(identity, R.id.editTxt_account_reset_tradePassword_identity_idNumber, "110101199001011234");
        waitForRequest("/TradePasswordResetIdentity", () -> click(identity, R.id.btn_account_reset_tradePassword_identity_ok));
        assertEquals("姓名或身份证号码不正确", toast());
        type(identity, R.id.editTxt_account_reset_tradePassword_identity_idNumber, ID_CARD);
        // With the right number the same button now leads on to TradePasswordResetActivity.
        waitForRequest("/TradePasswordResetIdentity", () -> click(identity, R.id.btn_account_reset_tradePassword_identity_ok));

        TradePasswordResetActivity reset = follow(identity, TradePasswordResetActivity.class);
        type(reset, R.id.editTxt_account_reset_tradePassword_newPsw, "trade5678");
        type(reset, R.id.editTxt_account_reset_tradePassword_confirmPsw, "trade5678");
        // The next button requests the SMS code and then opens the confirm screen, where the code
        // is typed.
        waitForRequest("/TradePasswordResetGetCaptcha", () -> click(reset, R.id.btn_account_reset_tradePassword_next));
        TradePasswordConfirmActivity confirm = follow(reset, TradePasswordConfirmActivity.class);
        type(confirm, R.id.editTxt_account_reset_tradePassword_captcha, store().smsCodes.get(user.phone));
        waitForRequest("/TradePasswordReset", () -> click(confirm, R.id.btn_account_reset_tradePassword_okay));

        assertEquals(MD5.md5("trade5678", 32), user.tradePassword);
        assertEquals(confirm.getString(R.string.str_account_reset_trade_password_success), toast());
    }
}
