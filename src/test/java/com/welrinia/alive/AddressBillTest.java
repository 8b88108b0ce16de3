/*
 * Exercises the address book and the bill screens end to end: adding, validating, editing, making
 * default and deleting addresses, then viewing unpaid and paid bills and sending a bill payment.
 * Each test logs in as the starting resident, reads results back from the server tables, and
 * inspects list rows by asking the adapter for a freshly bound view.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrinia.alive.fragment.BillListFragment;
import com.welrinia.alive.fragment.BillListFragment2;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.vo.RsPayment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AddressBillTest extends AppTestBase {

    @Test
    public void addsAnAddressWithARegionAndItIsListed() {
        AddressEditActivity edit = openAdd();
        // A new address form is prefilled with the saved HOUSING string as its detailed address.
        assertEquals(pref("HOUSING"), text(edit, R.id.et_details_address));
        type(edit, R.id.et_consignee, "李梅");
        type(edit, R.id.et_contact, "13800000002");
        click(edit, R.id.rel_region);
        // The region picker opens as a popup window, which Robolectric reports as the latest one
        // shown.
        PopupWindow regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking the first entry of province, city and district in that order completes a region.
        for (int list : new int[]{R.id.lv_province, R.id.lv_city, R.id.lv_district}) {
            shadowOf((ListView) regions.getContentView().findViewById(list)).performItemClick(0);
        }
        // The popup closes once the district is chosen, and the field shows the three names joined
        // by single spaces.
        assertFalse(regions.isShowing());
        assertEquals("广东省 深圳市 南山区", text(edit, R.id.et_region));
        // The street is typed with spaces that saving removes, as the stored value below shows.
        type(edit, R.id.et_details_address, "科技园路 8 号");
        click(edit, R.id.tv_save);
        assertEquals("添加成功", toast());
        assertTrue(edit.isFinishing());

        JsonObject stored = server.find("addresses", "NAME", "李梅");
        assertEquals("深圳市", stored.get("CITY").getAsString());
        // "科技园路 8 号" is stored as "科技园路8号": saving strips the spaces.
        assertEquals("科技园路8号", stored.get("ADDRESS").getAsString());
        // The default switch was not touched, so the new address is stored with ISDEFAULT "F".
        assertEquals("F", stored.get("ISDEFAULT").getAsString());
        ListView list = start(AddressManageActivity1.class).findViewById(R.id.lv_address);
        // Two rows: the starting address plus the new one at index 1, labelled with the name, two
        // spaces and the phone.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李梅  13800000002", text(row(list, 1), R.id.name));
    }

    @Test
    public void aMissingFieldOrAMalformedPhoneIsRefused() {
        AddressEditActivity edit = openAdd();
        // Validation runs in order: consignee, then phone, then street, then phone format, each
        // stopping at the first failure.
        click(edit, R.id.tv_save);
        assertEquals("收货人姓名不能为空", toast());
        type(edit, R.id.et_consignee, "李梅");
        click(edit, R.id.tv_save);
        assertEquals("联系电话不能为空", toast());
        // A street of one space counts as empty, so the check trims it.
        type(edit, R.id.et_details_address, " ");
        type(edit, R.id.et_contact, "13800000002");
        click(edit, R.id.tv_save);
        assertEquals("详细地址不能为空", toast());
        type(edit, R.id.et_details_address, "科技园路8号");
        // A seven-digit phone passes the empty check but fails the format check.
        type(edit, R.id.et_contact, "1380000");
        click(edit, R.id.tv_save);
        assertEquals("手机号码格式不正确", toast());
        assertFalse(edit.isFinishing());
        // None of the refused saves reached the server, so only the starting address remains.
        assertEquals(1, server.table("addresses").size());
    }

    @Test
    public void editsAnAddressKeepingItsStreetAndRegionAndMakesItTheDefault() {
        // A second, non-default address is cloned from the first with another region and a spaced
        // street.
        JsonObject second = server.find("addresses", "RID", 1).deepCopy();
        second.addProperty("RID", 2);
        second.addProperty("PROVINCE", "浙江省");
        second.addProperty("CITY", "杭州市");
        second.addProperty("DISTRICT", "西湖区");
        second.addProperty("ADDRESS", "文三路 1 号");
        second.addProperty("ISDEFAULT", "F");
        server.table("addresses").add(second);
        AddressManageActivity1 manage = openManage();
        ListView list = manage.findViewById(R.id.lv_address);
        // The default tag is shown only on the row whose address is the default.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_default).getVisibility());

        row(list, 1).findViewById(R.id.tv_edit).performClick();
        AddressEditActivity edit = follow(manage, AddressEditActivity.class);
        // The edit form shows the street with its spaces as stored, while saving strips them
        // again.
        assertEquals("文三路 1 号", text(edit, R.id.et_details_address));
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.et_region));
        // Switching this address to default clears the flag on the previous default, so only one
        // address stays "T".
        click(edit, R.id.sb_set_default);
        click(edit, R.id.tv_save);
        assertEquals("修改成功", toast());

        JsonObject edited = server.find("addresses", "RID", 2);
        assertEquals("文三路1号", edited.get("ADDRESS").getAsString());
        assertEquals("浙江省", edited.get("PROVINCE").getAsString());
        assertEquals("西湖区", edited.get("DISTRICT").getAsString());
        assertEquals("T", edited.get("ISDEFAULT").getAsString());
        assertEquals("F", server.find("addresses", "RID", 1).get("ISDEFAULT").getAsString());
    }

    @Test
    public void anEditedDefaultAddressStaysTheDefault() {
        AddressManageActivity1 manage = openManage();
        ListView list = manage.findViewById(R.id.lv_address);
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        AddressEditActivity edit = follow(manage, AddressEditActivity.class);
        // Saving the default address unchanged keeps it the default, since its switch starts on.
        click(edit, R.id.tv_save);
        assertEquals("T", server.find("addresses", "RID", 1).get("ISDEFAULT").getAsString());
    }

    @Test
    public void deletesAnAddress() {
        AddressManageActivity1 manage = openManage();
        ListView list = manage.findViewById(R.id.lv_address);
        // The row's own delete control is clicked directly, outside the click helper, so settle is
        // called by hand for the delete and reload requests.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        settle();
        assertTrue(server.table("addresses").isEmpty());
        assertEquals("暂无收货地址", toast()); // the list is loaded again: nothing left
        // The adapter is emptied as well, not just the server table.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anUnpaidBillsItemsAndItsPaymentReachTheServer() {
        loginResident();
        // Only the unpaid bills are handed to the unpaid-bill list fragment.
        BillDetails details = openBill(BillListFragment.newInstance(bills("N")));
        assertEquals(pref("HOUSING"), text(details, R.id.title));
        // The header shows the bill total with the currency sign and two decimals.
        assertEquals("￥268.50", text(details, R.id.price));
        ListView items = details.findViewById(R.id.message_listView1);
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("水费", text(row(items, 1), R.id.name));
        assertEquals("￥45.50", text(row(items, 1), R.id.price));

        // For a bill, the pay screen shows the bill layout and hides the shop-order layout.
        click(details, R.id.tv_pay);
        PayActivity pay = follow(details, PayActivity.class);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.bill_layout).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.o2o_layout).getVisibility());
        click(pay, R.id.login_textView04);
        // The first row of billpays is the payment the pay button sent.
        JsonObject payment = server.table("billpays").get(0).getAsJsonObject();
        assertEquals("bill-101-202409", payment.get("ORDERNUM").getAsString());
        // The amount reaches the server as a two-decimal string with type "WY".
        assertEquals("268.50", payment.get("VAL").getAsString());
        assertEquals("WY", payment.get("TYPE").getAsString());
        assertEquals("正常调起支付", toast());
    }

    @Test
    public void aPaidBillHasNoPayButton() {
        loginResident();
        // A paid bill opened from the second list shows two items and hides the pay button.
        BillDetails details = openBill(BillListFragment2.newInstance(bills("P")));
        assertEquals(2, ((ListView) details.findViewById(R.id.message_listView1)).getAdapter().getCount());
        assertEquals(View.GONE, details.findViewById(R.id.tv_pay).getVisibility());
    }

    /** Hosts the bill-list fragment in a plain activity, turns the screen (recreating both) and opens its first row. */
    private BillDetails openBill(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so its view exists before the activity is
        // recreated.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // recreate destroys and rebuilds the activity and its fragment, so the rows clicked
        // afterwards show that the bills survive re-creation.
        FragmentActivity host = controller.recreate().get();
        // The header-free bill list takes the row's own click rather than performItemClick.
        row((ListView) host.findViewById(R.id.message_listView1), 0).performClick();
        return follow(host, BillDetails.class);
    }

    private java.util.List<RsPayment.Payment> bills(String state) {
        // Wraps the selected rows as {"data":[...]} and parses them with the app's own parser, so
        // the fragment receives RsPayment.Payment objects just as the screens do.
        return DataPaser.json2Bean("{\"data\":" + server.select("bills", "BILLSTATE", state) + "}", RsPayment.class)
                .getData();
    }

    private AddressManageActivity1 openManage() {
        loginResident();
        return start(AddressManageActivity1.class);
    }

    private AddressEditActivity openAdd() {
        AddressManageActivity1 manage = openManage();
        click(manage, R.id.tv_add_address);
        return follow(manage, AddressEditActivity.class);
    }

    private View row(ListView list, int i) {
        // A null convertView makes the adapter bind a fresh row each call, not the one on screen,
        // so clicks on it rely on the listeners that getView attaches.
        return list.getAdapter().getView(i, null, list);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
