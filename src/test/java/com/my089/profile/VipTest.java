/*
 * Applies for VIP through VipApplyActivity and checks the balance, red coins and coupons left in
 * the Store. The fee shown is the year fee of 120 less the chosen coupon and all red coins. Each
 * test tops the balance up with store().move before opening the screen. The picture code is read
 * from store().captcha after the picture has loaded and typed back. A wrong code or a user with no
 * real name leaves the user without VIP.
 */
package com.my089.profile;

import android.widget.ListView;

import com.my089.R;
import com.my089.activity.account.vip.VipApplyActivity;
import com.my089.activity.account.vip.VipApplyCouponActivity;
import com.my089.activity.more.UserInfoActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
/** Applying for VIP from the personal info screen, paid from the balance, less coupons and red coins. */
public class VipTest extends ProfileTestBase {

    @Test
    public void appliesWithThePictureCodeAndPaysTheYearFee() {
        Store.User user = realNamedUser();
        store().move(user, new BigDecimal("500"), "recharge", "充值");
        UserInfoActivity info = openUserInfo();
        clickText(info, info.getString(R.string.my_vip));
        VipApplyActivity vip = follow(info, VipApplyActivity.class);
        // The fee is loaded asynchronously, so the screen is only read once it shows 120.00, with
        // no coupon or red coins.
        waitUntil(() -> "120.00元".equals(text(vip, R.id.txt_vip_apply_pay)));
        // Waits for the picture before reading store().captcha, so the code typed belongs to the
        // picture shown.
        waitForPicture(vip.findViewById(R.id.imgView_vip_apply_captcha));
        type(vip, R.id.editTxt_vip_apply_captcha, store().captcha);
        waitForRequest("/VipApply", () -> click(vip, R.id.btn_vip_apply_ok));

        assertEquals(vip.getString(R.string.str_vip_apply_success), toast());
        assertTrue(store().profile.isVip(user));
        // 500 recharged minus the 120 fee leaves 380; compareTo ignores the scale that equals
        // would check.
        assertEquals(0, new BigDecimal("380").compareTo(user.balance));
    }

    @Test
    public void theChosenCouponAndTheRedCoinsLowerWhatIsPaid() {
        Store.User user = realNamedUser();
        store().move(user, new BigDecimal("500"), "recharge", "充值");
        store().profile.addVipCoupon(user, "VIP续期券", "10");
        // Only the second coupon's id is kept, to check later that this one was used up.
        String thirty = (String) store().profile.addVipCoupon(user, "VIP续期券", "30").get("coupon_id");
        store().profile.redCoins.put(user.id, new BigDecimal("15"));
        VipApplyActivity vip = launch(VipApplyActivity.class);
        // 120 - 10 - 15 = 95.
        waitUntil(() -> "95.00元".equals(text(vip, R.id.txt_vip_apply_pay))); // the first coupon and 15 red coins

        click(vip, R.id.relLayout_vip_apply_coupon);
        VipApplyCouponActivity coupons = follow(vip, VipApplyCouponActivity.class);
        ListView list = coupons.findViewById(R.id.listView_vip_apply_coupon);
        // Builds the row at position 1, the second coupon added (30), and clicks its item layout
        // as a tap would.
        list.getAdapter().getView(1, null, list).findViewById(R.id.linlayout_vip_apply_coupon_item).performClick();
        // Hands the coupon screen's result back to VipApplyActivity, which recomputes the fee: 120
        // - 30 - 15 = 75.
        returnResult(vip, coupons);
        waitUntil(() -> "75.00元".equals(text(vip, R.id.txt_vip_apply_pay)));

        waitForPicture(vip.findViewById(R.id.imgView_vip_apply_captcha));
        type(vip, R.id.editTxt_vip_apply_captcha, store().captcha);
        waitForRequest("/VipApply", () -> click(vip, R.id.btn_vip_apply_ok));
        // 500 - 75 = 425; the red coins drop to zero and the 30 coupon leaves the user's list.
        assertEquals(0, new BigDecimal("425").compareTo(user.balance));
        assertEquals(0, store().profile.redCoins.get(user.id).signum());
        assertFalse(store().profile.coupons(user).stream().anyMatch(c -> thirty.equals(c.get("coupon_id"))));
    }

    @Test
    public void aWrongPictureCodeIsRefusedAndANewOneDrawn() {
        Store.User user = realNamedUser();
        store().move(user, new BigDecimal("500"), "recharge", "充值");
        VipApplyActivity vip = launch(VipApplyActivity.class);
        waitUntil(() -> "120.00元".equals(text(vip, R.id.txt_vip_apply_pay)));
        String drawn = store().captcha;
        // Picks whichever of two fixed codes differs from the drawn one, so the code is always
        // wrong.
        type(vip, R.id.editTxt_vip_apply_captcha, "0000".equals(drawn) ? "1111" : "0000");
        // After the refusal the app asks for a new picture, which is what this request awaits.
        waitForRequest("/GraphicsCaptcha", () -> click(vip, R.id.btn_vip_apply_ok));
        assertEquals("验证码错误", toast());
        assertFalse(store().profile.isVip(user));
    }

    @Test
    public void aUserWithoutRealNameIsToldSoAndCannotApply() {
        unverifiedUser();
        VipApplyActivity vip = launch(VipApplyActivity.class);
        answered("/IsCanApplyVip");
        // With no real name the screen shows this dialog and leaves the apply button disabled.
        assertTrue(dialogTexts().contains("请先完成实名认证后再申请VIP"));
        assertFalse(vip.findViewById(R.id.btn_vip_apply_ok).isEnabled());
    }
}
