/*
 * Drives the search screen under Robolectric the way a user would: it opens it from the home
 * screen's search icon, types terms, submits with the keyboard's search key or the button, pulls
 * up for more rows and taps results and history rows. The results are checked through the result
 * list's adapter, the stored history in the database, the history list's rows, toasts and the
 * Intents the screen sends. Every test starts with openSearch, and the result helpers expect
 * search to have run first so the result list has its adapter. The last test builds SearchAdapter
 * directly to check which block each row fills.
 */
package com.example.copytencenlol;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.Home.SearchAdapter;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.activity.Home.PicActivity;
import com.example.copytencenlol.activity.Home.SearchActivity;
import com.example.copytencenlol.activity.Home.TuiWebViewActivity;
import com.example.copytencenlol.activity.Home.VideoWebView;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.entity.Home.SearchEntity;
import com.example.copytencenlol.entity.searchEntity.SearchRoot;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The search screen opened from the home screen's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    /** Opens SearchActivity as HomeActivity's search icon does. */
    private static SearchActivity openSearch() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        waitFor(() -> true);
        View icon = home.findViewById(R.id.searchimage);
        assertTrue(shown(icon));
        icon.performClick();
        // Robolectric records a started Intent but does not launch its activity, so the Intent is
        // read back here and SearchActivity is started by hand with that same Intent.
        Intent sent = nextStarted(home);
        assertEquals(SearchActivity.class.getName(), sent.getComponent().getClassName());
        SearchActivity search = start(SearchActivity.class, sent);
        // The condition is already true, so any pause here comes from waitFor itself and not from
        // a check on the screen.
        waitFor(() -> true);
        return search;
    }

    private static EditText input(SearchActivity a) {
        return (EditText) a.findViewById(R.id.search_et_input);
    }

    /** The user taps the field (Robolectric's getCurrentFocus reads what the shadow was told). */
    private static void focus(SearchActivity a) {
        input(a).requestFocus();
        // Both calls are needed: requestFocus moves focus on the view, while the shadow call sets
        // what getCurrentFocus returns.
        Shadows.shadowOf(a).setCurrentFocus(input(a));
    }

    private static ListView results(SearchActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_search)).getRefreshableView();
    }

    /** The rows of the result list (the list's own header/footer left out). */
    private static List<SearchRoot> rows(SearchActivity a) {
        // The list's own adapter is read, so its count includes any header and footer entries;
        // these are not SearchRoot items and the instanceof check drops them.
        ListAdapter adapter = results(a).getAdapter();
        List<SearchRoot> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SearchRoot) {
                rows.add((SearchRoot) adapter.getItem(i));
            }
        }
        return rows;
    }

    /** Types the keywords and presses the keyboard's search key (ime) or the 搜索 button, then waits for the rows. */
    private static void search(final SearchActivity a, String keywords, boolean ime) throws Exception {
        focus(a);
        input(a).setText(keywords);
        if (ime) {
            // The IME path calls onEditorAction on the field directly, so no key events are
            // involved.
            input(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            a.findViewById(R.id.btn_search).performClick();
        }
        // Either the result list or the nullCode view being shown ends the wait, which covers
        // searches with and without matches; settle then runs the delayed completion.
        waitFor(() -> shown(a.findViewById(R.id.pull_search)) || shown(a.findViewById(R.id.nullCode)));
        settle();
    }

    /** Lets the delayed onRefreshComplete run. */
    private static void settle() {
        // idleFor moves the paused main looper's clock forward 1100 ms and runs every task that
        // falls due in that time, so a completion posted with a shorter delay has run on return.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Pull up at the end of the result list. */
    private static void pullUp(SearchActivity a) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_search);
        ListView list = ptr.getRefreshableView();
        // Selects the last data row: with 10 rows, one header and one footer, getCount is 12 and
        // the selection is 12 - 1 - 1 = 10.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        // Runs main-looper tasks due within 100 ms so the selection is applied before the drag
        // starts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A drag from y = 400 up to y = 100 at x = 100, which is a 300 px pull upward, as DOWN,
        // two MOVEs and UP at t, t+10, t+20 and t+30 ms.
        float[] ys = {400, 250, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // Every event shares down time t; each one is recycled once dispatched, since obtain
            // hands out pooled instances.
            MotionEvent ev = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
            ptr.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    /** Waits until the pulled page has come and the list has ended its loading state. */
    private static void loaded(final SearchActivity a) throws Exception {
        final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_search);
        waitFor(() -> {
            // Each check moves the clock on through settle, so a delayed completion can run
            // between checks instead of the wait spinning on a stopped clock.
            settle();
            return !ptr.isRefreshing();
        });
    }

    /** Taps result row i as the list does; returns the Intent the screen sent. */
    private static Intent tapResult(SearchActivity a, int row) {
        ListView list = results(a);
        // Row indexes count data rows only; with one header, row 2 is list position 3.
        int position = row + list.getHeaderViewsCount();
        // A new row view is built with no convertView, and performItemClick then passes it to the
        // list's item click listener.
        View view = list.getAdapter().getView(position, null, list);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        return nextStarted(a);
    }

    private static int rowOf(SearchActivity a, String type, String typename) {
        List<SearchRoot> rows = rows(a);
        for (int i = 0; i < rows.size(); i++) {
            // A null typename matches any typename; a row of another type is skipped.
            if (rows.get(i).getType().equals(type) && (typename == null || rows.get(i).getTypename().equals(typename))) {
                return i;
            }
        }
        // Fails the calling test when the current results hold no row of the wanted type.
        throw new AssertionError("no row of type " + type);
    }

    /** The stored history terms. */
    private static List<String> history() throws Exception {
        List<SearchEntity> all = db().findAll(SearchEntity.class);
        List<String> names = new ArrayList<>();
        // A null result from findAll leaves the list empty rather than failing.
        for (int i = 0; all != null && i < all.size(); i++) {
            names.add(all.get(i).getSename());
        }
        return names;
    }

    /** The terms shown in the history list. */
    private static List<String> shownHistory(SearchActivity a) {
        ListView list = (ListView) a.findViewById(R.id.listview_search_code);
        List<String> names = new ArrayList<>();
        // An empty list is returned when the history block is hidden or has no adapter yet, so a
        // hidden history reads as no terms.
        if (!shown(a.findViewById(R.id.ll_listCode)) || list.getAdapter() == null) {
            return names;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Terms are read from tv_c of freshly built rows, in adapter order, so they can be
            // compared in order with history().
            names.add(((TextView) row.findViewById(R.id.tv_c)).getText().toString());
        }
        return names;
    }

    private static void showHistory(SearchActivity a) throws Exception {
        a.findViewById(R.id.search_iv_delete).performClick();
        waitFor(() -> true);
    }

    @Test
    public void searchListsResultsAndOpensOne() throws Exception {
        SearchActivity a = openSearch();
        search(a, "夏季赛", true);
        List<SearchRoot> rows = rows(a);
        // The first page of this search is expected to hold exactly 10 rows.
        assertEquals(10, rows.size());
        assertFalse(shown(a.findViewById(R.id.re_lod)));
        ListView list = results(a);
        // The first data row sits after any header views.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(rows.get(0).getLongtitle(), ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(rows.get(0).getLongtitle().contains("夏季赛"));
        assertEquals(1, history().size());
        assertEquals("夏季赛", history().get(0));

        // A row of type all and typename 赛事 is expected to open WebViewActivity with its aid as a
        // String extra.
        int row = rowOf(a, "all", "赛事");
        Intent sent = tapResult(a, row);
        assertEquals(WebViewActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(String.valueOf(rows.get(row).getAid()), sent.getStringExtra("aid"));
        assertFalse(start(WebViewActivity.class, sent).isFinishing());
    }

    @Test
    public void resultRoutesByType() throws Exception {
        SearchActivity a = openSearch();
        search(a, "夏季赛", true);
        Intent video = tapResult(a, rowOf(a, "video", null));
        assertEquals(VideoWebView.class.getName(), video.getComponent().getClassName());
        // rowOf is called again on the current rows to find the same video row whose aid must
        // match the extra.
        assertEquals(String.valueOf(rows(a).get(rowOf(a, "video", null)).getAid()), video.getStringExtra("aid"));

        search(a, "活动", false);
        Intent pic = tapResult(a, rowOf(a, "pic", null));
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(String.valueOf(rows(a).get(rowOf(a, "pic", null)).getAid()), pic.getStringExtra("aid"));
        // Picture rows also carry a Type extra set to pic; a row with type all and typename 推广
        // goes to TuiWebViewActivity instead.
        assertEquals("pic", pic.getStringExtra("Type"));
        Intent ad = tapResult(a, rowOf(a, "all", "推广"));
        assertEquals(TuiWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(String.valueOf(rows(a).get(rowOf(a, "all", "推广")).getAid()), ad.getStringExtra("aid"));
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        SearchActivity a = openSearch();
        a.findViewById(R.id.btn_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record proves that the IME path raises its own toast and is not just
        // read back from the button's.
        ShadowToast.reset();
        focus(a);
        input(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // A refused search shows no loading view and stores no term.
        assertFalse(shown(a.findViewById(R.id.re_lod)));
        assertTrue(history().isEmpty());
    }

    @Test
    public void noMatchShowsTheEmptyView() throws Exception {
        SearchActivity a = openSearch();
        search(a, "没有这种标题", false);
        assertTrue(shown(a.findViewById(R.id.nullCode)));
        assertFalse(shown(a.findViewById(R.id.pull_search)));
        assertEquals(0, rows(a).size());
    }

    @Test
    public void historyKeepsNewTermsOnly() throws Exception {
        SearchActivity a = openSearch();
        search(a, "夏季赛", true);
        // Trace: after the first search the history is [夏季赛]; 夏季 is contained in it, 活动 is stored
        // trimmed, and 夏季赛 again is a duplicate, so 2 terms remain.
        search(a, "夏季", false);      // held in a stored term: not saved again
        search(a, " 活动 ", true);     // saved trimmed
        search(a, "夏季赛", false);    // the same term: not saved twice
        assertEquals(2, history().size());
        assertTrue(history().contains("夏季赛"));
        assertTrue(history().contains("活动"));

        // Kept: a new screen lists it.
        SearchActivity again = openSearch();
        assertTrue(shown(again.findViewById(R.id.ll_listCode)));
        // A second screen lists the stored terms in the same order as the database.
        assertEquals(history(), shownHistory(again));
    }

    @Test
    public void historyTermDeletedClearedAndReused() throws Exception {
        SearchActivity a = openSearch();
        search(a, "夏季赛", true);
        search(a, "活动", true);
        search(a, "集锦", true);
        showHistory(a);
        assertEquals(3, shownHistory(a).size());

        // Delete one term with its row's delete icon.
        ListView list = (ListView) a.findViewById(R.id.listview_search_code);
        // Row 0 of the shown history is the one deleted; its text is read before the click so the
        // check can name it.
        View row = list.getAdapter().getView(0, null, list);
        String gone = ((TextView) row.findViewById(R.id.tv_c)).getText().toString();
        row.findViewById(R.id.img_c).performClick();
        waitFor(() -> true);
        assertFalse(history().contains(gone));
        assertEquals(history(), shownHistory(a));
        assertEquals(2, shownHistory(a).size());

        // Tap a remaining term: it is put back in the field, and searching it lists its results.
        String term = shownHistory(a).get(1);
        // Position 1 after the deletion is the second remaining term; tapping it only fills the
        // field, and the search below submits it.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        assertEquals(term, input(a).getText().toString());
        search(a, input(a).getText().toString(), false);
        assertTrue(rows(a).size() > 0);
        for (SearchRoot r : rows(a)) {
            assertTrue(r.getLongtitle().contains(term));
        }
        // Searching a term that is already stored leaves the count at 2.
        assertEquals(2, history().size());

        // Clear all.
        showHistory(a);
        a.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> true);
        assertTrue(history().isEmpty());
        assertFalse(shown(a.findViewById(R.id.ll_listCode)));
        search(a, "活动", false);
        // After a full clear, a new term is stored again, so the count goes from 0 to 1.
        assertEquals(1, history().size());
    }

    @Test
    public void pullUpAppendsTheNextPageAndNewSearchReplaces() throws Exception {
        final SearchActivity a = openSearch();
        search(a, "夏季赛", true);
        final List<SearchRoot> first = rows(a);
        assertEquals(10, first.size());

        pullUp(a);
        loaded(a);
        List<SearchRoot> both = rows(a);
        // A pull appends: the first 10 rows stay in place as a prefix, and the HashSet check below
        // finds no repeated aid across both pages.
        assertEquals(first, both.subList(0, 10));
        HashSet<Integer> aids = new HashSet<>();
        for (SearchRoot r : both) {
            assertTrue(aids.add(r.getAid()));
            assertTrue(r.getLongtitle().contains("夏季赛"));
        }

        // Past the end: nothing is added and the rows stay shown.
        int held = both.size();
        // A pull past the last page leaves the count unchanged and does not switch to the nullCode
        // view.
        pullUp(a);
        loaded(a);
        assertEquals(held, rows(a).size());
        assertTrue(shown(a.findViewById(R.id.pull_search)));
        assertFalse(shown(a.findViewById(R.id.nullCode)));

        // A new search replaces the rows.
        search(a, "活动", false);
        // A new search replaces the rows: this term's results are fewer than one full page.
        assertTrue(rows(a).size() < 10);
        for (SearchRoot r : rows(a)) {
            assertTrue(r.getLongtitle().contains("活动"));
        }
    }

    /** A failed page load or search ends the pull and the loading view and says so; the rows stay. */
    @Test
    public void failedRequestEndsLoading() throws Exception {
        final SearchActivity a = openSearch();
        search(a, "夏季赛", true);
        offline(true);
        try {
            final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_search);
            // The pull is repeated until the list reports refreshing, since a single drag is not
            // relied on to start it while offline.
            waitFor(() -> {
                pullUp(a);
                return ptr.isRefreshing();
            });
            loaded(a);
            // The failed page adds nothing: the first 10 rows stay and a toast is shown.
            assertEquals(10, rows(a).size());
            assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
            input(a).setText("活动");
            a.findViewById(R.id.btn_search).performClick();
            // A failed search must still hide the loading view; the wait fails the test if it
            // stays shown.
            waitFor(() -> !shown(a.findViewById(R.id.re_lod)));
        } finally {
            // Runs even when an assertion throws, so the offline state does not carry over to
            // later tests.
            offline(false);
        }
    }

    /** Result rows fill the picture block only with three pictures or more, else the title row, also in a reused row. */
    @Test
    public void resultRowsChooseTheirBlock() {
        Context c = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(c);
        SearchAdapter adapter = new SearchAdapter(c);
        // Cases: aid 1 is a pic with 3 pictures, aid 2 has 0, aid 3 has 2, and aid 4 has showtype
        // 0, type all and 3 pictures.
        adapter.setList(Arrays.asList(result(1, 1, "pic", 3), result(2, 1, "pic", 0), result(3, 1, "pic", 2),
                result(4, 0, "all", 3)));
        View row = adapter.getView(0, null, parent);
        NewsTabsTest.assertBlock(row, true, "lt1");
        // Row 1 is built into row 0's view, so a reused row must switch from the picture block
        // back to the title row.
        NewsTabsTest.assertBlock(adapter.getView(1, row, parent), false, "lt2");
        NewsTabsTest.assertBlock(adapter.getView(2, null, parent), false, "lt3");
        // With type all and showtype 0, three pictures still give the picture block here.
        NewsTabsTest.assertBlock(adapter.getView(3, null, parent), true, "lt4");
    }

    private static SearchRoot result(int aid, int showtype, String type, int pictures) {
        SearchRoot root = new SearchRoot();
        root.setAid(aid);
        root.setShowtype(showtype);
        root.setType(type);
        // Each row's title is lt followed by its aid, so assertBlock can tell rows apart by title;
        // the click count and picture URL are fixed per aid.
        root.setLongtitle("lt" + aid);
        root.setClick("9");
        root.setLitpic("http://img/" + aid);
        root.setShowitem(NewsTabsTest.pictures(aid, pictures));
        return root;
    }
}
