/*
 * Tests a user's home page, HomepageActivity, whose header shows four counts and whose four tab
 * fragments list the user's threads, the threads they replied to, their follows and their fans.
 * Every expectation is read straight from the forum server through bbs(), the same server the app
 * talks to, and is then compared with what the screens show. Screens are opened through open(),
 * which records each ActivityController so every one is torn down after the test. Lists are driven
 * like a finger would drive them: rows are scrolled into view and tapped, and synthetic drags pull
 * to refresh or load more. Throughout, app row i sits at list position i + 1 because the
 * pull-to-refresh header takes position 0. Follows and likes are checked in three places at once:
 * on screen, in the local database rows (DBFanEntity, LogEntity) and on the server.
 */
package com.example.copytencenlol;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.copytencenlol.FragmentAll.quanzi.FansFragment;
import com.example.copytencenlol.FragmentAll.quanzi.FollowFragment;
import com.example.copytencenlol.FragmentAll.quanzi.PublishFragment;
import com.example.copytencenlol.FragmentAll.quanzi.ReplyFragment;
import com.example.copytencenlol.activity.quanzi.DetailsActivity;
import com.example.copytencenlol.activity.quanzi.HomepageActivity;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.entity.circleentity.Attach;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.example.copytencenlol.entity.circleentity.LogEntity;
import com.example.copytencenlol.entity.competitionEntity.DBFanEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A user's home page (HomepageActivity and its four tabs), follows and likes, against the stand-in forum. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest extends AppTestBase {

    /**
     * Controllers are added in opening order. The teardown walks this list, and
     * tabsMadeAgainShowTheSameUsersRowsOnce takes its last entry to reach the page it opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The tab fragments register on EventBus until destroyed: end every screen a test opened. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // The lifecycle is stepped back in order, pause then stop then destroy, so each screen
            // leaves through the normal callbacks.
            c.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() carries the activity through create, start, resume and visible, so its views
        // exist and are laid out before the test reads them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    private static void settle() throws Exception {
        // Advances the main looper's clock by 50 ms and runs every task due in that window,
        // including delayed posts, before a pass through waitFor.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        waitFor(() -> true);
    }

    private static void signIn(int uid, String name) throws Exception {
        // Saves a single user row with a uid, a name, token "t" and logAll 2. The table is created
        // first, so saving also works on a fresh database.
        UserLogEntity.DataBean me = new UserLogEntity.DataBean();
        me.setUserid(uid);
        me.setUsername(name);
        me.setToken("t");
        me.setLogAll(2);
        db().createTableIfNotExist(UserLogEntity.DataBean.class);
        db().save(me);
    }

    private static DBFanEntity fanRow(String authorid) throws Exception {
        db().createTableIfNotExist(DBFanEntity.class);
        // Returns the first follow row stored locally for that authorid, or null. Tests use it
        // being present or absent to check that a follow or unfollow was recorded on the device.
        return db().findFirst(Selector.from(DBFanEntity.class).where("authorid", "=", authorid));
    }

    /** The extras FollowAdapter / FansAdapter send for another user's page (load "6"), or ImFragment for one's own ("5"). */
    private HomepageActivity home(String userid, String username, String load) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class);
        intent.putExtra("id", "0");
        intent.putExtra("load", load);
        intent.putExtra("userid", userid);
        intent.putExtra("username", username);
        intent.putExtra("litpic", "http://uc.tuwan.com/avatar.php?uid=" + userid + "&size=middle");
        // Only load "5", one's own page, gets the title 我的主页; every other value gets Ta的主页.
        intent.putExtra("name", load.equals("5") ? "我的主页" : "Ta的主页");
        return open(HomepageActivity.class, intent);
    }

    private static String counts(HomepageActivity a) {
        // Joins the four header numbers with single spaces in the order threads, replies, follows,
        // fans. That matches serverCounts exactly, so the two compare as plain strings, for
        // example "3 2 1 4".
        return text(a, R.id.Publish) + " " + text(a, R.id.Reply_id) + " " + text(a, R.id.follow_id) + " " + text(a, R.id.Fans_id);
    }

    /** What the stand-in holds now, asked directly. */
    private static JSONObject bbs(String query) throws Exception {
        // Uses a plain HttpURLConnection, so the query reaches the server without going through
        // the app's code.
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            // Reads the whole body as UTF-8 and returns its "result" object; optJSONObject gives
            // null when that key is missing.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("result");
        }
    }

    /** The four counts the server gives for the user (threads, replies, follows, fans). */
    private static String serverCounts(String uid) throws Exception {
        // Each query names its count differently: thread_nums for threads, post_nums for replies,
        // and nums for both follow lists.
        return bbs("class=mythread&authorid=" + uid).getString("thread_nums") + " "
                + bbs("class=myreply&authorid=" + uid).getString("post_nums") + " "
                + bbs("class=focus&type=get&authorid=" + uid).getString("nums") + " "
                + bbs("class=focus&type=getfans&authorid=" + uid).getString("nums");
    }

    private static List<String> serverNames(String type, String uid) throws Exception {
        // Only page 1 with a page size of 10 is read, so the list matches what a tab shows on its
        // first load.
        JSONArray member = bbs("class=focus&pagesize=10&page=1&type=" + type + "&authorid=" + uid).getJSONArray("member");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < member.length(); i++) {
            out.add(member.getJSONObject(i).getString("author"));
        }
        return out;
    }

    /** Page 1 of the user's threads (mythread) or of the threads they replied to (myreply). */
    private static JSONArray serverThreads(String cls, String uid) throws Exception {
        return bbs("class=" + cls + "&pagesize=10&page=1&authorid=" + uid).getJSONArray("forum_threadlist");
    }

    private static int serverLikes(int tid) throws Exception {
        // The like count is the rate field of the first entry in the thread's list.
        return bbs("class=thread&tid=" + tid).getJSONArray("forum_threadlist").getJSONObject(0).getInt("rate");
    }

    /** The app row showing the thread. */
    private static int indexOf(ListView lv, String tid) {
        for (int i = 0; i < count(lv); i++) {
            // Position i + 1 is read because the header sits at position 0. The returned value is
            // the app row index, not the list position.
            if (((Forum_threadlistData) lv.getItemAtPosition(i + 1)).getTid().equals(tid)) {
                return i;
            }
        }
        throw new AssertionError("no row for thread " + tid);
    }

    private static String button(View row, int id) {
        View b = row.findViewById(id);
        // A hidden button reads as an empty string, which the tests use to mean the row has no
        // button, as on the signed-in user's own row.
        return b.getVisibility() == View.VISIBLE ? ((Button) b).getText().toString() : "";
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <F extends Fragment> F tab(HomepageActivity a, Class<F> type, int tabId) throws Exception {
        a.findViewById(tabId).performClick();
        settle();
        // The search covers every fragment the manager holds, not only the visible one, and
        // returns the first fragment of the requested type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static PullToRefreshListView ptr(Fragment f) {
        return (PullToRefreshListView) f.getView().findViewById(R.id.pull);
    }

    private static ListView list(Fragment f) {
        return ptr(f).getRefreshableView();
    }

    /** The app's rows (the list carries the PullToRefresh header and footer frames). */
    private static int count(ListView lv) {
        // Unwrapping the HeaderViewListAdapter leaves out the pull-to-refresh header and footer,
        // which lv.getCount() would include.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Waits for the tab's first answer (loading view gone), then for its rows to be laid out. */
    private static ListView loaded(Fragment f, int rows) throws Exception {
        ListView lv = list(f);
        // Both conditions must hold together: the loading view is gone and the exact row count has
        // arrived. Waiting for 3 rows therefore also fails on a list that grew to 6 through
        // repeated rows.
        waitFor(() -> f.getView().findViewById(R.id.load_frag1).getVisibility() == View.GONE && count(lv) == rows);
        settle();
        return lv;
    }

    /** The view of app row i (list position i + 1). */
    private static View row(ListView lv, int i) throws Exception {
        // An off-screen position is first brought into view with setSelection, and the layout is
        // allowed to settle.
        if (i + 1 < lv.getFirstVisiblePosition() || i + 1 > lv.getLastVisiblePosition()) {
            lv.setSelection(i + 1);
            settle();
        }
        waitFor(() -> i + 1 >= lv.getFirstVisiblePosition() && i + 1 <= lv.getLastVisiblePosition());
        // Children are indexed from the first visible position. For example, app row 12 is
        // position 13; with position 10 first visible, that is child 3.
        return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
    }

    private static void tapRow(ListView lv, int i) throws Exception {
        // Passes the list position and its item id the way a real tap would, so the fragment's
        // item listener gets the same arguments.
        lv.performItemClick(row(lv, i), i + 1, lv.getItemIdAtPosition(i + 1));
    }

    private static void drag(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // One gesture is built from the points given: the first point is DOWN, the last is UP
            // and the rest are MOVE, 10 ms apart at x = 100. With four points that makes DOWN,
            // MOVE, MOVE, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            // Each event is recycled once dispatched, since MotionEvent.obtain takes it from a
            // shared pool.
            e.recycle();
        }
    }

    /** Scrolls the list to its top (way < 0) or end (way > 0) edge, as a finger would, then drags on. */
    private static void pull(Fragment f, int way) throws Exception {
        ListView lv = list(f);
        // At most 40 scrolls of half the list height each, and at least 1 px, so a list with no
        // height still moves. If the edge is never reached, the assertion below fails instead of
        // the loop running on.
        for (int i = 0; i < 40 && !atEdge(lv, way); i++) {
            lv.scrollListBy(way * Math.max(1, lv.getHeight() / 2));
            settle();
        }
        assertTrue(atEdge(lv, way));
        if (way < 0) {
            // A 300 px drag downward from the top pulls the header, which refreshes. The reverse
            // drag at the end pulls the footer, which loads more. The repeated last y holds the
            // finger still before it lifts.
            drag(ptr(f), 100, 250, 400, 400);
        } else {
            drag(ptr(f), 400, 250, 100, 100);
        }
    }

    private static boolean atEdge(ListView lv, int way) {
        View edge = lv.getChildAt(way < 0 ? 0 : lv.getChildCount() - 1);
        // An empty list counts as already at its edge. At the top, the first item must be position
        // 0 and must not sit above the top padding. At the end, the last item must be the last
        // position and its bottom must lie within the bottom padding.
        return edge == null || (way < 0 ? lv.getFirstVisiblePosition() == 0 && edge.getTop() >= lv.getPaddingTop()
                : lv.getLastVisiblePosition() >= lv.getCount() - 1 && edge.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }

    private static void pullDown(Fragment f) throws Exception {
        pull(f, -1);
    }

    private static void pullUp(Fragment f) throws Exception {
        pull(f, 1);
    }

    private static List<String> names(ListView lv) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(lv); i++) {
            // Each name is read from its row view, and row() scrolls there first, so lists longer
            // than the screen are read in full.
            out.add(text(row(lv, i), R.id.textView4));
        }
        return out;
    }

    /** DetailsActivity opened as TypeallFragment / PublishFragment open it: tid and the one thread. */
    private DetailsActivity details(String tid) throws Exception {
        Forum_threadlistData thread = new Forum_threadlistData();
        thread.setTid(tid);
        // Every field left over is set to an empty string or an empty list, so none of them is
        // null when the activity reads the thread.
        thread.setAuthor("");
        thread.setDatelinetime("");
        thread.setMessage("");
        thread.setAuthorface("");
        thread.setAttach(new ArrayList<Attach>());
        ArrayList<Forum_threadlistData> one = new ArrayList<>();
        one.add(thread);
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        bundle.putSerializable("listlis", one);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtras(bundle);
        return open(DetailsActivity.class, intent);
    }

    /**
     * TAB_IDS and TABS line up by index: entry t is tab t's click target and its fragment class.
     */
    private static final int[] TAB_IDS = {R.id.ll_id, R.id.ll_id1, R.id.ll_id2, R.id.ll_id3};

    private static final List<Class<? extends Fragment>> TABS =
            List.of(PublishFragment.class, ReplyFragment.class, FollowFragment.class, FansFragment.class);

    /** How many rows each tab of the user's page holds on its first page. */
    private static int[] tabRows(String uid) throws Exception {
        // The row counts come in the same order as TABS, so rows[t] belongs to tab t.
        return new int[] {serverThreads("mythread", uid).length(), serverThreads("myreply", uid).length(),
                serverNames("get", uid).size(), serverNames("getfans", uid).size()};
    }

    // ------------------------------------------------------------------ the page and its four tabs

    @Test
    public void homePageFromThreadAuthorShowsUserCountsAndTabs() throws Exception {
        signIn(101, "峡谷老司机");
        DetailsActivity thread = details("203");
        // A non-empty forum name shows that the thread page has finished loading before its author
        // picture is tapped.
        waitFor(() -> text(thread, R.id.forumname).length() > 0);
        thread.findViewById(R.id.authorface).performClick();
        Intent sent = nextStarted(thread);
        // The picture of thread 203's author opens that author's page, user 103.
        assertEquals("103", sent.getStringExtra("userid"));
        HomepageActivity home = open(HomepageActivity.class, sent);
        String expected = serverCounts("103");
        waitFor(() -> counts(home).equals(expected));
        assertEquals("Ta的主页", text(home, R.id.name));
        // the status bar is made see-through, and no other window setting with it
        assertEquals(0, home.getWindow().getAttributes().flags
                & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE));
        assertEquals("野区游荡者", text(home, R.id.tv_pingNum_lz));
        Button follow = (Button) home.findViewById(R.id.button);
        assertTrue(shown(follow));
        assertEquals("+ 关注", follow.getText().toString());

        // 主题: the user's threads; a row opens the thread
        JSONArray mine = serverThreads("mythread", "103");
        ListView tl = loaded(tab(home, PublishFragment.class, R.id.ll_id), mine.length());
        // The row shows the thread text from the server and the page owner's name.
        assertEquals(mine.getJSONObject(0).getString("message"), text(row(tl, 0), R.id.message));
        assertEquals("野区游荡者", text(row(tl, 0), R.id.log_name));
        tapRow(tl, 0);
        Intent open = nextStarted(home);
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mine.getJSONObject(0).getString("tid"), open.getStringExtra("tid"));

        // 回复: the threads the user replied to, the reply quoted
        JSONArray replied = serverThreads("myreply", "103");
        ListView rl = loaded(tab(home, ReplyFragment.class, R.id.ll_id1), replied.length());
        assertEquals(replied.getJSONObject(0).getString("message"), text(row(rl, 0), R.id.message));
        // A reply row quotes the first post of the thread, prefixed with [原帖].
        assertEquals("[原帖]" + replied.getJSONObject(0).getJSONArray("postlist").getJSONObject(0).getString("msg"),
                text(row(rl, 0), R.id.messageA_load));
        tapRow(rl, 0);
        assertEquals(replied.getJSONObject(0).getString("tid"), nextStarted(home).getStringExtra("tid"));

        // 关注 and 粉丝: people; the signed-in user's own row has no follow button; a person opens their page
        List<String> following = serverNames("get", "103");
        ListView fl = loaded(tab(home, FollowFragment.class, R.id.ll_id2), following.size());
        assertEquals(following, names(fl));
        List<String> fans = serverNames("getfans", "103");
        ListView fa = loaded(tab(home, FansFragment.class, R.id.ll_id3), fans.size());
        assertEquals(fans, names(fa));
        // The signed-in user's own row among the fans has no follow button.
        assertEquals("", button(row(fa, fans.indexOf("峡谷老司机")), R.id.button));
        row(fa, fans.indexOf("峡谷老司机")).findViewById(R.id.load).performClick();
        // Tapping that row's body opens the page of the signed-in user, 101.
        assertEquals("101", nextStarted(home).getStringExtra("userid"));
        int other = following.indexOf("中单小法师");
        row(fl, other).findViewById(R.id.llr).performClick();
        Intent person = nextStarted(home);
        assertEquals(HomepageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("102", person.getStringExtra("userid"));
        assertEquals("中单小法师", person.getStringExtra("username"));
        assertEquals("6", person.getStringExtra("load"));
        HomepageActivity next = open(HomepageActivity.class, person);
        String expectedNext = serverCounts("102");
        waitFor(() -> text(next, R.id.tv_pingNum_lz).equals("中单小法师") && counts(next).equals(expectedNext));
    }

    // ------------------------------------------------------------------ follows and counts

    @Test
    public void followButtonFollowsAndUnfollowsAndRecounts() throws Exception {
        signIn(104, "辅助不背锅");
        HomepageActivity home = home("103", "野区游荡者", "6");
        String[] before = serverCounts("103").split(" ");
        waitFor(() -> counts(home).equals(String.join(" ", before)));
        // before[3] is the page owner's fan count. After following, the header shows fans + 1, for
        // example 4 becomes "5", while the follow count before[2] stays the same.
        int fans = Integer.parseInt(before[3]);
        FansFragment fansTab = tab(home, FansFragment.class, R.id.ll_id3);
        ListView fl = loaded(fansTab, fans);
        Button follow = (Button) home.findViewById(R.id.button);
        assertEquals("+ 关注", follow.getText().toString());

        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注") && text(home, R.id.Fans_id).equals(String.valueOf(fans + 1)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The follow is also stored locally as a row for author 103.
        assertNotNull(fanRow("103"));
        assertEquals(before[2], text(home, R.id.follow_id));
        assertTrue(serverNames("getfans", "103").contains("辅助不背锅"));
        // the fans list, pulled down, holds the new fan, whose own row has no button
        pullDown(fansTab);
        // After a pull-down refresh, the fans list has one more row.
        loaded(fansTab, fans + 1);
        int me = names(fl).indexOf("辅助不背锅");
        assertTrue(me >= 0);
        assertEquals("", button(row(fl, me), R.id.button));
        // the page opened again knows the follow from the stored row
        HomepageActivity again = home("103", "野区游荡者", "6");
        assertEquals("已关注", ((Button) again.findViewById(R.id.button)).getText().toString());

        // The button on the first page still works after a second page for the same user has been
        // opened.
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("+ 关注") && text(home, R.id.Fans_id).equals(before[3]));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertNull(fanRow("103"));
        assertFalse(serverNames("getfans", "103").contains("辅助不背锅"));

        // the list buttons on another's page follow and unfollow for the signed-in user, not the owner
        List<String> owners = serverNames("get", "103");
        // A fan's row button on user 103's page adds the follow for the signed-in user 104, so
        // 104's list changes and 103's does not.
        row(fl, names(fl).indexOf("峡谷老司机")).findViewById(R.id.button).performClick();
        waitFor(() -> serverNames("get", "104").contains("峡谷老司机"));
        assertEquals(owners, serverNames("get", "103"));
        ListView fo = loaded(tab(home, FollowFragment.class, R.id.ll_id2), owners.size());
        // On the follow tab, the row button button0 removes that follow again.
        row(fo, names(fo).indexOf("峡谷老司机")).findViewById(R.id.button0).performClick();
        waitFor(() -> !serverNames("get", "104").contains("峡谷老司机"));
        assertEquals(owners, serverNames("get", "103"));
    }

    @Test
    public void listButtonsOnOwnPageFollowAFanBackAndUnfollow() throws Exception {
        signIn(102, "中单小法师");
        HomepageActivity home = home("102", "中单小法师", "5");
        String before = serverCounts("102");
        waitFor(() -> counts(home).equals(before));
        assertEquals("我的主页", text(home, R.id.name));
        // On one's own page the header follow button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.button).getVisibility());
        List<String> following = serverNames("get", "102");
        assertFalse(following.contains("野区游荡者"));
        FollowFragment followTab = tab(home, FollowFragment.class, R.id.ll_id2);
        ListView fo = loaded(followTab, following.size());
        FansFragment fansTab = tab(home, FansFragment.class, R.id.ll_id3);
        List<String> fans = serverNames("getfans", "102");
        ListView fa = loaded(fansTab, fans.size());
        int fan = fans.indexOf("野区游荡者");
        assertEquals("+ 关注", button(row(fa, fan), R.id.button));

        // follow back the fan 野区游荡者 from the fans list
        row(fa, fan).findViewById(R.id.button).performClick();
        // The local row exists straight after the click, before any server answer is waited for.
        assertNotNull(fanRow("103"));
        // Both lists must have reloaded and be non-empty before the row views are read again.
        waitFor(() -> count(fa) == fans.size() && count(fo) > 0);
        settle();
        assertEquals("已关注", button(row(fa, fan), R.id.button));
        assertTrue(serverNames("get", "102").contains("野区游荡者"));
        pullDown(followTab);
        // The follow tab shows the new follow only after a refresh, one row more than before.
        loaded(followTab, following.size() + 1);
        assertTrue(names(fo).contains("野区游荡者"));

        // unfollow 野区游荡者 from the follow list
        row(fo, names(fo).indexOf("野区游荡者")).findViewById(R.id.button0).performClick();
        // Unfollowing from the list removes the local row straight away as well.
        assertNull(fanRow("103"));
        waitFor(() -> count(fa) == fans.size() && count(fo) > 0);
        assertEquals(following, serverNames("get", "102"));
        pullDown(followTab);
        loaded(followTab, following.size());
        assertEquals(following, names(fo));
        settle();
        // Back on the fans tab, the fan's button reads + 关注 again.
        assertEquals("+ 关注", button(row(fa, fan), R.id.button));
        // counts read again agree with where the server is back to
        HomepageActivity again = home("102", "中单小法师", "5");
        waitFor(() -> counts(again).equals(before));
    }

    // ------------------------------------------------------------------ likes, paging, empty pages

    @Test
    public void likeAsksToSignInThenCountsOnce() throws Exception {
        // No user is signed in yet, so the first like opens Log_activity and the server count does
        // not change.
        HomepageActivity home = home("102", "中单小法师", "6");
        PublishFragment threads = tab(home, PublishFragment.class, R.id.ll_id);
        ListView tl = loaded(threads, serverThreads("mythread", "102").length());
        int likes204 = serverLikes(204);
        final int i = indexOf(tl, "204");
        assertEquals(String.valueOf(likes204), text(row(tl, i), R.id.rate));
        row(tl, i).findViewById(R.id.dianzan).performClick();
        assertEquals(Log_activity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(likes204, serverLikes(204));

        signIn(104, "辅助不背锅");
        row(tl, i).findViewById(R.id.dianzan).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(likes204 + 1), text(row(tl, i), R.id.rate));
        // the count stays when the rows are drawn again
        ((android.widget.BaseAdapter) ((HeaderViewListAdapter) tl.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        settle();
        assertEquals(String.valueOf(likes204 + 1), text(row(tl, i), R.id.rate));
        // Exactly one local like row is kept per liked thread.
        assertEquals(1, db().findAll(Selector.from(LogEntity.class).where("tid", "=", "204")).size());
        assertEquals(likes204 + 1, serverLikes(204));
        row(tl, i).findViewById(R.id.dianzan).performClick();
        // A second like on the same thread is stopped on the device with a toast, and the server
        // count stays where it was.
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(likes204 + 1, serverLikes(204));
        // a thread liked before elsewhere: the server refuses, nothing counts or is kept
        final int k = indexOf(tl, "207");
        String likes207 = text(row(tl, k), R.id.rate);
        row(tl, k).findViewById(R.id.dianzan).performClick();
        waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(likes207, text(row(tl, k), R.id.rate));
        assertEquals(0, db().findAll(Selector.from(LogEntity.class).where("tid", "=", "207")).size());

        // a row of the replies tab likes its thread
        ListView rl = loaded(tab(home, ReplyFragment.class, R.id.ll_id1), serverThreads("myreply", "102").length());
        int likes206 = serverLikes(206);
        final int j = indexOf(rl, "206");
        ShadowToast.reset();
        row(rl, j).findViewById(R.id.dianzan).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The replies tab's row for thread 206 shows "1" after the like, and the server count goes
        // up by one.
        assertEquals("1", text(row(rl, j), R.id.rate));
        assertEquals(1, db().findAll(Selector.from(LogEntity.class).where("tid", "=", "206")).size());
        assertEquals(likes206 + 1, serverLikes(206));
        final int m = indexOf(rl, "203");
        String cut203 = text(row(rl, m), R.id.rate);
        row(rl, m).findViewById(R.id.dianzan).performClick();
        waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(cut203, text(row(rl, m), R.id.rate));
        // Thread 203 on the replies tab is refused the same way, and no local row is kept.
        assertEquals(0, db().findAll(Selector.from(LogEntity.class).where("tid", "=", "203")).size());
    }

    @Test
    public void listsPageOnAndRefreshWithoutRepeatsAndEmptyUserShowsEmptyViews() throws Exception {
        HomepageActivity home = home("102", "中单小法师", "6");
        int[] rows = tabRows("102");
        for (int t = 0; t < TABS.size(); t++) {
            Fragment f = tab(home, TABS.get(t), TAB_IDS[t]);
            loaded(f, rows[t]);
            pullUp(f);
            // Loading more starts a refresh straight away. A row count equal to page 1's length
            // afterwards shows that no row was added twice.
            assertTrue(ptr(f).isRefreshing());
            waitFor(() -> !ptr(f).isRefreshing());
            assertEquals(rows[t], count(list(f)));
            pullDown(f);
            assertTrue(ptr(f).isRefreshing());
            waitFor(() -> !ptr(f).isRefreshing());
            // A pull-down refresh replaces the rows instead of adding to them, so the count is
            // unchanged.
            assertEquals(rows[t], count(list(f)));
        }

        // a user with no threads, replies or fans
        HomepageActivity nobody = home("199", "用户199", "6");
        // User 199 has no threads, replies or fans. On each of those tabs the empty view shows,
        // while both the list and the loading view are hidden.
        for (Fragment f : List.of(tab(nobody, PublishFragment.class, R.id.ll_id), tab(nobody, ReplyFragment.class, R.id.ll_id1),
                tab(nobody, FansFragment.class, R.id.ll_id3))) {
            waitFor(() -> f.getView().findViewById(R.id.load_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, ptr(f).getVisibility());
            assertEquals(View.GONE, f.getView().findViewById(R.id.load_frag1).getVisibility());
        }
        assertEquals("0 0 0 0", counts(nobody));
    }

    @Test
    public void fansAndFollowsPageOnAfterRefreshAndAfterAFailedPage() throws Exception {
        List<String> fans = new ArrayList<>();
        // Users 301 to 312 each follow user 150, and 150 follows each of them. That gives 150
        // twelve fans and twelve follows, more than one 10-row page, under the same names on both
        // tabs.
        for (int u = 301; u <= 312; u++) {
            bbs("class=focus&type=add&uid=" + u + "&authorid=150");
            bbs("class=focus&type=add&uid=150&authorid=" + u);
            fans.add("用户" + u);
        }
        try {
            HomepageActivity home = home("150", "用户150", "6");
            for (Class<? extends Fragment> type : List.of(FollowFragment.class, FansFragment.class)) {
                Fragment f = tab(home, type, type == FansFragment.class ? R.id.ll_id3 : R.id.ll_id2);
                // The first page stops at 10 rows.
                ListView lv = loaded(f, 10);
                for (int round = 0; round < 3; round++) {
                    if (round == 2) {
                        // In the third round the load-more fails while offline, and the list keeps
                        // its 10 rows. The next pull-up, back online, still brings rows 11 and 12,
                        // so the failed load skipped no page.
                        offline(true);
                        pullUp(f);
                        waitFor(() -> !ptr(f).isRefreshing());
                        assertEquals(10, count(lv));
                        offline(false);
                    }
                    pullUp(f);
                    loaded(f, 12);
                    // After loading more, the list holds all 12 names in server order; a refresh
                    // then brings it back to 10. Three rounds show that paging restarts after
                    // every refresh.
                    assertEquals(fans, names(lv));
                    pullDown(f);
                    loaded(f, 10);
                }
            }
        } finally {
            offline(false);
            // The added follows are removed again in finally, so other tests see user 150's
            // original counts.
            for (int u = 301; u <= 312; u++) {
                bbs("class=focus&type=del&uid=" + u + "&authorid=150");
                bbs("class=focus&type=del&uid=150&authorid=" + u);
            }
        }
    }

    @Test
    public void tabsLoadOnAPullAfterAFailedFirstLoad() throws Exception {
        // The expected rows are read before going offline.
        int[] rows = tabRows("102");
        HomepageActivity home;
        offline(true);
        try {
            home = home("102", "中单小法师", "6");
            for (int t = 0; t < TABS.size(); t++) {
                Fragment f = tab(home, TABS.get(t), TAB_IDS[t]);
                // After a failed first load, each tab hides its loading view, shows its list and
                // is not refreshing, so it can still be pulled.
                waitFor(() -> f.getView().findViewById(R.id.load_frag1).getVisibility() == View.GONE);
                assertTrue(shown(ptr(f)));
                assertFalse(ptr(f).isRefreshing());
            }
        } finally {
            offline(false);
        }
        for (int t = 0; t < TABS.size(); t++) {
            Fragment f = tab(home, TABS.get(t), TAB_IDS[t]);
            // Back online, a pull-down on each tab loads that tab's full first page.
            pullDown(f);
            loaded(f, rows[t]);
        }
    }

    @Test
    public void tabsMadeAgainShowTheSameUsersRowsOnce() throws Exception {
        int[] rows = tabRows("102");
        home("102", "中单小法师", "6");
        @SuppressWarnings("unchecked")
        ActivityController<HomepageActivity> c = (ActivityController<HomepageActivity>) opened.get(opened.size() - 1);
        List<Fragment> shownTabs = new ArrayList<>();
        for (int t = 0; t < TABS.size(); t++) {
            shownTabs.add(tab(c.get(), TABS.get(t), TAB_IDS[t]));
            loaded(shownTabs.get(t), rows[t]);
        }
        // each tab's view torn down and made again, as a pager that detaches its pages does
        for (Fragment f : shownTabs) {
            // Detaching and attaching each tab destroys and rebuilds its view. The exact row count
            // then shows the rows were not loaded twice.
            c.get().getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            c.get().getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            loaded(f, rows[TABS.indexOf(f.getClass())]);
        }
        // the page made again after a configuration change
        c.recreate();
        settle();
        for (int t = 0; t < TABS.size(); t++) {
            loaded(tab(c.get(), TABS.get(t), TAB_IDS[t]), rows[t]);
        }
    }
}
