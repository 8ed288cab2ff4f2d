package com.my089.session;

import android.view.View;
import android.widget.GridView;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: a forgotten login password, reset with the last digits of the id card and an SMS code.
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

        PopupWindow keypad = enterLastDigits("1234");
        assertEquals("证件号后四位不正确", ((TextView) keypad.getContentView().findViewById(R.id.tv_sCV_error_info)).getText().toString());
        enterLastDigits("5678");
        NewForgetPasswordDetermineActivity reset = follow(forget, NewForgetPasswordDetermineActivity.class);
        waitUntil(() -> reset.findViewById(R.id.tv_forget_password_determine_phone).getVisibility() == View.VISIBLE);
        type(reset, R.id.edt_forget_login_password_captha, store().smsCodes.get("13912345678"));
        type(reset, R.id.edt_forget_login_password, "new12345");
        waitForRequest("/ForgetPasswordSetNewPassword", () -> click(reset, R.id.btn_forget_login_password_determine));
        assertEquals(MD5.md5("new12345", 32), user.password);
    }

    /** Types digits on the keypad that asks for the last four digits of the id card, and sends them. */
    private PopupWindow enterLastDigits(String digits) {
        PopupWindow keypad = shadowOf(app).getLatestPopupWindow();
        GridView keys = keypad.getContentView().findViewById(R.id.gv_keybord);
        for (char digit : digits.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            keys.performItemClick(null, position, position);
        }
        waitForRequest("/ForgetPasswordIdentity", () -> keypad.getContentView().findViewById(R.id.btn_sCV_submit).performClick());
        return keypad;
    }
}
