/*
 * Exercises the resident's property-service screens: contacts, notices, repair reports and their
 * rating, feedback, the member profile, settings, the about page and the more-services grid. Each
 * test starts the screen it needs, mostly after loginResident(), and works it through clicks,
 * typed text and dialogs. It then checks what the lists render, which toasts appear, which intents
 * are started, and what the server's tables and the preferences hold afterwards. The list helpers
 * all read message_listView1, the list id these screens share, and render each row afresh from its
 * adapter.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrinia.alive.view.NoScrollGridView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class PropertyTest extends AppTestBase {

    private ListAdapter list(Activity activity) {
        // Returns null when the screen set no adapter, as for a community without contacts.
        return ((ListView) activity.findViewById(R.id.message_listView1)).getAdapter();
    }

    /** The text of a row's view. */
    private String row(Activity activity, int position, int id) {
        ListView listView = (ListView) activity.findViewById(R.id.message_listView1);
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(id)).getText().toString();
    }

    private void confirm(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    private Intent started(Activity activity) {
        // Each call takes the next started intent off the shadow's queue, so two calls see two
        // different starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingAPropertyContactAndConfirmingDialsIt() {
        loginResident();
        ContactPropertyList contacts = start(ContactPropertyList.class);
        assertEquals(2, list(contacts).getCount());
        assertEquals("物业服务中心", row(contacts, 0, R.id.title));

        ListView listView = (ListView) contacts.findViewById(R.id.message_listView1);
        // Row 1 is the second contact; its confirmation must be accepted before any call intent
        // appears.
        listView.performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = started(contacts);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to row 1's number with ACTION_CALL.
        assertEquals("tel:0571-88880002", call.getDataString());
    }

    @Test
    public void aCommunityWithoutContactsIsToldSo() {
        loginResident();
        // Index 1 is removed before index 0, so the second removal still hits the first row; the
        // other order would shift the rows and leave one behind.
        server.tables.get("contacts").remove(1);
        server.tables.get("contacts").remove(0);
        ContactPropertyList contacts = start(ContactPropertyList.class);
        assertEquals("当前没有物业联系方式！", toast());
        // With no contacts, the screen sets no adapter at all, rather than an empty one.
        assertEquals(null, list(contacts));
    }

    @Test
    public void noticesOfMyCommunityAndBlockAreListedNewestFirst() {
        loginResident();
        NoticeList notices = start(NoticeList.class);
        // Three notices are listed, with the newest date first.
        assertEquals(3, list(notices).getCount());
        assertEquals("电梯检修", row(notices, 0, R.id.title));
        assertEquals("消防演练", row(notices, 1, R.id.title));
        assertEquals("停水通知", row(notices, 2, R.id.title));
        assertEquals("2024-05-10 09:00:00", row(notices, 0, R.id.date));
    }

    @Test
    public void reportsARepairAndSeesItListed() {
        loginResident();
        MaintainList repairs = start(MaintainList.class);
        click(repairs, R.id.add_maintain);
        // An empty description is refused, and the troubles table keeps just its one existing row.
        assertEquals("请描述故障情况", toast());
        assertEquals(1, server.tables.get("troubles").size());

        type(repairs, R.id.input_trouble, "楼道灯不亮");
        click(repairs, R.id.add_maintain);
        assertEquals("报修已提交", toast());
        // The stored report carries unit 101 even though only the description was typed.
        assertEquals("101", server.find("troubles", "REMARK", "楼道灯不亮").get("UNITID").getAsString());
        // The new report heads the list as pending, and the input is cleared.
        assertEquals(2, list(repairs).getCount());
        assertEquals("楼道灯不亮", row(repairs, 0, R.id.title));
        assertEquals("待处理", row(repairs, 0, R.id.state));
        assertEquals("", ((TextView) repairs.findViewById(R.id.input_trouble)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp")
    public void ratesAFinishedRepair() {
        loginResident();
        MaintainList repairs = start(MaintainList.class);
        assertEquals("已完成", row(repairs, 0, R.id.state));
        ListView listView = (ListView) repairs.findViewById(R.id.message_listView1);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.evaluate).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();
        RatingBar bar = (RatingBar) dialog.findViewById(R.id.rb_score);
        // shown is the width the bar got inside the dialog, while measuring with UNSPECIFIED gives
        // the width it wants; equal widths mean nothing was cut.
        int shown = bar.getWidth();
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(bar.getMeasuredWidth(), shown); // all five stars fit, none squeezed
        bar.setRating(4);
        ((TextView) dialog.findViewById(R.id.input_title)).setText("很及时");
        confirm(dialog, R.id.sure);
        // Four stars are stored as the SCORE of repair RID 1, and the row then joins the state,
        // the stars and the remark.
        assertEquals("4", server.find("troubles", "RID", 1).get("SCORE").getAsString());
        assertEquals("已评价 4星 很及时", row(repairs, 0, R.id.state));
    }

    @Test
    public void sendsFeedbackAndTheListShowsIt() {
        loginResident();
        FeedbackList feedbacks = start(FeedbackList.class);
        // The list starts empty, which the screen reports with a toast.
        assertEquals("当前没有消息数据！", toast());
        click(feedbacks, R.id.add_maintain);
        FeedbackActivity feedback = follow(feedbacks, FeedbackActivity.class);
        click(feedback, R.id.submit);
        assertEquals("请输入您的意见或建议", toast());
        // An empty opinion sends nothing to the suggestions table.
        assertTrue(server.tables.get("suggestions").isEmpty());

        type(feedback, R.id.input_feedback, "希望增加快递柜");
        click(feedback, R.id.submit);
        // Sending finishes the form; the list is started again so it loads the new entry.
        assertTrue(feedback.isFinishing());
        feedbacks = start(FeedbackList.class);
        assertEquals("希望增加快递柜", row(feedbacks, 0, R.id.title));
    }

    @Test
    public void changesMyNameAndAvatar() throws Exception {
        loginResident();
        MemberInfoActivity info = start(MemberInfoActivity.class);
        assertEquals("zhangsan", ((TextView) info.findViewById(R.id.input_name)).getText().toString());
        // A name of only a space is refused as empty.
        type(info, R.id.input_name, " ");
        click(info, R.id.save);
        assertEquals("昵称不能为空", toast());
        type(info, R.id.input_name, "老张");
        click(info, R.id.save);
        // A valid name is written both to the USERNAME preference and to user 1 on the server.
        assertEquals("老张", pref("USERNAME"));
        assertEquals("老张", server.find("users", "RID", 1).get("USERNAME").getAsString());

        click(info, R.id.head_image);
        // Accepting the dialog's positive button asks for an image with ACTION_PICK, started for a
        // result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 20x20 PNG is written to the cache dir and returned as the picked image's file URI.
        File picture = new File(context().getCacheDir(), "album.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        // The uploaded name starts with headImg-1-. It is kept as the photo preference and as the
        // user's HEADIMGURL, and the server holds non-empty bytes under it.
        assertTrue(pref("photo").startsWith("headImg-1-"));
        assertEquals(pref("photo"), server.find("users", "RID", 1).get("HEADIMGURL").getAsString());
        assertTrue(server.files.get(pref("photo")).length > 0);
    }

    @Test
    public void logOutReturnsToTheLoggedOutState() {
        loginResident();
        SetActivity set = start(SetActivity.class);
        click(set, R.id.exit);
        // Cancelling leaves the state preference at 2; confirming sets both state and userId to 0
        // and finishes the settings screen.
        confirm(ShadowDialog.getLatestDialog(), R.id.cancel);
        assertEquals("2", pref("state"));

        click(set, R.id.exit);
        confirm(ShadowDialog.getLatestDialog(), R.id.sure);
        assertEquals("0", pref("state"));
        assertEquals("0", pref("userId"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void theHotlineConfirmDialsAndClearingTheCacheClearsIt() throws Exception {
        SetActivity set = start(SetActivity.class);
        click(set, R.id.rel_phone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the hotline, and confirming starts a tel: intent for the same number.
        assertEquals("客服热线:400-800-1234", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        confirm(dialog, R.id.sure);
        assertEquals("tel:400-800-1234", started(set).getDataString());

        // A file created under uil-images in the cache dir before clearing must be gone
        // afterwards.
        File cached = new File(context().getCacheDir(), "uil-images/1.jpg");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        click(set, R.id.rel_cache);
        confirm(ShadowDialog.getLatestDialog(), R.id.sure);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", toast());
    }

    @Test
    public void aboutShowsTheVersion() {
        SynopsisActivity about = start(SynopsisActivity.class);
        assertEquals("版本号：V1.8.8.9", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void eachMoreServicesTileOpensItsWebPage() {
        CatLifeActivity more = start(CatLifeActivity.class);
        NoScrollGridView grid = (NoScrollGridView) more.findViewById(R.id.function_grid);
        // Tile i must open WebDetailActivity with index indexes[i], so tile 2 opens page 7. Since
        // no expected index is 0, a missing extra, which reads as 0, fails too.
        int[] indexes = {1, 2, 7, 3, 5};
        for (int i = 0; i < indexes.length; i++) {
            // The view is null and the position doubles as the id; each click's intent is taken
            // off the queue before the next click.
            grid.performItemClick(null, i, i);
            Intent web = started(more);
            assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(indexes[i], web.getIntExtra("index", 0));
        }
    }
}
