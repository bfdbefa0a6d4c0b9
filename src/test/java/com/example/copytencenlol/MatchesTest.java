/*
 * Robolectric tests that drive the 比赛 tab of HomeActivity, the one-competition screen
 * DemoComActivity and the match page formatActivity by taps, pulls and footer clicks. They then
 * check the rows shown, the intent extras sent, the URLs the WebViews load and the uids stored as
 * followed. The helpers read a list by scrolling each adapter row on screen with row() and
 * relayout(), because only laid-out children can be read. Each test pins the default zone to UTC
 * in utc() and gets it back in restore(), which also turns the offline switch off again. The tests
 * share only that zone, the base class's database and its network switch.
 */
package com.example.copytencenlol;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.XQAdapter;
import com.example.copytencenlol.activity.DemoComActivity;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.activity.Home.xiangWebActivity;
import com.example.copytencenlol.activity.formatActivity;
import com.example.copytencenlol.activity.userActivity.MainActivity;
import com.example.copytencenlol.entity.SaiShiEntity.DBDateFormatTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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
import static org.junit.Assert.assertTrue;

/** The 比赛 tab (schedule, competitions, followed matches, one competition) and the match page. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest extends AppTestBase {

    /**
     * URL prefixes the match page adds a video id to: PLAYER is what the recording tab's player
     * view loads, and SHIPIN is what the live, report and highlights web views load.
     */
    private static final String PLAYER = "http://cache.tuwan.com/app/?appid=9&class=player&aid=";
    private static final String SHIPIN = "http://cache.tuwan.com/app/?appid=9&class=shipin&aid=";
    /**
     * Holds the default zone found before utc() ran, so restore() can set it back for later tests
     * in the same JVM.
     */
    private TimeZone zone;

    @Before
    public void utc() {
        // The stand-in's days and the app's date groups both follow the default zone.
        zone = TimeZone.getDefault();
        // With UTC pinned, the date headers such as "2016-06-22" and times such as "06-27  04:00"
        // come out the same on every host. In a zone east or west of UTC a match near midnight
        // could move under another day's header.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() throws Exception {
        TimeZone.setDefault(zone);
        // Turning the switch off here, not only at the end of a test, keeps a test that failed
        // while offline from leaving the next one without network.
        offline(false);
    }

    // ------------------------------------------------------------------ the 比赛 tab and the match page

    @Test
    public void matchTabShowsScheduleCompetitionsAndFollowedMatches() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        // This bottom button opens the 比赛 tab, and scheduleOf then waits for its list to fill.
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
        ListView schedule = scheduleOf(home);
        List<String> shown = rows(schedule);
        assertEquals(Arrays.asList("2016-06-22", "星火 1  :  0 北风 (BO1) 已结束", "2016-06-24", "青龙 2  :  1 白虎 (BO3) 已结束",
                "朱雀 0  :  2 玄武 (BO3) 已结束"), shown.subList(0, 5));

        // Adapter row 1 is the first match under the first header, "2016-06-22".
        View first = row(schedule, 1);
        first.findViewById(R.id.itemClick).performClick();
        Intent match = nextStarted(home);
        assertEquals(formatActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("季中邀请赛小组赛", match.getStringExtra("Title"));
        assertEquals("end", match.getStringExtra("State"));
        // Starttime carries only month and day, with no year and no time.
        assertEquals("06-22", match.getStringExtra("Starttime"));
        assertEquals("1002", match.getStringExtra("intvideos"));

        // The star stores the match, and followed() reads back the stored uids: 305 for this row.
        first.findViewById(R.id.img_Clickalike).performClick();
        assertEquals(Arrays.asList(305), followed());
        home.findViewById(R.id.tv_person_gz).performClick();
        // The followed list view exists only once its tab has been opened, so the test waits for
        // it rather than reading at once.
        waitFor(() -> home.findViewById(R.id.list_com) != null);
        assertEquals(Arrays.asList("星火 1 : 0 北风 (BO1) 已结束"), rows((ListView) home.findViewById(R.id.list_com)));

        home.findViewById(R.id.tv_person_ss).performClick();
        ListView competitions = (ListView) home.findViewById(R.id.person_saishi);
        assertEquals(Arrays.asList("MSI", "LPL"), rows(competitions));
        // Position 1 is the second competition, LPL, whose short title travels in the intent.
        competitions.performItemClick(row(competitions, 1), 1, 1);
        Intent one = nextStarted(home);
        assertEquals(DemoComActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("LPL", one.getStringExtra("Shorttitle"));

        // Started with Shorttitle "LPL", the screen titles itself so and lists only that
        // competition's days: it begins at 2016-06-24, not at 2016-06-22 as the whole schedule
        // does.
        DemoComActivity lpl = start(DemoComActivity.class, one);
        ListView list = (ListView) lpl.findViewById(R.id.pinnedSectionListView);
        waitFor(() -> shown(list));
        assertEquals("LPL", ((TextView) lpl.findViewById(R.id.tv_logo)).getText().toString());
        assertEquals(Arrays.asList("2016-06-24", "青龙 2 : 1 白虎 (BO3) 已结束", "朱雀 0 : 2 玄武 (BO3) 已结束", "2016-06-27",
                "星火 1 : 0 雷霆 (BO3) 进行中"), rows(list).subList(0, 5));
        // Row 4 is the match under 2016-06-27 that is 进行中.
        row(list, 4).findViewById(R.id.itemClick).performClick();
        Intent live = nextStarted(lpl);
        assertEquals(formatActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1006", live.getStringExtra("livevideo"));
    }

    @Test
    public void matchPageFromTheHeadlineHeader() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        // The headline header shows only once the home screen's data has arrived, so it is waited
        // for before the tap.
        waitFor(() -> shown(home.findViewById(R.id.Ll_one_ll)));
        home.findViewById(R.id.Ll_one_ll).performClick();
        Intent intent = nextStarted(home);
        // The header sends only the match id under "Andaid", so the page must fetch the match
        // itself.
        assertEquals("303", intent.getStringExtra("Andaid"));

        formatActivity page = start(formatActivity.class, intent);
        // The pager gets its adapter only after that answer, so every field below is read after
        // this wait.
        waitFor(() -> pager(page) != null && pager(page).getAdapter() != null);
        assertEquals("夏季赛第三周", text(page, R.id.tv_pingNum_lz));
        assertEquals("星火", text(page, R.id.teamname_one_str_lod));
        assertEquals("雷霆", text(page, R.id.teamname_two_str_lod));
        assertEquals("1 : 0", text(page, R.id.teamscore_lod_str));
        assertEquals("BO3", text(page, R.id.boid_str_lod));
        assertEquals("进行中", text(page, R.id.state_lpl_str_lod));
        assertEquals("06-27  04:00", text(page, R.id.timestr_setlod));
        // A match in progress opens on tab 0, whose web_jijin loads SHIPIN plus "1011".
        assertEquals(0, pager(page).getCurrentItem());
        assertEquals(SHIPIN + "1011", loaded(pageView(page, 0), R.id.web_jijin));

        page.findViewById(R.id.tv_com_onQ).performClick();
        // Tapping tv_com_onQ moves the pager to tab 1, and the idle lets that fragment load its
        // page.
        idle();
        WebView live = (WebView) pageView(page, 1).findViewById(R.id.web_item);
        assertEquals(SHIPIN + "1006", Shadows.shadowOf(live).getLastLoadedUrl());
        String link = firstLink(SHIPIN + "1006");
        // Feeding the page's first link to the WebViewClient acts as a tap on it, and the page
        // answers by starting MainActivity. The test then starts that activity and checks that
        // web_main loads the same link.
        Shadows.shadowOf(live).getWebViewClient().shouldOverrideUrlLoading(live, link);
        Intent web = nextStarted(page);
        assertEquals(MainActivity.class.getName(), web.getComponent().getClassName());
        MainActivity browser = start(MainActivity.class, web);
        assertEquals(link, loaded(browser.getWindow().getDecorView(), R.id.web_main));
    }

    // ------------------------------------------------------------------ paging, stars, match states and failures

    @Test
    public void scheduleGroupsByDayAndPagesTenAtATime() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
        ListView schedule = scheduleOf(home);
        List<String> first = rows(schedule);
        assertEquals(Arrays.asList("2016-06-22", "2016-06-24", "2016-06-27", "2016-06-28", "2016-07-01", "2016-07-02",
                "2016-07-03", "2016-07-04"), headers(first));
        // The two matches of 2016-06-28 follow its header directly, and the next header comes
        // right after them.
        int day = first.indexOf("2016-06-28");
        assertEquals(Arrays.asList("朱雀 0  :  0 青龙 (BO3) 未开始", "北风 0  :  0 南山 (BO5) 未开始", "2016-07-01"),
                first.subList(day + 1, day + 4));
        assertEquals(18, first.size());

        loadMore(schedule);
        waitFor(() -> rows(schedule).size() > 18);
        assertEquals(Arrays.asList("2016-07-05", "2016-07-06", "2016-07-07"), headers(rows(schedule)).subList(8, 11));
        // The second page adds three days with one match each, 3 + 3 = 6 rows, so 18 becomes 24,
        // and the new headers sit at indexes 8 to 10.
        assertEquals(24, rows(schedule).size());

        // a refresh starts again from the first ten, and the next page after it is the second again
        pullDown(schedule);
        waitFor(() -> rows(schedule).size() == 18);
        // Exact equality with the first page shows that the refresh replaced the rows and did not
        // add to them.
        assertEquals(first, rows(schedule));
        loadMore(schedule);
        waitFor(() -> rows(schedule).size() > 18);
        // Again 24 rather than 18 plus a third page, so the refresh also reset the page count.
        assertEquals(24, rows(schedule).size());

        // a refresh that fails keeps what is shown and closes its header, so that the next pull refreshes
        offline(true);
        pullDown(schedule);
        // The header is open while the request is on its way, then has to drop back to 0 after the
        // failure.
        assertTrue(pulledHeight(schedule) > 0);
        waitFor(() -> pulledHeight(schedule) == 0);
        assertEquals(24, rows(schedule).size());
        offline(false);
        // Succeeding online right after the failed pull proves that the failure left the list
        // ready to refresh.
        pullDown(schedule);
        waitFor(() -> rows(schedule).size() == 18);
    }

    @Test
    public void competitionKeepsOneSectionPerDayOverRefreshAndNextPage() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("Shorttitle", "LPL");
        DemoComActivity lpl = start(DemoComActivity.class, intent);
        ListView list = (ListView) lpl.findViewById(R.id.pinnedSectionListView);
        waitFor(() -> shown(list));
        List<String> first = rows(list);
        assertEquals(Arrays.asList("2016-06-24", "2016-06-27", "2016-06-28", "2016-07-01", "2016-07-02", "2016-07-03",
                "2016-07-04", "2016-07-05", "2016-07-06"), headers(first));
        // Nine days and ten matches make the 19 rows of the first page.
        assertEquals(19, first.size());

        // each asks two seconds after the pull; the next page adds one day, a refresh starts again from the first
        List<String> all = new ArrayList<String>(first);
        // The next page adds a single day with one match, so 19 becomes 21.
        all.addAll(Arrays.asList("2016-07-07", "白虎 0 : 0 朱雀 (BO3) 未开始"));
        loadMore(list);
        // Advancing the looper clock past that delay lets the request run, and the waitFor then
        // waits for its answer.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> rows(list).size() > 19);
        assertEquals(all, rows(list));
        pullDown(list);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> rows(list).size() == 19);
        // Back to exactly the first 19 rows, with no day repeated as a second section.
        assertEquals(first, rows(list));
        loadMore(list);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> rows(list).size() > 19);
        // The page after the refresh equals the earlier second page, so the refresh reset the page
        // count.
        assertEquals(all, rows(list));
    }

    @Test
    public void starFollowsAndUnfollowsAMatch() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
        ImageView star = (ImageView) row(scheduleOf(home), 1).findViewById(R.id.img_Clickalike);
        star.performClick();
        assertEquals(Arrays.asList(305), followed());
        // The drawable's resource shows the state: item_selected means followed and item_collected
        // means not followed.
        assertEquals(R.mipmap.item_selected, Shadows.shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // A second tap removes the stored record, leaving an empty list rather than a flag set on
        // the record.
        assertEquals(new ArrayList<Integer>(), followed());
        assertEquals(R.mipmap.item_collected, Shadows.shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(Arrays.asList(305), followed());

        home.findViewById(R.id.tv_person_gz).performClick();
        waitFor(() -> home.findViewById(R.id.list_com) != null);
        // The followed list's row also opens the match page, with the extras checked below.
        row((ListView) home.findViewById(R.id.list_com), 0).findViewById(R.id.itemClick).performClick();
        Intent intent = nextStarted(home);
        assertEquals(formatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("06-22", intent.getStringExtra("Starttime"));
        assertEquals("end", intent.getStringExtra("State"));
        assertEquals("1015", intent.getStringExtra("getElitevideo"));
    }

    @Test
    public void firstTabAndEmptyPagesFollowTheMatchState() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
        ListView schedule = scheduleOf(home);
        // open() finds each row by the start of its text, spelled with the schedule's double
        // spaces, and gives back the intent it sends.
        Intent notStarted = open(home, schedule, "朱雀 0  :  0 青龙");
        Intent live = open(home, schedule, "星火 1  :  0 雷霆");
        Intent ended = open(home, schedule, "朱雀 0  :  2 玄武");

        formatActivity page = start(formatActivity.class, notStarted);
        idle();
        // A match not started opens on tab 1, shows the 直播 tab group and hides ll_comQ.
        assertEquals(1, pager(page).getCurrentItem());
        assertTrue(shown(page.findViewById(R.id.ll_com_onQ)) && !shown(page.findViewById(R.id.ll_comQ)));
        assertEquals("直播", text(page, R.id.tv_com_onQ));
        assertEquals("未开始", text(page, R.id.state_lpl_str_lod));
        page.findViewById(R.id.tv_com_srQ).performClick();
        idle();
        // Tab 3 has nothing to show before the match, so its meessageod message is shown instead.
        assertTrue(shown(pageView(page, 3).findViewById(R.id.meessageod)));

        page = start(formatActivity.class, live);
        idle();
        // A match in progress opens on tab 0 instead.
        assertEquals(0, pager(page).getCurrentItem());
        assertTrue(shown(page.findViewById(R.id.ll_comQ)));
        page.findViewById(R.id.tv_com_twoQ).performClick();
        idle();
        assertTrue(shown(pageView(page, 2).findViewById(R.id.messEndstr)));

        // ended: the recording tab, the report page first, and "0" shown as "ended, none" ("2")
        page = start(formatActivity.class, ended);
        idle();
        // An ended match opens on tab 2, the report page.
        assertEquals(2, pager(page).getCurrentItem());
        assertTrue(shown(page.findViewById(R.id.ll_com_twoQ)) && !shown(page.findViewById(R.id.ll_com_onQ)));
        assertEquals("录像", text(page, R.id.tv_com_onQ));
        assertTrue(shown(pageView(page, 2).findViewById(R.id.messEndstr)));
        assertTrue(shown(pageView(page, 3).findViewById(R.id.messEndstr)));
        page.findViewById(R.id.tv_comQ).performClick();
        idle();
        // The tab 0 page still loads for an ended match, with the same id, "1011", as for the live
        // one.
        assertEquals(SHIPIN + "1011", loaded(pageView(page, 0), R.id.web_jijin));
    }

    @Test
    public void finishedMatchShowsRecordingRelatedVideosReportAndHighlights() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
        formatActivity page = start(formatActivity.class, open(home, scheduleOf(home), "青龙 2  :  1 白虎"));
        idle();
        View recording = pageView(page, 1);
        ListView related = (ListView) recording.findViewById(R.id.list_view);
        // The related list counts its own header and footer views too, so more than two entries
        // means videos have arrived.
        waitFor(() -> related.getAdapter().getCount() > 2);
        // For a recording, web_item stays hidden and the player view web_virdio loads PLAYER plus
        // "1009".
        assertTrue(!shown(recording.findViewById(R.id.web_item)));
        assertEquals(PLAYER + "1009", loaded(recording, R.id.web_virdio));
        assertEquals("青龙 vs 白虎 比赛录像", ((TextView) recording.findViewById(R.id.web_title)).getText().toString());
        List<String> videos = rows(related);
        assertEquals(Arrays.asList("五分钟看懂中单对线", "星火 vs 雷霆 比赛直播", "第二周精彩集锦"), videos);
        // performItemClick counts the list's header views, so they are added to the row. The tap
        // is repeated to check that two requests for one video still end with a single switch.
        related.performItemClick(row(related, 1), 1 + related.getHeaderViewsCount(), 1);
        related.performItemClick(row(related, 1), 1 + related.getHeaderViewsCount(), 1); // again before the answer
        waitFor(() -> (PLAYER + "1006").equals(loaded(recording, R.id.web_virdio)));
        assertEquals("星火 vs 雷霆 比赛直播", ((TextView) recording.findViewById(R.id.web_title)).getText().toString());
        // After the switch, the list offers the recording that was playing before, in place of the
        // tapped video.
        assertTrue(rows(related).contains("青龙 vs 白虎 比赛录像"));

        WebView report = (WebView) pageView(page, 2).findViewById(R.id.web_jijin);
        assertEquals(SHIPIN + "1010", Shadows.shadowOf(report).getLastLoadedUrl());
        // A show-img: link on the report page starts xiangWebActivity, with the same address
        // written as http: in its "url" extra.
        Shadows.shadowOf(report).getWebViewClient().shouldOverrideUrlLoading(report, "show-img://img.tuwan.com/uploads/allimg/1010_1.jpg");
        Intent image = nextStarted(page);
        assertEquals(xiangWebActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://img.tuwan.com/uploads/allimg/1010_1.jpg", image.getStringExtra("url"));
        // Starting the image activity checks that it opens on that extra without throwing.
        start(xiangWebActivity.class, image);
        // Tab 3, the highlights, loads SHIPIN plus "1015".
        assertEquals(SHIPIN + "1015", loaded(pageView(page, 3), R.id.web_jijin));
    }

    @Test
    public void starsFollowTheirOwnMatchOverTapsAndScrolling() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
        ListView schedule = scheduleOf(home);
        row(schedule, 1).findViewById(R.id.img_Clickalike).performClick();
        row(schedule, 3).findViewById(R.id.img_Clickalike).performClick();
        // Both stars are stored, in the order asserted here, and starred() reads them back after
        // scrolling, which shows they stay on their own rows.
        assertEquals(Arrays.asList(305, 301), followed());
        assertEquals(Arrays.asList(1, 3), starred(schedule));
        row(schedule, 1).findViewById(R.id.img_Clickalike).performClick();
        // Unstarring row 1 removes only its match, 305, and keeps 301.
        assertEquals(Arrays.asList(301), followed());

        Intent intent = new Intent();
        intent.putExtra("Shorttitle", "LPL");
        ListView list = (ListView) start(DemoComActivity.class, intent).findViewById(R.id.pinnedSectionListView);
        waitFor(() -> shown(list));
        row(list, 1).findViewById(R.id.img_Clickalike).performClick();
        row(list, 2).findViewById(R.id.img_Clickalike).performClick();
        // In the competition list the test checks only the star drawables across scrolling, not
        // the database.
        assertEquals(Arrays.asList(1, 2), starred(list));
        row(list, 1).findViewById(R.id.img_Clickalike).performClick();
        assertEquals(Arrays.asList(2), starred(list));
    }

    @Test
    public void competitionListsShowAfterAFailedLoadAndLoadOnAPull() throws Exception {
        // Offline from the start, the first load of each screen fails.
        offline(true);
        Intent intent = new Intent();
        intent.putExtra("Shorttitle", "LPL");
        ListView list = (ListView) start(DemoComActivity.class, intent).findViewById(R.id.pinnedSectionListView);
        // The list must still be shown, with no rows, after the failed load.
        waitFor(() -> shown(list));
        assertEquals(0, rows(list).size());
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
        waitFor(() -> shown(home.findViewById(R.id.person_list)));
        offline(false);
        pullDown(list);
        waitFor(() -> rows(list).size() == 19);
        loadMore(list);
        // Back online, a pull gives the same 19-row first page and the footer gives 21 rows, as in
        // the online test.
        waitFor(() -> rows(list).size() == 21);
    }

    @Test
    public void matchPageOutlivesAnAnswerWithoutTheMatchOrAfterItCloses() throws Exception {
        Intent unknown = new Intent();
        unknown.putExtra("Andaid", "399");
        // "399" asks for a match the answer does not hold. settle() lets that answer arrive, and
        // the test passes as long as nothing throws.
        start(formatActivity.class, unknown);
        settle();

        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemFoundBtn).performClick();
        // An ActivityController, rather than start(), is used so the page can be paused, stopped
        // and destroyed by hand.
        ActivityController<formatActivity> page = Robolectric.buildActivity(formatActivity.class,
                open(home, scheduleOf(home), "青龙 2  :  1 白虎")).setup();
        ListView related = (ListView) pageView(page.get(), 1).findViewById(R.id.list_view);
        waitFor(() -> related.getAdapter().getCount() > 2);
        // a related video is tapped and the page left before its answer
        related.performItemClick(row(related, 1), 1 + related.getHeaderViewsCount(), 1);
        page.pause().stop().destroy();
        // Waiting after the destroy lets the related-video answer reach a page that no longer
        // exists.
        settle();
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the main looper for a second and a half, so that answers on their way arrive. */
    private static void settle() throws Exception {
        // The deadline is wall-clock time, so waitFor keeps checking until 1500 ms have really
        // passed.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The rows whose star shows a followed match, read after a scroll to the end and back. */
    private static List<Integer> starred(ListView list) {
        List<Integer> out = new ArrayList<Integer>();
        // rows() scrolls through every row first, so each star below is read from a freshly
        // laid-out view.
        List<String> shown = rows(list);
        for (int i = 0; i < shown.size(); i++) {
            ImageView star = (ImageView) row(list, i).findViewById(R.id.img_Clickalike);
            // Date headers have no star, hence the null check.
            if (star != null && Shadows.shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.item_selected) {
                out.add(i);
            }
        }
        return out;
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs what falls due, enough for tab
        // switches and page loads to run.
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
        // getView() stays null until the fragment's view has been created, so callers idle or wait
        // first.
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
        // position counts only the app's rows, so the list's header views are added to get the
        // ListView position.
        int p = position + list.getHeaderViewsCount();
        if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) {
            list.setSelection(p);
            // setSelection has no effect on the children until the list is measured and laid out
            // again, hence relayout.
            relayout(list);
        }
        // getChildAt is indexed from the first visible position, not from the top of the adapter.
        return list.getChildAt(p - list.getFirstVisiblePosition());
    }

    /** What each adapter row shows: a date header, a match ("team score team (BO) state") or a plain text. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // Header and footer views are left out, so index 0 is the app's first row.
        int n = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < n; i++) {
            View v = row(list, i);
            // The checks go from date header (textItem), to match row, to video row, and a row
            // with none of these is read as a competition (tv_saishi).
            if (v.findViewById(R.id.textItem) != null) {
                out.add(((TextView) v.findViewById(R.id.textItem)).getText().toString());
            } else if (v.findViewById(R.id.teamname_one_str) != null) {
                out.add(t(v, R.id.teamname_one_str) + " " + t(v, R.id.teamscore_str) + " " + t(v, R.id.teamname_two_str)
                        + " " + t(v, R.id.boid_str) + " " + t(v, R.id.state_lpl_str));
            } else if (v.findViewById(R.id.tv_vrdio_title) != null) {
                out.add(t(v, R.id.tv_vrdio_title));
            } else {
                out.add(((TextView) v.findViewById(R.id.tv_saishi)).getText().toString());
            }
        }
        return out;
    }

    private static List<String> headers(List<String> rows) {
        List<String> out = new ArrayList<String>();
        for (String r : rows) {
            // Only rows shaped like yyyy-MM-dd count as date headers, such as "2016-06-22".
            if (r.matches("\\d{4}-\\d{2}-\\d{2}")) {
                out.add(r);
            }
        }
        return out;
    }

    /** Taps the schedule row whose match text starts so and gives the intent it sends. */
    private static Intent open(Activity home, ListView list, String match) {
        List<String> shown = rows(list);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).startsWith(match)) {
                row(list, i).findViewById(R.id.itemClick).performClick();
                return nextStarted(home);
            }
        }
        // Failing with the rows shown makes a changed row text easy to see.
        throw new AssertionError(match + " not in " + shown);
    }

    /** A tap on the list's 查看更多 footer. */
    private static void loadMore(ListView list) {
        // last is the footer's adapter position. Selecting the row before it and laying out brings
        // the footer on screen.
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last - 1);
        relayout(list);
        ViewGroup footer = (ViewGroup) list.getChildAt(last - list.getFirstVisiblePosition());
        // The footer's first child is the control whose click asks for the next page.
        footer.getChildAt(0).performClick();
    }

    /** A pull down at the top of the list, past the refresh height, then release. */
    private static void pullDown(ListView list) {
        // The row(list, 0) call scrolls to the top, and setSelection(0) then puts the pull header
        // itself first.
        row(list, 0);
        list.setSelection(0);
        relayout(list);
        long t = android.os.SystemClock.uptimeMillis();
        // Y positions in pixels from 100 to 500: a 400-pixel drag, sent 10 ms apart. The repeated
        // 500 makes the last event a release that does not move.
        float[] ys = {100, 150, 200, 300, 400, 500, 500};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The height of the list's pull-to-refresh header (the app's own rows follow it). */
    private static int pulledHeight(ListView list) {
        // Adapter entry 0 is the pull header, and the layout height of its first child is how far
        // it is pulled open.
        return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getLayoutParams().height;
    }

    private static void relayout(ListView list) {
        // The list is measured at its current size, exactly, then laid out at its current bounds,
        // so only its children change.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<Integer> followed() throws Exception {
        // findAll can give null when nothing is stored, which the loop guard turns into an empty
        // list.
        List<DBDateFormatTitle> all = db().findAll(DBDateFormatTitle.class);
        List<Integer> uids = new ArrayList<Integer>();
        for (int i = 0; all != null && i < all.size(); i++) {
            uids.add(all.get(i).getUid());
        }
        return uids;
    }

    /** The first link of a page the stand-in serves (fetched through the same proxy setting as the app). */
    private static String firstLink(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter reads the whole body as one token, and the first href attribute
            // found is taken.
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(s.useDelimiter("\\A").next());
            assertTrue(url, m.find());
            // Links in HTML attributes escape & as &amp;, which is undone so the link matches the
            // one the page sees.
            return m.group(1).replace("&amp;", "&");
        }
    }
}
