/*
 * Tests the shopping side: the coupons tab and coupon details, the shop page with its cart, order
 * confirmation with an address and a delivery hour, and payment through WXPayEntryActivity. The
 * coupon tests host CouponsListActivity, which is a fragment, in a bare FragmentActivity. The shop
 * tests start SaleDetailsActivity through openShop() and follow each started screen in turn, from
 * the shop to the confirmation to payment. orderAndPay() leaves the confirmation screen in the
 * confirm field, so the payment tests can check whether it closed. The checks read rendered rows,
 * toasts, popup windows, the cart through ShopsCartDao, and the server's coupon, order and address
 * tables.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrinia.alive.base.db.dao.ShopsCartDao;
import com.welrinia.alive.wxapi.WXPayEntryActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShopTest extends AppTestBase {

    /**
     * Set by openCoupons(); tab clicks and screens started from the coupon list go through it.
     */
    private FragmentActivity host;

    /** The coupons tab in a plain host activity, as the tab bar holds it. */
    private ListView openCoupons() {
        loginResident();
        // commitNow attaches the fragment at once, so its views can be found right after.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CouponsListActivity()).commitNow();
        settle();
        return (ListView) host.findViewById(R.id.lv_unpay);
    }

    @Test
    public void theFourTabsListClaimableClaimedUsedAndExpiredCoupons() {
        ListView list = openCoupons();
        // The claimable tab shows first; names() joins the coupon names in list order.
        assertEquals("满50减10", names(list));
        click(host, R.id.kfc_yesuse);
        assertEquals("九折券", names(list));
        // Only the chosen tab is marked selected.
        assertTrue(host.findViewById(R.id.kfc_yesuse).isSelected());
        assertFalse(host.findViewById(R.id.kfc_kelingqu).isSelected());
        click(host, R.id.kfc_nosuse);
        assertEquals("满100减20", names(list));
        // A used coupon's row hides its claim button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cfc_item_tvGet).getVisibility());
        click(host, R.id.kfc_overdue);
        assertEquals("国庆满80减15", names(list));
    }

    @Test
    public void claimingACouponShowsTheNoticeAndMovesItToClaimed() {
        ListView list = openCoupons();
        // Claiming the only claimable coupon opens a notice popup, which its linqu_lldiss view
        // closes.
        row(list, 0).findViewById(R.id.cfc_item_tvGet).performClick();
        settle();
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        notice.getContentView().findViewById(R.id.linqu_lldiss).performClick();
        assertFalse(notice.isShowing());
        assertEquals(View.VISIBLE, host.findViewById(R.id.no_tv).getVisibility()); // nothing left to claim
        click(host, R.id.kfc_yesuse);
        // The claimed tab now lists both coupons, with the one claimed just now first.
        assertEquals("满50减10,九折券", names(list));
    }

    @Test
    public void aCouponsDetailsShowItsQrOnceClaimed() {
        ListView list = openCoupons();
        // Tapping row 0 of the claimable tab opens that coupon's details.
        shadowOf(list).performItemClick(0);
        CouponsDetailsActivity details = follow(host, CouponsDetailsActivity.class);
        assertEquals("满50减10", text(details, R.id.cfc_item_tvName));
        assertEquals("有效期：2024-01-01至2030-12-31", text(details, R.id.cfc_item_tvTime));
        // The QR section stays hidden until the coupon is claimed. Claiming shows it with a bitmap
        // and marks the coupon's mycoupons row with STATEA L.
        assertEquals(View.GONE, details.findViewById(R.id.cinfo_rlErWeiMa).getVisibility());

        click(details, R.id.cfc_item_tvGet);
        assertEquals(View.VISIBLE, details.findViewById(R.id.cinfo_rlErWeiMa).getVisibility());
        assertTrue(((ImageView) details.findViewById(R.id.cinfo_imMa)).getDrawable() instanceof BitmapDrawable);
        assertEquals("L", server.find("mycoupons", "YHQID", "1").get("STATEA").getAsString());

        click(details, R.id.kfcinfo_back);
        assertTrue(details.isFinishing());
    }

    @Test
    public void claimingTwiceOrAnExpiredCouponIsRefusedWithTheServersMessage() {
        ListView list = openCoupons();
        JsonObject mine = new JsonObject(); // claimed meanwhile elsewhere; the list still shows it
        mine.addProperty("USERID", "1");
        mine.addProperty("YHQID", "1");
        mine.addProperty("STATEA", "L");
        // Because only the server learns of this claim, the refusal toast carries the server's
        // message.
        server.table("mycoupons").add(mine);
        row(list, 0).findViewById(R.id.cfc_item_tvGet).performClick();
        settle();
        assertEquals("您已领取过该优惠券", toast());

        click(host, R.id.kfc_overdue);
        shadowOf(list).performItemClick(0);
        CouponsDetailsActivity details = follow(host, CouponsDetailsActivity.class);
        // An expired coupon's details also hide the QR, and claiming it is refused.
        assertEquals(View.GONE, details.findViewById(R.id.cinfo_rlErWeiMa).getVisibility());
        click(details, R.id.cfc_item_tvGet);
        assertEquals("优惠券已过期", toast());
    }

    @Test
    public void addsGoodsWithPlusRemovesWithMinusAndTheCartStays() {
        SaleDetailsActivity shop = openShop();
        ListView goods = shop.findViewById(R.id.lv_goods);
        // Three goods; the apples row shows a stock of 20.
        assertEquals(3, goods.getAdapter().getCount());
        View apples = row(goods, 0);
        assertEquals("红富士苹果", text(apples, R.id.sale_item_textView01));
        assertEquals("库存 20", text(apples, R.id.sale_item_textView02));
        apples.findViewById(R.id.add_car).performClick();
        apples.findViewById(R.id.add_car).performClick();
        apples.findViewById(R.id.add_minus).performClick();
        // Two pluses and one minus leave one item, and a freshly opened shop page shows the same
        // count, so the cart outlives the screen.
        assertEquals("购物车：1件", text(shop, R.id.tv_cart));

        SaleDetailsActivity again = openShop();
        assertEquals("1", text(row((ListView) again.findViewById(R.id.lv_goods), 0), R.id.tv_num));
        assertEquals("购物车：1件", text(again, R.id.tv_cart));
    }

    @Test
    public void noMoreThanTheStockGoesInTheCart() {
        SaleDetailsActivity shop = openShop();
        View bananas = row((ListView) shop.findViewById(R.id.lv_goods), 1);
        // Bananas, row 1 and goods id 2, have a stock of 2: the third press is refused and the
        // cart keeps 2.
        for (int i = 0; i < 3; i++) {
            bananas.findViewById(R.id.add_car).performClick();
        }
        assertEquals("库存不够", toast());
        assertEquals(2, new ShopsCartDao(context()).queryByGidAll(2));
    }

    @Test
    public void theShopsCouponsListAndClaim() {
        SaleDetailsActivity shop = openShop();
        click(shop, R.id.tv_coupons);
        CouponsGoodListActivity coupons = follow(shop, CouponsGoodListActivity.class);
        ListView list = coupons.findViewById(R.id.lv_unpay);
        // The shop's own coupon list offers the same coupon; claiming it writes a mycoupons row
        // and leaves the list empty.
        assertEquals("满50减10", names(list));
        row(list, 0).findViewById(R.id.cfc_item_tvGet).performClick();
        settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNotNull(server.find("mycoupons", "YHQID", "1"));
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.no_tv).getVisibility());
    }

    @Test
    public void ordersWithTheDefaultAddressAndAnHourButWeChatAnswersUnpaid() {
        PayActivity pay = orderAndPay();
        // Two apples come to ￥25.00 on the pay button, and the shop name comes from openShop's
        // extras.
        assertEquals("确认支付￥25.00", text(pay, R.id.login_textView04));
        assertEquals("鲜果超市", text(pay, R.id.tv_shangjia));
        click(pay, R.id.login_textView04);

        // The first orders row holds the shop id. Under DATA it has a master with pay type W and
        // the customer phone, plus detail lines with product id and count.
        JsonObject order = server.table("orders").get(0).getAsJsonObject();
        assertEquals("1", order.get("SHOPID").getAsString());
        JsonObject data = order.getAsJsonObject("DATA");
        assertEquals("W", data.getAsJsonObject("master").get("payType").getAsString());
        assertEquals("13800000001", data.getAsJsonObject("master").get("customPhone").getAsString());
        JsonArray detail = data.getAsJsonArray("detail");
        assertEquals(1, detail.get(0).getAsJsonObject().get("prodId").getAsInt());
        assertEquals(2, detail.get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals("正常调起支付", toast());
        // Without answerNextPaid, the payment is not reported as made: the pay screen stays open
        // and the cart keeps both apples.
        follow(pay, WXPayEntryActivity.class);
        assertFalse(pay.isFinishing());
        assertEquals(2, new ShopsCartDao(context()).queryBySidAll(1));
    }

    @Test
    public void whenPaidTheOrderScreensCloseAndTheCartIsCleared() {
        PayActivity pay = orderAndPay();
        // Sets the pay API to answer the next request as paid, before the click that sends it.
        WXAPIFactory.answerNextPaid();
        click(pay, R.id.login_textView04);
        follow(pay, WXPayEntryActivity.class);
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
        // confirm is the order screen that orderAndPay() stored in the field.
        assertTrue(confirm.isFinishing());
        // A paid order empties shop 1's cart.
        assertEquals(0, new ShopsCartDao(context()).queryBySidAll(1));
    }

    @Test
    public void anEmptyCartOrNoAddressOrNoHourIsNotOrdered() {
        SaleDetailsActivity shop = openShop();
        click(shop, R.id.tv_order);
        // With nothing in the cart, no screen is started.
        assertEquals("购物车是空的，请先选择商品", toast());
        assertNull(shadowOf(shop).getNextStartedActivity());

        row((ListView) shop.findViewById(R.id.lv_goods), 0).findViewById(R.id.add_car).performClick();
        click(shop, R.id.tv_order);
        confirm = follow(shop, SaleDetailsConfirmOrderActivity.class);
        click(confirm, R.id.tv_pay);
        // An order without a chosen delivery hour is refused.
        assertEquals("请选择送货时间", toast());

        // Without the address at index 0, the next confirmation shows an empty address line, and
        // paying is refused without starting the pay screen.
        server.table("addresses").remove(0);
        click(shop, R.id.tv_order);
        confirm = follow(shop, SaleDetailsConfirmOrderActivity.class);
        assertEquals("", text(confirm, R.id.tv_address));
        click(confirm, R.id.tv_pay);
        assertEquals("请添加收货地址", toast());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        click(confirm, R.id.tv_address); // add one: saving it closes the order screen, to order again
        AddressEditActivity edit = follow(confirm, AddressEditActivity.class);
        type(edit, R.id.et_consignee, "张三");
        type(edit, R.id.et_contact, "13800000001");
        click(edit, R.id.tv_save);
        assertTrue(confirm.isFinishing());
        // The saved address belongs to user 1, who then has exactly one.
        assertEquals(1, server.select("addresses", "USERID", "1").size());
    }

    @Test
    public void theDeliveryHoursPickedAtTenAtNightPassMidnight() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the GMT offset that makes local time 22:xx now. With utcHour 10, (22-10+36)%24-12
        // gives -12, and 10-12 wraps to 22; with utcHour 23 it gives -1. Adding 36 and then taking
        // 12 maps the difference into -12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (22 - utcHour + 36) % 24 - 12))); // where it is 22:xx now
        try {
            SaleDetailsActivity shop = openShop();
            row((ListView) shop.findViewById(R.id.lv_goods), 0).findViewById(R.id.add_car).performClick();
            click(shop, R.id.tv_order);
            confirm = follow(shop, SaleDetailsConfirmOrderActivity.class);
            click(confirm, R.id.tv_time);
            PopupWindow hours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Item 4 is the last of the five hours offered. The hour before its full-width colon
            // must stay below 24, so late hours wrap past midnight.
            String last = (String) ((ListView) hours.getContentView().findViewById(R.id.list_cart)).getAdapter().getItem(4);
            assertTrue(last, Integer.parseInt(last.substring(0, last.indexOf("："))) < 24);
        } finally {
            // The default zone is restored even when an assertion fails, so later tests run in the
            // usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pointsAndOrderDetailScreensOpenAndGoBack() {
        // These screens open without logging in. Their back view, or the system back for order
        // details, finishes them.
        Activity mall = start(IntegralMallActivity.class);
        click(mall, R.id.regis_back);
        assertTrue(mall.isFinishing());
        Activity points = start(MyIntegralActivity.class);
        click(points, R.id.regis_back);
        assertTrue(points.isFinishing());
        Activity order = start(OrderDetailsActivity.class);
        click(order, R.id.tv_pay);
        order.onBackPressed();
        assertTrue(order.isFinishing());
    }

    /**
     * Set by orderAndPay() and by the empty-cart test, so assertions can see whether the order
     * confirmation has finished.
     */
    private SaleDetailsConfirmOrderActivity confirm;

    /** Two apples in the cart, the order confirmed with the default address and the first hour. */
    private PayActivity orderAndPay() {
        SaleDetailsActivity shop = openShop();
        View apples = row((ListView) shop.findViewById(R.id.lv_goods), 0);
        apples.findViewById(R.id.add_car).performClick();
        apples.findViewById(R.id.add_car).performClick();
        click(shop, R.id.tv_order);
        confirm = follow(shop, SaleDetailsConfirmOrderActivity.class);
        // The confirmation fills in the default address and the total for two apples.
        assertEquals("张三  13800000001\n广东省深圳市南山区阳光花园1栋0101室", text(confirm, R.id.tv_address));
        assertEquals("合计：￥25.00", text(confirm, R.id.tv_total));

        click(confirm, R.id.tv_time);
        PopupWindow hours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = hours.getContentView().findViewById(R.id.list_cart);
        // Five delivery hours are offered; choosing the first closes the popup and shows the hour
        // on the order.
        assertEquals(5, list.getAdapter().getCount());
        String hour = (String) list.getAdapter().getItem(0);
        shadowOf(list).performItemClick(0);
        assertFalse(hours.isShowing());
        assertEquals("送货时间：" + hour, text(confirm, R.id.tv_time));

        click(confirm, R.id.tv_pay);
        // Paying on the confirmation starts PayActivity, which is returned for the test to drive.
        return follow(confirm, PayActivity.class);
    }

    /** The shop page, started with the extras MainActivity.sendSale gives it. */
    private SaleDetailsActivity openShop() {
        // Logs in only while logged out, so a second openShop() in the same test keeps the
        // session.
        if ("0".equals(pref("userId"))) {
            loginResident();
        }
        Intent intent = new Intent(context(), SaleDetailsActivity.class);
        intent.putExtra("SHOPID", 1);
        intent.putExtra("IMG", "shop-1.jpg");
        intent.putExtra("NAME", "鲜果超市");
        intent.putExtra("REMARK", "新鲜水果，送货上门");
        return start(SaleDetailsActivity.class, intent);
    }

    private View row(ListView list, int i) {
        // Renders row i anew from the adapter, with no recycled view.
        return list.getAdapter().getView(i, null, list);
    }

    private String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A comma goes before every name but the first: two coupons give "a,b", and none gives
            // an empty string.
            names.append(i == 0 ? "" : ",").append(text(row(list, i), R.id.cfc_item_tvName));
        }
        return names.toString();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup as above, on a row view instead of a screen.
     */
    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
