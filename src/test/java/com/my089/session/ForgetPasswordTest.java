/*
 * Resets a login password. A user is registered with an MD5 hash of an old password, and the phone
 * number is entered. On the keypad popup a wrong four-digit entry shows an error, and the id
 * card's last four digits lead on. The SMS code that the store recorded and a new password are
 * then submitted, and the stored hash must equal the new password's MD5.
 */
package com.my089.session;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.forgetpassword.NewForgetPasswordActivity;
import com.my089.activity.forgetpassword.NewForgetPasswordDetermineActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.server.Store;
import com.my089.utils.MD5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
/**
 * A forgotten login password, reset with the last digits of the id card and an SMS code.
 */
public class ForgetPasswordTest extends SessionTestBase {

    @Test
    public void resetsThePasswordWithTheIdCardAndAnSmsCode() {
        Store.User user = store().register("13912345678", MD5.md5("old12345", 32));
        user.idCard = "110101199001015678";
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        NewForgetPasswordActivity forget = follow(login, NewForgetPasswordActivity.class);
        type(forget, R.id.editTxt_forget_login_password_binding_phoneNumber, "13912345678");
        waitForRequest("/ForgetPasswordIdentity", () -> click(forget, R.id.btn_forget_login_password_next));

        // Here waitForRequest hands back the keypad popup, so the error text can be read from its
        // content view.
        PopupWindow keypad = waitForRequest("/ForgetPasswordIdentity", () -> enterOnKeypad("1234"));
        assertEquals("证件号后四位不正确", ((TextView) keypad.getContentView().findViewById(R.id.tv_sCV_error_info)).getText().toString());
        // 5678 matches the last four characters of the idCard set above, so the reset page opens.
        waitForRequest("/ForgetPasswordIdentity", () -> enterOnKeypad("5678"));
        NewForgetPasswordDetermineActivity reset = follow(forget, NewForgetPasswordDetermineActivity.class);
        waitUntil(() -> reset.findViewById(R.id.tv_forget_password_determine_phone).getVisibility() == View.VISIBLE);
        // The code is read from the store's smsCodes, keyed by the phone number entered on the
        // first page.
        type(reset, R.id.edt_forget_login_password_captha, store().smsCodes.get("13912345678"));
        type(reset, R.id.edt_forget_login_password, "new12345");
        waitForRequest("/ForgetPasswordSetNewPassword", () -> click(reset, R.id.btn_forget_login_password_determine));
        assertEquals(MD5.md5("new12345", 32), user.password);
    }
}
