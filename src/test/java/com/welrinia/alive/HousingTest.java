/*
 * Drives the housing screens of the app as a logged-in resident and checks what the fake server
 * and the stored preferences hold afterwards. A search leads to a picker that narrows by
 * community, building and unit or room, then to a details form whose submission stores a pending
 * unit. The list screen switches the current house, deletes houses and reloads. Private helpers
 * read and tap list rows, and await polls the main looper for work that finishes on another
 * thread.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.function.BooleanSupplier;

public class HousingTest extends AppTestBase {

    @Test
    public void verifiesAHouseFoundBySearch() {
        loginResident();
        HousingList houses = start(HousingList.class);
        click(houses, R.id.add_housing);
        // follow returns the screen the previous one started, so each step below acts on the
        // screen the app opened itself.
        HousingSearchActivity search = follow(houses, HousingSearchActivity.class);
        type(search, R.id.ed_xiaoqu, "阳光");
        click(search, R.id.tv_search);
        HousingAuthorityActivity picker = follow(search, HousingAuthorityActivity.class);
        // row joins every TextView in the row with no separator, so the community name runs
        // straight into its address.
        assertEquals("阳光花园深圳市 南山区阳光路1号", row(picker, R.id.my_set_adresschoose_listview_1, 0));
        pick(picker, R.id.my_set_adresschoose_listview_1, 0);
        assertEquals("1栋", row(picker, R.id.my_set_adresschoose_listview_3, 0));
        pick(picker, R.id.my_set_adresschoose_listview_3, 0);
        // The fourth list first offers this building's units; once a unit is picked the same list
        // shows its rooms, and 0102 is the second room row.
        assertEquals("1单元", row(picker, R.id.my_set_adresschoose_listview_4, 0));
        pick(picker, R.id.my_set_adresschoose_listview_4, 0);
        assertEquals("0102室", row(picker, R.id.my_set_adresschoose_listview_4, 1));
        pick(picker, R.id.my_set_adresschoose_listview_4, 1);

        HousingAuthorityDetailsActivity details = follow(picker, HousingAuthorityDetailsActivity.class);
        // The details form is prefilled from the picker's choices and the logged-in account's
        // number; only the real name and identity are typed or chosen.
        assertEquals("深圳市 阳光花园 1栋 1单元 0102室", text(details, R.id.my_set_buyaddress_sheng));
        assertEquals("13800000001", text(details, R.id.my_set_buyaddress_name));
        type(details, R.id.my_set_buyaddress_jiequ, "张三");
        click(details, R.id.my_set_buyaddress_phone);
        // The identity dialog's bView entry picks the family-member identity, which the form then
        // shows in its phone field.
        ShadowDialog.getLatestDialog().findViewById(R.id.bView).performClick();
        assertEquals("家属", text(details, R.id.my_set_buyaddress_phone));
        click(details, R.id.my_set_buyaddress_address_btn);

        assertEquals("提交成功，请等待审核", toast());
        // A successful submit closes the details, picker and search screens together, leaving the
        // house list.
        assertTrue(details.isFinishing() && picker.isFinishing() && search.isFinishing());
        // The stored unit is pending (STATE P) with user type F, which matches the family-member
        // identity picked in the dialog.
        JsonObject stored = server.find("myunits", "UNITID", "102");
        assertEquals("P", stored.get("STATE").getAsString());
        assertEquals("F", stored.get("USERTYPE").getAsString());
        assertEquals("张三", stored.get("REALNAME").getAsString());
        // Starting the list again reloads it from the server; the new pending house comes after
        // the resident's own house at position 0.
        houses = start(HousingList.class);
        assertEquals("阳光花园1栋1单元0102室家属待审核", row(houses, R.id.message_listView1, 1));
    }

    @Test
    public void searchNeedsANameAndSaysWhenNothingMatches() {
        HousingSearchActivity search = start(HousingSearchActivity.class);
        // An empty community name is rejected before any search is sent.
        click(search, R.id.tv_search);
        assertEquals("请输入完整小区信息", toast());
        type(search, R.id.ed_xiaoqu, "没有的小区");
        click(search, R.id.tv_search);
        assertEquals("没有找到该小区", toast());
        // A search with no match clears the name field and starts no screen.
        assertEquals("", text(search, R.id.ed_xiaoqu));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aBuildingWithoutUnitsListsRoomsAndAnEmptyUnitSaysSo() {
        HousingSearchActivity search = start(HousingSearchActivity.class);
        type(search, R.id.ed_xiaoqu, "阳光花园");
        click(search, R.id.tv_search);
        HousingAuthorityActivity picker = follow(search, HousingAuthorityActivity.class);
        pick(picker, R.id.my_set_adresschoose_listview_1, 0);
        // The building at position 1 has no units, so the unit header keeps its prompt and its
        // rooms fill the fourth list directly.
        pick(picker, R.id.my_set_adresschoose_listview_3, 1);
        assertEquals("请选择  楼栋/其他...", text(picker, R.id.my_set_adresschoose_textview_4));
        assertEquals("0201室", row(picker, R.id.my_set_adresschoose_listview_4, 0));

        // Tapping the room header goes back one level, so the building list can be picked from
        // again.
        click(picker, R.id.my_set_adresschoose_shi_5);
        pick(picker, R.id.my_set_adresschoose_listview_3, 0);
        pick(picker, R.id.my_set_adresschoose_listview_4, 1);
        // This unit has no rooms: a toast says so and the fourth list is emptied, not left with
        // the previous rows.
        assertEquals("没有房屋信息", toast());
        assertEquals(0, ((ListView) picker.findViewById(R.id.my_set_adresschoose_listview_4)).getAdapter().getCount());
    }

    @Test
    public void verifyingNeedsANameAndAnIdentity() {
        loginResident();
        HousingSearchActivity search = start(HousingSearchActivity.class);
        type(search, R.id.ed_xiaoqu, "阳光");
        click(search, R.id.tv_search);
        HousingAuthorityActivity picker = follow(search, HousingAuthorityActivity.class);
        pick(picker, R.id.my_set_adresschoose_listview_1, 0);
        pick(picker, R.id.my_set_adresschoose_listview_3, 1);
        pick(picker, R.id.my_set_adresschoose_listview_4, 0);
        HousingAuthorityDetailsActivity details = follow(picker, HousingAuthorityDetailsActivity.class);
        // Without a real name the form refuses first; with a name but no identity it refuses next,
        // so the name is checked before the identity.
        click(details, R.id.my_set_buyaddress_address_btn);
        assertEquals("请输入完整信息", toast());
        type(details, R.id.my_set_buyaddress_jiequ, "张三");
        click(details, R.id.my_set_buyaddress_address_btn);
        assertEquals("请选择您的身份", toast());
        // Only the resident's own unit is in the table, so neither refused submit stored anything.
        assertEquals(1, server.table("myunits").size());
    }

    @Test
    public void switchesToAnotherApprovedHouse() {
        loginResident();
        // Adds an approved house (T) and a pending one (P) beside the resident's own unit 101,
        // which is current.
        addHouse(2, "T", "201", "0201");
        addHouse(3, "P", "102", "0102");
        HousingList houses = start(HousingList.class);
        assertEquals("阳光花园1栋1单元0101室业主当前", row(houses, R.id.message_listView1, 0));
        assertEquals("阳光花园2栋0201室业主", row(houses, R.id.message_listView1, 1));

        // Position 2 is the pending house; switching to it is refused and the current UNITID stays
        // 101.
        tap(houses, 2);
        await(() -> "当前房屋没有认证".equals(toast()));
        assertEquals("101", pref("UNITID"));

        // The switch runs off the main thread, so the test polls until the list finishes instead
        // of asserting at once.
        tap(houses, 1);
        await(houses::isFinishing);
        assertEquals("房屋切换成功", toast());
        // After the switch the stored preferences all come from the chosen unit's row, including
        // BLUETOOTHREQD F from addHouse.
        assertEquals("2", pref("state"));
        assertEquals("201", pref("UNITID"));
        assertEquals("阳光花园2栋0201室", pref("HOUSING"));
        assertEquals("1020201", pref("CALLINFO"));
        assertEquals("F", pref("BLUETOOTHREQD"));
    }

    @Test
    public void aRowTappedAfterAnEmptyRefreshIsSwitchedTo() {
        loginResident();
        addHouse(2, "T", "201", "0201");
        HousingList houses = start(HousingList.class);
        // Index 1 is removed before index 0; the other order would shift the second row down to 0
        // and then index 1 would be out of range.
        server.table("myunits").remove(1);
        server.table("myunits").remove(0);
        houses.onRefresh(); // pulled down: the answer has no houses, the rows stay
        // Advances the main looper's clock two seconds so tasks the refresh posted with a delay
        // get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // The shown rows outlived the empty reload, and tapping one still switches to that unit.
        tap(houses, 1);
        await(houses::isFinishing);
        assertEquals("房屋切换成功", toast());
        assertEquals("201", pref("UNITID"));
    }

    @Test
    public void deletesHousesAndDropsTheCurrentOne() {
        loginResident();
        addHouse(2, "T", "201", "0201");
        HousingList houses = start(HousingList.class);
        // Long-pressing row 1 deletes the added house; it is not current, so UNITID stays 101.
        longPress(houses, 1);
        assertEquals("确定删除该房屋吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertNull(server.find("myunits", "RID", 2));
        assertEquals("101", pref("UNITID"));

        // Deleting the current house empties the list and the table, sets UNITID to 0 and state to
        // 1.
        longPress(houses, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        settle();
        assertEquals(0, ((ListView) houses.findViewById(R.id.message_listView1)).getAdapter().getCount());
        assertEquals(0, server.table("myunits").size());
        assertEquals("0", pref("UNITID"));
        assertEquals("1", pref("state"));
    }

    @Test
    public void showsTheHouseQrCode() throws Exception {
        loginResident();
        QRCodeActivity qr = start(QRCodeActivity.class);
        // Reads the shown QR bitmap's pixels and decodes them with zxing; PURE_BARCODE tells the
        // reader the image holds only the code.
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The QR text is Base64 of UTF-8 text that must begin with the stored code preference,
        // followed by a 1 and thirteen more digits.
        assertTrue(new String(Base64.getDecoder().decode(text), "UTF-8").matches("1,11,21\\|\\$1\\$1\\d{13}"));
        assertEquals("1,11,21|$1$", pref("code"));
    }

    /**
     * Adds a unit of the resident's (USERID 1) in a second building with no unit level. The
     * lenient JSON quotes BLOCKNO, UNITID and UNITNO so they stay strings, keeping the leading
     * zeros the list shows.
     */
    private void addHouse(int rid, String state, String unitId, String unitNo) {
        server.table("myunits").add(JsonParser.parseString("{RID:" + rid + ",USERID:1,STATE:" + state
                + ",USERTYPE:O,COMMUNITYID:1,COMMUNITYNAME:阳光花园,BLOCKID:12,BLOCKNAME:2栋,BLOCKNO:'02',UNITID:'"
                + unitId + "',UNITNO:'" + unitNo + "',BLUETOOTHREQD:F}"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a list's row shows, joined. */
    private static String row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        StringBuilder texts = new StringBuilder();
        // A null convertView makes the adapter build a fresh row, so the texts are those of the
        // data at that position.
        collect(list.getAdapter().getView(position, null, list), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // TextView is tested first, so buttons and edit fields, which extend it, also give their
        // text; other group views are walked child by child in order.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Passes no row view and uses the position as the id, then settles so the screen reacts before
     * the next check.
     */
    private void pick(Activity activity, int listId, int position) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
        settle();
    }

    private void tap(HousingList houses, int position) {
        pick(houses, R.id.message_listView1, position);
    }

    private void longPress(HousingList houses, int position) {
        ListView list = (ListView) houses.findViewById(R.id.message_listView1);
        // Calls the long-click listener directly and idles the main looper so the confirm dialog
        // it opens is showing.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (the house switch runs on a thread of its own). */
    private static void await(BooleanSupplier condition) {
        // The deadline is five seconds from the first call; a condition still false after that
        // fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            // Each pass runs the main thread's queued tasks, where results from the other thread
            // are posted.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping briefly gives the other thread time to progress between polls instead
                // of spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
