/*
 * Drives the offline house-mortgage application from the borrow tab: the form is filled, the term
 * comes from a server list, and the property area is picked level by level in a bottom sheet, each
 * pick loading the next list. After submitting, the stored application's fields are checked, and a
 * second submit must be refused without storing another.
 */
package com.my089.borrow;

import com.my089.R;
import com.my089.activity.financing.FinancingOfflineHouseItemActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.BorrowApi;
import com.my089.server.Store;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Applying for the offline house-mortgage loan from the borrow tab, the address picked in
 * the bottom sheet; a second application of the same product is refused.
 */
public class HouseLoanTest extends BorrowTestBase {

    @Test
    public void appliesWithTheAddressPickedInTheBottomSheet() {
        // The balance plays no part here; the borrower only needs to be logged in with the checks
        // done.
        Store.User user = borrower("0");
        MainActivity main = openBorrowTab();
        click(main, R.id.rl_xianxia);
        FinancingOfflineHouseItemActivity form = follow(main, FinancingOfflineHouseItemActivity.class);
        // The product title arrives with the form's data, so typing waits until it is shown.
        waitUntil(() -> visibleTexts(form).contains("房屋抵押贷"));
        type(form, R.id.edt_offline_house_item_name, "王小明");
        type(form, R.id.edt_offline_house_phone, "13800001111");
        type(form, R.id.edt_offline_house_item_loan_amount, "80");
        // The term list is fetched when the field is tapped, then the sheet offers its entries.
        waitForRequest("/HomeGetTermList", () -> click(form, R.id.tv_offline_house_item_loan_term));
        pick("24个月");
        // Opening the area field loads the provinces; each pick below sends the next request.
        waitForRequest("/Citys", () -> click(form, R.id.tv_offline_house_item_property_area));
        waitForRequest("/Citys", () -> pick("广东省"));
        waitForRequest("/Citys", () -> pick("深圳市"));
        // The field joins the picked names, each followed by a space, hence the trailing space.
        assertEquals("广东省 深圳市 ", text(form, R.id.tv_offline_house_item_property_area));
        type(form, R.id.edt_offline_house_item_village_name, "阳光花园");
        type(form, R.id.edt_offline_house_item_village_name_area, "89");
        // The success dialog repeats the phone number typed above.
        waitForRequest("/Borrow/CreateLineApply/", () -> click(form, R.id.btn_offline_sure));
        assertTrue(dialogTexts().contains("申请已提交，客户经理将在1个工作日内致电13800001111与您联系。"));

        BorrowApi.LineApply apply = store().borrow.lineApplies.get(0);
        assertSame(user, apply.user);
        Map<String, String> fields = apply.fields;
        // The application stores region ids, not names: 广东省 is sent as 44 and 深圳市 as 4403.
        assertEquals("44", fields.get("province_id"));
        assertEquals("4403", fields.get("city_id"));
        // The term is sent as the month count, without the 个月 suffix.
        assertEquals("24", fields.get("term"));
        assertEquals("阳光花园", fields.get("cell_name"));

        // Same user, same product: the server answers with the refusal shown as a toast.
        waitForRequest("/Borrow/CreateLineApply/", () -> click(form, R.id.btn_offline_sure));
        assertEquals("您已提交过申请，客户经理将尽快与您联系", toast());
        // The refused submit leaves the single earlier application in place.
        assertEquals(1, store().borrow.lineApplies.size());
    }
}
