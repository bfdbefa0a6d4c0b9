package com.example.copytencenlol;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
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
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J16: a user's home page (HomepageActivity and its four tabs), follows and likes, against the stand-in forum. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The tab fragments register on EventBus until destroyed: end every screen a test opened. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    private static void settle() throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        waitFor(() -> true);
    }

    private static DbUtils db() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        return DbUtils.create(config);
    }

    private static void signIn(int uid, String name) throws Exception {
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
        return db().findFirst(Selector.from(DBFanEntity.class).where("authorid", "=", authorid));
    }

    /** The extras FollowAdapter / FansAdapter / DetailsActivity send for another user's page. */
    private HomepageActivity home(String userid, String username) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class);
        intent.putExtra("id", "0");
        intent.putExtra("load", "6");
        intent.putExtra("userid", userid);
        intent.putExtra("username", username);
        intent.putExtra("litpic", "http://bbs.tuwan.com/avatar/" + userid + ".png");
        intent.putExtra("name", "Ta的主页");
        HomepageActivity a = open(HomepageActivity.class, intent);
        waitFor(() -> !text(a, R.id.Fans_id).equals("0") || userid.equals("105"));
        return a;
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
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Waits for the tab's first answer (loading view gone), then for its rows to be laid out. */
    private static ListView loaded(Fragment f, int rows) throws Exception {
        ListView lv = list(f);
        waitFor(() -> f.getView().findViewById(R.id.load_frag1).getVisibility() == View.GONE && count(lv) == rows);
        settle();
        return lv;
    }

    /** The view of app row i (list position i + 1). */
    private static View row(ListView lv, int i) throws Exception {
        try { waitFor(() -> lv.getChildCount() > i + 1 - lv.getFirstVisiblePosition()); } catch (AssertionError e) {
            View p = lv; while (p.getParent() instanceof View) { System.out.println("DEBUG " + p + " " + p.getWidth() + "x" + p.getHeight() + " req=" + p.isLayoutRequested() + " vis=" + p.getVisibility()); p = (View) p.getParent(); }
            System.out.println("DEBUG children=" + lv.getChildCount()); throw e; }
        return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
    }

    private static void tapRow(ListView lv, int i) throws Exception {
        lv.performItemClick(row(lv, i), i + 1, lv.getItemIdAtPosition(i + 1));
    }

    private static void drag(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void pullDown(Fragment f) {
        drag(ptr(f), 100, 250, 400, 400);
    }

    private static void pullUp(Fragment f) throws Exception {
        ListView lv = list(f);
        lv.setSelection(lv.getAdapter().getCount() - 1);
        settle();
        drag(ptr(f), 400, 250, 100, 100);
    }

    private static List<String> names(ListView lv) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(lv); i++) {
            out.add(text(row(lv, i), R.id.textView4));
        }
        return out;
    }

    /** DetailsActivity opened as TypeallFragment / PublishFragment open it: tid and the one thread. */
    private DetailsActivity details(String tid) throws Exception {
        Forum_threadlistData thread = new Forum_threadlistData();
        thread.setTid(tid);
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

    // ------------------------------------------------------------------ the job

    @Test
    public void homePageFromThreadAuthorShowsUserCountsAndTabs() throws Exception {
        long t0 = System.currentTimeMillis();
        signIn(101, "峡谷老司机");
        DetailsActivity thread = details("203");
        // the author's picture, once the thread has loaded, opens the author's page
        Intent sent = null;
        for (long end = System.currentTimeMillis() + 15000; sent == null && System.currentTimeMillis() < end; ) {
            settle();
            thread.findViewById(R.id.authorface).performClick();
            sent = nextStarted(thread);
        }
        assertNotNull(sent);
        assertEquals("103", sent.getStringExtra("userid"));
        System.out.println("DEBUG details took " + (System.currentTimeMillis() - t0));
        HomepageActivity home = open(HomepageActivity.class, sent);
        waitFor(() -> text(home, R.id.Fans_id).equals("1") && text(home, R.id.follow_id).equals("2")
                && text(home, R.id.Publish).equals("2") && text(home, R.id.Reply_id).equals("2"));
        assertEquals("Ta的主页", text(home, R.id.name));
        assertEquals("野区游荡者", text(home, R.id.tv_pingNum_lz));
        Button follow = (Button) home.findViewById(R.id.button);
        assertTrue(shown(follow));
        assertEquals("+ 关注", follow.getText().toString());

        // 主题: the user's threads; a row opens the thread
        PublishFragment threads = tab(home, PublishFragment.class, R.id.ll_id);
        ListView tl = loaded(threads, 2);
        assertEquals("本周焦点战，大家来猜一猜比分。", text(row(tl, 0), R.id.message));
        assertEquals("野区游荡者", text(row(tl, 0), R.id.log_name));
        assertEquals("每局补刀都比对面少，有什么练习方法？", text(row(tl, 1), R.id.message));
        tapRow(tl, 1);
        Intent open = nextStarted(home);
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("206", open.getStringExtra("tid"));

        // 回复: threads the user replied to, with the reply quoted
        ReplyFragment replies = tab(home, ReplyFragment.class, R.id.ll_id1);
        ListView rl = loaded(replies, 2);
        assertEquals("更新后试了几个打野，大家觉得哪个最强？", text(row(rl, 0), R.id.message));
        assertEquals("[原帖]看阵容，没有绝对最强。", text(row(rl, 0), R.id.messageA_load));
        tapRow(rl, 1);
        assertEquals("204", nextStarted(home).getStringExtra("tid"));

        // 关注 and 粉丝: people; a person opens their page
        ListView fl = loaded(tab(home, FollowFragment.class, R.id.ll_id2), 2);
        assertEquals(List.of("峡谷老司机", "中单小法师"), names(fl));
        ListView fans = loaded(tab(home, FansFragment.class, R.id.ll_id3), 1);
        assertEquals(List.of("峡谷老司机"), names(fans));
        // the signed-in user's own row has no follow button
        assertEquals(View.GONE, row(fans, 0).findViewById(R.id.button).getVisibility());
        row(fl, 1).findViewById(R.id.llr).performClick();
        Intent person = nextStarted(home);
        assertEquals(HomepageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("102", person.getStringExtra("userid"));
        assertEquals("中单小法师", person.getStringExtra("username"));
        assertEquals("6", person.getStringExtra("load"));
        HomepageActivity next = open(HomepageActivity.class, person);
        waitFor(() -> text(next, R.id.tv_pingNum_lz).equals("中单小法师") && text(next, R.id.Publish).equals("2"));
    }
}
