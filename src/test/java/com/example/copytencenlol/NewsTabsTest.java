/*
 * Robolectric tests of the 资讯 pager in HomeActivity and of the parsers and adapters behind it.
 * Expected rows are computed by articles(), feed() and firstPage() from the same JSON files the
 * test server serves, and compared with the aids the page lists hold. The five pages are looked up
 * by index into the parallel arrays PAGES, FEEDS, LISTS and TABLES. Pulls and taps are synthetic
 * touch events and item clicks; network() fakes connectivity, and useBigServer() lazily starts a
 * second server with more data, which @After switches away from again.
 */
package com.example.copytencenlol;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.Home.TouTiaoAdapter;
import com.example.copytencenlol.Adapter.Home.VideoAndAllAdapter;
import com.example.copytencenlol.FragmentAll.HomeFragement;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_1;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_2;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_3;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_4;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_5;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.activity.Home.PicActivity;
import com.example.copytencenlol.activity.Home.TuiWebViewActivity;
import com.example.copytencenlol.activity.Home.VideoWebView;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.activity.formatActivity;
import com.example.copytencenlol.entity.Home.ScrollImageInfo;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.XiuGai.GongLuoTiao;
import com.example.copytencenlol.entity.XiuGai.HomeTiao;
import com.example.copytencenlol.entity.XiuGai.MacthLuoTiao;
import com.example.copytencenlol.entity.XiuGai.XianLuoTiao;
import com.example.copytencenlol.entity.searchEntity.SearchShowitem;
import com.example.copytencenlol.view.AutoPlayingViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.ConnectionPool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 资讯 tab: 头条 (carousel, match header, headlines) and the 视频/攻略/赛事/闲谈 lists, started from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabsTest extends AppTestBase {

    /**
     * Index i in PAGES, FEEDS, LISTS and TABLES describes the same tab, 0 being 头条; helpers look
     * up a page's list id and cache table by that index, so the four arrays must keep the same
     * order.
     */
    private static final Class<?>[] PAGES = {HomeFragment_1.class, HomeFragment_2.class, HomeFragment_3.class,
            HomeFragment_4.class, HomeFragment_5.class};
    private static final String[] FEEDS = {"toutiao", "video", "gonglue", "match", "talk"};
    private static final int[] LISTS = {R.id.lv_shuju, R.id.lv_video, R.id.lv_gongLue, R.id.lv_match, R.id.list_itemAAD};
    private static final Class<?>[] TABLES = {HomeTiao.class, ZiXunTouTiao.class, GongLuoTiao.class, MacthLuoTiao.class, XianLuoTiao.class};
    /**
     * Resolved against the working directory of the test run.
     */
    private static final Path DATA = Paths.get("stubs/server/data");
    /** A second stand-in with 25 more articles in every feed and one match on the home page. */
    private static StandInServer big;
    /**
     * Temporary directory with the second server's data files; set once together with big and
     * reused by later tests.
     */
    private static Path bigData;

    @After
    public void backToSharedServer() {
        // Without this, a test that switched to the big server would leave the tests after it
        // pointed there.
        useServer(server);
    }

    /** Points the app at a stand-in; OkHttp's pooled connections to the other one are closed. */
    private static void useServer(StandInServer s) {
        // Changing http.proxyPort affects only new connections; connections already pooled would
        // keep going to the previous server, hence the eviction.
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        ConnectionPool.getDefault().evictAll();
    }

    // ------------------------------------------------------------------ helpers

    private static HomeActivity home() throws Exception {
        final HomeActivity a = start(HomeActivity.class, new Intent());
        // Waits until the fifth page (闲谈) has its view; the tests then read pages 0 to 4 with
        // tab() without waiting for each.
        waitFor(() -> tab(a, 4) != null && tab(a, 4).getView() != null);
        return a;
    }

    /** The page of the 资讯 pager at index i (0 = 头条 ... 4 = 闲谈). */
    private static Fragment tab(HomeActivity a, int i) {
        Fragment home = a.getSupportFragmentManager().findFragmentById(R.id.content);
        // Null while the content slot holds another fragment, e.g. after switching bottom tabs, or
        // before it is added; callers wait for non-null.
        if (!(home instanceof HomeFragement) || !home.isAdded()) {
            return null;
        }
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Matches the exact class, not a subclass.
            if (f != null && f.getClass() == PAGES[i]) {
                return f;
            }
        }
        return null;
    }

    private static PullToRefreshListView ptr(Fragment f) {
        // The page's class picks its list id: a HomeFragment_3 page is index 2, so
        // R.id.lv_gongLue.
        return (PullToRefreshListView) f.getView().findViewById(LISTS[Arrays.asList(PAGES).indexOf(f.getClass())]);
    }

    private static ListView list(Fragment f) {
        return ptr(f).getRefreshableView();
    }

    /** The aids of the rows the list's adapter holds, in order. */
    private static List<Integer> rows(Fragment f) {
        List<Integer> aids = new ArrayList<Integer>();
        ListAdapter adapter = list(f).getAdapter();
        // An adapter not yet set gives an empty list; items that are not ZiXunTouTiao are skipped,
        // so the result compares directly with aid lists from the feed.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof ZiXunTouTiao) {
                aids.add(((ZiXunTouTiao) o).getAid());
            }
        }
        return aids;
    }

    /** Texts of the shown TextViews of the row at index i, as the adapter draws it. */
    private static String rowText(Fragment f, int i) {
        ListView lv = list(f);
        // Index 0 is the first row after the list's headers; getView with no convertView draws a
        // fresh row, independent of what is on screen.
        int pos = lv.getHeaderViewsCount() + i;
        View row = lv.getAdapter().getView(pos, null, lv);
        StringBuilder sb = new StringBuilder();
        texts(row, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped with its whole subtree; each visible TextView adds
        // its text and a '|', e.g. "lt1|9人浏览|".
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static void idleFor(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until the list has closed its refresh indicator (1 s after the request started). */
    private static void settle(final Fragment f) throws Exception {
        // Each check first idles 1.1 s so the delayed close can run, then tests whether the list
        // is still refreshing.
        waitFor(() -> {
            idleFor(1100);
            return !ptr(f).isRefreshing();
        });
    }

    private static void drag(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first y is ACTION_DOWN, the last ACTION_UP, any between ACTION_MOVE: 100, 250,
            // 400, 400 is a downward pull released where it last moved, and two values make a
            // plain tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 10 ms from one down time, so the events form one gesture, all at x
            // 100.
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Scrolls the list to its start (or end), where the pull-to-refresh view takes a pull. */
    private static void scrollToEnd(Fragment f, int direction) {
        ListView lv = list(f);
        // 40 scrolls of a full list height with short idles around them; unlike the loop in
        // MyTabTest it does not check that the end was reached.
        idleFor(50);
        for (int i = 0; i < 40; i++) {
            lv.scrollListBy(direction * lv.getHeight());
        }
        idleFor(50);
    }

    private static void pullDown(Fragment f) {
        scrollToEnd(f, -1);
        // From the top, the finger moves down from y 100 to 400.
        drag(ptr(f), 100, 250, 400, 400);
    }

    /** The user scrolls the list at once, while the pull's answer is still on its way. */
    private static void scrollNow(Fragment f) {
        // No idle between the 20 half-height scrolls, so they happen while the pull's request is
        // still pending.
        for (int i = 0; i < 20; i++) {
            list(f).scrollListBy(list(f).getHeight() / 2);
        }
    }

    private static void pullUp(Fragment f) {
        scrollToEnd(f, 1);
        // From the end, the finger moves up from y 400 to 100.
        drag(ptr(f), 400, 250, 100, 100);
    }

    /** Taps the row showing aid and returns the Intent the app started. */
    private static Intent tap(HomeActivity a, Fragment f, int aid) {
        ListView lv = list(f);
        // Position is the header count plus the aid's index in rows(), e.g. one header and the aid
        // third in rows gives 3, also passed as the id; the returned intent is null if the tap
        // started nothing.
        int pos = lv.getHeaderViewsCount() + rows(f).indexOf(aid);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        return nextStarted(a);
    }

    private static ViewPager pager(Fragment f) {
        // Relies on the AutoPlayingViewPager holding its ViewPager as child 0, and, in caption(),
        // its caption TextView as child 1.
        return (ViewPager) ((AutoPlayingViewPager) f.getView().findViewById(R.id.vp_headViewPage)).getChildAt(0);
    }

    private static String caption(Fragment f) {
        return ((TextView) ((ViewGroup) f.getView().findViewById(R.id.vp_headViewPage)).getChildAt(1)).getText().toString();
    }

    /** Shows carousel page p, taps its picture and returns the Intent the app started. */
    private static Intent tapCarousel(HomeActivity a, Fragment f, int p) {
        ViewPager vp = pager(f);
        // setCurrentItem without smooth scroll jumps at once; the ViewPager also keeps
        // neighbouring pages as children, so the shown page is the child whose left edge equals
        // the current scroll position.
        vp.setCurrentItem(p, false);
        idleFor(50);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                vp.getChildAt(i).performClick();
                return nextStarted(a);
            }
        }
        throw new AssertionError("carousel page " + p + " not laid out");
    }

    private static void opens(Intent intent, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            // extras are key, expected-value pairs; a failing check is labelled with its key.
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private static List<?> cached(Class<?> table) throws Exception {
        List<?> rows = db().findAll(table);
        // A null from findAll is treated as an empty table.
        return rows == null ? Collections.emptyList() : rows;
    }

    private static List<JSONObject> articles(Path data) throws Exception {
        JSONArray all = new JSONObject(new String(Files.readAllBytes(data.resolve("news.json")), StandardCharsets.UTF_8))
                .getJSONArray("articles");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            out.add(all.getJSONObject(i));
        }
        // Newest first by pubdate; an article without pubdate counts as 0 and sorts last.
        Collections.sort(out, (x, y) -> Long.compare(y.optLong("pubdate"), x.optLong("pubdate")));
        return out;
    }

    /** The aids the feed lists, newest first: for 头条 the top items first (key "top"), or only the carousel ("indexpic"). */
    private static List<Integer> feed(Path data, String name, String only) throws Exception {
        List<Integer> top = new ArrayList<Integer>();
        List<Integer> rest = new ArrayList<Integer>();
        for (JSONObject a : articles(data)) {
            // The feeds array is matched through its JSON text with the name in quotes, so "video"
            // does not match a longer name containing it; an article without feeds becomes "null"
            // and is in no feed. With only set, that key must also be true.
            if (String.valueOf(a.optJSONArray("feeds")).contains("\"" + name + "\"") && (only == null || a.optBoolean(only))) {
                (name.equals("toutiao") && a.optBoolean("top") && only == null ? top : rest).add(a.getInt("aid"));
            }
        }
        // For 头条 without a filter, top items come first and the rest follow, each group newest
        // first; every other feed has all its aids in rest.
        top.addAll(rest);
        return top;
    }

    private static String field(int aid, String key) throws Exception {
        // Looks only in the default data, so none of the articles useBigServer adds are found;
        // null if the aid is absent, and getString throws if the key is.
        for (JSONObject a : articles(DATA)) {
            if (a.getInt("aid") == aid) {
                return a.getString(key);
            }
        }
        return null;
    }

    /** The first page of a feed: the top items and ten list items. */
    private static List<Integer> firstPage(Path data, String name) throws Exception {
        List<Integer> all = feed(data, name, null);
        int top = name.equals("toutiao") ? feed(data, name, "top").size() : 0;
        // Example: 头条 with two top items gives the first 12 aids; a feed shorter than that gives
        // all of it.
        return new ArrayList<Integer>(all.subList(0, Math.min(all.size(), top + 10)));
    }

    /** The matches the stand-in puts on the home page, in file order. */
    private static List<JSONObject> homeMatches() throws Exception {
        JSONArray ms = new JSONObject(new String(Files.readAllBytes(DATA.resolve("matches.json")), StandardCharsets.UTF_8))
                .getJSONArray("matches");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < ms.length(); i++) {
            // Only matches whose home flag is true are kept; a missing flag counts as false.
            if (ms.getJSONObject(i).optBoolean("home")) {
                out.add(ms.getJSONObject(i));
            }
        }
        return out;
    }

    /**
     * The active NetworkInfo saved by network(false) and put back by network(true).
     */
    private static NetworkInfo connected;

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // network(true) restores what the last network(false) saved, so it must follow one; only
        // the reported connectivity changes, and requests still reach the server.
        connected = on ? connected : cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    /** Switches the app to the second stand-in (25 more articles a feed, one home match). */
    private static Path useBigServer() throws Exception {
        // The server and its files are made once per test process and kept in the static fields;
        // later calls only switch to it.
        if (big == null) {
            bigData = Files.createTempDirectory("news-big");
            // The three data files left unchanged are copied as they are.
            for (String name : new String[]{"comments.json", "forum.json", "orders.json"}) {
                Files.copy(DATA.resolve(name), bigData.resolve(name));
            }
            JSONObject news = new JSONObject(new String(Files.readAllBytes(DATA.resolve("news.json")), StandardCharsets.UTF_8));
            // Adds aids 3001 to 3025 to all five feeds, with pubdate 1400000000 minus i, so among
            // themselves 3001 sorts first and 3025 last.
            for (int i = 1; i <= 25; i++) {
                news.getJSONArray("articles").put(new JSONObject().put("aid", 3000 + i).put("type", "all").put("typename", "攻略")
                        .put("feeds", new JSONArray(Arrays.asList(FEEDS))).put("title", "旧文" + i).put("longtitle", "旧文章" + i)
                        .put("click", i).put("pubdate", 1400000000L - i).put("showtype", 0)
                        .put("text", new JSONArray().put("t")));
            }
            Files.write(bigData.resolve("news.json"), news.toString().getBytes(StandardCharsets.UTF_8));
            JSONObject matches = new JSONObject(new String(Files.readAllBytes(DATA.resolve("matches.json")), StandardCharsets.UTF_8));
            JSONArray ms = matches.getJSONArray("matches");
            for (int i = 0; i < ms.length(); i++) {
                // Only match 304 keeps the home flag, so the home page gets a single match.
                ms.getJSONObject(i).put("home", ms.getJSONObject(i).getInt("id") == 304);
            }
            Files.write(bigData.resolve("matches.json"), matches.toString().getBytes(StandardCharsets.UTF_8));
            String old = System.getProperty("standin.data");
            // The server is started while standin.data points at the new directory; the earlier
            // value, or its absence, is put back right after.
            System.setProperty("standin.data", bigData.toString());
            big = StandInServer.start(0);
            if (old == null) {
                System.clearProperty("standin.data");
            } else {
                System.setProperty("standin.data", old);
            }
        }
        useServer(big);
        return bigData;
    }

    // ------------------------------------------------------------------ the 头条 tab and the other four lists

    /** 头条 shows the carousel, the match header and the headlines; pulls page; taps open their screens. */
    @Test
    public void headlinesTab() throws Exception {
        final HomeActivity a = home();
        final Fragment f = tab(a, 0);
        final List<Integer> first = firstPage(DATA, "toutiao");
        final List<Integer> pics = feed(DATA, "toutiao", "indexpic");
        // Waits for the first page of rows, a carousel with one page per indexpic article, and the
        // shown two-match block view_lill.
        waitFor(() -> rows(f).equals(first) && shown(ptr(f)) && pager(f).getAdapter() != null
                && pager(f).getAdapter().getCount() == pics.size() && shown(f.getView().findViewById(R.id.view_lill)));
        assertTrue(rowText(f, 0), rowText(f, 0).contains(field(first.get(0), "longtitle")));
        assertEquals(field(pics.get(0), "title"), caption(f));
        List<JSONObject> matches = homeMatches();
        // With two home matches, the first gives lpl_db_str its title and the second the team name
        // and the state; state "start" shows 未开始 in the strart_lol colour.
        assertEquals(matches.get(0).getString("title"), ((TextView) f.getView().findViewById(R.id.lpl_db_str)).getText().toString());
        assertEquals(matches.get(1).getString("teamname2") + "战队", ((TextView) f.getView().findViewById(R.id.lpl_two_str)).getText().toString());
        TextView state = (TextView) f.getView().findViewById(R.id.lpl_setrt);
        assertEquals("start", matches.get(1).getString("state"));
        assertEquals("未开始", state.getText().toString());
        assertEquals(a.getResources().getColor(R.color.strart_lol), state.getCurrentTextColor());
        // The carousel cache holds one row per picture, and HomeTiao ten rows although the list
        // also shows the top items.
        assertEquals(pics.size(), cached(ScrollImageInfo.class).size());
        assertEquals(10, cached(HomeTiao.class).size());

        f.getView().findViewById(R.id.view_lill).performClick();
        // The block opens formatActivity with the second home match's id as Andaid.
        opens(nextStarted(a), formatActivity.class, "Andaid", matches.get(1).getString("id"));
        opens(tapCarousel(a, f, 0), WebViewActivity.class, "aid", String.valueOf(pics.get(0)));
        opens(tap(a, f, first.get(0)), WebViewActivity.class, "aid", String.valueOf(first.get(0)));

        final List<Integer> all = feed(DATA, "toutiao", null);
        // After one pull up the list holds the whole 头条 feed of the default data.
        pullUp(f);
        waitFor(() -> rows(f).equals(all));
        settle(f);
        // Pull down and the scroll go out back to back, so the match block below is tapped while
        // the answer is pending.
        pullDown(f);
        scrollNow(f);
        // The match blocks still open their matches while the pull's answer is on its way.
        f.getView().findViewById(R.id.view_lill).performClick();
        opens(nextStarted(a), formatActivity.class, "Andaid", matches.get(1).getString("id"));
        // The refresh brings back just the first page, and the cache stays at ten rows instead of
        // growing.
        waitFor(() -> rows(f).equals(first));
        settle(f);
        assertEquals(first, rows(f));
        assertEquals(10, cached(HomeTiao.class).size());
    }

    /** 视频, 攻略, 赛事 and 闲谈 each show their feed, refresh it, cache it and open the tapped item. */
    @Test
    public void videoGuideMatchAndTalkTabs() throws Exception {
        HomeActivity a = home();
        // Tabs 1 to 4, i.e. 视频, 攻略, 赛事 and 闲谈, each get the same checks.
        for (int t = 1; t < 5; t++) {
            final Fragment f = tab(a, t);
            final List<Integer> want = firstPage(DATA, FEEDS[t]);
            waitFor(() -> rows(f).equals(want) && shown(ptr(f)));
            // The first row shows the newest item's longtitle and its click count followed by 人浏览.
            assertTrue(rowText(f, 0), rowText(f, 0).contains(field(want.get(0), "longtitle"))
                    && rowText(f, 0).contains(field(want.get(0), "click") + "人浏览"));
            // The cache table holds one row per item shown.
            assertEquals(FEEDS[t], want.size(), cached(TABLES[t]).size());
            // A refresh with a scroll on top must leave the rows and the cache size as before, so
            // refreshing adds no duplicates.
            pullDown(f);
            scrollNow(f);
            settle(f);
            waitFor(() -> rows(f).equals(want) && shown(ptr(f)));
            assertEquals(FEEDS[t], want.size(), cached(TABLES[t]).size());
            String type = field(want.get(0), "type");
            // In 视频 a video item opens VideoWebView; every other tapped item here opens
            // WebViewActivity.
            opens(tap(a, f, want.get(0)), t == 1 && type.equals("video") ? VideoWebView.class : WebViewActivity.class,
                    "aid", String.valueOf(want.get(0)));
        }
    }

    // ------------------------------------------------------------------ parsers, paging, taps, the offline cache and the row blocks

    /**
     * Parsers: top items come once, before the list, with their pictures; a bad item drops the headline page (the
     * other lists keep the items before it); the other lists read only data.list; the carousel stops at a bad item.
     */
    @Test
    public void feedParsers() throws Exception {
        // topList is static state in Utils that the headline parser fills; clearing it first makes
        // the first parse below see the top item as new.
        Utils.topList.clear();
        JSONObject video = item(2, "video").put("showitem", new JSONArray()
                .put(new JSONObject().put("pic", "p1").put("info", new JSONObject().put("width", 640).put("height", 400)))
                .put(new JSONObject().put("pic", "p2")));
        String page = feedJson(item(1, "all"), video, item(3, "pic"));

        // The first parse gives the top item, then the list: aids 1, 2, 3; the video item gets
        // R.mipmap.play as its type logo and keeps both pictures, the first with its 640x400 info.
        List<ZiXunTouTiao> first = Utils.getTouTiaoInfo(page);
        assertEquals(Arrays.asList(1, 2, 3), aids(first));
        assertEquals(R.mipmap.play, first.get(1).getTypeLogo());
        assertEquals("p2", first.get(1).getShowitem().get(1).getPic());
        assertEquals(400, first.get(1).getShowitem().get(0).getInfo().getHeight());
        assertEquals("http://m/1", first.get(0).getmUrl());
        // A second parse of the same page leaves the top item out, giving 2, 3, which getListInfo
        // gives as well.
        assertEquals(Arrays.asList(2, 3), aids(Utils.getTouTiaoInfo(page)));
        assertEquals(Arrays.asList(2, 3), aids(Utils.getListInfo(page)));

        // Item 3 without murl is a bad item: the headline parse gives an empty list, while the
        // list parse keeps item 2 from before it.
        JSONObject noMurl = item(3, "pic");
        noMurl.remove("murl");
        String broken = feedJson(item(1, "all"), video, noMurl);
        assertEquals(Collections.emptyList(), aids(Utils.getTouTiaoInfo(broken)));
        assertEquals(Arrays.asList(2), aids(Utils.getListInfo(broken)));

        JSONObject pic = item(5, "video").put("description", "d").put("typechild", "c");
        // A carousel of pic, item 6, pic: item 6 lacks description and typechild, so parsing stops
        // there and only aid 5 comes back.
        List<ScrollImageInfo> carousel = Utils.getScrollImage(new JSONObject().put("data", new JSONObject()
                .put("indexpic", new JSONArray().put(pic).put(item(6, "all")).put(pic))).toString());
        assertEquals(1, carousel.size());
        assertEquals("video", carousel.get(0).getType());
        assertEquals("t5", carousel.get(0).getTitle());
    }

    private static JSONObject item(int aid, String type) throws Exception {
        // click is put as the string "9".
        return new JSONObject().put("aid", aid).put("litpic", "http://img/" + aid).put("title", "t" + aid)
                .put("longtitle", "lt" + aid).put("click", "9").put("typename", "n").put("type", type)
                .put("html5", "http://h/" + aid).put("murl", "http://m/" + aid).put("showtype", 0);
    }

    private static String feedJson(JSONObject top, JSONObject... list) throws Exception {
        // One top item under data.toplist, the others under data.list.
        return new JSONObject().put("data", new JSONObject().put("toplist", new JSONArray().put(top))
                .put("list", new JSONArray(Arrays.asList(list)))).toString();
    }

    private static List<Integer> aids(List<? extends ZiXunTouTiao> items) {
        List<Integer> out = new ArrayList<Integer>();
        for (ZiXunTouTiao t : items) {
            out.add(t.getAid());
        }
        return out;
    }

    /** Paging: pull-up appends the next ten (start=10, 20), pull-down goes back to the first page, on all five lists. */
    @Test
    public void listsPageByTen() throws Exception {
        // The big server adds 25 articles to every feed, so each feed reaches past top plus 20;
        // the third page is capped at the feed's size.
        final Path data = useBigServer();
        HomeActivity a = home();
        for (int t = 0; t < 5; t++) {
            final Fragment f = tab(a, t);
            final List<Integer> all = feed(data, FEEDS[t], null);
            final int top = t == 0 ? feed(data, FEEDS[t], "top").size() : 0;
            // Example with no top items: 10 rows, then 20, then up to 30, then back to 10.
            waitFor(() -> rows(f).equals(all.subList(0, top + 10)) && shown(ptr(f)));
            pullUp(f);
            waitFor(() -> rows(f).equals(all.subList(0, top + 20)));
            // Settling between pulls lets the previous refresh end before the next pull.
            settle(f);
            pullUp(f);
            waitFor(() -> rows(f).equals(all.subList(0, Math.min(all.size(), top + 30))));
            settle(f);
            pullDown(f);
            waitFor(() -> rows(f).equals(all.subList(0, top + 10)));
            settle(f);
            assertEquals(FEEDS[t], all.subList(0, top + 10), rows(f));
        }
    }

    /** One match on the home page fills the single block, with its state, and opens formatActivity. */
    @Test
    public void singleMatchHeader() throws Exception {
        useBigServer();
        HomeActivity a = home();
        final Fragment f = tab(a, 0);
        // With one home match the single block date_value is shown and the two-match views are
        // hidden; it shows 未开始 and the score 0:0.
        waitFor(() -> shown(f.getView().findViewById(R.id.date_value)));
        assertFalse(shown(f.getView().findViewById(R.id.view_lill)));
        assertFalse(shown(f.getView().findViewById(R.id.Ll_one_ll)));
        assertEquals("未开始", ((TextView) f.getView().findViewById(R.id.lpl_setrt1)).getText().toString());
        assertEquals("0:0", ((TextView) f.getView().findViewById(R.id.img_tomne)).getText().toString());
        f.getView().findViewById(R.id.date_value).performClick();
        opens(nextStarted(a), formatActivity.class, "Andaid", "304");
    }

    /** 头条 routes a tapped headline by type and type name, the carousel by type; the other lists as they are written. */
    @Test
    public void tapsRouteByType() throws Exception {
        HomeActivity a = home();
        final Fragment f = tab(a, 0);
        final List<Integer> first = firstPage(DATA, "toutiao");
        final List<Integer> pics = feed(DATA, "toutiao", "indexpic");
        waitFor(() -> rows(f).equals(first) && pager(f).getAdapter() != null && pager(f).getAdapter().getCount() == pics.size()
                && shown(f.getView().findViewById(R.id.Lpl_BS_boder)));
        View head = f.getView().findViewById(R.id.Lpl_BS_boder);
        // Drains the intents started so far, so nextStarted below sees only what the taps start.
        while (nextStarted(a) != null) {
            // the permission request the home screen makes on start
        }
        // A tap, down and up with no move, inside the list one pixel above the bottom of the match
        // border must start nothing.
        drag(list(f), head.getBottom() - 1, head.getBottom() - 1);
        idleFor(500);
        assertEquals(null, nextStarted(a));
        // By type, video opens VideoWebView and pic opens PicActivity, both with Type; 1005 opens
        // TuiWebViewActivity and 1004 WebViewActivity.
        opens(tap(a, f, 1002), VideoWebView.class, "aid", "1002", "Type", "video");
        opens(tap(a, f, 1003), PicActivity.class, "aid", "1003", "Type", "pic");
        opens(tap(a, f, 1005), TuiWebViewActivity.class, "aid", "1005");
        opens(tap(a, f, 1004), WebViewActivity.class, "aid", "1004");
        // The tapped item is marked isClickThis afterwards.
        assertTrue(((ZiXunTouTiao) list(f).getAdapter().getItem(list(f).getHeaderViewsCount() + first.indexOf(1002))).isClickThis());
        // The carousel routes by type only: the video picture opens VideoWebView and 1004
        // WebViewActivity.
        opens(tapCarousel(a, f, pics.indexOf(1002)), VideoWebView.class, "aid", "1002");
        opens(tapCarousel(a, f, pics.indexOf(1004)), WebViewActivity.class, "aid", "1004");

        final Fragment match = tab(a, 3);
        waitFor(() -> rows(match).contains(1006));
        // In 赛事 the item opens WebViewActivity.
        opens(tap(a, match, 1006), WebViewActivity.class, "aid", "1006");
    }

    /**
     * Offline, each tab shows the rows cached in its table, and 头条 its cached carousel, which still opens by type;
     * online again, the lists show the feed, each item once.
     */
    @Test
    public void cachedRowsShowOffline() throws Exception {
        HomeActivity online = home();
        final List<Integer> pics = feed(DATA, "toutiao", "indexpic");
        // The first, online run fills every cache.
        for (int t = 0; t < 5; t++) {
            final Fragment f = tab(online, t);
            final List<Integer> want = firstPage(DATA, FEEDS[t]);
            waitFor(() -> rows(f).equals(want));
        }
        waitFor(() -> cached(ScrollImageInfo.class).size() == pics.size());
        // Leaving 资讯 and coming back loads every tab again; each cache keeps the feed once.
        online.findViewById(R.id.MyBottemRankingBtn).performClick();
        idleFor(50);
        online.findViewById(R.id.MyBottemMainBtn).performClick();
        waitFor(() -> {
            for (int t = 0; t < 5; t++) {
                if (!rows(tab(online, t)).equals(firstPage(DATA, FEEDS[t]))) {
                    return false;
                }
            }
            return pager(tab(online, 0)).getAdapter() != null;
        });
        // The second load does not duplicate carousel rows.
        assertEquals(pics.size(), cached(ScrollImageInfo.class).size());

        // A new HomeActivity with no active network shows 请检查网络 and fills its lists from the
        // caches.
        network(false);
        HomeActivity a = home();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        final Fragment f = tab(a, 0);
        // Offline, 头条 shows the first ten aids of the online page, as many as HomeTiao caches.
        List<Integer> headlines = firstPage(DATA, "toutiao").subList(0, 10);
        waitFor(() -> pager(f).getAdapter() != null);
        assertEquals(headlines, rows(f));
        assertTrue(shown(ptr(f)));
        assertEquals(pics.size(), pager(f).getAdapter().getCount());
        assertEquals(field(pics.get(0), "title"), caption(f));
        // The cached carousel still routes a video picture to VideoWebView.
        opens(tapCarousel(a, f, pics.indexOf(1002)), VideoWebView.class, "aid", "1002");
        for (int t = 1; t < 5; t++) {
            Fragment g = tab(a, t);
            assertEquals(FEEDS[t], firstPage(DATA, FEEDS[t]), rows(g));
            assertTrue(FEEDS[t], shown(ptr(g)));
            assertTrue(rowText(g, 0).contains(field(rows(g).get(0), "longtitle")));
        }
        // A cached 攻略 row opens WebViewActivity with its aid.
        opens(tap(a, tab(a, 2), rows(tab(a, 2)).get(0)), WebViewActivity.class, "aid", String.valueOf(rows(tab(a, 2)).get(0)));

        network(true);
        // Back online, each list shows exactly the first page again; the filled caches add no
        // rows.
        HomeActivity again = home();
        for (int t = 1; t < 5; t++) {
            final Fragment g = tab(again, t);
            waitFor(() -> shown(ptr(g)) && rows(g).size() > 0);
            assertEquals(FEEDS[t], firstPage(DATA, FEEDS[t]), rows(g));
        }
    }

    /** Offline with nothing cached, 视频 shows no rows, and a pull-down still loads its feed. */
    @Test
    public void pullWithNothingCached() throws Exception {
        // With no active network and no cached rows 视频 starts empty; the pull's request still gets
        // through, since network() only changes the reported connectivity.
        network(false);
        HomeActivity a = home();
        final Fragment f = tab(a, 1);
        assertEquals(0, rows(f).size());
        pullDown(f);
        waitFor(() -> rows(f).equals(firstPage(DATA, "video")));
    }

    /**
     * 头条 rows fill the picture block only with three pictures or more, else the title row, also in a reused row;
     * the other lists show no type label for an item without a type name.
     */
    @Test
    public void rowsChooseTheirBlock() {
        Context c = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(c);
        TouTiaoAdapter t = new TouTiaoAdapter(c);
        // Cases as (aid, showtype, type, pictures): three pictures show the block whatever
        // showtype and type are (1 and 4), zero or two pictures the title row (2, 3 and 5).
        t.setList(Arrays.asList(headline(1, 1, "pic", 3), headline(2, 1, "pic", 0), headline(3, 1, "all", 2),
                headline(4, 0, "all", 3), headline(5, 0, "pic", 0)));
        View row = t.getView(0, null, parent);
        assertBlock(row, true, "lt1");
        // Rows 1 and 4 reuse the view of a picture row, so the adapter must hide the picture block
        // again.
        assertBlock(t.getView(1, row, parent), false, "lt2");
        assertBlock(t.getView(2, null, parent), false, "lt3");
        row = t.getView(3, null, parent);
        assertBlock(row, true, "lt4");
        assertBlock(t.getView(4, row, parent), false, "lt5");

        VideoAndAllAdapter v = new VideoAndAllAdapter(c);
        v.setList(Collections.singletonList(headline(6, 0, "all", 0)));
        // Item 6 has no type name set, so its label is GONE.
        assertEquals(View.GONE, v.getView(0, null, parent).findViewById(R.id.tv_typeName).getVisibility());
    }

    private static ZiXunTouTiao headline(int aid, int showtype, String type, int pictures) {
        // A row item titled lt plus the aid, e.g. lt3, with click count 9.
        ZiXunTouTiao item = new ZiXunTouTiao();
        item.setAid(aid);
        item.setShowtype(showtype);
        item.setType(type);
        item.setLongTitle("lt" + aid);
        item.setClickNum("9");
        item.setLitpic("http://img/" + aid);
        item.setShowitem(pictures(aid, pictures));
        return item;
    }

    static List<SearchShowitem> pictures(int aid, int count) {
        // count pictures, with URLs made from the aid and index; 0 gives an empty list.
        List<SearchShowitem> pics = new ArrayList<SearchShowitem>();
        for (int i = 0; i < count; i++) {
            SearchShowitem pic = new SearchShowitem();
            pic.setPic("http://img/" + aid + "/" + i);
            pics.add(pic);
        }
        return pics;
    }

    /** The row shows the picture block or the title row, as asked, with the title and "9人浏览". */
    static void assertBlock(View row, boolean pictures, String title) {
        // Picture block and title row are exclusive; a failure is labelled with the row's title.
        assertEquals(title, pictures, row.findViewById(R.id.rl_threePic).getVisibility() == View.VISIBLE);
        assertEquals(title, !pictures, row.findViewById(R.id.zhengChang).getVisibility() == View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        texts(row, sb);
        // Only the title and the click text are visible TextViews, e.g. "lt4|9人浏览|" for aid 4.
        assertEquals(title + "|9人浏览|", sb.toString());
    }
}
