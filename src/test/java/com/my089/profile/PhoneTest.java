/*
 * Checks the phone flows on the user info screen. The first is binding a phone for a user without
 * one. The second changes a bound phone in two steps: the old number is checked by real name, ID
 * number and SMS code, and then the new number gets its own code. Codes are read back from the
 * store's smsCodes by phone number. The last test sends a wrong ID number and then a wrong code,
 * and checks that the phone stays.
 */
package com.my089.profile;

import com.my089.R;
import com.my089.activity.more.UserInfoActivity;
import com.my089.activity.security.bindingphone.BindingPhoneActivity;
import com.my089.activity.security.bindingphone.BindingPhoneUpdateNewtelActivity;
import com.my089.activity.security.bindingphone.BindingPhoneUpdateOldtelActivity;
import com.my089.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Binding a phone, and changing it after checking the old one. */
public class PhoneTest extends ProfileTestBase {

    @Test
    public void bindsThePhoneWithItsCode() {
        Store.User user = logIn();
        // An empty phone makes the bind entry lead to BindingPhoneActivity, whereas a user with a
        // phone reaches the update screens.
        user.phone = "";
        UserInfoActivity info = openUserInfo();
        clickText(info, info.getString(R.string.bingphone));
        // The next screen opens only after the /IsCanBindingPhone answer arrives, so the test
        // waits for that answer before following.
        answered("/IsCanBindingPhone");
        BindingPhoneActivity bind = follow(info, BindingPhoneActivity.class);
        type(bind, R.id.editTxt_account_bindingphone_tel, "13711112222");
        waitForRequest("/BindingPhoneGetCaptcha", () -> click(bind, R.id.btn_account_bindingphone_captcha));
        // Requesting the captcha stored its code under the new number, so it is read back by that
        // number here.
        type(bind, R.id.editTxt_account_bindingphone_captcha, store().smsCodes.get("13711112222"));
        waitForRequest("/BindingPhone", () -> click(bind, R.id.btn_account_bindingphone_ok));

        assertEquals("13711112222", user.phone);
        assertEquals(bind.getString(R.string.str_account_binding_phone_success), toast());
    }

    @Test
    public void changesThePhoneAfterTheOldOneIsChecked() {
        Store.User user = realNamedUser();
        String old = user.phone;
        UserInfoActivity info = openUserInfo();
        clickText(info, info.getString(R.string.bingphone));
        answered("/IsCanUpdateBindingPhone");
        BindingPhoneUpdateOldtelActivity check = follow(info, BindingPhoneUpdateOldtelActivity.class);
        // A real-named user's ID type is shown already filled in, as 身份证.
        assertEquals("身份证", text(check, R.id.txt_account_update_bindingphone_oldtel_idType));
        type(check, R.id.editTxt_account_update_bindingphone_oldtel_realname, NAME);
        type(check, R.id.editTxt_account_update_bindingphone_oldtel_idNumber, ID_CARD);
        type(check, R.id.editTxt_account_update_bindingphone_oldtel_tel, old);
        waitForRequest("/BindingPhoneUpdateOldtelGetCaptcha", () -> click(check, R.id.btn_account_update_bindingphone_oldtel_captcha));
        type(check, R.id.editTxt_account_update_bindingphone_oldtel_captcha, store().smsCodes.get(old));
        // A passing check of the old phone moves on to the new-number screen that is followed
        // next.
        waitForRequest("/BiddingPhoneUpdateOldtel", () -> click(check, R.id.btn_account_update_bindingphone_oldtel_ok));

        BindingPhoneUpdateNewtelActivity change = follow(check, BindingPhoneUpdateNewtelActivity.class);
        type(change, R.id.editTxt_account_update_bindingphone_newtel_tel, "13722223333");
        type(change, R.id.editTxt_account_update_bindingphone_newtel_confirmTel, "13722223333");
        waitForRequest("/BindingPhoneUpdateNewtelGetCaptcha", () -> click(change, R.id.btn_account_update_bindingphone_newtel_captcha));
        // The second code is stored under the new number, apart from the code sent to the old one.
        type(change, R.id.editTxt_account_update_bindingphone_newtel_captcha, store().smsCodes.get("13722223333"));
        waitForRequest("/BindingPhoneUpdateNewtel", () -> click(change, R.id.btn_account_update_bindingphone_newtel_ok));

        assertEquals("13722223333", user.phone);
        assertEquals(change.getString(R.string.str_account_update_binding_phone_success), toast());
    }

    @Test
    public void aCodeThatDoesNotMatchLeavesThePhone() {
        Store.User user = realNamedUser();
        String old = user.phone;
        BindingPhoneUpdateOldtelActivity check = launch(BindingPhoneUpdateOldtelActivity.class);
        type(check, R.id.editTxt_account_update_bindingphone_oldtel_realname, NAME);
        // This ID number differs from the user's ID_CARD, so the code request is refused with a
        // name-or-ID error.
        type(check, R.id.editTxt_account_update_bindingphone_oldtel_idNumber, "110101199001011234");
        type(check, R.id.editTxt_account_update_bindingphone_oldtel_tel, old);
        waitForRequest("/BindingPhoneUpdateOldtelGetCaptcha", () -> click(check, R.id.btn_account_update_bindingphone_oldtel_captcha));
        assertEquals("姓名或身份证号码不正确", toast());

        type(check, R.id.editTxt_account_update_bindingphone_oldtel_idNumber, ID_CARD);
        waitForRequest("/BindingPhoneUpdateOldtelGetCaptcha", () -> click(check, R.id.btn_account_update_bindingphone_oldtel_captcha));
        String code = store().smsCodes.get(old);
        // Whichever of 000000 and 111111 differs from the sent code is typed, so the entry is
        // always wrong.
        type(check, R.id.editTxt_account_update_bindingphone_oldtel_captcha, "000000".equals(code) ? "111111" : "000000");
        waitForRequest("/BiddingPhoneUpdateOldtel", () -> click(check, R.id.btn_account_update_bindingphone_oldtel_ok));
        assertEquals("验证码错误", toast());
        assertEquals(old, user.phone);
    }
}
