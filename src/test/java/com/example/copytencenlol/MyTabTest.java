/*
 * Robolectric tests that drive the 我的 tab of HomeActivity, the login screen, CollectionActivity
 * and ExchangerecordActivity with clicks and synthetic touch events, then check views, started
 * intents, toasts, dialogs and the DbUtils tables. Each next screen is started by hand: started()
 * drains an activity's started intents until one names the wanted class, and start() opens it from
 * that intent. signIn() and saved() write the signed-in user and saved articles straight into the
 * database, so a test can begin on any screen. Server answers arrive later, so checks wait behind
 * waitFor() or ordersShown().
 */
package com.example.copytencenlol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.activity.Home.PicActivity;
import com.example.copytencenlol.activity.Home.VideoWebView;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.activity.quanzi.HomepageActivity;
import com.example.copytencenlol.activity.userActivity.CollectionActivity;
import com.example.copytencenlol.activity.userActivity.ExchangerecordActivity;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.entity.XiuGai.SSHomeEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.entity.user.integralDate;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 我的 tab, the saved articles (收藏) and the exchange records (兑换记录). */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends AppTestBase {

    // ------------------------------------------------------------------ one test a screen

    @Test
    public void myTabSignsInAndOpensItsPages() throws Exception {
        // Full path: the signed-out tab shows 未登录, its login button fires Log_activity, signing in
        // sends an intent back to HomeActivity, and the HomeActivity started from it shows the
        // user and opens the three user pages.
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemMyBtn).performClick();
        // The tab's views only exist after the bottom button's click, so the name view is waited
        // for rather than read at once.
        waitFor(() -> home.findViewById(R.id.im_name) != null);
        assertEquals("未登录", text(home, R.id.im_name));
        home.findViewById(R.id.im_login).performClick();
        // started() also throws away every other intent the home screen has fired so far, so later
        // calls only see newer ones.
        Intent toLogin = started(home, Log_activity.class);

        Log_activity log = start(Log_activity.class, toLogin);
        ((EditText) log.findViewById(R.id.log_name)).setText("峡谷老司机");
        ((EditText) log.findViewById(R.id.log_password)).setText("123456");
        log.findViewById(R.id.log_button).performClick();
        // Signing in ends with an intent to HomeActivity; it carries intiid 4 and is reused
        // unchanged for the next start.
        Intent back = started(log, HomeActivity.class);
        assertEquals(4, back.getIntExtra("intiid", 0));

        HomeActivity mine = start(HomeActivity.class, back);
        waitFor(() -> mine.findViewById(R.id.im_name) != null);
        // The new HomeActivity shows the signed-in name in place of 未登录 and swaps the login button
        // for the logout one.
        assertEquals("峡谷老司机", text(mine, R.id.im_name));
        assertTrue(shown(mine.findViewById(R.id.im_logout)));
        assertFalse(shown(mine.findViewById(R.id.im_login)));

        mine.findViewById(R.id.im_exchange).performClick();
        // The exchange screen gets userid as an int extra (101 for this account), while the own
        // page below gets the string "101"; each assertion reads the type that screen is given.
        assertEquals(101, started(mine, ExchangerecordActivity.class).getIntExtra("userid", 0));
        mine.findViewById(R.id.im_collection).performClick();
        started(mine, CollectionActivity.class);
        mine.findViewById(R.id.im_homepage).performClick();
        Intent page = started(mine, HomepageActivity.class);
        HomepageActivity homepage = start(HomepageActivity.class, page);
        // The condition holds at once; the call is there for what waitFor does before its first
        // check, so the page's pending work gets its turn before the reads below.
        waitFor(() -> true);
        assertEquals("101", page.getStringExtra("userid"));
        assertEquals("峡谷老司机", text(homepage, R.id.tv_pingNum_lz));
        // On the signed-in user's own page the follow button is not shown.
        assertFalse("no follow button on one's own page", shown(homepage.findViewById(R.id.button)));
    }

    /**
     * Stars three articles of different kinds, each from its own screen, then checks that
     * CollectionActivity lists them in starring order and that each row opens the screen of its
     * kind with its aid.
     */
    @Test
    public void starredArticlesAreListedAndOpened() throws Exception {
        WebViewActivity article = start(WebViewActivity.class, extras("aid", "1001"));
        // Starring is only tried after the article page has loaded a URL into its WebView.
        waitFor(() -> Shadows.shadowOf((WebView) article.findViewById(R.id.web_viewAA)).getLastLoadedUrl() != null);
        star(article, R.id.iv_like);
        VideoWebView video = start(VideoWebView.class, extras("aid", "1002", "Type", "video"));
        star(video, R.id.iv_like);
        PicActivity pic = start(PicActivity.class, extras("aid", "1003", "Type", "pic"));
        // PicActivity's star has another id (iv_iLikeThis) than the iv_like of the two web
        // screens.
        star(pic, R.id.iv_iLikeThis);

        CollectionActivity list = collection(myTab());
        assertEquals(3, rows(list).getAdapter().getItemCount());
        // Rows follow the starring order: 1001's title first, 1003's last.
        assertEquals("新版本打野路线整理", rowTitle(list, 0));
        assertEquals("五分钟看懂中单对线", rowTitle(list, 1));
        assertEquals("玩家原画作品合集", rowTitle(list, 2));
        Class<?>[] opens = {WebViewActivity.class, VideoWebView.class, PicActivity.class};
        String[] aids = {"1001", "1002", "1003"};
        // opens[i] and aids[i] line up with row i, so row 1, the video, must start VideoWebView
        // with aid 1002.
        for (int i = 0; i < 3; i++) {
            row(list, i).performClick();
            assertEquals(aids[i], started(list, opens[i]).getStringExtra("aid"));
        }
    }

    /**
     * Signs user 101 in through the database, opens the exchange records and checks the success
     * and failure rows and the card dialog of the successful order.
     */
    @Test
    public void exchangeRecordsShowTheCardOfASuccessfulOrder() throws Exception {
        signIn(101, "峡谷老司机", "http://uc.tuwan.com/avatar.php?uid=101&size=middle");
        HomeActivity mine = myTab();
        mine.findViewById(R.id.im_exchange).performClick();
        // The intent the tab fired carries the userid and is passed on unchanged to start the
        // records screen.
        ExchangerecordActivity records = start(ExchangerecordActivity.class, started(mine, ExchangerecordActivity.class));
        // User 101 has three orders; the test waits for them to arrive rather than for a fixed
        // time.
        waitFor(() -> orderCount(records) == 3);
        // Rows are found by product name, not position, so the order the server lists them in does
        // not matter.
        View first = orderRow(records, "10元QB卡");
        assertEquals("订单状态:成功", ((TextView) first.findViewById(R.id.State)).getText().toString());
        assertEquals("订单号：201606010001", ((TextView) first.findViewById(R.id.OrderID)).getText().toString());
        assertEquals("订单状态:失败", ((TextView) orderRow(records, "5元QB卡").findViewById(R.id.State)).getText().toString());
        first.findViewById(R.id.textpassword).performClick();
        // ShadowDialog.getLatestDialog() picks up the dialog the tap opened without needing a
        // reference from the app.
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        // The order's card text is split into the 卡号 and 密码 lines of the dialog.
        assertEquals("卡号：6016060100012345", ((TextView) card.findViewById(R.id.user_card)).getText().toString());
        assertEquals("密码：8F3K2M9Q", ((TextView) card.findViewById(R.id.user_pass)).getText().toString());
    }

    // ------------------------------------------------------------------ signing out, deleting, paging and the card dialog

    /** Signing out removes the row; after it the tab asks to sign in again and guards its user pages. */
    @Test
    public void signOutRemovesTheUserAndGuardsTheUserPages() throws Exception {
        // User 102 is stored as signed in, so the tab starts in the signed-in state without the
        // login screen.
        signIn(102, "中单小法师", "http://uc.tuwan.com/avatar.php?uid=102&size=middle");
        HomeActivity mine = myTab();
        assertEquals("中单小法师", text(mine, R.id.im_name));
        mine.findViewById(R.id.im_logout).performClick();
        waitFor(() -> true);
        // Signing out must delete the stored user; the check accepts both null and an empty list
        // from findAll.
        List<UserLogEntity.DataBean> left = db().findAll(UserLogEntity.DataBean.class);
        assertTrue(left == null || left.isEmpty());
        assertEquals("未登录", text(mine, R.id.im_name));
        assertTrue(shown(mine.findViewById(R.id.im_login)));
        assertFalse(shown(mine.findViewById(R.id.im_logout)));
        // Signed out, both the exchange records and the own page send the user to Log_activity
        // instead of their screens.
        for (int id : new int[]{R.id.im_exchange, R.id.im_homepage}) {
            mine.findViewById(id).performClick();
            started(mine, Log_activity.class);
        }
        mine.findViewById(R.id.im_collection).performClick();
        started(mine, CollectionActivity.class); // saved articles need no sign-in
    }

    /** A user without a picture gets the placeholder, and the own page opens without one. */
    @Test
    public void userWithoutPictureOpensTheOwnPage() throws Exception {
        // User 103 is saved with an empty litpic.
        signIn(103, "野区游荡者", "");
        HomeActivity mine = myTab();
        ImageView picture = (ImageView) mine.findViewById(R.id.im_litpic);
        // getCreatedFromResId tells the placeholder resource apart from a loaded image: the tab
        // falls back to login_me.
        assertEquals(R.mipmap.login_me, Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
        mine.findViewById(R.id.im_homepage).performClick();
        Intent page = started(mine, HomepageActivity.class);
        // Without a picture no litpic extra is put on the intent at all, not even an empty string.
        assertNull(page.getStringExtra("litpic"));
        HomepageActivity homepage = start(HomepageActivity.class, page);
        waitFor(() -> true);
        // The own page still opens and shows the name.
        assertEquals("野区游荡者", text(homepage, R.id.tv_pingNum_lz));
    }

    /** 删除 on a swiped row deletes every row of that aid; deleting the last one hides the list. */
    @Test
    public void swipeDeleteRemovesTheArticleAndHidesAnEmptyList() throws Exception {
        // Before any save the list has no rows; this first screen is used only for that check.
        CollectionActivity empty = collection(myTab());
        assertEquals(0, rows(empty).getAdapter().getItemCount());

        DbUtils db = db();
        // Two rows with aid 1001 and one with 1003 go straight into the table, and a fresh
        // CollectionActivity is opened after the saves so it lists them.
        db.save(saved(1001, "all", "新版本打野路线整理"));
        db.save(saved(1001, "all", "新版本打野路线整理"));
        db.save(saved(1003, "pic", "玩家原画作品合集"));
        CollectionActivity list = collection(myTab());
        assertEquals(3, rows(list).getAdapter().getItemCount());
        // Deleting row 0 (aid 1001) removes both 1001 rows: 3 rows become 1, and only the 1003 row
        // is left in the table and the list.
        swipeAndDelete(list, 0);
        List<SSHomeEntity> left = db.findAll(SSHomeEntity.class);
        assertEquals(1, left.size());
        assertEquals(1003, left.get(0).getAid());
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("玩家原画作品合集", rowTitle(list, 0));
        // Deleting that last row empties the table, and the RecyclerView is set GONE.
        swipeAndDelete(list, 0);
        assertTrue(db.findAll(SSHomeEntity.class).isEmpty());
        assertEquals(View.GONE, rows(list).getVisibility());
    }

    /** The exchange list: pull up appends the next page, pull down starts again from page 0. */
    @Test
    public void exchangeListPagesAndRefreshes() throws Exception {
        // User 104 has ten orders on the first page and one more on the next: 10 shown at start,
        // 11 after a pull up.
        ExchangerecordActivity records = start(ExchangerecordActivity.class, userid(104));
        ordersShown(records, 10);
        pullUp(records);
        ordersShown(records, 11);
        assertEquals("积分礼品11", ((integralDate)
                orders(records).getAdapter().getItem(11)).getAD_Name()); // after the list's header
        // A pull down drops the appended row, back to 10; the pull up after it shows 11 again, so
        // paging started over from page 0.
        pullDown(records);
        ordersShown(records, 10);
        pullUp(records);
        ordersShown(records, 11);
    }

    /** A pull whose request fails lets go of the spinner, and the next pull asks for the same page again. */
    @Test
    public void failedPullEndsTheRefreshAndKeepsThePage() throws Exception {
        // Same user 104 as the paging test: ten orders first, the eleventh on page two.
        ExchangerecordActivity records = start(ExchangerecordActivity.class, userid(104));
        ordersShown(records, 10);
        PullToRefreshListView ptr = (PullToRefreshListView) records.findViewById(R.id.PullToRefreshListView);
        offline(true);
        // The finally block turns offline mode off even when an assertion fails, so the pull after
        // it reaches the server.
        try {
            pullUp(records);
            // The wait ends once the pull-to-refresh view stops refreshing even though its request
            // failed.
            waitFor(() -> !ptr.isRefreshing());
            // Nothing was appended by the failed pull.
            assertEquals(10, orderCount(records));
        } finally {
            offline(false);
        }
        // This pull gets order 11, the page the failed pull asked for, so the failure did not move
        // the page on.
        pullUp(records);
        ordersShown(records, 11);
        assertEquals("积分礼品11", ((integralDate) orders(records).getAdapter().getItem(11)).getAD_Name());
    }

    /** The card text splits at its first comma; no comma or a failed order gives no dialog. */
    @Test
    public void cardDialogSplitsAtTheFirstComma() throws Exception {
        ExchangerecordActivity records = start(ExchangerecordActivity.class, userid(104));
        waitFor(() -> orderCount(records) == 10);
        // The card text of 积分礼品1 has more than one comma: the part before the first goes to 卡号,
        // the rest, commas kept, to 密码, as in PW,01.
        orderRow(records, "积分礼品1").findViewById(R.id.textpassword).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("卡号：6016070100010001", ((TextView) card.findViewById(R.id.user_card)).getText().toString());
        assertEquals("密码：PW,01", ((TextView) card.findViewById(R.id.user_pass)).getText().toString());
        // card_colse closes the dialog.
        card.findViewById(R.id.card_colse).performClick();
        assertFalse(card.isShowing());
        // reset() clears the latest dialog, so the null checks below mean no new dialog opened,
        // not that the closed one was found.
        ShadowDialog.reset();
        orderRow(records, "积分礼品2").findViewById(R.id.textpassword).performClick();
        // 积分礼品2's card text has no comma, so no dialog opens; 积分礼品3 is a failed order and opens
        // none either.
        assertNull("no comma, no card", ShadowDialog.getLatestDialog());
        orderRow(records, "积分礼品3").findViewById(R.id.textpassword).performClick();
        assertNull("failed order", ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ helpers

    private static Intent extras(String... kv) {
        // kv is read in pairs, key then value: ("aid", "1002", "Type", "video") gives two string
        // extras; an odd count throws on the unpaired last key.
        Intent intent = new Intent();
        for (int i = 0; i < kv.length; i += 2) {
            intent.putExtra(kv[i], kv[i + 1]);
        }
        return intent;
    }

    /** The next started intent for the given screen (the permission requests HomeActivity makes are passed over). */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        // A one-element array lets the lambda hand the found intent out, since a lambda cannot
        // assign to a local.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each check drains every intent started so far; a matching one is kept (the last, if
            // several match) and the rest are thrown away, so a later call won't find them.
            for (Intent i = nextStarted(from); i != null; i = nextStarted(from)) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            // If nothing matched yet, waitFor runs the drain again on its next check.
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent userid(int userid) {
        Intent intent = new Intent();
        // Put as an int, the way the records screen is given its userid by the tab.
        intent.putExtra("userid", userid);
        return intent;
    }

    private static void signIn(int userid, String name, String litpic) throws Exception {
        // Writes the row the tab reads for the signed-in user, skipping the login screen; the
        // token is "t" plus the id, e.g. t101.
        UserLogEntity.DataBean bean = new UserLogEntity.DataBean();
        bean.setUserid(userid);
        bean.setUsername(name);
        bean.setToken("t" + userid);
        bean.setLitpic(litpic);
        bean.setLogAll(2);
        db().save(bean);
    }

    private static SSHomeEntity saved(int aid, String type, String title) {
        // A saved-article row for aid, with the title in both title fields and URLs that end in
        // the aid.
        return new SSHomeEntity(aid, "12", title, title, "资讯", "http://app.tuwan.com/" + aid, "http://img.tuwan.com/" + aid + ".jpg",
                type, 0, "http://fb.tuwan.com/" + aid + "/");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The 我的 tab, opened by its bottom button. */
    private static HomeActivity myTab() throws Exception {
        // Starts a fresh HomeActivity on every call; the 我的 views only exist after the bottom
        // button's click, hence the wait.
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.MyBottemMyBtn).performClick();
        waitFor(() -> home.findViewById(R.id.im_name) != null);
        return home;
    }

    private static CollectionActivity collection(HomeActivity mine) throws Exception {
        mine.findViewById(R.id.im_collection).performClick();
        // The collection is started from the intent the tab fired, so it gets whatever extras the
        // tab put on.
        CollectionActivity list = start(CollectionActivity.class, started(mine, CollectionActivity.class));
        waitFor(() -> true);
        return list;
    }

    /** Waits until the page's article data has come (the star saves from it), then taps the star. */
    private static void star(Activity page, int starId) throws Exception {
        // Reads the page's private list field all by reflection and polls until it is non-empty;
        // getDeclaredField looks only in the page's own class, so the field must be declared
        // there.
        java.lang.reflect.Field all = page.getClass().getDeclaredField("all");
        all.setAccessible(true);
        waitFor(() -> !((List<?>) all.get(page)).isEmpty());
        page.findViewById(starId).performClick();
        // Each successful star shows the 收藏成功 toast; only the latest toast is read.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView rows(CollectionActivity list) {
        return (RecyclerView) list.findViewById(R.id.recycler_view);
    }

    private static View row(CollectionActivity list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // works only for rows on screen.
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowTitle(CollectionActivity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_collection_title)).getText().toString();
    }

    private static void swipeAndDelete(CollectionActivity list, int position) throws Exception {
        View row = row(list, position);
        RecyclerView recycler = rows(list);
        // y is the row's vertical middle in the RecyclerView's coordinates, since getTop is
        // relative to its parent and the events go to the RecyclerView.
        float y = row.getTop() + row.getHeight() / 2f;
        // A leftward drag across the row from x 300 through 175 to 50 brings out its 删除 button.
        touch(recycler, MotionEvent.ACTION_DOWN, 300, y);
        touch(recycler, MotionEvent.ACTION_MOVE, 175, y);
        touch(recycler, MotionEvent.ACTION_UP, 50, y);
        // The button is found by its text within the row's views.
        TextView delete = findText(row, "删除");
        assertTrue("删除 shown after the swipe", shown(delete));
        delete.performClick();
        waitFor(() -> true);
    }

    private static TextView findText(View view, String text) {
        // Depth first: the view itself, then each child in order; the first TextView whose text
        // equals the string wins, or null if none. contentEquals compares as CharSequence, so
        // styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant; the event goes back to MotionEvent's pool
        // after dispatch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static ListView orders(ExchangerecordActivity records) {
        // The ListView inside the PullToRefreshListView is the one that holds the orders.
        return ((PullToRefreshListView) records.findViewById(R.id.PullToRefreshListView)).getRefreshableView();
    }

    /** Orders the list's adapter holds (without the list's own header and footer). */
    private static int orderCount(ExchangerecordActivity records) {
        ListView list = orders(records);
        // Example: adapter count 12 with one header and one footer gives 10 orders; no adapter yet
        // counts as none.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The laid-out row showing the given product, scrolled into view. */
    private static View orderRow(ExchangerecordActivity records, String name) throws Exception {
        ListView list = orders(records);
        // Scans adapter positions, headers included, for the first integralDate with that product
        // name.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof integralDate
                    && name.equals(((integralDate) item).getAD_Name())) {
                // setSelection scrolls the row into view; after the wait, its child index is the
                // adapter position minus the first visible one, e.g. position 9 with 6 first
                // visible is child 3.
                list.setSelection(p);
                waitFor(() -> true);
                View row = list.getChildAt(p - list.getFirstVisiblePosition());
                // The laid-out row must show the same product as the adapter item.
                assertEquals(name, ((TextView) row.findViewById(R.id.AD_Name)).getText().toString());
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void pullDown(ExchangerecordActivity records) throws Exception {
        // A pull down only takes from the very top of the list; the finger then moves from y 100
        // to 400.
        scrollToEnd(orders(records), -1);
        pull(records, 100, 250, 400);
    }

    private static void pullUp(ExchangerecordActivity records) throws Exception {
        ListView list = orders(records);
        // A pull up only takes at the very bottom; the finger then moves from y 400 to 100.
        scrollToEnd(list, 1);
        pull(records, 400, 250, 100);
    }

    /** Scrolls the list as far as it goes (direction -1 up, 1 down), as a finger would. */
    private static void scrollToEnd(ListView list, int direction) throws Exception {
        // At most 50 half-height steps; the assertion fails if the end is still not reached.
        for (int i = 0; i < 50 && list.canScrollList(direction); i++) {
            list.scrollListBy(direction * list.getHeight() / 2);
            waitFor(() -> true);
        }
        assertFalse(list.canScrollList(direction));
    }

    private static void pull(ExchangerecordActivity records, float y0, float y1, float y2) {
        View ptr = records.findViewById(R.id.PullToRefreshListView);
        // DOWN at y0, MOVE through y1 to y2, UP at y2, all at x 100.
        touch(ptr, MotionEvent.ACTION_DOWN, 100, y0);
        touch(ptr, MotionEvent.ACTION_MOVE, 100, y1);
        touch(ptr, MotionEvent.ACTION_MOVE, 100, y2);
        touch(ptr, MotionEvent.ACTION_UP, 100, y2);
    }

    /** Waits for the list to hold count orders; it lets go of its spinner a second after each answer. */
    private static void ordersShown(ExchangerecordActivity records, int count) throws Exception {
        waitFor(() -> orderCount(records) == count);
        // Idles 1.1 s of main-looper time, past that one-second delay, so the next pull finds the
        // list no longer refreshing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
