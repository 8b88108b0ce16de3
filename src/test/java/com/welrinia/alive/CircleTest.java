/*
 * Tests the community-circle tab: the paged feed with load-more, likes, comments from the list and
 * from the detail screen, deleting one's own post, the tag cloud, publishing with pictures, and
 * the event list. The tab fragment sits in a bare FragmentActivity held in host, whose feed list
 * has a header, so data row i is adapter position i + 1. waitFor advances the main looper's clock
 * so that delayed load-more work runs, and then settles the requests it started.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrinia.alive.circle.CfMainActivity;
import com.welrinia.alive.circle.CfMainDetailsActivity;
import com.welrinia.alive.circle.CfMainLabelActivity;
import com.welrinia.alive.circle.photo.activity.MainPhotoActivity;
import com.welrinia.alive.circle.utils.KeywordsFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;

public class CircleTest extends AppTestBase {

    /**
     * Kept as a controller so tests can reach the feed and pause or resume the host later.
     */
    private ActivityController<FragmentActivity> host;

    /** The circle tab in a plain host activity, as the tab bar holds it. */
    private FragmentActivity openCircle() {
        // Logging in first lets the fragment load the feed as the resident, whose own post shows a
        // delete button.
        loginResident();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CfMainActivity()).commitNow();
        // The fragment sends its feed request when attached, and settle waits for that answer.
        settle();
        return host.get();
    }

    private ListView feed() {
        return (ListView) host.get().findViewById(R.id.circleLv);
    }

    /** The bound view of data row i (the list's row i + 1, below its header). */
    private View row(ListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int rows(ListView list) {
        // The wrapped adapter counts data rows only, leaving out the header and the load-more
        // footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private void waitFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    @Test
    public void listsThePostsNewestFirstAndLoadsMore() {
        // Twenty posts are built here and the three starting posts are appended, making 23 in all,
        // so a first page of 20 leaves 3 for load-more.
        JsonArray posts = new JsonArray();
        for (int i = 0; i < 20; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("ID", String.valueOf(100 + i));
            post.addProperty("COMMUNITYID", "1");
            post.addProperty("USERNAME", "李梅");
            post.addProperty("CONTENTINFO", "旧动态" + i);
            posts.add(post);
        }
        posts.addAll(server.table("cfposts"));
        server.tables.put("cfposts", posts);
        // Giving the newest post a head image lets the recycling check below see the image
        // cleared.
        server.find("cfposts", "ID", "3").addProperty("HEADIMGURL", "cf-1-1.jpg");
        openCircle();
        assertEquals(20, rows(feed()));
        // Data row 0 is the newest starting post, which has a head image.
        View recycled = row(feed(), 0);
        assertEquals("周六上午有跳蚤市场，大家带闲置来", text(recycled, R.id.contentTv));
        feed().getAdapter().getView(2, recycled, feed()); // the row, scrolled, shows a post without head image
        // Rebinding that view to a post without a head image must clear the image, so the adapter
        // resets recycled rows.
        assertNull(((ImageView) recycled.findViewById(R.id.headIv)).getDrawable());
        // The third post's comment count reads 1, matching the single comment its detail screen
        // lists later.
        assertEquals("1", text(row(feed(), 2), R.id.comment_no));

        ListAdapter all = feed().getAdapter();
        // The last adapter position is the footer, whose first child is the load-more button.
        View more = ((ViewGroup) all.getView(all.getCount() - 1, null, feed())).getChildAt(0);
        more.performClick();
        waitFor(2);
        // The three remaining posts are added, and the first post built here ends up last at index
        // 22.
        assertEquals(23, rows(feed()));
        assertEquals("旧动态0", text(row(feed(), 22), R.id.contentTv));

        // A second load-more finds nothing: it shows a toast and hides the button.
        more.performClick();
        waitFor(2);
        assertEquals("没有更多信息了", toast());
        assertEquals(View.GONE, more.getVisibility());

        row(feed(), 1).findViewById(R.id.digBtn).performClick(); // reloads from the start, load more on again
        settle();
        // After the reload the feed is back to a first page of 20, and load-more works again to
        // reach 23.
        assertEquals(20, rows(feed()));
        more.performClick();
        waitFor(2);
        assertEquals(23, rows(feed()));
    }

    @Test
    public void likesAPostAndShowsTheCountAndWhoLiked() {
        openCircle();
        // Data row 1 is the post with id "2"; the like is stored with the resident's user id "1".
        row(feed(), 1).findViewById(R.id.digBtn).performClick();
        settle();
        assertEquals("点赞成功", toast());
        assertEquals("1", server.select("cflikes", "FRIENDDATASID", "2").get(0).getAsJsonObject().get("USERSID").getAsString());
        View post = row(feed(), 1);
        // The like button shows the count, and the liker's name appears under the post.
        assertEquals("1", text(post, R.id.digBtn));
        assertEquals("张三", text(post, R.id.digName));

        // A second click removes the like, so the count drops to 0 and the like and comment area
        // is hidden.
        row(feed(), 1).findViewById(R.id.digBtn).performClick();
        settle();
        assertEquals("已取消点赞", toast());
        assertEquals("0", text(row(feed(), 1), R.id.digBtn));
        assertEquals(View.GONE, row(feed(), 1).findViewById(R.id.digCommentBody).getVisibility());
    }

    @Test
    public void commentsOnAPostFromTheListButNotWithNothing() {
        openCircle();
        // Tapping the comment count of data row 0, the post with id 3, opens an input popup.
        row(feed(), 0).findViewById(R.id.comment_no).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View box = popup.getContentView();
        // An empty comment is refused on the device, so no comment row reaches the server.
        box.findViewById(R.id.sendTv).performClick();
        assertEquals("评论内容不能为空", toast());
        assertTrue(server.select("cfcomments", "FRIENDDATASID", 3).isEmpty());

        ((TextView) box.findViewById(R.id.circleEt)).setText("我带两本书");
        box.findViewById(R.id.sendTv).performClick();
        settle();
        // A sent comment closes the popup, is stored for post 3, and raises that post's count to
        // 1.
        assertTrue(!popup.isShowing());
        assertEquals("评论成功", toast());
        assertEquals("我带两本书", server.select("cfcomments", "FRIENDDATASID", 3).get(0).getAsJsonObject()
                .get("CONTENTINFO").getAsString());
        assertEquals("1", text(row(feed(), 0), R.id.comment_no));
    }

    @Test
    public void deletesOnlyOnesOwnPostAfterConfirming() {
        openCircle();
        // Only the resident's own post, data row 1, shows the delete button.
        assertEquals(View.GONE, row(feed(), 0).findViewById(R.id.deleteBtn).getVisibility());
        View mine = row(feed(), 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.deleteBtn).getVisibility());

        mine.findViewById(R.id.deleteBtn).performClick();
        // Cancelling the confirm dialog deletes nothing, and all three posts remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        settle();
        assertEquals(3, rows(feed()));

        mine.findViewById(R.id.deleteBtn).performClick();
        assertEquals("确定删除吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText());
        // Confirming removes post "2" on the server and from the feed, so the post below moves up
        // to row 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertNull(server.find("cfposts", "ID", "2"));
        assertEquals(2, rows(feed()));
        assertEquals("小区的樱花开了，周末一起去看看吧", text(row(feed(), 1), R.id.contentTv));
    }

    @Test
    public void showsAPostWithPicturesAndCommentsAndCommentsThere() {
        openCircle();
        // Position 3 counts the header, so it opens data row 2, the post with pictures and one
        // comment.
        feed().performItemClick(row(feed(), 2), 3, 3);
        CfMainDetailsActivity details = follow(host.get(), CfMainDetailsActivity.class);
        assertEquals("李梅", text(details.getWindow().getDecorView(), R.id.nameTv));
        assertEquals("小区的樱花开了，周末一起去看看吧", text(details.getWindow().getDecorView(), R.id.contentTv));
        ViewGroup pictures = (ViewGroup) details.findViewById(R.id.multiImagView);
        // The first child of the picture view holds that post's two pictures.
        assertEquals(2, ((ViewGroup) pictures.getChildAt(0)).getChildCount());
        ListView comments = (ListView) details.findViewById(R.id.commentList);
        assertEquals(1, rows(comments));
        assertEquals("真漂亮！", text(row(comments, 0), R.id.contentTv));
        // The no-comment note is hidden when comments exist.
        assertEquals(View.GONE, details.findViewById(R.id.no_comment).getVisibility());

        click(details, R.id.sendTv);
        assertEquals("评论内容不能为空", toast());
        type(details, R.id.circleEt, "下午就去");
        click(details, R.id.sendTv);
        assertEquals("评论成功", toast());
        // After a successful send the input is cleared, and the new comment is appended last under
        // the resident's name.
        assertEquals("", text(details.getWindow().getDecorView(), R.id.circleEt));
        // The comment list is looked up again before reading it.
        comments = (ListView) details.findViewById(R.id.commentList);
        assertEquals(2, rows(comments));
        assertEquals("下午就去", text(row(comments, 1), R.id.contentTv));
        assertEquals("张三", text(row(comments, 1), R.id.nameTv));
    }

    @Test
    public void aPostWithoutCommentsSaysSo() {
        openCircle();
        // Position 2 is data row 1, the post with no pictures and no comments.
        feed().performItemClick(row(feed(), 1), 2, 2);
        CfMainDetailsActivity details = follow(host.get(), CfMainDetailsActivity.class);
        assertEquals(View.VISIBLE, details.findViewById(R.id.no_comment).getVisibility());
        // With no pictures, the picture view is hidden altogether.
        assertEquals(View.GONE, details.findViewById(R.id.multiImagView).getVisibility());
    }

    @Test
    public void showsTheTagCloudAndATagsPosts() {
        FragmentActivity circle = openCircle();
        // The you button switches to the panel holding the tag cloud, with one child view per tag.
        click(circle, R.id.you);
        KeywordsFlow tags = (KeywordsFlow) circle.findViewById(R.id.keywordsflow);
        assertEquals(3, tags.getChildCount());
        View lost = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().equals("失物招领")) {
                lost = tags.getChildAt(i);
            }
        }
        // If no tag reads 失物招领, lost stays null and the click fails the test.
        lost.performClick();
        CfMainLabelActivity label = follow(circle, CfMainLabelActivity.class);
        assertEquals("失物招领", text(label.getWindow().getDecorView(), R.id.tv_title));
        ListView list = (ListView) label.findViewById(R.id.circleLv);
        assertEquals(1, rows(list));
        assertEquals("谁家的小猫走丢了？在3栋楼下", text(row(list, 0), R.id.contentTv));

        click(circle, R.id.you);
        assertEquals("a second visit shows the tags once", 3, tags.getChildCount());
    }

    @Test
    public void publishesAPostWithTwoPicturesThatShowsFirst() {
        FragmentActivity circle = openCircle();
        click(circle, R.id.add);
        MainPhotoActivity publish = follow(circle, MainPhotoActivity.class);
        // Sending with neither text nor pictures is refused with a toast.
        click(publish, R.id.sendTv);
        assertEquals("请写点什么或选择图片", toast());

        type(publish, R.id.circleEt, "新买的花");
        GridView grid = (GridView) publish.findViewById(R.id.gridView1);
        // Each pass registers readable bytes for a content URI, taps the last grid cell to add a
        // picture, checks that a pick intent was started, and returns the URI as its result.
        for (int i = 1; i <= 2; i++) {
            Uri picked = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(publish.getContentResolver()).registerInputStream(picked,
                    new ByteArrayInputStream(("picture " + i).getBytes()));
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        // Three cells: the two pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());
        click(publish, R.id.sendTv);

        assertEquals("发布成功", toast());
        assertTrue(publish.isFinishing());
        JsonObject post = server.find("cfposts", "CONTENTINFO", "新买的花");
        assertEquals("张三", post.get("USERNAME").getAsString());
        // RESPATH lists the uploaded file paths separated by commas, and server.files holds the
        // bytes uploaded under each path.
        String[] paths = post.get("RESPATH").getAsString().split(",");
        assertEquals(2, paths.length);
        assertArrayEquals("picture 2".getBytes(), server.files.get(paths[1]));

        // Pausing and resuming the host makes the feed reload, so the new post comes first among
        // four.
        host.pause().resume();
        settle();
        assertEquals(4, rows(feed()));
        assertEquals("新买的花", text(row(feed(), 0), R.id.contentTv));
    }

    @Test
    public void listsTheEventsAndShowsOne() {
        FragmentActivity circle = openCircle();
        click(circle, R.id.you);
        click(circle, R.id.huodong_layout);
        // The event list is built through its own controller rather than follow, so the test can
        // pause and resume it later.
        ActivityController<HuodongList> controller = Robolectric.buildActivity(HuodongList.class,
                shadowOf(circle).getNextStartedActivity()).setup();
        settle();
        HuodongList list = controller.get();
        ListView events = (ListView) list.findViewById(R.id.message_listView1);
        assertEquals(2, events.getAdapter().getCount());
        assertEquals("中秋游园会", text(events.getAdapter().getView(0, null, events), R.id.title));

        // Position 1 opens the second event, whose detail screen shows its publisher, time range
        // and two images.
        events.performItemClick(null, 1, 1);
        HuodongDetail detail = follow(list, HuodongDetail.class);
        assertEquals("周末咖啡买一送一", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("发布人：楼下咖啡店", text(detail.getWindow().getDecorView(), R.id.name));
        assertEquals("2024-09-07 08:00至2024-09-08 20:00", text(detail.getWindow().getDecorView(), R.id.time));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.huodong_imgs)).getChildCount());

        server.tables.put("huodong", new JsonArray()); // back on the list, the events are over
        // Resuming reloads the list, and an empty answer gives a toast and an empty list.
        controller.pause().resume();
        settle();
        assertEquals("当前没有消息数据！", toast());
        assertEquals(0, events.getCount());
    }
}
