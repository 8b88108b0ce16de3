/*
 * Launches the app's tab host as the launcher would and checks the home, me, circle and coupons
 * tabs before and after login, against the fake server's tables. Tab views are reached through the
 * host's fragment manager, and every tap that should open a screen is checked through the next
 * intent the host started. Update tests publish a release and a file on the server, tap the update
 * popup, run the download service by hand until it stops itself, then check the install intent,
 * the popup progress or the failure notification.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrinia.alive.base.db.dao.MsgDao;
import com.welrinia.alive.base.db.entity.MsgPo;
import com.welrinia.alive.circle.CfMainActivity;
import com.welrinia.alive.update.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainTabTest extends AppTestBase {

    /**
     * Set by launch, so every helper that clicks a tab or reads started intents needs launch to
     * have run first.
     */
    private MainTabActivity host;
    /**
     * Kept so tests can pause and resume the host, which makes it reload what it shows.
     */
    private ActivityController<MainTabActivity> tabs;

    /** Starts the app as the launcher does, with the activity the manifest names. */
    private void launch() {
        // Asserting the launcher intent's class proves the manifest names MainTabActivity as the
        // launch screen.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; settle then lets the first server answers reach the
        // tabs.
        tabs = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        host = tabs.get();
        settle();
    }

    private View tab(int tabId, Class<? extends Fragment> cls) {
        click(host, tabId);
        // A tab's fragment is found by class among those added, and its root view is returned for
        // lookups.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(cls + " not added");
    }

    private View home() {
        return tab(R.id.tab_home, MainActivity.class);
    }

    private View me() {
        return tab(R.id.tab_me, Me_Activity.class);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent opened(Class<?> cls) {
        settle();
        // Each call takes the next started intent from the queue, so repeated calls check the
        // screens in the order they opened.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Performs the click with the grid as the view and the position as the id.
     */
    private void tile(View home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.function_grid);
        grid.performItemClick(grid, position, position);
    }

    private String string(int id) {
        return context().getString(id);
    }

    private void notice(String cell, String title) {
        JsonObject notice = new JsonObject();
        // Each notice gets a fresh id from the server and belongs to community 1; a null cell
        // leaves CELLID out.
        notice.addProperty("RID", server.newId());
        notice.addProperty("COMMUNITYID", 1);
        if (cell != null) {
            notice.addProperty("CELLID", cell);
        }
        notice.addProperty("NOTICETITLE", title);
        // The creation stamp ends with the table's current size, giving each notice added a
        // different value from those before it.
        notice.addProperty("CREDATE", "2024-06-0" + server.table("notices").size() + " 08:00:00");
        server.table("notices").add(notice);
    }

    @Test
    public void beforeLoginHomeAsksToLogInAndMeOffersLoginOrRegister() {
        launch();
        View home = home();
        assertEquals(string(R.string.login_first), text(home, R.id.name));
        // No release is published, so no update popup has been shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()); // no newer version
        // Tile 2 needs a login: it toasts and opens the login screen.
        tile(home, 2);
        assertEquals(string(R.string.login_first), toast());
        opened(Login_Activity.class);
        assertEquals(string(R.string.login_register), text(me(), R.id.textView12));
        me().findViewById(R.id.textView12).performClick();
        opened(Login_Activity.class);

        loginResident(); // on the login screen that opened; back on the home tab, the Bluetooth tile shows
        // Pausing and resuming makes home reload; once logged in the grid gains the Bluetooth
        // tile, nine instead of eight.
        tabs.pause().resume();
        GridView grid = (GridView) home().findViewById(R.id.function_grid);
        assertEquals(9, grid.getAdapter().getCount());
        // Choice 3 of the settings screen logs out, after which the grid drops back to eight
        // tiles.
        start(SetActivity.class).getChoiceData(3); // log out
        tabs.pause().resume();
        assertEquals(8, grid.getAdapter().getCount());
    }

    @Test
    public void afterLoginHomeShowsTheCommunityAdsNoticesAndTiles() {
        // Only the cell-21 notice is meant to appear; the cell-22 notice must be filtered out of
        // the ticker.
        notice("21", "1单元门禁升级"); // the resident's cell
        notice("22", "2单元水表更换");
        loginResident();
        launch();
        View home = home();
        assertEquals("阳光花园", text(home, R.id.name));
        // With an ad to show, the placeholder image is hidden and the pager holds exactly one
        // page.
        assertEquals(View.GONE, home.findViewById(R.id.main_image).getVisibility());
        ViewPager ads = (ViewPager) ((ViewGroup) home.findViewById(R.id.main_imageView03)).getChildAt(0);
        assertEquals(1, ads.getAdapter().getCount());
        // The ticker text separates titles with whitespace, so splitting recovers them in shown
        // order.
        String[] ticker = text(home, R.id.tv_kuaibao).trim().split("\\s+");
        assertArrayEquals(new String[]{"1单元门禁升级", "电梯检修", "消防演练", "停水通知"}, ticker);
        List<String> kept = new ArrayList<String>();
        for (MsgPo msg : new MsgDao(context()).queryAll()) {
            kept.add(msg.getTitle());
        }
        // The titles kept in the local message table match the ticker, in the same order.
        assertEquals(Arrays.asList(ticker), kept);
        GridView grid = (GridView) home.findViewById(R.id.function_grid);
        assertEquals(9, grid.getAdapter().getCount());
        // Position 8, the last tile, is the Bluetooth one that logged-in residents get.
        View last = grid.getAdapter().getView(8, null, grid);
        assertEquals(string(R.string.bluetooth_open), text(last, R.id.tv_name));
        assertEquals("1", pref("JIGUANG"));
        // Login also registers a push alias for user 1 with TYPE 2 on the server and sets the
        // JIGUANG flag to 1.
        assertEquals("2", server.find("jpush", "ALIAS", "1").get("TYPE").getAsString());
    }

    @Test
    public void withoutAdsOrNoticesHomeShowsThePlaceholderAndNoNotices() {
        // Removing this ad and the whole notices table leaves home with no ad and no notice to
        // show.
        server.table("ads").remove(1);
        server.tables.remove("notices");
        loginResident();
        launch();
        View home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_image).getVisibility());
        assertEquals(string(R.string.no_information), text(home, R.id.tv_kuaibao).trim());
    }

    @Test
    public void eachTileAndEntryOpensItsScreen() {
        loginResident();
        launch();
        View home = home();
        // Index 0 is null because tile 0 opens an unlock popup rather than a screen; the loop
        // starts at 1.
        Class<?>[] screens = {null, VisitorQrActivity.class, GuestPassActivity.class, GuestFaeActivity.class,
                ChangeFaceEntryActivity.class, CallOrderActivity.class, AccessControl_Mdoe_Activity.class,
                MemberMangerActivity.class};
        for (int i = 1; i < screens.length; i++) {
            tile(home, i);
            opened(screens[i]);
        }
        tile(home, 0);
        settle();
        PopupWindow unlock = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(unlock.isShowing());
        // The unlock popup offers two doors in its grid.
        assertEquals(2, ((GridView) unlock.getContentView().findViewById(R.id.unlock_gridview)).getCount());
        unlock.dismiss();
        // With the shadow adapter still off, tile 8 asks the system to enable Bluetooth; once
        // enabled, the same tile opens the Bluetooth settings screen.
        tile(home, 8); // Bluetooth is off: asks to switch it on
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(host).getNextStartedActivity().getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        tile(home, 8);
        opened(BluetoothSetActivity.class);

        // entries and opens are read as pairs by index, so both arrays must keep the same length
        // and order.
        int[] entries = {R.id.name, R.id.main_imageView02, R.id.tv_kuaibao, R.id.lin_fangwu, R.id.lin_tongzhi,
                R.id.lin_baoxiu, R.id.lin_wuye};
        Class<?>[] opens = {HousingList.class, NoticeList.class, NoticeList.class, HousingList.class, NoticeList.class,
                MaintainList.class, ContactPropertyList.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            opened(opens[i]);
        }
        ViewPager ads = (ViewPager) ((ViewGroup) home.findViewById(R.id.main_imageView03)).getChildAt(0);
        ((View) ads.getAdapter().instantiateItem(ads, 0)).performClick();
        Intent ad = opened(WebDetailActivity.class);
        assertEquals(8, ad.getIntExtra("index", 0));
        assertEquals("http://cloud.example:8080/cloud-talk/page/ad-home", ad.getStringExtra("LINKURL"));
    }

    @Test
    public void pullingDownReloadsTheHomePage() {
        loginResident();
        launch();
        // Added after launch, so this notice can only appear through the refresh.
        notice(null, "暖气试运行");
        // The home fragment is taken as the first one added, which holds because home is the tab
        // launch shows.
        MainActivity home = (MainActivity) host.getSupportFragmentManager().getFragments().get(0);
        home.onRefresh(); // what the refresh layout calls when pulled down
        // The refresh's reload is posted with a delay, so the main looper's clock is moved two
        // seconds on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // The newest notice leads the ticker.
        assertTrue(text(home.getView(), R.id.tv_kuaibao).startsWith("暖气试运行"));
    }

    @Test
    public void meShowsTheHouseAndIdentityAndEachRowOpensItsScreen() {
        loginResident();
        launch();
        View me = me();
        // The identity line shows the current house and the owner role on two lines.
        assertEquals("阳光花园1栋1单元0101室\n身份：（业主）", text(me, R.id.textView12));
        assertEquals(R.drawable.default_driver,
                shadowOf(me.findViewById(R.id.me_image).getBackground()).getCreatedFromResId());
        // The face row and rel_layout8 are hidden for this resident.
        assertEquals(View.GONE, me.findViewById(R.id.lin_face).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rel_layout8).getVisibility());
        // rows and opens are paired by index; both rows of the profile header open member info and
        // two rows open the house list.
        int[] rows = {R.id.me_image, R.id.textView12, R.id.my_hous, R.id.rel_layout2, R.id.rl_car, R.id.rl_house,
                R.id.rl_people, R.id.rl_face, R.id.lin_finger, R.id.lin_layout10, R.id.rel_layout1, R.id.rel_layout3,
                R.id.rel_guanyu, R.id.rel_layout5, R.id.rel_layout11, R.id.rel_layout13};
        Class<?>[] opens = {MemberInfoActivity.class, MemberInfoActivity.class, HousingList.class,
                MyHouseLeaseList.class, StallApplyActivity.class, HousingList.class, MemberMangerActivity.class,
                FaceRenewList.class, QRCodeActivity.class, CallOrderActivity.class, FeedbackActivity.class,
                SetActivity.class, SynopsisActivity.class, AddressManageActivity1.class, IndoorUnitActivity.class,
                AccessControl_Mdoe_Activity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            opened(opens[i]);
        }
        me.findViewById(R.id.rel_layout4).performClick();
        // This row opens the flea market on its index 1 list of the resident's own items.
        assertEquals(1, opened(FleaMarketActivity.class).getIntExtra("index", 0));
    }

    @Test
    public void homeAndMeSendToLoginThenToTheHousesUntilAHouseIsVerified() {
        launch();
        // Before login this row toasts and opens the login screen, while settings open without a
        // login.
        me().findViewById(R.id.rl_people).performClick();
        assertEquals(string(R.string.login_first), toast());
        opened(Login_Activity.class);
        me().findViewById(R.id.rel_layout3).performClick();
        opened(SetActivity.class);

        // This account has no verified house, so home and me send to the houses instead of the
        // screens.
        login("13800000002", "123456"); // a family member with no verified house of her own
        launch();
        View home = home();
        // The community label asks to verify first; tile 1 toasts the same and opens the house
        // list.
        assertEquals(string(R.string.verify_first), text(home, R.id.name));
        tile(home, 1);
        assertEquals(string(R.string.verify_first), toast());
        opened(HousingList.class);
        // The label itself opens the house search, as does the identity line on me.
        home.findViewById(R.id.name).performClick();
        opened(HousingSearchActivity.class);
        View me = me();
        assertEquals(string(R.string.not_certified), text(me, R.id.textView12));
        me.findViewById(R.id.textView12).performClick();
        opened(HousingSearchActivity.class);
        me.findViewById(R.id.rl_people).performClick();
        opened(HousingList.class);
        me.findViewById(R.id.rl_face).performClick(); // needs only the login
        opened(FaceRenewList.class);
    }

    /**
     * Besides listing each tab's rows, checks that a tab's fragment view and selections survive
     * leaving and coming back.
     */
    @Test
    public void circleAndCouponsTabsShowTheirListsAndKeepTheirStateWhenSwitching() {
        loginResident();
        launch();
        View circle = tab(R.id.tab_circle, CfMainActivity.class);
        settle();
        assertTrue(((ListView) circle.findViewById(R.id.circleLv)).getAdapter().getCount() > 1);
        View coupons = tab(R.id.tab_coupons, CouponsListActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.lv_unpay);
        assertEquals(1, list.getAdapter().getCount());
        // Picks the used-coupons filter before leaving, so keeping it selected shows the tab kept
        // its state.
        click(host, R.id.kfc_yesuse);
        home();
        // The same view object is returned, so the fragment was kept, not rebuilt.
        assertSame(coupons, tab(R.id.tab_coupons, CouponsListActivity.class));
        assertTrue(coupons.findViewById(R.id.kfc_yesuse).isSelected());
        // On the coupons tab the host hides its refresh layout and marks only the coupons tab
        // button as selected.
        assertEquals(View.GONE, host.findViewById(R.id.mRefreshLayout).getVisibility());
        assertTrue(host.findViewById(R.id.tab_coupons).isSelected());
        assertFalse(host.findViewById(R.id.tab_home).isSelected());
    }

    private byte[] publish(String force) {
        JsonObject release = new JsonObject();
        // The release offers version 1890 with the memo the popup should show and the file name
        // the server serves.
        release.addProperty("VERSIONNUMBER", "1890");
        release.addProperty("MEMO", "新增访客二维码分享");
        release.addProperty("URL", "alive-1.9.0.apk");
        release.addProperty("IS_FORCE_UP", force);
        server.table("upgrades").add(release);
        // The file is 100000 bytes cycling through 0 to 250; a period of 251 means any byte lost
        // or shifted by fewer than 251 places breaks the comparison.
        byte[] file = new byte[100000];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i % 251);
        }
        server.files.put("alive-1.9.0.apk", file);
        return file;
    }

    /** Shows the update popup and taps "下载更新"; then runs the download the popup started, to its end. */
    private PopupWindow download() throws InterruptedException {
        // Marks external storage as mounted so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("新增访客二维码分享", text(popup.getContentView(), R.id.popu_content2));
        assertEquals("下载更新", text(popup.getContentView(), R.id.popu_surer));
        popup.getContentView().findViewById(R.id.popu_surer).performClick();
        // The popup's button starts the update service with the full download URL in its
        // downloadurl extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://cdn.update-host.example/alive-1.9.0.apk", intent.getStringExtra("downloadurl"));
        // Robolectric does not run started services, so the service is built and given the intent
        // by hand.
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        // Waits up to 1500 times 10 ms, about fifteen seconds, for the service to stop itself when
        // done.
        for (int i = 0; i < 1500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        // Runs what the download posted to the main thread, such as popup updates and the install
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void aNewerVersionIsOfferedWithItsMemoAndDownloadedThenInstalled() throws Exception {
        byte[] file = publish("F");
        PopupWindow popup = download();
        // A non-forced update closes the popup and downloads in the background.
        assertFalse(popup.isShowing()); // downloads in the background
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "alive-1.9.0.apk");
        // The saved file must equal the published bytes exactly.
        assertArrayEquals(file, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aForcedUpdateShowsTheDownloadProgressInThePopup() throws Exception {
        publish("T");
        PopupWindow popup = download();
        assertTrue(popup.isShowing());
        // A forced update keeps the popup, swaps the confirm row for the progress row and shows it
        // at 100.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.queren_layout).getVisibility());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.update_layout).getVisibility());
        assertEquals(100, ((android.widget.ProgressBar) popup.getContentView().findViewById(R.id.dp_game_progress)).getProgress());
    }

    @Test
    public void aDownloadThatFailsSaysSoAndInstallsNothing() throws Exception {
        publish("F");
        // With no file on the server the download fails, so no install screen starts.
        server.files.clear();
        download();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) context().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The failure shows in the first notification's content text.
        assertEquals("下载失败", shadowOf(notification).getContentText());
    }
}
