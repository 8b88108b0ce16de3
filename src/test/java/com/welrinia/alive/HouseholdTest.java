/*
 * Exercises the household screens (members, call order, no-disturb periods, indoor units, intercom
 * dialling and fingerprint authorisation) against the server's tables, always starting logged in.
 * The helpers drive views directly: type sets text, the click helpers perform a click and then
 * settle, and names idles the main looper for 50 ms so the list lays out its rows before their
 * item_name texts are read. The row helpers address rows through getChildAt, so a position counts
 * visible children and matches the adapter position only while the list is scrolled to the top.
 * scan and qrPicture build a QR image with ZXing and feed it to the capture screen as the camera's
 * "data" extra.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HouseholdTest extends AppTestBase {

    @Before
    public void logIn() {
        // Every test here starts as the logged-in resident.
        loginResident();
    }

    // ---- members

    @Test
    public void listsAndRenamesAMember() {
        MemberMangerActivity members = start(MemberMangerActivity.class);
        assertEquals("张三 李梅", names(members, R.id.message_listView1));
        clickRow(members, R.id.message_listView1, 1);
        Dialog input = ShadowDialog.getLatestDialog();
        // A whitespace-only nickname is refused, and the same dialog is typed into again
        // afterwards.
        type(input, R.id.input_edit, "  ");
        click(input, R.id.sure);
        assertEquals("昵称不能为空", toast());
        type(input, R.id.input_edit, "梅梅");
        click(input, R.id.sure);
        assertEquals("昵称修改成功", toast());
        assertEquals("张三 梅梅", names(members, R.id.message_listView1));
    }

    @Test
    public void addsATenantWithPhoneAndSmsCode() {
        MemberMangerActivity members = start(MemberMangerActivity.class);
        click(members, R.id.add_lrj);
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.input_mobile, "13900000005");
        // The server keeps the sent code per mobile in smsCodes, which the second attempt reads.
        click(add, R.id.ctv_verify);
        assertEquals("验证码已发送", toast());
        type(add, R.id.input_code, "wrong");
        ((Spinner) add.findViewById(R.id.input_type)).setSelection(1);
        type(add, R.id.input_name, "王五");
        click(add, R.id.sure);
        // With a wrong code nothing is added; the dialog is opened afresh for the second attempt.
        assertEquals("验证码错误", toast());

        click(members, R.id.add_lrj);
        add = ShadowDialog.getLatestDialog();
        type(add, R.id.input_mobile, "13900000005");
        type(add, R.id.input_code, server.smsCodes.get("13900000005"));
        ((Spinner) add.findViewById(R.id.input_type)).setSelection(1);
        type(add, R.id.input_name, "王五");
        click(add, R.id.sure);
        assertEquals("添加成功", toast());
        assertEquals("张三 李梅 王五", names(members, R.id.message_listView1));
        // Spinner position 1 of input_type is saved as USERTYPE "R".
        assertEquals("R", server.find("family", "USERNAME", "王五").get("USERTYPE").getAsString());
    }

    @Test
    public void addingAgainAfterAFailedAddSendsIt() {
        MemberMangerActivity members = start(MemberMangerActivity.class);
        // The first add is sent while the server is held and then cancelled, so it fails; the
        // second must still reach the server.
        for (int i = 0; i < 2; i++) {
            click(members, R.id.add_lrj);
            Dialog add = ShadowDialog.getLatestDialog();
            type(add, R.id.input_mobile, "13900000005");
            type(add, R.id.input_name, "王五");
            synchronized (server) { // the server answers nothing while held
                add.findViewById(R.id.sure).performClick();
                if (i == 0) {
                    HttpUtils.client.dispatcher().cancelAll(); // the first add fails
                }
            }
            settle();
        }
        // No code was typed, so this toast can only come from the server answering the second add.
        assertEquals("验证码错误", toast());
    }

    @Test
    public void turnsAMembersDoorStationCallsOffAndOn() {
        MemberMangerActivity members = start(MemberMangerActivity.class);
        // The state button in row 1 flips CALLFLAG of family RID 2 from 1 to 0 and relabels the
        // row; a second tap flips both back.
        clickInRow(members, R.id.message_listView1, 1, R.id.item_state);
        assertEquals("修改成功", toast());
        assertEquals("0", server.find("family", "RID", "2").get("CALLFLAG").getAsString());
        assertEquals("呼叫关", textInRow(members, R.id.message_listView1, 1, R.id.item_state));
        clickInRow(members, R.id.message_listView1, 1, R.id.item_state);
        assertEquals("1", server.find("family", "RID", "2").get("CALLFLAG").getAsString());
        assertEquals("呼叫开", textInRow(members, R.id.message_listView1, 1, R.id.item_state));
    }

    // ---- call order

    @Test
    public void draggingARowSavesTheNewCallOrder() {
        CallOrderActivity order = start(CallOrderActivity.class);
        assertEquals("1. 张三 2. 李梅", names(order, R.id.message_listView1));
        ListView list = order.findViewById(R.id.message_listView1);
        View second = list.getChildAt(1), handle = second.findViewById(R.id.item_state);
        // The touch x is the centre of the row's item_state view, which acts as the drag handle.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // Press on the second row, move to 2 px below the top of the first row and release there,
        // dropping it above.
        touch(list, MotionEvent.ACTION_DOWN, x, second.getTop() + second.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(0).getTop() + 2);
        touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(0).getTop() + 2);
        settle();
        assertEquals("呼叫顺序已保存", toast());
        // A freshly started screen shows the saved order, read back from the server.
        assertEquals("1. 李梅 2. 张三", names(start(CallOrderActivity.class), R.id.message_listView1));
    }

    @Test
    public void addsAnOldPhoneToTheCallList() {
        CallOrderActivity order = start(CallOrderActivity.class);
        click(order, R.id.add_lrj);
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.input_mobile, "13900000006");
        type(add, R.id.input_name, "老王");
        click(add, R.id.sure);
        assertEquals("添加成功", toast());
        assertEquals("1. 张三 2. 李梅 3. 老王", names(order, R.id.message_listView1));
        // Adding an unknown mobile creates a "users" row carrying the typed name.
        assertEquals("老王", server.find("users", "MOBILE", "13900000006").get("REALNAME").getAsString());
        assertNotEquals("123456", server.find("users", "MOBILE", "13900000006").get("PASSWORD").getAsString());
    }

    @Test
    public void theHelpExplainsDragging() {
        CallOrderActivity order = start(CallOrderActivity.class);
        View button = order.findViewById(R.id.shiyongzhinan); // tapped, as a finger does
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        // The help opens as a popup window, found through the application's shadow.
        View help = shadowOf(order.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) help.findViewById(R.id.content)).getText().toString().startsWith("拖动列表"));
    }

    // ---- no-disturb periods

    @Test
    public void addsSwitchesAndDeletesANoDisturbPeriod() {
        AccessControl_Mdoe_Activity mode = start(AccessControl_Mdoe_Activity.class);
        // The seeded period is the only row before the add.
        assertEquals("12:00 - 14:00", names(mode, R.id.listView1));
        // Start position 22 gives 22:00, and end position 23 is stored as 23:59:59.
        pick(mode, R.id.spinner1, 22);
        pick(mode, R.id.spinner2, 23);
        click(mode, R.id.access_sava);
        assertEquals("添加成功", toast());
        assertEquals("12:00 - 14:00 22:00 - 23:59:59", names(mode, R.id.listView1));
        // A new period starts switched off; tapping its row switches it on and stores STATUS "T".
        assertEquals("已关闭", textInRow(mode, R.id.listView1, 1, R.id.item_state));

        clickRow(mode, R.id.listView1, 1);
        assertEquals("已开启", textInRow(mode, R.id.listView1, 1, R.id.item_state));
        assertEquals("T", server.find("nodisturb", "ENDTIME", "23:59:59").get("STATUS").getAsString());

        // Row 0 is long-pressed and confirmed twice, because after the first delete the other
        // period moves up into row 0.
        for (int i = 0; i < 2; i++) {
            ListView list = mode.findViewById(R.id.listView1);
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            click(ShadowDialog.getLatestDialog(), R.id.warn_dialog_sure);
        }
        assertEquals(0, server.table("nodisturb").size());
        assertEquals("", names(mode, R.id.listView1));
    }

    @Test
    public void aPeriodMustStartBeforeItEnds() {
        AccessControl_Mdoe_Activity mode = start(AccessControl_Mdoe_Activity.class);
        // Start 5 after end 4 is refused, so the table keeps only the seeded period.
        pick(mode, R.id.spinner1, 5);
        pick(mode, R.id.spinner2, 4);
        click(mode, R.id.access_sava);
        assertEquals("开始时间不能大于或等于结束时间", toast());
        assertEquals(1, server.table("nodisturb").size());
    }

    // ---- indoor units

    @Test
    public void deletesAnIndoorUnitThenAddsOneByScanningItsQrCode() throws Exception {
        IndoorUnitActivity indoor = start(IndoorUnitActivity.class);
        assertEquals("室内机 00:1A:2B:3C:4D:01", names(indoor, R.id.message_listView1));
        // The add button is hidden while a unit exists and comes back once the last one is
        // deleted.
        assertEquals(View.GONE, indoor.findViewById(R.id.add_housing).getVisibility());
        ListView list = indoor.findViewById(R.id.message_listView1);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        assertEquals(0, server.table("indoorunits").size());
        assertEquals(View.VISIBLE, indoor.findViewById(R.id.add_housing).getVisibility());

        // peekNextStartedActivityForResult leaves the capture request in place, and the scan's
        // result is delivered back to it.
        Intent result = scan(indoor, qrPicture("00:1A:2B:3C:4D:99"));
        shadowOf(indoor).receiveResult(shadowOf(indoor).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms adding the scanned MAC, which is stored against unit 101.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("添加成功", toast());
        assertEquals("室内机 00:1A:2B:3C:4D:99", names(indoor, R.id.message_listView1));
        assertEquals("101", server.find("indoorunits", "MAC", "00:1A:2B:3C:4D:99").get("UNITID").getAsString());
    }

    @Test
    public void aPictureWithoutQrCodeReturnsNothing() {
        IndoorUnitActivity indoor = start(IndoorUnitActivity.class);
        // A blank picture yields no result intent, only the toast.
        assertNull(scan(indoor, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        assertEquals("未识别到二维码", toast());
    }

    // ---- intercom

    @Test
    public void dialsAHouseByBuildingAndRoom() {
        // A copy of house RID 1 with UNITNO 0102 makes a neighbour house in the same building.
        JsonObject neighbour = server.find("myunits", "RID", "1").deepCopy();
        neighbour.addProperty("UNITNO", "0102");
        server.table("myunits").add(neighbour);
        HuhutongActivity call = start(HuhutongActivity.class);
        // Six digits are two for the building and four for the room, so 010103 names a room with
        // no house.
        keys(call, "010103");
        assertEquals("010103", ((TextView) call.findViewById(R.id.edtNumber)).getText().toString());
        click(call, R.id.huhubohao);
        assertEquals("该房屋不存在或无人入住", toast());
        // btnCancel drops the last digit; adding "2" gives 010102, the neighbour, which passes the
        // checks before the call itself fails.
        click(call, R.id.btnCancel);
        keys(call, "2");
        click(call, R.id.huhubohao);
        assertEquals("呼叫失败，请重新呼叫", toast());
    }

    @Test
    public void theDialledNumberMustBeSixDigitsAndNotOnesOwn() {
        HuhutongActivity call = start(HuhutongActivity.class);
        click(call, R.id.huhubohao);
        // Checked in order: empty, five digits, a non-digit, then 010101, the user's own house.
        assertEquals("呼叫号码不能为空", toast());
        keys(call, "01010");
        click(call, R.id.huhubohao);
        assertEquals("呼叫格式有误", toast());
        keys(call, "#");
        click(call, R.id.huhubohao);
        assertEquals("呼叫格式有误", toast());
        click(call, R.id.btnCancel);
        keys(call, "1");
        click(call, R.id.huhubohao);
        assertEquals("不能呼叫自己", toast());
    }

    // ---- fingerprint authorisation

    @Test
    public void tappingAMemberListsTheHousesLocks() {
        FingerInputActivity finger = start(FingerInputActivity.class);
        assertEquals("张三 李梅", names(finger, R.id.message_listView1));
        clickRow(finger, R.id.message_listView1, 1);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Each lock is listed by name with its online or offline state.
        assertEquals("小区东门（在线）", shadowOf(picker).getItems()[0].toString());
        assertEquals("1栋单元门（离线）", shadowOf(picker).getItems()[1].toString());
    }

    @Test
    public void withoutLocksFingerprintsAreLeftToTheOffice() {
        // Index 1 is removed before index 0 so the second removal is not shifted.
        server.table("locks").remove(1);
        server.table("locks").remove(0);
        FingerInputActivity finger = start(FingerInputActivity.class);
        clickRow(finger, R.id.message_listView1, 0);
        assertEquals("当前没有门禁设备，指纹授权请到管理处！", toast());
    }

    @Test
    public void addsAnOldPhoneForFingerprints() {
        FingerInputActivity finger = start(FingerInputActivity.class);
        click(finger, R.id.add_lrj);
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.input_mobile, "13900000007");
        type(add, R.id.input_name, "老李");
        ((Spinner) add.findViewById(R.id.input_type)).setSelection(1);
        // A frame lets the spinner's selection reach its listener before sure is tapped.
        frame();
        click(add, R.id.sure);
        assertEquals("添加成功", toast());
        // The fingerprint list now has three members.
        assertEquals(3, ((ListView) finger.findViewById(R.id.message_listView1)).getAdapter().getCount());
        JsonObject member = server.find("family", "MOBILE", "13900000007");
        assertEquals("老李", member.get("USERNAME").getAsString());
        assertEquals("R", member.get("USERTYPE").getAsString());
    }

    // ---- helpers

    /** Takes the capture screen through its camera picture; returns what it hands back. */
    private Intent scan(IndoorUnitActivity indoor, Bitmap picture) {
        click(indoor, R.id.add_housing);
        MipcaActivityCapture capture = follow(indoor, MipcaActivityCapture.class);
        // The capture screen asks the camera for a picture, which comes back as the "data" bitmap
        // extra; the screen decodes it and finishes.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(capture.isFinishing());
        return shadowOf(capture).getResultIntent();
    }

    /**
     * Encodes the text into a 200 by 200 module matrix and copies it pixel by pixel, set modules
     * black and the rest white.
     */
    private static Bitmap qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    private void keys(HuhutongActivity call, String digits) {
        for (char c : digits.toCharArray()) {
            // Each keypad key carries its character as its view tag and is found from the root
            // view.
            call.findViewById(R.id.edtNumber).getRootView().findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    private void pick(Activity activity, int spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the listener gets the row shown
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // The frame lets the selection listener run before the caller goes on.
        frame();
    }

    /** Lets the screen lay itself out, as the next frame does. */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        settle();
    }

    private void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    private void clickRow(Activity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        // The child view is passed with the position, and the position is reused as the row id.
        view.performItemClick(view.getChildAt(position), position, position);
        settle();
    }

    private void clickInRow(Activity activity, int list, int position, int id) {
        ((ListView) activity.findViewById(list)).getChildAt(position).findViewById(id).performClick();
        settle();
    }

    private String textInRow(Activity activity, int list, int position, int id) {
        return ((TextView) ((ListView) activity.findViewById(list)).getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The rows' first lines as the list shows them, space separated. */
    private String names(Activity activity, int list) {
        // Only laid-out, visible children are read, so the frame must run first.
        frame();
        ListView view = activity.findViewById(list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((TextView) view.getChildAt(i).findViewById(R.id.item_name)).getText());
        }
        return names.toString();
    }
}
