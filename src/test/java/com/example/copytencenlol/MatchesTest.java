package com.example.copytencenlol;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.XQAdapter;
import com.example.copytencenlol.activity.DemoComActivity;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.activity.Home.xiangWebActivity;
import com.example.copytencenlol.activity.formatActivity;
import com.example.copytencenlol.activity.userActivity.MainActivity;
import com.example.copytencenlol.entity.SaiShiEntity.DBDateFormatTitle;
import com.lidroid.xutils.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J17 the 比赛 tab (schedule, competitions, followed matches, one competition) and J18 the match page. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest extends AppTestBase {

    private static final String SHIPIN = "http://cache.tuwan.com/app/?appid=9&class=shipin&aid=";
    private TimeZone zone;

    @Before
    public void utc() {
        // The stand-in's days and the app's date groups both follow the default zone.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void matchTabShowsScheduleCompetitionsAndFollowedMatches() throws Exception {
long T0=System.currentTimeMillis();
        HomeActivity home = start(HomeActivity.class, new Intent());
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'HomeActivity home = start(HomeActivity.c');
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'home.findViewById(R.id.MyBottemFoundBtn)');
        ListView schedule = scheduleOf(home);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'ListView schedule = scheduleOf(home);');
        List<String> shown = rows(schedule);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'List<String> shown = rows(schedule);');
        assertEquals(Arrays.asList("2016-06-22", "星火 1  :  0 北风 (BO1) 已结束", "2016-06-24", "青龙 2  :  1 白虎 (BO3) 已结束",
                "朱雀 0  :  2 玄武 (BO3) 已结束"), shown.subList(0, 5));

        View first = row(schedule, 1);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'View first = row(schedule, 1);');
        first.findViewById(R.id.itemClick).performClick();
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'first.findViewById(R.id.itemClick).perfo');
        Intent match = nextStarted(home);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'Intent match = nextStarted(home);');
        assertEquals(formatActivity.class.getName(), match.getComponent().getClassName());
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals(formatActivity.class.getNam');
        assertEquals("季中邀请赛小组赛", match.getStringExtra("Title"));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals("季中邀请赛小组赛", match.getString');
        assertEquals("end", match.getStringExtra("State"));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals("end", match.getStringExtra');
        assertEquals("06-22", match.getStringExtra("Starttime"));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals("06-22", match.getStringExt');
        assertEquals("1002", match.getStringExtra("intvideos"));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals("1002", match.getStringExtr');

        first.findViewById(R.id.img_Clickalike).performClick();
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'first.findViewById(R.id.img_Clickalike).');
        assertEquals(Arrays.asList(305), followed());
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals(Arrays.asList(305), followe');
        home.findViewById(R.id.tv_person_gz).performClick();
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'home.findViewById(R.id.tv_person_gz).per');
        waitFor(() -> home.findViewById(R.id.list_com) != null);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'waitFor(() -> home.findViewById(R.id.lis');
        assertEquals(Arrays.asList("星火 1 : 0 北风 (BO1) 已结束"), rows((ListView) home.findViewById(R.id.list_com)));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals(Arrays.asList("星火 1 : 0 北风 ');

        home.findViewById(R.id.tv_person_ss).performClick();
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'home.findViewById(R.id.tv_person_ss).per');
        ListView competitions = (ListView) home.findViewById(R.id.person_saishi);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'ListView competitions = (ListView) home.');
        assertEquals(Arrays.asList("MSI", "LPL"), rows(competitions));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals(Arrays.asList("MSI", "LPL")');
        competitions.performItemClick(row(competitions, 1), 1, 1);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'competitions.performItemClick(row(compet');
        Intent one = nextStarted(home);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'Intent one = nextStarted(home);');
        assertEquals(DemoComActivity.class.getName(), one.getComponent().getClassName());
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals(DemoComActivity.class.getNa');
        assertEquals("LPL", one.getStringExtra("Shorttitle"));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals("LPL", one.getStringExtra("');

        DemoComActivity lpl = start(DemoComActivity.class, one);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'DemoComActivity lpl = start(DemoComActiv');
        ListView list = (ListView) lpl.findViewById(R.id.pinnedSectionListView);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'ListView list = (ListView) lpl.findViewB');
        waitFor(() -> shown(list));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'waitFor(() -> shown(list));');
        assertEquals("LPL", ((TextView) lpl.findViewById(R.id.tv_logo)).getText().toString());
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals("LPL", ((TextView) lpl.find');
        assertEquals(Arrays.asList("2016-06-24", "青龙 2 : 1 白虎 (BO3) 已结束", "朱雀 0 : 2 玄武 (BO3) 已结束", "2016-06-27",
                "星火 1 : 0 雷霆 (BO3) 进行中"), rows(list).subList(0, 5));
        row(list, 4).findViewById(R.id.itemClick).performClick();
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'row(list, 4).findViewById(R.id.itemClick');
        Intent live = nextStarted(lpl);
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'Intent live = nextStarted(lpl);');
        assertEquals(formatActivity.class.getName(), live.getComponent().getClassName());
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals(formatActivity.class.getNam');
        assertEquals("1006", live.getStringExtra("livevideo"));
System.err.println("TIME "+(System.currentTimeMillis()-T0)+" "+'assertEquals("1006", live.getStringExtra');
    }

    @Test
    public void matchPageFromTheHeadlineHeader() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        waitFor(() -> shown(home.findViewById(R.id.Ll_one_ll)));
        home.findViewById(R.id.Ll_one_ll).performClick();
        Intent intent = nextStarted(home);
        assertEquals("303", intent.getStringExtra("Andaid"));

        formatActivity page = start(formatActivity.class, intent);
        waitFor(() -> pager(page) != null && pager(page).getAdapter() != null);
        assertEquals("夏季赛第三周", text(page, R.id.tv_pingNum_lz));
        assertEquals("星火", text(page, R.id.teamname_one_str_lod));
        assertEquals("雷霆", text(page, R.id.teamname_two_str_lod));
        assertEquals("1 : 0", text(page, R.id.teamscore_lod_str));
        assertEquals("BO3", text(page, R.id.boid_str_lod));
        assertEquals("进行中", text(page, R.id.state_lpl_str_lod));
        assertEquals("06-27  04:00", text(page, R.id.timestr_setlod));
        assertEquals(0, pager(page).getCurrentItem());
        assertEquals(SHIPIN + "1011", loaded(pageView(page, 0), R.id.web_jijin));

        page.findViewById(R.id.tv_com_onQ).performClick();
        idle();
        WebView live = (WebView) pageView(page, 1).findViewById(R.id.web_item);
        assertEquals(SHIPIN + "1006", Shadows.shadowOf(live).getLastLoadedUrl());
        String link = firstLink(SHIPIN + "1006");
        Shadows.shadowOf(live).getWebViewClient().shouldOverrideUrlLoading(live, link);
        Intent web = nextStarted(page);
        assertEquals(MainActivity.class.getName(), web.getComponent().getClassName());
        MainActivity browser = start(MainActivity.class, web);
        assertEquals(link, loaded(browser.getWindow().getDecorView(), R.id.web_main));
    }

    // ------------------------------------------------------------------ helpers

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ListView scheduleOf(Activity home) throws Exception {
        waitFor(() -> shown(home.findViewById(R.id.person_list))
                && ((ListView) home.findViewById(R.id.person_list)).getAdapter().getCount() > 2);
        return (ListView) home.findViewById(R.id.person_list);
    }

    private static ViewPager pager(Activity page) {
        return (ViewPager) page.findViewById(R.id.typeViewpager);
    }

    private static View pageView(formatActivity page, int index) {
        Fragment f = ((XQAdapter) pager(page).getAdapter()).getItem(index);
        return f.getView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String loaded(View root, int id) {
        return Shadows.shadowOf((WebView) root.findViewById(id)).getLastLoadedUrl();
    }

    /** Lays the list out with the adapter row at position (counted without the list's own header) on screen. */
    private static View row(ListView list, int position) {
        int p = position + list.getHeaderViewsCount();
        if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) {
            list.setSelection(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        return list.getChildAt(p - list.getFirstVisiblePosition());
    }

    /** What each adapter row shows: a date header, a match ("team score team (BO) state") or a plain text. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        int n = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < n; i++) {
            View v = row(list, i);
            if (v.findViewById(R.id.textItem) != null) {
                out.add(((TextView) v.findViewById(R.id.textItem)).getText().toString());
            } else if (v.findViewById(R.id.teamname_one_str) != null) {
                out.add(t(v, R.id.teamname_one_str) + " " + t(v, R.id.teamscore_str) + " " + t(v, R.id.teamname_two_str)
                        + " " + t(v, R.id.boid_str) + " " + t(v, R.id.state_lpl_str));
            } else {
                out.add(((TextView) v.findViewById(R.id.tv_saishi)).getText().toString());
            }
        }
        return out;
    }

    private static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<Integer> followed() throws Exception {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        List<DBDateFormatTitle> all = DbUtils.create(config).findAll(DBDateFormatTitle.class);
        List<Integer> uids = new ArrayList<Integer>();
        for (int i = 0; all != null && i < all.size(); i++) {
            uids.add(all.get(i).getUid());
        }
        return uids;
    }

    /** The first link of a page the stand-in serves (fetched through the same proxy setting as the app). */
    private static String firstLink(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(s.useDelimiter("\\A").next());
            assertTrue(url, m.find());
            return m.group(1).replace("&amp;", "&");
        }
    }
}
