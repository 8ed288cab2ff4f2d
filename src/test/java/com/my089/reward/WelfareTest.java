/*
 * Checks the coupon row of the welfare center and two ways of using a coupon, with the store
 * seeded before any screen opens. A VIP renewal coupon makes the user VIP once. Reusing it is
 * refused with a toast and leaves the stored VIP value unchanged. A voucher opens the server's
 * page for using it, with the coupon id that giveCoupon returned.
 */
package com.my089.reward;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.my089.R;
import com.my089.activity.fuli.FuliCenterListActivity;
import com.my089.activity.fuli.FuliCouponListActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The welfare center's counts and the coupons, a VIP renewal coupon used once. */
public class WelfareTest extends RewardTestBase {

    @Test
    public void aRenewalCouponFromTheWelfareCenterMakesTheUserVipOnce() {
        Store.User user = logIn();
        // One coupon is seeded through the reward store and one through the profile store; the
        // center counts both, giving 2张.
        store().reward.giveCoupon(user, "4", "VIP续期券", "0", 30);
        store().profile.addVipCoupon(user, "VIP抵扣券", "20");
        MainActivity main = openAccountGrid(R.string.str_account_fuli);
        FuliCenterListActivity center = follow(main, FuliCenterListActivity.class);
        waitForText(center, "2张");
        View couponRow = row(center.getWindow().getDecorView(), "优惠券");
        assertEquals(List.of("优惠券", "新", "2张"), visibleTexts(couponRow));

        click(couponRow);
        FuliCouponListActivity coupons = follow(center, FuliCouponListActivity.class);
        waitForText(coupons, "VIP续期券");
        View root = coupons.getWindow().getDecorView();
        clickText(row(root, "VIP续期券"), "立即使用");
        waitUntil(() -> dialogShows("使用后VIP有效期将延长至"));
        clickInDialog(coupons.getString(R.string.str_ok));
        waitUntil(() -> dialogShows("续期成功！"));
        assertTrue(store().profile.isVip(user));
        // Element 1 of the user's vips entry is saved here so that the refused second use can be
        // shown not to change it.
        long end = store().profile.vips.get(user.id)[1];

        // the list keeps the spent coupon; using it again is refused by the server
        clickInDialog(coupons.getString(R.string.str_ok));
        clickText(row(root, "VIP续期券"), "立即使用");
        waitUntil(() -> "该优惠券已使用".equals(toast()));
        assertEquals(end, store().profile.vips.get(user.id)[1]);
    }

    @Test
    public void aVoucherOpensTheServersPageForUsingIt() {
        Store.User user = logIn();
        String id = store().reward.giveCoupon(user, "2", "出借代金券", "10", 0).id;
        FuliCouponListActivity coupons = launch(FuliCouponListActivity.class);
        waitForText(coupons, "出借代金券");
        // Tab 0 counts the unused coupons, so the one seeded voucher gives 未使用(1张).
        assertEquals("未使用(1张)", ((TabLayout) coupons.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        clickText(row(coupons.getWindow().getDecorView(), "出借代金券"), "立即使用");
        // The expected page is the server base URL plus the use path, with the id that giveCoupon
        // returned.
        assertEquals(server.url() + "/home/useCoupon?couponId=" + id, openedPage(coupons));
    }
}
