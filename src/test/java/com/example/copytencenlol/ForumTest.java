/*
 * Drives the forum section under Robolectric: the hot-thread list under the tab, the forum grids
 * and a forum's threads, a thread page, posting a new thread with photos, and the sign-in screen.
 * bbs, threadOnServer and likes query the forum API directly, so each test records server state
 * first and compares it afterwards. forumTab, child, forum and details open screens the way a user
 * does and wait for their data. rows, row, tapRow and ids translate between app rows and list
 * positions by skipping header views, and pull and drag play pull-to-refresh gestures. signIn must
 * come before any action that needs a user, because signed out those actions open the sign-in
 * screen instead.
 */
package com.example.copytencenlol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.copytencenlol.FragmentAll.FoundFragment;
import com.example.copytencenlol.FragmentAll.ImFragment;
import com.example.copytencenlol.FragmentAll.quanzi.TypeallFragment;
import com.example.copytencenlol.FragmentAll.quanzi.TypelistFragment;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.activity.quanzi.CircleofdetailsActivity;
import com.example.copytencenlol.activity.quanzi.DetailsActivity;
import com.example.copytencenlol.activity.quanzi.PostActivity;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.entity.Details.DetailsPostlist;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The forum under the 圈子 tab (hot threads, forums, a thread, a new thread) and the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppTestBase {
    /**
     * The user name signIn stores. New threads and replies must show it as their author.
     */
    private static final String ME = "攻略搬运工";
    /**
     * API prefix ending in "&", so a query such as "class=thread&tid=203" is appended directly.
     */
    private static final String BBS = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&";

    // ------------------------------------------------------------------ helpers

    /** The row the sign-in screen stores, for user 105 (whom no other test writes as). */
    private static void signIn() throws Exception {
        // logAll 2 matches the row the sign-in test finds after a real sign-in.
        UserLogEntity.DataBean bean = new UserLogEntity.DataBean();
        bean.setUserid(105);
        bean.setUsername(ME);
        bean.setToken("t");
        bean.setLogAll(2);
        db().save(bean);
    }

    /** What the stand-in holds now, asked directly. */
    private static JSONObject bbs(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BBS + query).openConnection();
        // The stream is closed even when the body is not a JSON object, which makes the parse
        // throw.
        try (InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    private static JSONObject threadOnServer(int tid) throws Exception {
        // pagesize=50 returns every reply in one page. In the result, forum_threadlist holds the
        // thread itself at index 0 and postlist holds its replies.
        return bbs("class=thread&appid=9&pagesize=50&tid=" + tid).getJSONObject("result");
    }

    private static int likes(int tid) throws Exception {
        // The server sends rate as a string.
        return Integer.parseInt(threadOnServer(tid).getJSONArray("forum_threadlist").getJSONObject(0).getString("rate"));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent started(Activity activity, Class<?> type) {
        // Each call takes the next started intent, as the loop in the offline test shows by
        // draining them. A null means nothing was started, and the message names the class
        // expected.
        Intent intent = nextStarted(activity);
        assertNotNull("nothing started, wanted " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void touch(View v, int action, float y) {
        // Uses the real uptime for down and event time, at a fixed x of 100.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * ys[0] is the down point, every later y is a move, and the up lands on the last y. {100, 250,
     * 400, 400} is a 300 px drag downward.
     */
    private static void drag(View ptr, float... ys) {
        touch(ptr, MotionEvent.ACTION_DOWN, ys[0]);
        for (int i = 1; i < ys.length; i++) {
            touch(ptr, MotionEvent.ACTION_MOVE, ys[i]);
        }
        touch(ptr, MotionEvent.ACTION_UP, ys[ys.length - 1]);
    }

    /** Scrolls to the top (down = true) or the end of the list, then drags past it as a finger does. */
    private static void pull(PullToRefreshBase<?> ptr, final boolean down) throws Exception {
        // Repeats until the inner view sits at the wanted edge. For a ScrollView the end is the
        // child's height minus the view's height, at least 0: a child of 1800 in a view of 800
        // gives 1000. `there` is computed before scrolling, so one pass scrolls and the next
        // confirms.
        final View inner = ptr.getRefreshableView();
        waitFor(() -> {
            // Lets a running scroll animation end first, as it would for a user before the next drag.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            boolean there;
            if (inner instanceof ScrollView) {
                int end = Math.max(0, ((ScrollView) inner).getChildAt(0).getHeight() - inner.getHeight());
                there = inner.getScrollY() == (down ? 0 : end);
                inner.scrollTo(0, down ? 0 : end);
            } else {
                ListView list = (ListView) inner;
                // At the top the first row is position 0 and not cut off. At the end the last
                // position is visible and its bottom fits inside the list. Otherwise the list
                // scrolls half its height toward that edge.
                there = down ? list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0
                        : list.getLastVisiblePosition() == list.getCount() - 1
                        && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
                if (!there) {
                    list.scrollListBy((down ? -1 : 1) * list.getHeight() / 2);
                }
            }
            return there;
        });
        // A downward drag from the top refreshes; an upward drag from the end asks for the next
        // page.
        drag(ptr, down ? new float[]{100, 250, 400, 400} : new float[]{400, 250, 100, 100});
    }

    /** Rows of the app's adapter behind a list (headers left out). */
    private static int rows(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        // Header and footer views are left out of the count. A grid has neither, and with no
        // adapter there are no rows.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        return a == null ? 0 : a.getCount() - headers;
    }

    /** The view of app row i, laid out as the list shows it (the list scrolls to it). */
    private static View row(final AdapterView<?> list, int i) throws Exception {
        // App row i becomes list position i plus the headers. Only a ListView is scrolled; a grid
        // shows all its tiles.
        final int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        if (list instanceof ListView) {
            ((ListView) list).setSelection(position);
        }
        // The child exists only after layout has caught up with the selection.
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapRow(AdapterView<?> list, int i) throws Exception {
        View row = row(list, i);
        // The click carries the list position, headers included, and the adapter's id for it, as a
        // real tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole decor view so views outside the content area are found as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only the object's own class, so the field must be declared there
        // and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The reply menu the thread page pops up. */
    private static View menu() {
        // Tapping a reply row pops up this menu, which is the latest popup window. Its
        // takePhotoBtns likes the reply and pickPhotoBtns opens a reply to it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<String> ids(JSONArray items, String key) throws Exception {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            out.add(items.getJSONObject(i).getString(key));
        }
        return out;
    }

    /** Ids of the rows a list shows (thread tids, or reply pids). */
    private static List<String> ids(AdapterView<?> list) {
        // Replies are DetailsPostlist and give their pid; threads are Forum_threadlistData and
        // give their tid. Any other item type makes the cast fail.
        List<String> out = new ArrayList<String>();
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        for (int i = 0; i < rows(list); i++) {
            Object item = list.getAdapter().getItem(i + headers);
            out.add(item instanceof DetailsPostlist ? ((DetailsPostlist) item).getPid() : ((Forum_threadlistData) item).getTid());
        }
        return out;
    }

    private static int indexOf(AdapterView<?> list, String tid) {
        // Fails with the tid when the thread is not listed, so tests fail early instead of
        // clicking the wrong row.
        int i = ids(list).indexOf(tid);
        assertTrue("thread " + tid + " not listed", i >= 0);
        return i;
    }

    /** Page 1 shows; pull-up appends page 2; pull-down shows page 1 again; pull-up appends page 2 again. */
    private static void pages(PullToRefreshBase<?> ptr, final AdapterView<?> list, List<String> page1, List<String> page2) throws Exception {
        // Round 0: pull-up appends page 2, then pull-down cuts the list back to page 1. Round 1:
        // pull-up must append page 2 again, not page 3, which shows the pull-down reset the page
        // counter. page2 must not be empty or a pull-up could not be told apart.
        final List<String> both = new ArrayList<String>(page1);
        both.addAll(page2);
        assertTrue(page2.size() > 0);
        assertEquals(page1, ids(list));
        for (int round = 0; round < 2; round++) {
            pull(ptr, false);
            waitFor(() -> rows(list) == both.size());
            assertEquals(both, ids(list));
            if (round == 0) {
                pull(ptr, true);
                waitFor(() -> rows(list) == page1.size());
                assertEquals(page1, ids(list));
            }
        }
    }

    /** HomeActivity as the app opens it, then the 圈子 tab. */
    private static HomeActivity forumTab() throws Exception {
        // Starts with an empty intent as the launcher would, then taps the bottom button that
        // shows the forum tab.
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemRankingBtn).performClick();
        waitFor(() -> true);
        return home;
    }

    private static <F extends Fragment> F child(HomeActivity home, Class<F> type) throws Exception {
        // The forum tab's FoundFragment sits in R.id.content, and its pages are child fragments.
        // The wait ends once a fragment of the wanted type has a view; if several match, the last
        // one wins.
        final FoundFragment found = (FoundFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        final Fragment[] hit = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : found.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    hit[0] = f;
                }
            }
            return hit[0] != null;
        });
        return type.cast(hit[0]);
    }

    private static ListView hotList(HomeActivity home) throws Exception {
        TypeallFragment hot = child(home, TypeallFragment.class);
        final PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) hot.getView().findViewById(R.id.pull_Listview_cir);
        final ListView list = (ListView) ptr.getRefreshableView();
        // The list counts as ready once the pull view shows and holds at least one thread.
        waitFor(() -> shown(ptr) && rows(list) > 0);
        return list;
    }

    private static CircleofdetailsActivity forum(Intent intent) throws Exception {
        CircleofdetailsActivity forum = start(CircleofdetailsActivity.class, intent);
        final AdapterView<?> list = (AdapterView<?>) forum.findViewById(R.id.listview);
        // Needs at least one thread, so the empty forum in the offline test is started directly
        // instead.
        waitFor(() -> shown(forum.findViewById(R.id.refresh_root)) && rows(list) > 0);
        return forum;
    }

    private static CircleofdetailsActivity forum(int fid) throws Exception {
        return forum(new Intent().putExtra("Fid", String.valueOf(fid)));
    }

    private static DetailsActivity details(Intent intent) throws Exception {
        final DetailsActivity details = start(DetailsActivity.class, intent);
        // The thread page counts as loaded once its forum name is filled in.
        waitFor(() -> !text(details, R.id.forumname).isEmpty());
        return details;
    }

    /** The thread page as a forum row opens it. */
    private static DetailsActivity details(int fid, int tid) throws Exception {
        CircleofdetailsActivity forum = forum(fid);
        AdapterView<?> list = (AdapterView<?>) forum.findViewById(R.id.listview);
        for (int i = 0; i < rows(list); i++) {
            // getItem(i + 1) skips the forum list's single header. A match is opened by tapping
            // its row.
            Forum_threadlistData t = (Forum_threadlistData) list.getAdapter().getItem(i + 1);
            if (t.getTid().equals(String.valueOf(tid))) {
                tapRow(list, i);
                return details(started(forum, DetailsActivity.class));
            }
        }
        // No row with this tid in the forum's first page.
        throw new AssertionError("thread " + tid + " not in forum " + fid);
    }

    // ------------------------------------------------------------------ one test a screen

    /** The hot threads under 圈子 / 热帖; a tap opens the thread with tid and listlis. */
    @Test
    public void hotThreadsListAndOpenTheTappedThread() throws Exception {
        // The hot list is the digest class with ten threads a page.
        JSONArray server = bbs("class=digest&appid=9&pagesize=10&page=1").getJSONObject("result").getJSONArray("forum_threadlist");
        HomeActivity home = forumTab();
        ListView list = hotList(home);
        assertEquals(10, server.length());
        assertEquals(server.length(), rows(list));
        for (int i = 0; i < server.length(); i++) {
            View row = row(list, i);
            JSONObject t = server.getJSONObject(i);
            // Each row shows the server's author, forum name and message in order.
            assertEquals(t.getString("author"), text(row, R.id.author));
            assertEquals(t.getString("forumname"), text(row, R.id.forumname));
            assertEquals(t.getString("message"), text(row, R.id.message));
        }

        tapRow(list, 1);
        Intent intent = started(home, DetailsActivity.class);
        String tid = server.getJSONObject(1).getString("tid");
        // A tap passes the tid and a one-element list, listlis, holding the tapped thread.
        assertEquals(tid, intent.getExtras().getString("tid"));
        List<?> listlis = (List<?>) intent.getExtras().getSerializable("listlis");
        assertEquals(1, listlis.size());
        assertEquals(tid, ((Forum_threadlistData) listlis.get(0)).getTid());
    }

    /** The forums in their two grids; a forum shows its banner and threads, a thread opens, the post button is gated. */
    @Test
    public void forumGridsOpenAForumWithItsThreads() throws Exception {
        HomeActivity home = forumTab();
        ((TabLayout) home.findViewById(R.id.tablayoutquanzi)).getTabAt(1).select();
        final TypelistFragment grids = child(home, TypelistFragment.class);
        waitFor(() -> shown(grids.getView().findViewById(R.id.ll)));
        // The pager takes a page's view down and makes it again, as for pages out of its reach.
        grids.getFragmentManager().beginTransaction().detach(grids).commitNow();
        grids.getFragmentManager().beginTransaction().attach(grids).commitNow();
        final View v = grids.getView();
        waitFor(() -> shown(v.findViewById(R.id.ll)));
        AdapterView<?> hot = (AdapterView<?>) v.findViewById(R.id.gridView1);
        AdapterView<?> game = (AdapterView<?>) v.findViewById(R.id.gridView2);
        assertEquals("热门圈子", text(v, R.id.title_circle));
        assertEquals("游戏圈子", text(v, R.id.title_circle1));
        assertEquals(2, rows(hot));
        assertEquals(2, rows(game));
        assertEquals("英雄联盟综合", text(row(hot, 0), R.id.tv_friends));
        View tile = row(game, 0);
        assertEquals("新手求助", text(tile, R.id.tv_friends));
        // The tile's post count keeps the spacing exactly as shown.
        assertEquals("帖子   2", text(tile, R.id.tv_Post));

        tapRow(game, 0);
        Intent intent = started(home, CircleofdetailsActivity.class);
        // A game tile passes the forumlist URL for its fid, 3 here.
        assertEquals(BBS + "class=forumlist&fid=3", intent.getStringExtra("url"));
        CircleofdetailsActivity forum = forum(intent);
        assertEquals("新手求助", text(forum, R.id.title_bar_cir));
        assertEquals("新手求助", text(forum, R.id.title_bar_id));
        // The forum header shows its name twice and its thread count.
        assertEquals("2", text(forum, R.id.title_threads));
        final ImageView banner = (ImageView) forum.findViewById(R.id.imageview);
        waitFor(() -> banner.getDrawable() != null);
        AdapterView<?> list = (AdapterView<?>) forum.findViewById(R.id.listview);
        assertEquals(2, rows(list));
        assertEquals("刚入坑，想问一下先练哪个位置比较好。", text(row(list, 0), R.id.message));
        tapRow(list, 1);
        // The second thread of forum 3 is tid 206.
        assertEquals("206", started(forum, DetailsActivity.class).getExtras().getString("tid"));

        // Signed out, the post button opens sign-in. Once the row is stored it opens PostActivity,
        // so the stored user is read on every click. The "tid" extra carries the forum id, 3.
        forum.findViewById(R.id.Post_t).performClick();
        started(forum, Log_activity.class);
        signIn();
        forum.findViewById(R.id.Post_t).performClick();
        Intent post = started(forum, PostActivity.class);
        assertEquals("3", post.getStringExtra("tid"));
        assertEquals("新手求助", post.getStringExtra("finame"));
        assertEquals("105", post.getStringExtra("userid"));
        assertEquals(ME, post.getStringExtra("user_name"));
    }

    /** A thread's first post, pictures, likers and replies; like it and a reply, reply, share. */
    @Test
    public void threadPageShowsPostAndTakesLikesRepliesAndShare() throws Exception {
        signIn();
        // Likes and reply count read before opening, so the checks below are relative.
        int likesBefore = likes(203);
        int repliesBefore = threadOnServer(203).getJSONArray("postlist").length();
        final DetailsActivity page = details(2, 203);
        assertEquals("野区游荡者", text(page, R.id.author));
        assertEquals("本周焦点战，大家来猜一猜比分。", text(page, R.id.message));
        assertEquals("赛事讨论", text(page, R.id.forumname));
        // The reply count is wrapped in full-width brackets.
        assertEquals("（" + repliesBefore + "）", text(page, R.id.textView3));
        // Thread 203 has two pictures.
        assertEquals(2, rows((AdapterView<?>) page.findViewById(R.id.mylistview_img)));
        assertEquals(likesBefore + "赞", text(page, R.id.rate));
        final RecyclerView likers = (RecyclerView) page.findViewById(R.id.id_recyclerview_horizontal);
        // One liker avatar per like.
        assertEquals(likesBefore, likers.getAdapter().getItemCount());
        final AdapterView<?> replies = (AdapterView<?>) page.findViewById(R.id.lol_mylist);
        assertEquals(repliesBefore, rows(replies));
        assertEquals("星火 2:1。", text(row(replies, 0), R.id.message_id));

        // Liking the thread raises the label, the server's rate and the likers row by one each.
        page.findViewById(R.id.uid_dianzan).performClick();
        waitFor(() -> text(page, R.id.rate).equals((likesBefore + 1) + "赞"));
        assertEquals("点赞成功", toast());
        assertEquals(likesBefore + 1, likes(203));
        assertEquals(likesBefore + 1, likers.getAdapter().getItemCount());
        // the star keeps its colours
        page.findViewById(R.id.shoucang).performClick();
        final ImageView star = (ImageView) page.findViewById(R.id.iv_like);
        waitFor(() -> ((BitmapDrawable) star.getDrawable()).getBitmap().getConfig() == Bitmap.Config.ARGB_8888);

        final View reply = row(replies, 0);
        // The row's current like count, to compare with after the like from the menu.
        final int replyLikes = Integer.parseInt(text(reply, R.id.dianzan));
        tapRow(replies, 0);
        assertEquals("峡谷老司机", text(menu(), R.id.title));
        // The menu's like adds one entry to the reply's ratelog on the server.
        menu().findViewById(R.id.takePhotoBtns).performClick();
        waitFor(() -> text(reply, R.id.dianzan).equals(String.valueOf(replyLikes + 1)));
        assertEquals(replyLikes + 1, threadOnServer(203).getJSONArray("postlist").getJSONObject(0).getJSONArray("ratelog").length());
        final PullToRefreshBase<?> pagePull = (PullToRefreshBase<?>) page.findViewById(R.id.refresh_root);
        // A pull-up reloads from the server, and the reply still shows the raised count.
        pull(pagePull, false);
        waitFor(() -> !pagePull.isRefreshing());
        assertEquals(String.valueOf(replyLikes + 1), text(row(replies, 0), R.id.dianzan));

        page.findViewById(R.id.iv_comment).performClick();
        assertTrue(shown(page.findViewById(R.id.rl_Italk)));
        ((EditText) page.findViewById(R.id.et_talk)).setText("我也猜星火赢");
        page.findViewById(R.id.btn_iTalk).performClick();
        // The reply is appended at the end, index repliesBefore, under ME.
        waitFor(() -> rows(replies) == repliesBefore + 1);
        assertEquals("发表成功", toast());
        assertEquals("我也猜星火赢", text(row(replies, repliesBefore), R.id.message_id));
        assertEquals(ME, text(row(replies, repliesBefore), R.id.author));

        page.findViewById(R.id.fenxiang).performClick();
        assertEquals("已分享: 本周焦点战，大家来猜一猜比分。", toast());

        final DetailsActivity unliked = details(1, 209);
        // With no likes the label has no number; after one like it reads "1赞".
        assertEquals("赞", text(unliked, R.id.rate));
        unliked.findViewById(R.id.uid_dianzan).performClick();
        waitFor(() -> text(unliked, R.id.rate).equals("1赞"));
        assertEquals(1, ((RecyclerView) unliked.findViewById(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount());
        final AdapterView<?> none = (AdapterView<?>) unliked.findViewById(R.id.lol_mylist);
        // Thread 209 has no replies, and its first reply becomes row 0.
        assertEquals(0, rows(none));
        unliked.findViewById(R.id.iv_comment).performClick();
        ((EditText) unliked.findViewById(R.id.et_talk)).setText("沙发");
        unliked.findViewById(R.id.btn_iTalk).performClick();
        waitFor(() -> rows(none) == 1);
        assertEquals("沙发", text(row(none, 0), R.id.message_id));
    }

    /** Title and text, a photo from the picker, uploaded, then the thread is posted and leads its forum. */
    @Test
    public void newThreadWithPhotoIsPostedAndLeadsItsForum() throws Exception {
        signIn();
        // Built with a controller so the forum can be paused while the post screen is on top and
        // restarted afterwards.
        ActivityController<CircleofdetailsActivity> screen =
                Robolectric.buildActivity(CircleofdetailsActivity.class, new Intent().putExtra("Fid", "4")).setup();
        CircleofdetailsActivity forum = screen.get();
        final AdapterView<?> list = (AdapterView<?>) forum.findViewById(R.id.listview);
        waitFor(() -> rows(list) > 0);
        final int before = rows(list);
        final int threads = Integer.parseInt(text(forum, R.id.title_threads));
        forum.findViewById(R.id.Post_t).performClick();
        final PostActivity post = start(PostActivity.class, started(forum, PostActivity.class));
        screen.pause().stop();

        // An 8x8 PNG in the public Pictures folder, so the gallery lists exactly one photo.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "summer.png"))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // This control starts the gallery for a result.
        post.findViewById(R.id.autoLinearLayout6).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(post).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        GalleryActivity gallery = start(GalleryActivity.class, pick.intent);
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        // The gallery's root holds the confirm control as child 0 and the photo list as child 1.
        ListView photos = (ListView) root.getChildAt(1);
        waitFor(() -> true);
        assertEquals(1, rows(photos));
        tapRow(photos, 0);
        root.getChildAt(0).performClick();
        ShadowActivity picked = Shadows.shadowOf(gallery);
        // The gallery's result is handed to the post screen as the system would deliver it.
        Shadows.shadowOf(post).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        assertEquals(1, ((AdapterView<?>) post.findViewById(R.id.gr)).getAdapter().getCount());
        // straid is the post screen's list of upload ids. One entry means the photo's upload has
        // finished.
        final List<?> aids = (List<?>) field(post, "straid");
        waitFor(() -> aids.size() == 1);

        ((EditText) post.findViewById(R.id.text_imput)).setText("夏日插画第二弹，欢迎点评");
        // Posting finishes the screen once the server accepts it.
        post.findViewById(R.id.fabiao).performClick();
        waitFor(post::isFinishing);
        assertEquals("发表成功", toast());

        // Back on the forum, the new thread leads the list and the thread count rises by one. Its
        // one attachment URL ends with the uploaded id.
        screen.restart().start().resume();
        waitFor(() -> rows(list) == before + 1);
        assertEquals(String.valueOf(threads + 1), text(forum, R.id.title_threads));
        View first = row(list, 0);
        assertEquals("夏日插画第二弹，欢迎点评", text(first, R.id.message));
        assertEquals(ME, text(first, R.id.author));
        assertTrue(shown(first.findViewById(R.id.url_one)));
        // Item 1 is the first thread, because the forum list has one header.
        Forum_threadlistData thread = (Forum_threadlistData) list.getAdapter().getItem(1);
        assertEquals(1, thread.getAttach().size());
        assertTrue(thread.getAttach().get(0).getUrl().endsWith("/" + aids.get(0) + ".jpg"));
    }

    /** The sign-in screen stores the signed-in row and returns to the 我的 tab. */
    @Test
    public void signInStoresTheUserAndReturnsToMyTab() throws Exception {
        // The right password stores exactly one user row with logAll 2.
        final Log_activity login = start(Log_activity.class, new Intent());
        ((EditText) login.findViewById(R.id.log_name)).setText("峡谷老司机");
        ((EditText) login.findViewById(R.id.log_password)).setText("123456");
        login.findViewById(R.id.log_button).performClick();
        waitFor(login::isFinishing);
        List<UserLogEntity.DataBean> rows = db().findAll(UserLogEntity.DataBean.class);
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getLogAll());
        assertEquals(101, rows.get(0).getUserid());
        assertEquals("峡谷老司机", rows.get(0).getUsername());
        // The screen goes back to HomeActivity with intiid 4, which shows ImFragment.
        Intent back = started(login, HomeActivity.class);
        assertEquals(4, back.getIntExtra("intiid", 0));
        HomeActivity home = start(HomeActivity.class, back);
        waitFor(() -> true);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ImFragment);
    }

    // ------------------------------------------------------------------ signed-out actions, likes, failures, paging and posting

    /** Signed out, every like and reply (of a thread or of a reply) opens the sign-in screen and nothing reaches the server. */
    @Test
    public void signedOutActionsOpenSignInAndSendNothing() throws Exception {
        // Server state recorded first: it must be unchanged after every signed-out attempt.
        int likes201 = likes(201);
        int likes202 = likes(202);
        JSONArray replies202 = threadOnServer(202).getJSONArray("postlist");

        HomeActivity home = forumTab();
        ListView hot = hotList(home);
        // Likes from the hot list, a forum row, the thread page and a reply row each open sign-in.
        row(hot, indexOf(hot, "201")).findViewById(R.id.dianzan).performClick();
        started(home, Log_activity.class);

        CircleofdetailsActivity forum = forum(1);
        AdapterView<?> threads = (AdapterView<?>) forum.findViewById(R.id.listview);
        row(threads, indexOf(threads, "202")).findViewById(R.id.dianzan).performClick();
        started(forum, Log_activity.class);

        DetailsActivity page = details(1, 202);
        page.findViewById(R.id.uid_dianzan).performClick();
        started(page, Log_activity.class);
        page.findViewById(R.id.iv_comment).performClick();
        ((EditText) page.findViewById(R.id.et_talk)).setText("路过看看");
        page.findViewById(R.id.btn_iTalk).performClick();
        started(page, Log_activity.class);
        AdapterView<?> replies = (AdapterView<?>) page.findViewById(R.id.lol_mylist);
        row(replies, 0).findViewById(R.id.uid_dianzan).performClick();
        started(page, Log_activity.class);
        // The menu is opened afresh for each button. Both the reply like and the reply-to-reply
        // open sign-in.
        for (int button : new int[]{R.id.takePhotoBtns, R.id.pickPhotoBtns}) {
            tapRow(replies, 0);
            menu().findViewById(button).performClick();
            started(page, Log_activity.class);
        }
        // The reply bar stays hidden because sending was turned into sign-in.
        assertFalse(shown(page.findViewById(R.id.rl_Italk)));

        waitFor(() -> true);
        // No like and no reply reached the server.
        assertEquals(likes201, likes(201));
        assertEquals(likes202, likes(202));
        assertEquals(replies202.toString(), threadOnServer(202).getJSONArray("postlist").toString());
    }

    /** A thread or a reply is liked once: the second like, from any screen, is refused without a request. */
    @Test
    public void eachThreadAndReplyIsLikedOnce() throws Exception {
        // Likes are remembered on the device: a second like shows "你已经点过赞了" and sends no request.
        // The server totals rise by exactly one.
        signIn();
        int likes201 = likes(201);
        HomeActivity home = forumTab();
        ListView hot = hotList(home);
        final View row = row(hot, indexOf(hot, "201"));
        row.findViewById(R.id.dianzan).performClick();
        waitFor(() -> text(row, R.id.rate).equals(String.valueOf(likes201 + 1)));
        assertEquals("点赞成功", toast());
        assertEquals(likes201 + 1, likes(201));
        row.findViewById(R.id.dianzan).performClick();
        assertEquals("你已经点过赞了", toast());
        // The count stays when the row is drawn again after scrolling away and back.
        row(hot, rows(hot) - 1);
        assertEquals(String.valueOf(likes201 + 1), text(row(hot, indexOf(hot, "201")), R.id.rate));

        tapRow(hot, indexOf(hot, "201"));
        final DetailsActivity page = details(started(home, DetailsActivity.class));
        // The like given from the hot list also blocks it on the thread page.
        page.findViewById(R.id.uid_dianzan).performClick();
        assertEquals("你已经点过赞了", toast());

        AdapterView<?> replies = (AdapterView<?>) page.findViewById(R.id.lol_mylist);
        final View reply = row(replies, 1);
        final String before = text(reply, R.id.dianzan);
        reply.findViewById(R.id.uid_dianzan).performClick();
        waitFor(() -> text(reply, R.id.dianzan).equals(String.valueOf(Integer.parseInt(before) + 1)));
        assertEquals(Integer.parseInt(before) + 1, threadOnServer(201).getJSONArray("postlist").getJSONObject(1).getJSONArray("ratelog").length());
        // After liking reply 1 with its row button, the menu's like on the same reply is refused.
        tapRow(replies, 1);
        menu().findViewById(R.id.takePhotoBtns).performClick();
        assertEquals("你已经点过赞了", toast());
        final PullToRefreshBase<?> pagePull = (PullToRefreshBase<?>) page.findViewById(R.id.refresh_root);
        // Pull-up reloads the replies, and the count stays raised.
        pull(pagePull, false);
        waitFor(() -> !pagePull.isRefreshing());
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(row(replies, 1), R.id.dianzan));

        int likes202 = likes(202);
        CircleofdetailsActivity forum = forum(1);
        AdapterView<?> threads = (AdapterView<?>) forum.findViewById(R.id.listview);
        final View forumRow = row(threads, indexOf(threads, "202"));
        forumRow.findViewById(R.id.dianzan).performClick();
        waitFor(() -> text(forumRow, R.id.rate).equals(String.valueOf(likes202 + 1)));
        forumRow.findViewById(R.id.dianzan).performClick();
        assertEquals("你已经点过赞了", toast());
        final PullToRefreshBase<?> forumPull = (PullToRefreshBase<?>) forum.findViewById(R.id.refresh_root);
        // The forum row keeps its raised count after a reload.
        pull(forumPull, false);
        waitFor(() -> !forumPull.isRefreshing());
        assertEquals(String.valueOf(likes202 + 1), text(row(threads, indexOf(threads, "202")), R.id.rate));
        waitFor(() -> true);
        assertEquals(likes201 + 1, likes(201));
        assertEquals(likes202 + 1, likes(202));
    }

    /** A like the server refuses (given before, elsewhere) shows the server's word and counts nothing, on every screen. */
    @Test
    public void likesTheServerRefusesCountNothing() throws Exception {
        signIn();
        JSONArray replies205 = threadOnServer(205).getJSONArray("postlist");
        // Thread 205 and its first two replies are already liked as user 105 through the API. The
        // app has no record of this, so it sends the like and the server refuses it.
        bbs("class=recommend&tid=205&uid=105");
        for (int i = 0; i < 2; i++) {
            bbs("class=recommend&tid=205&uid=105&pid=" + replies205.getJSONObject(i).getString("pid"));
        }
        final String likes = String.valueOf(likes(205));
        HomeActivity home = forumTab();
        ListView hot = hotList(home);
        CircleofdetailsActivity forum = forum(3);
        AdapterView<?> threads = (AdapterView<?>) forum.findViewById(R.id.listview);
        for (AdapterView<?> list : new AdapterView<?>[]{hot, threads}) {
            // Cleared before each click so the wait sees this click's toast and not an older one.
            ShadowToast.reset();
            row(list, indexOf(list, "205")).findViewById(R.id.dianzan).performClick();
            waitFor(() -> "已经赞过了".equals(toast()));
            assertEquals(likes, text(row(list, indexOf(list, "205")), R.id.rate));
        }

        DetailsActivity page = details(3, 205);
        ShadowToast.reset();
        page.findViewById(R.id.uid_dianzan).performClick();
        waitFor(() -> "已经赞过了".equals(toast()));
        assertEquals(likes + "赞", text(page, R.id.rate));
        AdapterView<?> replies = (AdapterView<?>) page.findViewById(R.id.lol_mylist);
        for (int i = 0; i < 2; i++) {
            String before = text(row(replies, i), R.id.dianzan);
            ShadowToast.reset();
            // Reply 0 is liked with its row button and reply 1 through the menu.
            if (i == 0) {
                row(replies, i).findViewById(R.id.uid_dianzan).performClick();
            } else {
                tapRow(replies, i);
                menu().findViewById(R.id.takePhotoBtns).performClick();
            }
            waitFor(() -> "已经赞过了".equals(toast()));
            assertEquals(before, text(row(replies, i), R.id.dianzan));
        }
    }

    /** Offline, a pull ends and keeps what is shown and the page that failed is asked for next; an empty
     *  forum still pulls and posts; the author and the reply box of a thread whose details did not load are no crash. */
    @Test
    public void offlinePullsEndAndLoseNothing() throws Exception {
        signIn();
        HomeActivity home = forumTab();
        final ListView hot = hotList(home);
        final PullToRefreshBase<?> hotPull = (PullToRefreshBase<?>) home.findViewById(R.id.pull_Listview_cir);
        final List<String> hot1 = ids(hot);
        CircleofdetailsActivity forum = forum(1);
        final AdapterView<?> threads = (AdapterView<?>) forum.findViewById(R.id.listview);
        final PullToRefreshBase<?> forumPull = (PullToRefreshBase<?>) forum.findViewById(R.id.refresh_root);
        tapRow(threads, indexOf(threads, "202"));
        Intent open202 = started(forum, DetailsActivity.class);
        DetailsActivity page = details(open202);
        final AdapterView<?> replies = (AdapterView<?>) page.findViewById(R.id.lol_mylist);
        final PullToRefreshBase<?> pagePull = (PullToRefreshBase<?>) page.findViewById(R.id.refresh_root);
        final int shown = rows(replies);
        // Declared outside the try so the empty forum can be pulled again once the network is
        // back.
        final CircleofdetailsActivity empty;
        try {
            offline(true);
            // Parallel arrays: hot list down, hot list up, forum up, thread page down. Each pull
            // must end and show the network failure toast.
            PullToRefreshBase<?>[] ptrs = {hotPull, hotPull, forumPull, pagePull};
            boolean[] down = {true, false, false, true};
            for (int i = 0; i < ptrs.length; i++) {
                final PullToRefreshBase<?> ptr = ptrs[i];
                ShadowToast.reset();
                pull(ptr, down[i]);
                waitFor(() -> !ptr.isRefreshing());
                assertEquals("加载失败，请检查网络连接", toast());
            }
            // Failed pulls keep the shown threads and replies.
            assertEquals(hot1, ids(hot));
            assertEquals(shown, rows(replies));

            ShadowToast.reset();
            DetailsActivity unloaded = start(DetailsActivity.class, open202);
            waitFor(() -> "加载失败，请检查网络连接".equals(toast()));
            // Drains whatever the unloaded page started, so the check below sees only the author
            // tap.
            while (nextStarted(unloaded) != null) {
                continue;
            }
            unloaded.findViewById(R.id.authorface).performClick();
            // With no details loaded, tapping the author starts nothing, and sending a reply only
            // hides the bar.
            assertNull(nextStarted(unloaded));
            unloaded.findViewById(R.id.iv_comment).performClick();
            ((EditText) unloaded.findViewById(R.id.et_talk)).setText("先回一句");
            unloaded.findViewById(R.id.btn_iTalk).performClick();
            assertFalse(shown(unloaded.findViewById(R.id.rl_Italk)));

            // Forum 1 opened offline: the list shows, load_frag1 stays hidden, and pulling and the
            // post button still work.
            empty = start(CircleofdetailsActivity.class, new Intent().putExtra("Fid", "1"));
            waitFor(() -> shown(empty.findViewById(R.id.refresh_root)));
            assertFalse(shown(empty.findViewById(R.id.load_frag1)));
            final PullToRefreshBase<?> emptyPull = (PullToRefreshBase<?>) empty.findViewById(R.id.refresh_root);
            pull(emptyPull, true);
            waitFor(() -> !emptyPull.isRefreshing());
            empty.findViewById(R.id.Post_t).performClick();
            assertEquals("1", started(empty, PostActivity.class).getStringExtra("tid"));
        } finally {
            offline(false);
        }
        pull(hotPull, false);
        waitFor(() -> rows(hot) > hot1.size());
        // After the failed pull-up, the next one appends page 2. The failed page is asked for
        // again, not skipped.
        assertEquals(ids(bbs("class=digest&pagesize=10&page=2").getJSONObject("result").getJSONArray("forum_threadlist"), "tid"),
                ids(hot).subList(hot1.size(), rows(hot)));
        pull(forumPull, false);
        waitFor(() -> rows(threads) > 10);
        assertEquals(ids(bbs("class=forumlist3&pagesize=10&fid=1&page=2").getJSONObject("result").getJSONArray("forum_threadlist"), "tid"),
                ids(threads).subList(10, rows(threads)));
        final AdapterView<?> emptyList = (AdapterView<?>) empty.findViewById(R.id.listview);
        // The forum that was empty offline fills on a pull-down once the network is back.
        pull((PullToRefreshBase<?>) empty.findViewById(R.id.refresh_root), true);
        waitFor(() -> rows(emptyList) > 0);
    }

    /** Hot threads, a forum's threads and a thread's replies come ten a page: pull-up appends the next, pull-down starts over. */
    @Test
    public void listsPageOnPullUpAndStartOverOnPullDown() throws Exception {
        String hot = "class=digest&pagesize=10&page=";
        HomeActivity home = forumTab();
        pages((PullToRefreshBase<?>) home.findViewById(R.id.pull_Listview_cir), hotList(home),
                ids(bbs(hot + 1).getJSONObject("result").getJSONArray("forum_threadlist"), "tid"),
                ids(bbs(hot + 2).getJSONObject("result").getJSONArray("forum_threadlist"), "tid"));

        String forumPages = "class=forumlist3&pagesize=10&fid=1&page=";
        ActivityController<CircleofdetailsActivity> screen =
                Robolectric.buildActivity(CircleofdetailsActivity.class, new Intent().putExtra("Fid", "1")).setup();
        final AdapterView<?> threads = (AdapterView<?>) screen.get().findViewById(R.id.listview);
        final PullToRefreshBase<?> forumPull = (PullToRefreshBase<?>) screen.get().findViewById(R.id.refresh_root);
        waitFor(() -> rows(threads) > 0);
        final List<String> page1 = ids(bbs(forumPages + 1).getJSONObject("result").getJSONArray("forum_threadlist"), "tid");
        final List<String> page2 = ids(bbs(forumPages + 2).getJSONObject("result").getJSONArray("forum_threadlist"), "tid");
        pages(forumPull, threads, page1, page2);
        // After the lifecycle restart the forum shows page 1 only, and a pull-up appends page 2
        // again.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> rows(threads) == page1.size());
        pull(forumPull, false);
        waitFor(() -> rows(threads) == page1.size() + page2.size());

        // Tops thread 208 up to at least 12 replies so its replies span two pages of ten.
        while (threadOnServer(208).getJSONArray("postlist").length() < 12) {
            bbs("class=reply&tid=208&uid=105&message=" + java.net.URLEncoder.encode("顶一下", "UTF-8"));
        }
        String replyPages = "class=thread&appid=9&pagesize=10&tid=208&page=";
        DetailsActivity page = details(1, 208);
        pages((PullToRefreshBase<?>) page.findViewById(R.id.refresh_root), (AdapterView<?>) page.findViewById(R.id.lol_mylist),
                ids(bbs(replyPages + 1).getJSONObject("result").getJSONArray("postlist"), "pid"),
                ids(bbs(replyPages + 2).getJSONObject("result").getJSONArray("postlist"), "pid"));
    }

    /** A reply to a reply goes with that reply's pid and is listed as an answer to its author. */
    @Test
    public void replyToAReplyIsListedAsAnAnswer() throws Exception {
        signIn();
        final DetailsActivity page = details(1, 202);
        final AdapterView<?> replies = (AdapterView<?>) page.findViewById(R.id.lol_mylist);
        final int shown = rows(replies);
        tapRow(replies, 0);
        // The menu's reply button opens the reply bar for that reply.
        menu().findViewById(R.id.pickPhotoBtns).performClick();
        assertTrue(shown(page.findViewById(R.id.rl_Italk)));
        ((EditText) page.findViewById(R.id.et_talk)).setText("辅助最重要");
        page.findViewById(R.id.btn_iTalk).performClick();
        waitFor(() -> rows(replies) == shown + 1);
        // The new reply is appended with "回复 <author>:" in front. On the server its re_pid is the
        // replied post's pid.
        assertEquals("回复 峡谷老司机:辅助最重要", text(row(replies, shown), R.id.message_id));
        JSONArray onServer = threadOnServer(202).getJSONArray("postlist");
        assertEquals(onServer.getJSONObject(0).getString("pid"), onServer.getJSONObject(shown).getString("re_pid"));
    }

    /** Photos picked in two turns are each uploaded once, and the thread carries exactly those. */
    @Test
    public void photosPickedInTurnsAreUploadedOnceEach() throws Exception {
        signIn();
        PostActivity post = start(PostActivity.class, new Intent().putExtra("tid", "2").putExtra("finame", "赛事讨论"));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        final List<?> aids = (List<?>) field(post, "straid");
        String[] names = {"red.png", "blue.png"};
        // Two photos picked in separate turns. Width 4 + i makes the files differ, and each turn
        // waits for its own upload.
        for (int i = 0; i < names.length; i++) {
            File photo = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(4 + i, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<String> picked = new ArrayList<String>();
            picked.add(photo.getAbsolutePath());
            post.findViewById(R.id.autoLinearLayout6).performClick();
            Shadows.shadowOf(post).receiveResult(Shadows.shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra(GalleryActivity.PHOTOS, picked));
            final int want = i + 1;
            waitFor(() -> aids.size() >= want);
        }
        // Extra time for any duplicate upload to show up before counting.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2, aids.size());
        assertEquals(2, ((AdapterView<?>) post.findViewById(R.id.gr)).getAdapter().getCount());

        ((EditText) post.findViewById(R.id.text_imput)).setText("两张截图看看阵容");
        post.findViewById(R.id.fabiao).performClick();
        waitFor(post::isFinishing);
        JSONArray attach = bbs("class=forumlist3&pagesize=10&page=1&fid=2").getJSONObject("result")
                .getJSONArray("forum_threadlist").getJSONObject(0).getJSONArray("attach");
        // Two attachments with different file names: each photo was uploaded once.
        assertEquals(2, attach.length());
        assertFalse(attach.getJSONObject(0).getString("filename").equals(attach.getJSONObject(1).getString("filename")));
    }

    /** While a photo's upload has no answer yet, its dialog stays up, so nothing is posted without it. */
    @Test
    public void uploadDialogWaitsForTheAnswer() throws Exception {
        signIn();
        PostActivity post = start(PostActivity.class, new Intent().putExtra("tid", "2").putExtra("finame", "赛事讨论"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slow.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        // The socket accepts connections but never answers. http.proxyPort points requests at it,
        // and pooled OkHttp connections are evicted so the upload opens a new one. The finally
        // block calls offline(false) whatever happens.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
            post.findViewById(R.id.autoLinearLayout6).performClick();
            Shadows.shadowOf(post).receiveResult(Shadows.shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra(GalleryActivity.PHOTOS, picked));
            Thread.sleep(500);
            waitFor(() -> true);
            // The upload's progress dialog, pd, is still showing half a second later.
            assertTrue(((ProgressDialog) field(post, "pd")).isShowing());
        } finally {
            offline(false);
        }
    }

    /** The text of a new thread reaches the server whole, whatever characters it holds. */
    @Test
    public void newThreadTextIsSentWhole() throws Exception {
        signIn();
        PostActivity post = start(PostActivity.class, new Intent().putExtra("tid", "2").putExtra("finame", "赛事&竞猜"));
        // The text holds #, &, %, + and ?. The server must store it unchanged, and the forum name
        // with & as the subject.
        String text = "#LPL夏季赛# 星火&雷霆 100% 要打满三局 + 加时?";
        ((EditText) post.findViewById(R.id.text_imput)).setText(text);
        post.findViewById(R.id.fabiao).performClick();
        waitFor(post::isFinishing);
        JSONObject first = bbs("class=forumlist3&pagesize=10&page=1&fid=2").getJSONObject("result")
                .getJSONArray("forum_threadlist").getJSONObject(0);
        assertEquals(text, first.getString("message"));
        assertEquals("赛事&竞猜", first.getString("subject"));
        assertEquals(ME, first.getString("author"));
    }

    /** Sign-in refuses an empty field before asking, and a wrong password stores nothing. */
    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        final Log_activity login = start(Log_activity.class, new Intent());
        EditText name = (EditText) login.findViewById(R.id.log_name);
        EditText password = (EditText) login.findViewById(R.id.log_password);
        // An empty name, an empty password and a name of blanks are refused before any request.
        String[][] tries = {{"", "123456"}, {"峡谷老司机", ""}, {"  ", "123456"}};
        for (String[] t : tries) {
            name.setText(t[0]);
            password.setText(t[1]);
            login.findViewById(R.id.log_button).performClick();
            assertEquals("请输入用户名和密码", toast());
        }
        name.setText("峡谷老司机");
        password.setText("654321");
        login.findViewById(R.id.log_button).performClick();
        // A wrong password shows the server's error, keeps the screen open, starts nothing and
        // stores no row.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        List<UserLogEntity.DataBean> rows = db().findAll(UserLogEntity.DataBean.class);
        assertTrue(rows == null || rows.isEmpty());
    }

    /** A reply the server refuses shows 发表失败 and the replies stay; a new thread under five characters is not sent. */
    @Test
    public void refusedReplyAndTooShortThreadChangeNothing() throws Exception {
        signIn();
        String replies204 = threadOnServer(204).getJSONArray("postlist").toString();
        final DetailsActivity page = details(2, 204);
        AdapterView<?> replies = (AdapterView<?>) page.findViewById(R.id.lol_mylist);
        int shown = rows(replies);
        // An empty reply is sent and refused by the server; the replies on screen and on the
        // server stay the same.
        page.findViewById(R.id.iv_comment).performClick();
        page.findViewById(R.id.btn_iTalk).performClick();
        waitFor(() -> "发表失败".equals(toast()));
        assertEquals(shown, rows(replies));
        assertEquals(replies204, threadOnServer(204).getJSONArray("postlist").toString());

        String threads3 = bbs("class=forumlist3&pagesize=50&page=1&fid=3").getJSONObject("result").getString("threads");
        PostActivity post = start(PostActivity.class, new Intent().putExtra("tid", "3").putExtra("finame", "新手求助"));
        ((EditText) post.findViewById(R.id.text_imput)).setText("求助");
        post.findViewById(R.id.fabiao).performClick();
        assertEquals("请输入5个汉字以上", toast());
        waitFor(() -> true);
        assertFalse(post.isFinishing());
        assertEquals(threads3, bbs("class=forumlist3&pagesize=50&page=1&fid=3").getJSONObject("result").getString("threads"));

        // Posting to forum 99 is refused by the server, and the post screen stays open.
        PostActivity closed = start(PostActivity.class, new Intent().putExtra("tid", "99").putExtra("finame", "已关闭"));
        ((EditText) closed.findViewById(R.id.text_imput)).setText("这个圈子还在吗");
        closed.findViewById(R.id.fabiao).performClick();
        waitFor(() -> "发表失败".equals(toast()));
        assertFalse(closed.isFinishing());
    }
}
