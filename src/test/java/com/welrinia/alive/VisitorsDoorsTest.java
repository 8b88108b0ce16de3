/*
 * Exercises the visitor and door screens under Robolectric: before each test a resident is logged
 * in, then the tests drive activities, dialogs, popups and lists and check toasts, views and rows
 * in the server object's tables. Tests seed those tables directly through addVisitorFace and
 * addDoorRecords. Paged lists are advanced with loadMore, which taps the XListView footer and
 * advances the main looper two seconds so the delayed load arrives. Dialog helpers find views by
 * their visible text, and waitFor polls the main looper for results that arrive off the main
 * thread, such as uploads and Bluetooth socket traffic.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrinia.alive.popuwindow.Main_UnLockPopuWindow;
import com.welrinia.alive.util.DesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.UUID;

/** Visitors and doors: visitor passwords, visitor faces and QR code, remote and Bluetooth door, door records. */
public class VisitorsDoorsTest extends AppTestBase {

    /**
     * Runs before every test, so each screen starts with the resident's session in place.
     */
    @Before
    public void logIn() {
        loginResident();
    }

    // ---- visitor passwords

    @Test
    public void listsTheValidPasswordsAndAddsOneFromTheBottomMenu() {
        // The starting data holds one valid password, so the list opens with exactly one row.
        GuestPassActivity screen = start(GuestPassActivity.class);
        ListView list = screen.findViewById(R.id.message_listView1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("635201", rowText(list.getAdapter(), 0, R.id.title));

        click(screen, R.id.add_maintain);
        assertTrue(textsOf(ShadowDialog.getLatestDialog()).contains("申请访客密码"));
        // Choosing the three-day option issues a new password that becomes the third entry of the
        // guests table, index 2.
        clickText(ShadowDialog.getLatestDialog(), "3天");

        assertEquals("访客密码申请成功", toast());
        JsonObject added = server.table("guests").get(2).getAsJsonObject();
        // Three days are 72 hours: the new entry's end minus its issue time, divided down to whole
        // hours by hoursValid, must give "72".
        assertEquals("72", hoursValid(added));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void sharesAPasswordAsText() {
        GuestPassActivity screen = start(GuestPassActivity.class);
        ListView list = screen.findViewById(R.id.message_listView1);
        // Builds the first row's view and clicks its share button directly, without scrolling or
        // laying out the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.share).performClick();

        // Sharing starts a chooser, and the plain-text share intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("访客密码：635201", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void revokesAPasswordAfterTheConfirmDialog() {
        GuestPassActivity screen = start(GuestPassActivity.class);
        ListView list = screen.findViewById(R.id.message_listView1);
        // A long press on the row opens the confirmation dialog.
        list.getAdapter().getView(0, null, list).performLongClick();
        assertTrue(textsOf(ShadowDialog.getLatestDialog()).contains("确定删除吗？"));
        clickText(ShadowDialog.getLatestDialog(), "确定");

        assertEquals("撤销成功", toast());
        // Revoking keeps the password's row in the table and sets its STATUE column to "N"; the
        // screen's list then shows no rows.
        assertEquals("N", server.find("guests", "PASSWORD", "635201").get("STATUE").getAsString());
        assertEquals(0, list.getAdapter().getCount());
    }

    // ---- visitor faces

    @Test
    public void listsVisitorFacesAPageAtATime() {
        // 45 faces with pages of 20 rows load as 20, then 40, then the final 5, which gives 45.
        for (int i = 0; i < 45; i++) {
            addVisitorFace();
        }
        GuestFaeActivity screen = start(GuestFaeActivity.class);
        ListView list = screen.findViewById(R.id.message_listView1);
        // rows() skips the XListView header and footer, so this count holds only the faces.
        assertEquals(20, rows(list).getCount());

        loadMore(list);
        assertEquals(40, rows(list).getCount());
        loadMore(list); // each full page lets the next one load
        assertEquals(45, rows(list).getCount());
        // Row 44 is the last face added, and its date line carries the ENDTIME set in
        // addVisitorFace.
        assertEquals("有效时间：2030-01-01 00:00:00", rowText(rows(list), 44, R.id.date));
    }

    @Test
    public void addsAVisitorFaceFromTheAlbumAfterCropping() throws Exception {
        GuestFaeActivity screen = start(GuestFaeActivity.class);
        click(screen, R.id.add_maintain);
        clickText(ShadowDialog.getLatestDialog(), "3天");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = picture("album.jpg");
        // Returns the album picture, which starts a crop of that same file URI.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        // The crop result is read from small.jpg in external storage, so the file is written
        // before the crop reports success.
        picture("small.jpg");
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload finishes off the main thread, so the test polls until a visitor face of type
        // "F" appears on the server.
        waitFor(() -> server.find("faces", "TYPE", "F") != null);
        settle();
        JsonObject face = server.find("faces", "TYPE", "F");
        assertEquals("1", face.get("CJRID").getAsString());
        assertTrue(server.files.containsKey(face.get("IMGPATH").getAsString()));
        assertEquals("添加访客人脸成功", toast());
        assertEquals(1, rows(screen.findViewById(R.id.message_listView1)).getCount());
        // Only album.jpg and small.jpg remain in storage; a third .jpg would be a copy written for
        // the upload.
        assertEquals(2, Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith(".jpg")).length); // no uploaded copy
    }

    @Test
    public void aCropThatCannotBeReadAddsNoVisitorFace() throws Exception {
        // With invalid image data refused, the empty small.jpg decodes to null instead of a blank
        // bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // an empty file decodes to null, as on a device
        AddGuestFaceActivity screen = start(AddGuestFaceActivity.class);
        click(screen, R.id.add_face_bg1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.jpg"))));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // Creating and closing the stream leaves small.jpg with zero bytes.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "small.jpg")).close(); // the cropper wrote nothing
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        settle();
        // The slot's tag stays 0, meaning no face image was attached, and no face row reached the
        // server.
        assertEquals(0, screen.findViewById(R.id.add_face_bg1).getTag());
        assertNull(server.find("faces", "TYPE", "F"));
    }

    @Test
    public void theTabbedVisitorPageListsFacesAPageAtATimeAndThePasswords() {
        // 25 faces give one full page of 20 and a second page of 5.
        for (int i = 0; i < 25; i++) {
            addVisitorFace();
        }
        // setup() runs the full lifecycle, which tabList needs because it reads the fragments'
        // views.
        ActivityController<GuestPassActivity1> controller = Robolectric.buildActivity(GuestPassActivity1.class).setup();
        settle();
        ListView faces = tabList(controller.get(), 0);
        assertEquals(20, rows(faces).getCount());
        loadMore(faces);
        assertEquals(25, rows(faces).getCount());

        assertTrue(controller.get().findViewById(R.id.zuo).isShown());
        click(controller.get(), R.id.zuo);
        // The zuo button switches to the second tab, whose list shows the one starting password.
        assertEquals("635201", rowText(rows(tabList(controller.get(), 1)), 0, R.id.title));

        // After recreation exactly one fragment is expected, so the restored fragments must not be
        // added a second time.
        controller.recreate();
        settle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void deletesAVisitorFaceAfterTheConfirmDialog() {
        addVisitorFace();
        addVisitorFace();
        GuestFaeActivity screen = start(GuestFaeActivity.class);
        ListView list = screen.findViewById(R.id.message_listView1);
        // Long-pressing the first row targets one of the two seeded faces for deletion.
        rows(list).getView(0, null, list).performLongClick();
        assertTrue(textsOf(ShadowDialog.getLatestDialog()).contains("确定删除该人脸吗？"));
        clickText(ShadowDialog.getLatestDialog(), "确定");

        assertEquals("删除成功", toast());
        // One face of type "F" is left in the table, and the list shows that one row.
        assertEquals(1, server.select("faces", "TYPE", "F").size());
        assertEquals(1, rows(list).getCount());
    }

    // ---- visitor QR code

    @Test
    public void theVisitorQrCodeCarriesTheIssuedPassword() throws Exception {
        VisitorQrActivity screen = start(VisitorQrActivity.class);
        // The issued password is read back from the third guests entry and must appear in the
        // password text.
        String password = server.table("guests").get(2).getAsJsonObject().get("PASSWORD").getAsString();
        assertTrue(((TextView) screen.findViewById(R.id.password)).getText().toString().contains(password));

        // The QR image is read from the ImageView's bitmap drawable, and its ARGB pixels are
        // decoded with ZXing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR text is the password in Base64 without line wraps, so decoding it must give the
        // password back.
        assertEquals(password, new String(Base64.decode(content, Base64.NO_WRAP)));
    }

    // ---- remote door opening

    @Test
    public void thePopupOpensAnOnlineDoorAndRefusesAnOfflineOne() {
        OpenDoorRecordActivity screen = start(OpenDoorRecordActivity.class);
        // Builds the popup against the activity's decor view; its door list loads asynchronously,
        // which settle() lets finish.
        Main_UnLockPopuWindow popup = new Main_UnLockPopuWindow(screen, screen.getWindow().getDecorView(), 0);
        settle();
        GridView grid = popup.getContentView().findViewById(R.id.unlock_gridview);
        assertEquals("小区东门", rowText(grid.getAdapter(), 0, R.id.unlock_key));
        assertEquals("1栋单元门", rowText(grid.getAdapter(), 1, R.id.unlock_key));

        // Position 1 is the second door, which is offline: the popup stays open and shows the
        // offline toast.
        grid.performItemClick(null, 1, 1);
        settle();
        assertEquals("请稍后，当前设备不在线", toast());
        assertTrue(popup.isShowing());

        // Position 0 is the online first door: opening it closes the popup and writes an access
        // record.
        grid.performItemClick(null, 0, 0);
        settle();
        assertEquals("开门成功", toast());
        assertFalse(popup.isShowing());
        // The new record is the fourth access entry, after the three of the starting data.
        JsonObject record = server.table("access").get(3).getAsJsonObject();
        assertEquals("小区东门 手机开门", record.get("LOCKNAME").getAsString() + " " + record.get("TYPE").getAsString());
    }

    @Test
    public void theUnlockScreenOpensADoorFromItsPages() {
        // Named in full because a popup class of the same simple name exists in the popuwindow
        // package.
        com.welrinia.alive.Main_UnLockPopuWindow screen = start(com.welrinia.alive.Main_UnLockPopuWindow.class);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's layout opens its door; on success the screen finishes.
        pager.getChildAt(0).findViewById(R.id.rlayout).performClick();
        settle();
        assertEquals("开门成功", toast());
        assertTrue(screen.isFinishing());
    }

    // ---- door records

    @Test
    public void listsDoorRecordsAPageAtATime() {
        // 41 added records plus the 3 starting ones make 44, which pages as 20, 40, 44.
        addDoorRecords();
        OpenDoorRecordActivity screen = start(OpenDoorRecordActivity.class);
        ListView list = screen.findViewById(R.id.message_listView1);
        assertEquals(20, rows(list).getCount());
        // The newest added record, 10:50, comes first, so the list is sorted with the newest
        // record at the top.
        assertEquals("2024-06-01 10:50:00", rowText(rows(list), 0, R.id.date));

        loadMore(list);
        assertEquals(40, rows(list).getCount());
        loadMore(list); // each full page lets the next one load
        assertEquals(44, rows(list).getCount());
        assertEquals("密码开门", rowText(rows(list), 43, R.id.type));
        // A third tap after the last page still finds the footer label; loading more then turns
        // off.
        loadMore(list); // past the last page: load more turns off

        // Refreshing goes back to the first page, and paging works again from 20 to 40.
        refresh(screen);
        assertEquals(20, rows(list).getCount());
        loadMore(list);
        assertEquals(40, rows(list).getCount());
    }

    @Test
    public void theOtherDoorRecordScreenAddsPagesAndRefreshesFromTheFirst() {
        addDoorRecords();
        // This screen uses the same list id and the same refresh callback, so the list helpers
        // work on it unchanged.
        OpenDoorRecordFragment screen = start(OpenDoorRecordFragment.class);
        ListView list = screen.findViewById(R.id.message_listView1);
        loadMore(list);
        assertEquals(40, rows(list).getCount());
        loadMore(list);
        assertEquals(44, rows(list).getCount());

        refresh(screen);
        assertEquals(20, rows(list).getCount());
        assertEquals("2024-06-01 10:50:00", rowText(rows(list), 0, R.id.date));
    }

    @Test
    public void aRecordWithASnapshotOpensItsPicture() throws Exception {
        OpenDoorRecordActivity screen = start(OpenDoorRecordActivity.class);
        ListView list = screen.findViewById(R.id.message_listView1);
        // Item positions count the XListView header, so row 2 is clicked as position 3; that
        // password record has no snapshot and starts nothing.
        list.performItemClick(rows(list).getView(2, null, list), 3, 3); // the password record has no snapshot
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
        list.performItemClick(rows(list).getView(1, null, list), 2, 2);

        // The activity is started through the application context, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(screen.getApplication()).getNextStartedActivity();
        String snapshot = intent.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS).get(0);
        assertEquals("http://images.doorcloud.example/snap-2.png", snapshot);
        // Opening the URL checks that the snapshot address really answers with HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(snapshot).openConnection()).getResponseCode()); // seeded, served
        ImagePagerActivity pager = start(ImagePagerActivity.class, intent);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        // The pager holds the one snapshot, and its first guide dot is selected.
        assertTrue(((ViewGroup) pager.findViewById(R.id.guideGroup)).getChildAt(0).isSelected());
    }

    // ---- Bluetooth door

    @Test
    public void showsTheBoundBluetoothAddress() {
        BluetoothSetActivity screen = start(BluetoothSetActivity.class);
        // The address is the one bound for the resident in the starting data.
        assertEquals("蓝牙已绑定，蓝牙地址：11:22:33:AA:BB:CC",
                ((TextView) screen.findViewById(R.id.bluetooth_info)).getText().toString());
    }

    @Test
    public void bindsATypedAddressAndRefusesAMalformedOne() {
        BluetoothSetActivity screen = start(BluetoothSetActivity.class);
        click(screen, R.id.bluetooth_input_bind);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_bluetooth_mac)).setText("11:22:33:44");
        dialog.findViewById(R.id.sure).performClick();
        settle();
        assertEquals("蓝牙地址格式有误", toast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.input_bluetooth_mac)).setText("AA:BB:CC:DD:EE:FF");
        dialog.findViewById(R.id.sure).performClick();
        settle();
        assertEquals("绑定成功", toast());
        assertTrue(screen.isFinishing());
        // A valid address is stored for user 1, and the screen finishes.
        assertEquals("AA:BB:CC:DD:EE:FF", server.find("bluetooth", "USERID", "1").get("BLUETOOTHMAC").getAsString());
    }

    @Test
    public void opensTheDoorOverBluetooth() throws Exception {
        // Bluetooth must be enabled before the screen starts for the open-door button to begin
        // discovery.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothSetActivity screen = start(BluetoothSetActivity.class);
        click(screen, R.id.bluetooth_open_door);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The button stays disabled while a search runs and is enabled again once the door answers
        // or the search ends.
        assertFalse(screen.findViewById(R.id.bluetooth_open_door).isEnabled());

        BluetoothDevice door = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(door).setName("rk3288");
        // Announces a device named rk3288 as found, which leads the screen to connect to it.
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, door));
        BluetoothSocket socket = door.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // The screen writes on its own thread, so the test polls until bytes reach the socket's
        // output sink.
        waitFor(() -> shadowOf(socket).getOutputStreamSink().available() > 0);
        String sent = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink())).readLine();
        // The sent line is DES-encrypted with the shared key; it reads "opendoor", the bound
        // address and 1, joined by hyphens.
        assertEquals("opendoor-11:22:33:AA:BB:CC-1", DesUtil.decrypt(sent, "askaskas"));

        // The reply must end in a newline because it is read as a line; the encrypted notice then
        // produces the door-open toast.
        shadowOf(socket).getInputStreamFeeder().write((DesUtil.encrypt("opendoorNotice", "askaskas") + "\n").getBytes());
        waitFor(() -> "门已开！".equals(toast()));
        assertTrue(screen.findViewById(R.id.bluetooth_open_door).isEnabled());
    }

    @Test
    public void aClosedPairingListNoLongerAnswersTheSearch() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothSetActivity screen = start(BluetoothSetActivity.class);
        click(screen, R.id.bluetooth_bind);
        // Cancelling the pairing dialog closes its device list before the open-door search begins.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        click(screen, R.id.bluetooth_open_door);
        // With the pairing list closed, only the open-door search answers the started broadcast,
        // and it shows one start toast.
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        settle();
        assertEquals("开始搜索设备", toast());
    }

    @Test
    public void noDoorFoundEndsTheSearch() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothSetActivity screen = start(BluetoothSetActivity.class);
        click(screen, R.id.bluetooth_open_door);
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        // A search that finishes with no device found shows the not-found toast and enables the
        // button again.
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        settle();
        assertEquals("未找到门禁设备！", toast());
        assertTrue(screen.findViewById(R.id.bluetooth_open_door).isEnabled());
    }

    // ---- helpers

    /** 41 records besides the three of the starting data. */
    private void addDoorRecords() {
        // Minutes run from 10:10 for i = 0 to 10:50 for i = 40, so every added record has its own
        // time.
        for (int i = 0; i < 41; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("USERID", "1");
            record.addProperty("LOCKNAME", "小区东门");
            record.addProperty("TYPE", "密码开门");
            record.addProperty("CREDATE", "2024-06-01 10:" + (10 + i) + ":00");
            server.table("access").add(record);
        }
    }

    /** What the refresh layout calls when pulled down, and the delayed reload it starts. */
    private void refresh(SwipeRefreshLayout.OnRefreshListener screen) {
        // The screen's reload is posted with a delay, so the main looper is advanced two seconds
        // before settling.
        screen.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    private void addVisitorFace() {
        JsonObject face = new JsonObject();
        // Each face gets a fresh id from server.newId(), so repeated calls add separate rows.
        face.addProperty("RID", String.valueOf(server.newId()));
        face.addProperty("CJRID", "1");
        // CJRID "1" marks the logged-in resident as the creator; USERID "-1" is kept as given.
        face.addProperty("USERID", "-1");
        face.addProperty("TYPE", "F");
        face.addProperty("IMGPATH", "visitor.jpg");
        face.addProperty("ENDTIME", "2030-01-01 00:00:00");
        server.table("faces").add(face);
    }

    /** The hours between a password's issue and its end. */
    private static String hoursValid(JsonObject guest) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both dates use the same pattern; a value that cannot be parsed turns into a
            // RuntimeException and fails the test.
            long ms = format.parse(guest.get("ENDDATE").getAsString()).getTime()
                    - format.parse(guest.get("CREDATE").getAsString()).getTime();
            // Whole hours, truncated: 259200000 ms divided by 3600000 gives 72.
            return String.valueOf(ms / 3600000L);
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
    }

    private File picture(String name) throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        // Creates the external storage directory if needed, since the test writes pictures there
        // before any screen does.
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank 40 by 40 JPEG at quality 90 is enough for the bitmap decoding and cropping
        // paths.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Taps the list footer ("点击加载更多") and lets the delayed load arrive. */
    private void loadMore(ListView list) {
        ListAdapter all = list.getAdapter();
        // The footer is the last item of the wrapped adapter, and its first child holds the label.
        TextView footer = (TextView) ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0);
        // The label must still read as load-more, so a footer that was replaced or hidden fails
        // here.
        assertEquals("点击加载更多", footer.getText().toString());
        footer.performClick();
        // The click posts a delayed load; idling two seconds lets it run, and settle() completes
        // its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /** The list of the n-th tab fragment of GuestPassActivity1, in the order the tabs were added. */
    private static ListView tabList(GuestPassActivity1 page, int n) {
        // Depends on the fragment manager keeping fragments in the order they were added: index 0
        // holds the faces and index 1 the passwords.
        return page.getSupportFragmentManager().getFragments().get(n).getView().findViewById(R.id.message_listView1);
    }

    /** The list's own rows, without the header and footer XListView adds. */
    private static ListAdapter rows(ListView list) {
        // The cast holds only while the list wraps its adapter for a header or footer, as
        // XListView does.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String rowText(ListAdapter adapter, int position, int id) {
        // Inflates a fresh row with no parent and reads one TextView from it, so no layout pass is
        // needed.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    private void waitFor(Check condition) throws Exception {
        // Gives the condition 15 seconds; each pass runs queued main-looper work and then sleeps
        // 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            // Fails with "timed out" once the deadline has passed while the condition is still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets a waitFor condition throw checked exceptions, as reading a socket stream can.
     */
    private interface Check {
        boolean holds() throws Exception;
    }

    private static String textsOf(Dialog dialog) {
        StringBuilder texts = new StringBuilder();
        // Gathers text from the whole dialog window, title and buttons included.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            // Each text ends with a newline, so contains() checks for a substring anywhere in the
            // dialog's texts.
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void clickText(Dialog dialog, String text) {
        // Clicks the first view whose text matches exactly, then settles whatever the click
        // started.
        find(dialog.getWindow().getDecorView(), text).performClick();
        settle();
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly; a substring does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match, so an earlier
            // duplicate label is the one found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match returns null, and clickText would then fail on the click.
        return null;
    }
}
