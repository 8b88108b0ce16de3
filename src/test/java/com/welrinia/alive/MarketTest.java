/*
 * Tests the flea market and house lease screens against the fake server as a logged-in resident.
 * Flea-market tests list the resident's items, change their state, edit and publish sell or buy
 * items, and open an item's details; pictures go through the album and crop requests, answered by
 * hand with a JPEG the test writes. Lease tests open the resident's own lease, place the contact
 * call, and narrow the full list with the company, rent and room filters. Work done on the app's
 * own threads, such as uploads and picture loads, is awaited by polling the main looper.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

public class MarketTest extends AppTestBase {

    private FleaMarketActivity myItems() {
        // Index 1 opens the market on the resident's own items, titled as such.
        loginResident();
        return start(FleaMarketActivity.class, new Intent(context(), FleaMarketActivity.class).putExtra("index", 1));
    }

    private static ListAdapter rows(ListView list) {
        // The list has header or footer views, so the wrapped adapter is read to get item
        // positions without them.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject flea(String rid) {
        // Looks a flea row up by its RID, passed as a string.
        return server.find("fleas", "RID", rid);
    }

    /** Runs the main thread until the app's own threads (uploads, picture loads) have done their part. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is fifteen seconds; uploads and loads that take longer fail with the
        // timed-out message.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void confirm() {
        // Clicks the confirm dialog's sure button, then settles so the server call and the list
        // update run.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        settle();
    }

    private void chooseInPopup(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list_cart list holds the filter choices; choosing one must also close the
        // popup.
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_cart);
        list.performItemClick(null, position, position);
        settle();
        assertTrue(!popup.isShowing());
    }

    private static void choose(TextView field, int item) {
        // Clicking the field opens an item dialog, and the item's index selects the value.
        field.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Picks a picture from the album and hands back the 1:1 crop, as the album and crop screens would. */
    private void addPicture(PublishSellOrBuyInfoActivity publish, int color) throws Exception {
        // Grid position 0 is the add cell; its dialog's positive button chooses the album.
        GridView grid = (GridView) publish.findViewById(R.id.gridView1);
        grid.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the album request with a media URI, which makes the screen ask for a crop.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes a 200 by 200 JPEG of one colour to small.jpg in external storage before answering
        // the crop, so the picture file is there when the screen reads it.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "small.jpg"));
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // the crop's answer adds the picture and opens no other crop
        assertNull(shadowOf(publish).getNextStartedActivityForResult());
    }

    private PublishSellOrBuyInfoActivity openPublish(FleaMarketActivity market, int choice) {
        // The menu popup's children are the choices: child 0 publishes a sale, child 1 a request
        // to buy.
        click(market, R.id.ibMenu);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(choice).performClick();
        PublishSellOrBuyInfoActivity publish = follow(market, PublishSellOrBuyInfoActivity.class);
        // Without taking this entry, the next for-result check in addPicture would see this start
        // instead of the album request.
        shadowOf(market).getNextStartedActivityForResult(); // the same start, as Robolectric also lists it there
        return publish;
    }

    private void fillAndSend(PublishSellOrBuyInfoActivity publish, String title) throws Exception {
        // Fills every field the form checks, with category item 0, newness item 1 and an 11-digit
        // phone.
        type(publish, R.id.etGoodsTitle, title);
        type(publish, R.id.etGoodsDescribe, "成色很好");
        choose((TextView) publish.findViewById(R.id.tvCategory), 0);
        type(publish, R.id.etPrice, "120");
        choose((TextView) publish.findViewById(R.id.tvNewLevel), 1);
        type(publish, R.id.etLinkName, "张三");
        type(publish, R.id.etLinkPhone, "13800000001");
        click(publish, R.id.layConfirm);
        // Sending uploads on the app's own thread, so the test waits for the form to close.
        waitFor(publish::isFinishing);
    }

    @Test
    public void myItemsAreListedAndTakenOffSaleOrSold() {
        FleaMarketActivity market = myItems();
        assertEquals("我的跳蚤", text(market, R.id.tvTitle));
        ListView list = (ListView) market.findViewById(R.id.lvRealList);
        ListAdapter rows = rows(list);
        // The resident has three items, newest first; row 0 is still under review.
        assertEquals(3, rows.getCount());
        View underReview = rows.getView(0, null, list);
        assertEquals("九成新山地自行车  （出售）", ((TextView) underReview.findViewById(R.id.tvGoodsTitle)).getText().toString());
        // An item under review offers cancel but no finish button.
        assertEquals(View.GONE, underReview.findViewById(R.id.tvFinishDeal).getVisibility());

        underReview.findViewById(R.id.tvCancelDeal).performClick();
        assertEquals("您确定要取消交易吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.message)));
        // Confirming the cancel sets the item's STATE to C; the toast text ends in a space.
        confirm();
        assertEquals("操作成功 ", toast());
        assertEquals("C", flea("1").get("STATE").getAsString());

        View approved = rows.getView(1, null, list);
        // Finishing an approved item sets STATE W, and its row then hides the cancel button.
        approved.findViewById(R.id.tvFinishDeal).performClick();
        confirm();
        assertEquals("W", flea("2").get("STATE").getAsString());
        assertEquals(View.GONE, rows.getView(1, null, list).findViewById(R.id.tvCancelDeal).getVisibility());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void editsAnItemKeepingItsPictures() throws Exception {
        FleaMarketActivity market = myItems();
        ListView list = (ListView) market.findViewById(R.id.lvRealList);
        // Row 0's edit button opens the form filled with the item's values.
        rows(list).getView(0, null, list).findViewById(R.id.tvEditDeal).performClick();
        PublishSellOrBuyInfoActivity edit = follow(market, PublishSellOrBuyInfoActivity.class);
        assertEquals("九成新山地自行车信息", text(edit, R.id.tvTitle));
        assertEquals("户外运动", text(edit, R.id.tvCategory));
        assertEquals("九成新", text(edit, R.id.tvNewLevel));
        GridView grid = (GridView) edit.findViewById(R.id.gridView1);
        // The item's pictures load on another thread; the grid shows once they are in.
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        // The grid holds the pictures plus the add cell: three cells means two pictures.
        assertEquals(3, grid.getAdapter().getCount());

        type(edit, R.id.etPrice, "280");
        click(edit, R.id.layConfirm);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        JsonObject item = flea("1");
        assertEquals("280", item.get("PRICE").getAsString());
        // Saving keeps both pictures and the item's TYPE and KIND while the price changes to 280.
        assertEquals("G", item.get("TYPE").getAsString());
        assertEquals("A", item.get("KIND").getAsString());
        assertEquals(2, item.get("PIC").getAsString().split(",").length);
    }

    @Test
    public void publishesASellItemWithUpToThreePictures() throws Exception {
        FleaMarketActivity market = myItems();
        PublishSellOrBuyInfoActivity publish = openPublish(market, 0);
        assertEquals("出售信息", text(publish, R.id.tvTitle));
        assertEquals("阳光花园", text(publish, R.id.tvCommunity));
        GridView grid = (GridView) publish.findViewById(R.id.gridView1);
        // Three solid-colour pictures fill the limit; the grid then has four cells.
        for (int color : new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}) {
            addPicture(publish, color);
        }
        assertEquals(4, grid.getAdapter().getCount());
        // Tapping the add cell again toasts that three is the maximum and starts no album request.
        grid.performItemClick(null, 0, 0);
        assertEquals("图片数3张已满", toast());
        assertNull(shadowOf(publish).getNextStartedActivityForResult());

        fillAndSend(publish, "台灯");
        assertEquals("发布成功", toast());
        JsonObject item = server.find("fleas", "TITLE", "台灯");
        assertEquals("A", item.get("KIND").getAsString());
        assertEquals("A", item.get("TYPE").getAsString());
        // Newness item 1 is stored as its text; KIND A marks a sale.
        assertEquals("九成新", item.get("OLD").getAsString());
        assertEquals("1", item.get("USERID").getAsString());
        String[] pictures = item.get("PIC").getAsString().split(",");
        assertEquals(3, pictures.length);
        // The third picture name maps to a non-empty file the upload stored on the server.
        assertTrue(server.files.get(pictures[2]).length > 0);

        FleaMarketActivity again = myItems();
        ListView list = (ListView) again.findViewById(R.id.lvRealList);
        // The new item leads the list of now four items.
        assertEquals(4, rows(list).getCount());
        assertEquals("台灯  （出售）", text(rows(list).getView(0, null, list).findViewById(R.id.tvGoodsTitle)));
    }

    @Test
    public void publishesABuyItemWithoutPictures() throws Exception {
        FleaMarketActivity market = myItems();
        PublishSellOrBuyInfoActivity publish = openPublish(market, 1);
        assertEquals("求购信息", text(publish, R.id.tvTitle));
        // A request to buy has no picture grid and stores an empty PIC.
        assertEquals(View.GONE, publish.findViewById(R.id.gridView1).getVisibility());
        fillAndSend(publish, "求购书架");
        JsonObject item = server.find("fleas", "TITLE", "求购书架");
        assertEquals("B", item.get("KIND").getAsString());
        assertEquals("", item.get("PIC").getAsString());
        assertEquals("A", item.get("STATE").getAsString());

        // editing it sends no picture either
        FleaMarketActivity again = myItems();
        ListView list = (ListView) again.findViewById(R.id.lvRealList);
        rows(list).getView(0, null, list).findViewById(R.id.tvEditDeal).performClick();
        PublishSellOrBuyInfoActivity edit = follow(again, PublishSellOrBuyInfoActivity.class);
        // Gives the edit form time to load the item before it is saved unchanged.
        Thread.sleep(500);
        click(edit, R.id.layConfirm);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("", item.get("PIC").getAsString());
    }

    @Test
    public void publishingChecksTheForm() {
        FleaMarketActivity market = myItems();
        PublishSellOrBuyInfoActivity publish = openPublish(market, 1);
        // Checks run in order: title, then category, then the phone format, each stopping the
        // send.
        click(publish, R.id.layConfirm);
        assertEquals("标题不能为空", toast());
        type(publish, R.id.etGoodsTitle, "求购书架");
        type(publish, R.id.etGoodsDescribe, "木质");
        click(publish, R.id.layConfirm);
        assertEquals("分类不能为空", toast());
        choose((TextView) publish.findViewById(R.id.tvCategory), 7);
        type(publish, R.id.etPrice, "20");
        choose((TextView) publish.findViewById(R.id.tvNewLevel), 0);
        type(publish, R.id.etLinkName, "张三");
        // A five-digit phone fails the format check, and nothing reaches the server.
        type(publish, R.id.etLinkPhone, "12345");
        click(publish, R.id.layConfirm);
        assertEquals("联系电话格式有误", toast());
        assertNull(server.find("fleas", "TITLE", "求购书架"));
    }

    @Test
    public void anItemsDetailsShowItsTextPriceAndPictures() {
        loginResident();
        // Without an index the market lists everyone's items.
        FleaMarketActivity market = start(FleaMarketActivity.class);
        ListView list = (ListView) market.findViewById(R.id.lvRealList);
        assertEquals(3, rows(list).getCount());
        GridView thumbnails = (GridView) rows(list).getView(0, null, list).findViewById(R.id.severalThumbnailView);
        // Row 0 shows four thumbnails.
        assertEquals(4, thumbnails.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        GoodsDetailActivity detail = follow(market, GoodsDetailActivity.class);
        assertEquals("电饭煲", text(detail, R.id.tvGoodsTitle));
        assertEquals("买重了，全新未拆封", text(detail, R.id.tvDescribe));
        assertEquals("80元", text(detail, R.id.tvPrice));
        assertEquals("家电家私", text(detail, R.id.tvCategory));
        assertEquals("李梅", text(detail, R.id.tvPublisherName));
        assertEquals("2024-05-02 14:05", text(detail, R.id.tvPublishTime));
        ListAdapter pictures = ((GridView) detail.findViewById(R.id.severalThumbnailView)).getAdapter();
        // The details show five pictures, each given as a full image URL.
        assertEquals(5, pictures.getCount());
        assertEquals("http://app.example:8080/images/flea-4.png", pictures.getItem(0));
        // another resident's view counts
        assertEquals(13, flea("4").get("VIEWS").getAsInt());
    }

    @Test
    public void myLeaseShowsItsDetailsAndCallsTheContact() {
        loginResident();
        // A controller is kept so the list can be paused and resumed later.
        ActivityController<MyHouseLeaseList> controller = Robolectric.buildActivity(MyHouseLeaseList.class).setup();
        settle();
        MyHouseLeaseList leases = controller.get();
        ListView list = (ListView) leases.findViewById(R.id.message_listView1);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        HouseLease_detail detail = follow(leases, HouseLease_detail.class);
        assertEquals("1栋两室一厅出租", text(detail, R.id.message_detail_textView03));
        assertEquals("1800元/月", text(detail, R.id.text_price));
        assertEquals("89.5 m²", text(detail, R.id.message_detail_textView08));
        ViewPager pictures = (ViewPager) ((ViewGroup) detail.findViewById(R.id.main_imageView03)).getChildAt(0);
        assertEquals(2, pictures.getAdapter().getCount());

        click(detail, R.id.distribution_iv);
        // Confirming the call dialog starts a call intent with the lease contact's number.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        // Emptying the leases table then resuming makes the list reload to nothing and toast that
        // there is no data.
        server.tables.put("leases", new JsonArray()); // back on the list, the lease is gone
        controller.pause().resume();
        settle();
        assertEquals("当前没有消息数据！", toast());
        assertEquals(0, list.getCount());
    }

    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins the lease titles with commas; the first gets no leading comma.
            titles.append(titles.length() == 0 ? "" : ",").append(((com.welrinia.alive.vo.HouseLease) list.getAdapter().getItem(i)).getTITLE());
        }
        return titles.toString();
    }

    @Test
    public void allLeasesNarrowByCompanyRentAndRooms() {
        loginResident();
        HouseLeaseList leases = start(HouseLeaseList.class);
        ListView list = (ListView) leases.findViewById(R.id.message_listView1);
        // All four leases show before any filter is chosen.
        assertEquals(4, list.getAdapter().getCount());

        click(leases, R.id.tv_quyu);
        // Company item 1 leaves two leases; the later filters narrow within it.
        chooseInPopup(1);
        assertEquals("安居公寓", text(leases, R.id.tv_quyu));
        assertEquals("精装一室公寓,单间出租", titles(list));

        click(leases, R.id.tv_price);
        chooseInPopup(1);
        assertEquals("单间出租", titles(list));

        click(leases, R.id.tv_ting);
        chooseInPopup(2);
        // Room item 2 leaves no lease and toasts that there is no data.
        assertEquals("", titles(list));
        assertEquals("当前没有消息数据！", toast());

        click(leases, R.id.tv_quyu);
        // Company item 0 drops the company filter; with rent item 4 one lease remains.
        chooseInPopup(0);
        click(leases, R.id.tv_price);
        chooseInPopup(4);
        assertEquals("1栋两室一厅出租", titles(list));

        list.performItemClick(null, 0, 0);
        HouseLease_detail detail = follow(leases, HouseLease_detail.class);
        // The details show the room count as rooms and living rooms.
        assertEquals("2室1厅", text(detail, R.id.message_detail_textView06));
    }
}
