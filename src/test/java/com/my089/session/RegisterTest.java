/*
 * Walks the registration screens and the guides after them, typing into fields and waiting for
 * each request, then checks the server's store. SMS codes are read back from store().smsCodes
 * under the phone they were sent to. The register button takes two clicks before /UserRegister
 * goes out. The guide tests start from logIn() or newUser() and blank the store fields that the
 * guide under test is meant to fill, since newUser sets them all.
 */
package com.my089.session;

import android.content.Intent;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.gesturepassword.GesturePasswordSetActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.register.guide.GuideBindingPhoneActivity;
import com.my089.activity.register.guide.GuideRealnameActivity;
import com.my089.activity.register.guide.GuideRealnameSuccessActivity;
import com.my089.activity.register.guide.GuideTradePasswordSetActivity;
import com.my089.activity.register.registerFlow.RegisterActivityPassword;
import com.my089.activity.register.registerFlow.RegisterActivityPhone;
import com.my089.activity.register.registerFlow.RegisterActivityUsername;
import com.my089.server.Store;
import com.my089.utils.MD5;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Registering with phone, SMS code, password, the inviter's code and username, and binding
 * phone, real name and trade password after registering.
 */
public class RegisterTest extends SessionTestBase {

    /** The invitation code is the inviter's username: the new user counts as the inviter's. */
    @Test
    public void registersWithPhoneCodeAndPasswordThenSetsTheUsername() {
        // This user's username later goes into the coupon code field.
        Store.User inviter = store().register("13900002222", MD5.md5(PASSWORD, 32));
        inviter.username = "zhaoliu";
        LoginActivity login = launch(LoginActivity.class);
        // The register link on the login screen starts the phone step.
        click(login, R.id.txt_login_user_register);
        RegisterActivityPhone phone = follow(login, RegisterActivityPhone.class);
        type(phone, R.id.editTxt_register_phone, "13712345678");
        // The next button asks the server to send the SMS code before the password step opens.
        waitForRequest("/UserRegPhoneForVerificationCode", () -> click(phone, R.id.btn_register_next));

        RegisterActivityPassword password = follow(phone, RegisterActivityPassword.class);
        // The code the server sent to that phone.
        type(password, R.id.editTxt_register_verifyCode, store().smsCodes.get("13712345678"));
        type(password, R.id.editTxt_register_password, PASSWORD);
        type(password, R.id.editTxt_register_couponCode, "zhaoliu");
        click(password, R.id.btn_register_ok); // the risk disclosure comes first
        // The second click, after the risk disclosure, is the one that sends /UserRegister.
        waitForRequest("/UserRegister", () -> click(password, R.id.btn_register_ok));
        Store.User user = store().find("13712345678");
        // The plain password typed on the screen reaches the store as its MD5.md5 hash.
        assertEquals(MD5.md5(PASSWORD, 32), user.password);
        assertTrue(MyApplication.getInstance().isLoggedIn());
        // The inviter's reward account lists exactly one invitee, the new user's id.
        assertEquals(List.of(user.id), store().reward.account(inviter).invitees);

        GesturePasswordSetActivity gesture = follow(password, GesturePasswordSetActivity.class);
        // Skipping the gesture leads on to the username step.
        click(gesture, R.id.txt_gesturePassword_set_notSet);
        RegisterActivityUsername username = follow(gesture, RegisterActivityUsername.class);
        type(username, R.id.editTxt_guide_username, "wangwu88");
        waitForRequest("/UserSetUsername", () -> click(username, R.id.btn_register_username));
        assertEquals("wangwu88", user.username);
        // After the username, the guide goes on to the real name.
        follow(username, GuideRealnameActivity.class);
    }

    @Test
    public void refusesARegisteredPhoneAndAWrongCode() {
        // This phone is taken before the register screen asks for a code.
        store().register("13712345678", MD5.md5(PASSWORD, 32));
        RegisterActivityPhone phone = launch(RegisterActivityPhone.class);
        type(phone, R.id.editTxt_register_phone, "13712345678");
        waitForRequest("/UserRegPhoneForVerificationCode", () -> click(phone, R.id.btn_register_next));
        // The refusal is shown on the screen, not as a toast, and the same screen takes the next
        // phone.
        assertTrue(visibleTexts(phone).contains("该手机号已注册"));

        type(phone, R.id.editTxt_register_phone, "13612345678");
        waitForRequest("/UserRegPhoneForVerificationCode", () -> click(phone, R.id.btn_register_next));
        RegisterActivityPassword password = follow(phone, RegisterActivityPassword.class);
        // The prefix makes the code one character longer than the one sent, so it cannot match.
        type(password, R.id.editTxt_register_verifyCode, "1" + store().smsCodes.get("13612345678"));
        type(password, R.id.editTxt_register_password, PASSWORD);
        // As before, this first click only opens the risk disclosure.
        click(password, R.id.btn_register_ok);
        waitForRequest("/UserRegister", () -> click(password, R.id.btn_register_ok));
        assertTrue(visibleTexts(password).contains("验证码错误"));
        // A refused code leaves no account under that phone.
        assertNull(store().find("13612345678"));
    }

    @Test
    public void setsRealNameThenTradePassword() {
        Store.User user = logIn();
        // newUser fills these; blanking them makes a user who has neither verified a real name nor
        // set a trade password.
        user.realName = "";
        user.idCard = "";
        user.tradePassword = "";
        GuideRealnameActivity realname = launch(GuideRealnameActivity.class);
        type(realname, R.id.editTxt_guide_realname_name, "王五");
        type(realname, R.id.editTxt_guide_realname_idCard, "11010119900307123X");
        waitForRequest("/RealnameAuthentication", () -> click(realname, R.id.btn_guide_realname_authentication_ok));
        // The id card is stored as typed.
        assertEquals("11010119900307123X", user.idCard);

        GuideRealnameSuccessActivity success = follow(realname, GuideRealnameSuccessActivity.class);
        // The link below the success message goes on to the trade password guide.
        click(success, R.id.txt_guide_realnameSuccess_notVerify);
        GuideTradePasswordSetActivity trade = follow(success, GuideTradePasswordSetActivity.class);
        setsTradePassword(trade, user);
    }

    /** A user who has set no username yet (logged in with the phone) sets the trade password. */
    @Test
    public void setsTheTradePasswordWithoutAUsername() {
        Store.User user = newUser();
        // With no username, the login field gets the phone instead, so logInAs cannot be used.
        user.username = "";
        user.tradePassword = "";
        // Marks the app as started through the welcome screen before the login screen opens, as
        // logInAs does.
        startedThroughWelcome();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editTxt_login_username, user.phone);
        type(login, R.id.editTxt_login_password, PASSWORD);
        waitForRequest("/Login", () -> click(login, R.id.btn_login_ok));
        // The trade password guide is opened directly, not followed from the login.
        GuideTradePasswordSetActivity trade = launch(GuideTradePasswordSetActivity.class);
        setsTradePassword(trade, user);
    }

    /** Sets trade8888 as the trade password in the guide, with the SMS code the server sent. */
    private void setsTradePassword(GuideTradePasswordSetActivity trade, Store.User user) {
        // Both fields get the same password before the SMS code is asked for.
        type(trade, R.id.editTxt_guide_tradePasswordSet_password, "trade8888");
        type(trade, R.id.editTxt_guide_tradePasswordSet_passwordConfirm, "trade8888");
        waitForRequest("/TradePasswordSetGetCaptcha", () -> click(trade, R.id.btn_guide_trade_password_set_captcha));
        // The code went to the user's own phone.
        type(trade, R.id.editTxt_guide_trade_password_set_captcha, store().smsCodes.get(user.phone));
        waitForRequest("/TradePasswordSet", () -> click(trade, R.id.btn_guide_trade_password_set_ok));
        assertEquals(MD5.md5("trade8888", 32), user.tradePassword);
    }

    @Test
    public void refusesAnIdCardThatAnotherUserVerified() {
        // Another account has already verified this id card; its empty password does not matter,
        // since it never logs in.
        store().register("13612345678", "").idCard = "11010119900307123X";
        Store.User user = logIn();
        user.idCard = "";
        GuideRealnameActivity realname = launch(GuideRealnameActivity.class);
        type(realname, R.id.editTxt_guide_realname_name, "王五");
        type(realname, R.id.editTxt_guide_realname_idCard, "11010119900307123X");
        waitForRequest("/RealnameAuthentication", () -> click(realname, R.id.btn_guide_realname_authentication_ok));
        assertTrue(visibleTexts(realname).contains("该身份证号码已被认证"));
        // The refused id card is not stored for the logged-in user.
        assertEquals("", user.idCard);
    }

    @Test
    public void bindsAPhoneFromTheNewcomerTasks() {
        Store.User user = logIn();
        // The extra marks the screen as opened from the newcomer tasks; after binding, it goes on
        // to the real name guide.
        Intent intent = new Intent(app, GuideBindingPhoneActivity.class).putExtra("bundle_key_from_xinshou_task_flag", true);
        GuideBindingPhoneActivity bind = launch(GuideBindingPhoneActivity.class, intent);
        type(bind, R.id.editTxt_guide_bindingphone_tel, "13612345678");
        waitForRequest("/BindingPhoneGetCaptcha", () -> click(bind, R.id.btn_guide_bindingphone_captcha));
        type(bind, R.id.editTxt_guide_bindingphone_captcha, store().smsCodes.get("13612345678"));
        waitForRequest("/BindingPhone", () -> click(bind, R.id.btn_guide_bindingphone_ok));
        // Binding replaces the user's phone in the store.
        assertEquals("13612345678", user.phone);
        follow(bind, GuideRealnameActivity.class);
    }
}
