/*
 * Drives the face-entry, face-change and face-fee screens under Robolectric, then checks both what
 * the screens show and what the server's tables hold afterwards. takePicture plays a slot tap, the
 * camera result and the crop result in that order, writing a small PNG to the crop's output path.
 * It then polls a caller-given condition on the "faces" table, because the stored row is not there
 * yet when the crop result returns. openRates is shared by the three payment tests: it logs in,
 * checks the first house row and follows the tap into the rate list. A face slot's view tag
 * reports its state, 1 when filled and 0 when empty.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

public class FaceTest extends AppTestBase {

    @Test
    public void entersMyFacesAndClearsASlot() throws Exception {
        loginResident();
        FaceEntryActivity entry = start(FaceEntryActivity.class);
        assertEquals(1, entry.findViewById(R.id.add_face_bg1).getTag()); // the stored face

        // Slot 2 starts empty, so user 1's face rows grow from the one stored face to two.
        takePicture(entry, R.id.add_face_bg2, () -> faces("1").size() == 2);
        JsonObject face = faces("1").get(1).getAsJsonObject();
        assertEquals("Y", face.get("TYPE").getAsString());
        assertEquals("1", face.get("COMMUNITYID").getAsString()); // the resident's community
        // The camera's working file must be gone once the upload is stored.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "face.jpg").exists());
        assertNotNull(server.files.get(face.get("IMGPATH").getAsString()));
        View slot = entry.findViewById(R.id.add_face_bg2);
        assertEquals(1, slot.getTag());
        assertTrue(slot.getBackground() instanceof BitmapDrawable);
        assertEquals("添加成功", toast());

        // Tapping a filled slot asks whether to clear it; the positive button confirms, and the
        // tag drops back to 0.
        click(entry, R.id.add_face_bg2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, slot.getTag());
    }

    @Test
    public void moreManagementEntersAFamilyMembersFaces() throws Exception {
        loginResident();
        FaceEntryActivity entry = start(FaceEntryActivity.class);
        click(entry, R.id.add_jiashu_face);
        // Item 1 of the more-management dialog leads to the second household member, whose faces
        // are stored under user id 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        FaceRelationActivity relation = follow(entry, FaceRelationActivity.class);
        assertEquals("家属信息：李梅", text(relation, R.id.title));

        takePicture(relation, R.id.add_face_bg1, () -> faces("2").size() == 1);
        assertNotNull(server.files.get(faces("2").get(0).getAsJsonObject().get("IMGPATH").getAsString()));
        assertEquals(1, relation.findViewById(R.id.add_face_bg1).getTag());
    }

    @Test
    public void moreManagementIsForOwnersOnly() {
        loginResident();
        // USERTYPE is overwritten after login, so the screen is built for a user of type "F".
        PrefrenceUtils.saveUser("USERTYPE", "F", context());
        FaceEntryActivity entry = start(FaceEntryActivity.class);
        assertEquals(View.GONE, entry.findViewById(R.id.add_jiashu_face).getVisibility());
    }

    @Test
    public void changesMyFaceThenAFamilyMembersThenBackToMine() throws Exception {
        loginResident();
        ChangeFaceEntryActivity change = start(ChangeFaceEntryActivity.class);
        assertEquals(pref("USERNAME") + "(业主)", text(change, R.id.user_type));
        assertEquals(pref("USERNAME") + "的人脸录入", text(change, R.id.title));
        assertEquals(1, change.findViewById(R.id.add_face_bg1).getTag());

        takePicture(change, R.id.add_face_bg1, () -> faces("1").size() == 2);
        String key = faces("1").get(1).getAsJsonObject().get("IMGPATH").getAsString();
        // The upload key carries the user id, here 1.
        assertTrue(key.startsWith("faceImg-1-"));
        assertNotNull(server.files.get(key)); // uploaded to Qiniu under that key

        ListView members = change.findViewById(R.id.message_listView1);
        // getView builds a fresh row for position 1, the second member, and its click switches the
        // screen to that member.
        members.getAdapter().getView(1, null, members).performClick();
        settle();
        assertEquals("李梅的人脸录入", text(change, R.id.title));
        // User 2 has no face rows yet, hence this toast and a single row after the picture.
        assertEquals("暂无人脸信息", toast());
        takePicture(change, R.id.add_face_bg1, () -> faces("2").size() == 1);
        // CJRID holds "1", the logged-in user's id, not the member's id 2.
        assertEquals("1", faces("2").get(0).getAsJsonObject().get("CJRID").getAsString());

        // Tapping the title bar switches back to the user's own faces and re-checks the checkbox.
        click(change, R.id.ly_title);
        assertEquals(pref("USERNAME") + "的人脸录入", text(change, R.id.title));
        assertTrue(((CheckBox) change.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void paysTheFaceFeeButWeChatAnswersUnpaid() {
        FacePayList pay = openRates();
        ListView rates = pay.findViewById(R.id.message_listView1);
        assertEquals(2, rates.getAdapter().getCount());
        // Choosing row 1 before paying makes the order carry the second rate, rateId "2".
        rates.getAdapter().getView(1, null, rates).performClick();
        click(pay, R.id.lv_zhifu);

        JsonObject order = server.table("payorders").get(0).getAsJsonObject();
        assertEquals("2", order.get("rateId").getAsString());
        // unitId "101" is the house opened by openRates.
        assertEquals("101", order.get("unitId").getAsString());
        assertEquals("正常调起支付", toast());
        // Without answerNextPaid the result screen opens, but the rate list stays open.
        follow(pay, WXPayEntryActivity.class);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payingWithNoRateChosenPaysTheFirstAndClosesWhenPaid() {
        FacePayList pay = openRates();
        // The next payment result comes back as paid.
        WXAPIFactory.answerNextPaid();
        click(pay, R.id.lv_zhifu);
        // With no row chosen, the order falls back to the first rate, rateId "1".
        assertEquals("1", server.table("payorders").get(0).getAsJsonObject().get("rateId").getAsString());

        WXPayEntryActivity result = follow(pay, WXPayEntryActivity.class);
        assertTrue(result.isFinishing());
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payingWhenNoRateIsListedSendsNoOrder() {
        // An empty "comrates" table leaves the rate list with no rows.
        server.tables.put("comrates", new JsonArray());
        FacePayList pay = openRates();
        click(pay, R.id.lv_zhifu);
        assertEquals(0, server.table("payorders").size());
        assertFalse(pay.isFinishing());
    }

    /**
     * Opens the rate list for the first house, asserting its row text on the way.
     */
    private FacePayList openRates() {
        loginResident();
        FaceRenewList houses = start(FaceRenewList.class);
        ListView list = houses.findViewById(R.id.message_listView1);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("阳光花园1栋0101室", row.getText().toString());
        shadowOf(list).performItemClick(0);
        return follow(houses, FacePayList.class);
    }

    /**
     * Rows of the "faces" table whose USERID equals the given id.
     */
    private JsonArray faces(String userId) {
        return server.select("faces", "USERID", userId);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the slot, chooses the camera, and plays the camera and the crop; waits until the upload is stored. */
    private void takePicture(Activity activity, int slot, BooleanSupplier stored) throws Exception {
        click(activity, slot);
        // The negative button picks the camera rather than the other source.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the screen answers by starting the crop, whose
        // EXTRA_OUTPUT names the file it reads back.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 20 by 20 PNG is written there so the screen finds a real image after the crop.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Gives the upload 15 seconds, sleeping 10 ms and settling on each turn so callbacks
        // posted to the main looper can run.
        long end = System.currentTimeMillis() + 15000;
        while (!stored.getAsBoolean()) {
            assertTrue("upload not stored", System.currentTimeMillis() < end);
            Thread.sleep(10);
            settle();
        }
        // One more settle lets UI updates posted after the row appeared, such as the slot's tag,
        // take effect.
        settle();
    }
}
