/*
 * Drives the article, promotion, video and picture detail screens and the comment list through
 * their real views under Robolectric, and checks both what each screen shows and what the server
 * holds afterwards. The private helpers read the server directly over HttpURLConnection (get,
 * bytes, comments) so a test can compare a screen with the stored data. They also seed the local
 * database (signIn, favourites) to decide who is signed in and what is already favourited. The
 * touch helpers build MotionEvent sequences and advance the main looper's clock, so swipes and
 * pulls play out as real gestures. Counts are read from the server before a screen opens because
 * earlier tests may already have posted to the same article, so every assertion is relative to
 * that count.
 */
package com.example.copytencenlol;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.copytencenlol.activity.Home.PicActivity;
import com.example.copytencenlol.activity.Home.TuiWebViewActivity;
import com.example.copytencenlol.activity.Home.VideoWebView;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.TalkActivity;
import com.example.copytencenlol.entity.Home.TalkEntity;
import com.example.copytencenlol.entity.XiuGai.SSHomeEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.dialog.AlterDialogWebviewDemo;
import com.example.copytencenlol.view.dialog.XListView;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article, video and picture pages and the comment list against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends AppTestBase {

    /**
     * Article page prefix. The screens append the aid and then "&ver=1.7&android=1", so aid 1001
     * is expected to load PAGE + "1001&ver=1.7&android=1". Stored favourites keep only PAGE + aid.
     */
    private static final String PAGE = "http://cache.tuwan.com/app/?appid=9&class=page&aid=";
    /**
     * Video player prefix. The video screen loads PLAYER + aid with nothing appended, e.g. PLAYER
     * + "1002".
     */
    private static final String PLAYER = "http://cache.tuwan.com/app/?appid=9&class=player&aid=";
    /**
     * Folder of article pictures. The picture test compares the saved file with PIC +
     * "1003_2.jpg", the second picture of article 1003.
     */
    private static final String PIC = "http://img.tuwan.com/uploads/allimg/";
    /**
     * Comment-add endpoint, called directly to seed comments. newsid, userid, user and content are
     * appended as "&name=value", with user and content URL-encoded by enc.
     */
    private static final String ADD = "http://app.tuwan.com/comment2/api/commentadd.ashx?format=txt";

    // ------------------------------------------------------------------ helpers

    private static String get(String url) throws Exception {
        // Decodes the whole body as UTF-8, which the Chinese titles and comment bodies in the
        // assertions depend on.
        return new String(bytes(url), "UTF-8");
    }

    /**
     * Buffers the whole response in 4 KB reads. An error status makes getInputStream throw, so a
     * failing request fails the test instead of returning an empty body.
     */
    private static byte[] bytes(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The stored comments of an article, newest first. */
    private static JSONArray comments(int aid) throws Exception {
        // perpage=100 brings every stored comment back in one page, so length() is the article's
        // total while it stays at or under 100. Index 0 is the newest comment, which is how tests
        // find the one they just posted.
        return new JSONObject(get("http://app.tuwan.com/comment2/api/newdata.ashx?format=json&perpage=100&param2=" + aid))
                .getJSONArray("items");
    }

    /**
     * Writes the same row the sign-in screen stores (the sign-in test in the forum tests asserts
     * logAll 2 after a successful sign-in). Screens opened afterwards treat this user as signed in
     * and send this name as the comment author.
     */
    private static void signIn(int userid, String name) throws Exception {
        UserLogEntity.DataBean bean = new UserLogEntity.DataBean();
        bean.setUserid(userid);
        bean.setUsername(name);
        bean.setToken("t");
        bean.setLogAll(2);
        db().save(bean);
    }

    /**
     * The "Type" extra is optional and only the first vararg is used. Video screens get "video"
     * and picture screens get "pic"; article and promotion screens get none.
     */
    private static Intent aid(String aid, String... typeExtra) {
        Intent intent = new Intent().putExtra("aid", aid);
        return typeExtra.length > 0 ? intent.putExtra("Type", typeExtra[0]) : intent;
    }

    /**
     * Text of the most recent toast since the shadow was last reset, or null if none has been
     * shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * For toasts that appear only after a network answer, so a single read right after the click
     * would be too early.
     */
    private static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Opens the comment bar, types and sends, as the bottom bar of every detail screen does. */
    private static void comment(android.app.Activity a, String body) {
        // Opening the comment bar must show rl_Italk and hide the bottom bar. Sending hides the
        // bar at once, before the server answers, so callers still have to wait for the success
        // toast.
        click(a, R.id.iv_comment);
        assertTrue(shown(a.findViewById(R.id.rl_Italk)));
        assertFalse(shown(a.findViewById(R.id.web_bottom)));
        ((EditText) a.findViewById(R.id.et_talk)).setText(body);
        click(a, R.id.btn_iTalk);
        assertFalse(shown(a.findViewById(R.id.rl_Italk)));
    }

    /**
     * On a fresh install this returns null rather than an empty list (the fresh-install test
     * asserts it), so callers that use size() or get() must have stored a row first.
     */
    private static List<SSHomeEntity> favourites() throws Exception {
        return db().findAll(SSHomeEntity.class);
    }

    private static String lastUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * UTF-8 percent-encoding for the query values sent to the comment-add endpoint.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * Picks the .jpg in the cache folder with the latest lastModified. With >=, a later-listed
     * file wins a tie. The picture test uses it to get the bytes the save button just wrote.
     */
    private static byte[] newestCachedJpg(android.app.Activity a) throws Exception {
        File newest = null;
        for (File f : a.getCacheDir().listFiles()) {
            if (f.getName().endsWith(".jpg") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        return Files.readAllBytes(newest.toPath());
    }

    private static void idle(long ms) {
        // Advances the main looper's fake clock by ms, running every post and delayed post that
        // falls due. Pager settling and list loading need this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float x, float y, long t) {
        // Down time is fixed at 0 and t is the event time, so callers pass increasing t to give
        // the gesture a speed. The event is recycled once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(0, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger moving right to left across the pager. */
    private static void swipeLeft(View pager) {
        // Worked for a 480 px wide pager: down at 384, five moves from 326.4 to 96 px, 20 ms
        // apart, then up at 96 after 120 ms. That is 60% of the width, fast enough to change the
        // page. The final idle lets the settle animation finish before the current item is read.
        float y = pager.getHeight() / 2f;
        float w = pager.getWidth();
        touch(pager, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0);
        for (int i = 1; i <= 5; i++) {
            touch(pager, MotionEvent.ACTION_MOVE, w * (0.8f - 0.12f * i), y, 20 * i);
        }
        touch(pager, MotionEvent.ACTION_UP, w * 0.2f, y, 120);
        idle(1000);
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(ListView list) {
        // A pull to refresh only starts from the top, so the list is scrolled to row 0 and laid
        // out first. The drag then moves 300 px down in 150 ms.
        list.setSelection(0);
        idle(100);
        touch(list, MotionEvent.ACTION_DOWN, 100, 100, 0);
        touch(list, MotionEvent.ACTION_MOVE, 100, 250, 50);
        touch(list, MotionEvent.ACTION_MOVE, 100, 400, 100);
        touch(list, MotionEvent.ACTION_UP, 100, 400, 150);
    }

    /** The first comment row on screen (the list's row 0 is its pull header). */
    private static View firstRow(ListView list) {
        // populateItems forces the children to be laid out. Adapter position 1 maps to child index
        // 1 - firstVisible, so the comment row is found even if the header has scrolled off.
        shadowOf(list).populateItems();
        return list.getChildAt(1 - list.getFirstVisiblePosition());
    }

    // ------------------------------------------------------------------ one test a screen

    @Test
    public void articlePageCountsCommentsFavouriteShareAdAndLinks() throws Exception {
        // Signed in, so the comment posted below must carry this user name as its author.
        signIn(101, "峡谷老司机");
        // Comments already stored for 1001, read before the screen opens. The counter and the post
        // check are relative to this number.
        int count = comments(1001).length();
        WebViewActivity a = start(WebViewActivity.class, aid("1001"));
        final WebView web = (WebView) a.findViewById(R.id.web_viewAA);
        waitFor(() -> (PAGE + "1001&ver=1.7&android=1").equals(lastUrl(web)));
        // Fetches the URL the web view loaded to confirm that it serves this article.
        assertTrue(get(lastUrl(web)).contains("新版本打野路线整理：前六分钟怎么走最稳"));
        final View root = a.findViewById(android.R.id.content);
        // The counter reads "<count>条评论" once the comment count has loaded.
        waitFor(() -> (count + "条评论").equals(text(root, R.id.tv_pingNum)));

        comment(a, "红开 & 蓝开都试了");
        waitToast("发帖成功！");
        // The body holds "&", so an equal body on the server shows the text was encoded on the
        // way. The length check confirms exactly one comment was added.
        JSONObject posted = comments(1001).getJSONObject(0);
        assertEquals("红开 & 蓝开都试了", posted.getString("body"));
        assertEquals("峡谷老司机", posted.getString("author"));
        assertEquals(count + 1, comments(1001).length());

        // The first click stores a favourite and the second removes it again, each with its own
        // toast.
        click(a, R.id.iv_like);
        assertEquals("收藏成功", toast());
        final ImageView star = (ImageView) a.findViewById(R.id.iv_like);
        // Waits until the star's drawable is an ARGB_8888 bitmap, the same check the thread page
        // uses to confirm that the star keeps its colours.
        waitFor(() -> ((BitmapDrawable) star.getDrawable()).getBitmap().getConfig() == Bitmap.Config.ARGB_8888);
        assertEquals(1, favourites().size());
        assertEquals(1001, favourites().get(0).getAid());
        assertEquals("新版本打野路线整理", favourites().get(0).getTitle());
        // The stored favourite keeps the bare page URL, without the version suffix the web view
        // loads.
        assertEquals(PAGE + "1001", favourites().get(0).getHtml5());
        click(a, R.id.iv_like);
        assertEquals("取消收藏", toast());
        assertEquals(0, favourites().size());

        click(a, R.id.iv_toFriend);
        // Sharing names the short title stored with the favourite, not the long page headline.
        assertEquals("已分享: 新版本打野路线整理", toast());

        ViewGroup ad = (ViewGroup) a.findViewById(R.id.linearLayout);
        // The ad view is added as the last child of the container. The close button hides the
        // whole container, not only the ad.
        assertTrue(ad.getChildAt(ad.getChildCount() - 1) instanceof AdView);
        click(a, R.id.getui_popup_close);
        assertFalse(shown(ad));

        click(a, R.id.web_headText);
        // Tapping the header opens the comment list for the same aid.
        Intent talk = nextStarted(a);
        assertEquals(TalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("1001", talk.getStringExtra("aid"));

        // On the article screen an outside link is consumed (true) and opens a dialog. The
        // dialog's own web view, id Download, loads the link instead of the article view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://fb.tuwan.com/1004/"));
        Dialog link = ShadowDialog.getLatestDialog();
        assertTrue(link.isShowing());
        assertEquals("http://fb.tuwan.com/1004/", lastUrl((WebView) link.findViewById(R.id.Download)));
    }

    @Test
    public void promotionPageCountsCommentsFavouriteShareAdAndLinks() throws Exception {
        // No signIn here, so the comment goes out as the anonymous author checked below.
        int count = comments(1005).length();
        TuiWebViewActivity a = start(TuiWebViewActivity.class, aid("1005"));
        final WebView web = (WebView) a.findViewById(R.id.web_viewAA);
        waitFor(() -> (PAGE + "1005&ver=1.7&android=1").equals(lastUrl(web)));
        final View root = a.findViewById(android.R.id.content);
        waitFor(() -> (count + "条评论").equals(text(root, R.id.tv_pingNum)));

        comment(a, "签到第一天");
        waitToast("发帖成功！");
        JSONObject posted = comments(1005).getJSONObject(0);
        assertEquals("签到第一天", posted.getString("body"));
        assertEquals("手机网友", posted.getString("author"));

        click(a, R.id.iv_like);
        assertEquals(1005, favourites().get(0).getAid());
        // A promotion favourite is stored under this typeName.
        assertEquals("推广", favourites().get(0).getTypeName());

        click(a, R.id.iv_toFriend);
        assertEquals("已分享: 夏日活动开启", toast());

        View ad = a.findViewById(R.id.linearLayout);
        assertTrue(((ViewGroup) ad).getChildAt(((ViewGroup) ad).getChildCount() - 1) instanceof AdView);
        // On this screen a tap on the ad container itself hides it; the article screen needs its
        // close button.
        ad.performClick();
        assertFalse(shown(ad));

        click(a, R.id.web_headText);
        assertEquals("1005", nextStarted(a).getStringExtra("aid"));

        // A show-img link opens the picture dialog and leaves the page loaded, as the next
        // assertion shows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "show-img://img.tuwan.com/uploads/allimg/1005_1.jpg");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PAGE + "1005&ver=1.7&android=1", lastUrl(web));
        // Unlike the article screen, the promotion screen loads an outside link in its own web
        // view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://fb.tuwan.com/1004/");
        assertEquals("http://fb.tuwan.com/1004/", lastUrl(web));
    }

    @Test
    public void videoPagePlaysCommentsFavouriteShareAndRelatedVideo() throws Exception {
        VideoWebView a = start(VideoWebView.class, aid("1002", "video"));
        final WebView player = (WebView) a.findViewById(R.id.wv_videoWebView);
        final View root = a.findViewById(android.R.id.content);
        waitFor(() -> (PLAYER + "1002").equals(lastUrl(player)));
        assertEquals("五分钟看懂中单对线", text(root, R.id.tv_videoTitle));
        // Read only after the title has shown, which means the video data has arrived.
        int count = comments(1002).length();
        waitFor(() -> (count + "条评论").equals(text(root, R.id.tv_pingNum)));

        comment(a, "讲得清楚");
        waitToast("发帖成功！");
        assertEquals("讲得清楚", comments(1002).getJSONObject(0).getString("body"));
        // Anonymous comments from the video screen carry this author, which differs from the
        // promotion screen's.
        assertEquals("兔玩手机网友", comments(1002).getJSONObject(0).getString("author"));
        // The video screen refreshes its counter after posting; the article test checks only the
        // server.
        waitFor(() -> ((count + 1) + "条评论").equals(text(root, R.id.tv_pingNum)));

        // A second screen on the same video. Liking from both still leaves one row, so a favourite
        // stored from one screen is neither stored twice nor removed by the other.
        VideoWebView again = start(VideoWebView.class, aid("1002", "video"));
        waitFor(() -> (PLAYER + "1002").equals(lastUrl((WebView) again.findViewById(R.id.wv_videoWebView))));
        click(a, R.id.iv_like);
        assertEquals("收藏成功", toast());
        click(again, R.id.iv_like);
        assertEquals(1, favourites().size());
        assertEquals(1002, favourites().get(0).getAid());
        assertEquals("video", favourites().get(0).getType());

        click(a, R.id.iv_toFriend);
        assertEquals("已分享: 五分钟看懂中单对线", toast());

        click(a, R.id.web_headText);
        assertEquals("1002", nextStarted(a).getStringExtra("aid"));

        final ListView related = (ListView) a.findViewById(R.id.xlv_videoTui);
        // More than two entries means the related videos have arrived. Position 1 is the first one
        // after the list header.
        waitFor(() -> related.getAdapter().getCount() > 2);
        shadowOf(related).populateItems();
        related.performItemClick(related.getChildAt(1), 1, 1);
        // Choosing a related video reloads the same player and title with aid 1006 rather than
        // starting a new screen.
        waitFor(() -> (PLAYER + "1006").equals(lastUrl(player)));
        assertEquals("星火 vs 雷霆 比赛直播", text(root, R.id.tv_videoTitle));
    }

    @Test
    public void picturesSwipeAndTheShownOneIsSavedCommentShare() throws Exception {
        // Without this grant the save button only shows the permission toast, as the permission
        // test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PicActivity a = start(PicActivity.class, aid("1003", "pic"));
        final View root = a.findViewById(android.R.id.content);
        final ViewPager pager = (ViewPager) a.findViewById(R.id.mjv_picViewPage);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("1/4", text(root, R.id.tv_picSize));
        waitFor(() -> "玩家原画作品合集".equals(text(root, R.id.tv_picInfoTitle)));
        // Waits until the first page shows a loaded bitmap, so the swipe acts on a laid-out pager.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/4", text(root, R.id.tv_picSize));

        // Saving inserts a JPEG row into MediaStore and writes the file to the cache. Equal bytes
        // with the second picture prove the shown page is saved, not the first.
        click(a, R.id.image_download);
        waitToast("保存成功");
        ContentValues saved = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertArrayEquals(bytes(PIC + "1003_2.jpg"), newestCachedJpg(a));

        click(a, R.id.web_headText);
        assertEquals("1003", nextStarted(a).getStringExtra("aid"));
        // The picture screen's share button has its own id, iv_toMyFriends.
        click(a, R.id.iv_toMyFriends);
        assertEquals("已分享: 玩家原画作品合集", toast());
    }

    @Test
    public void commentListPagesRefreshesPostsAndLikes() throws Exception {
        // Tops article 1013 up to at least 12 comments so the list needs a second page. The loop
        // does nothing if it already has that many.
        for (int i = comments(1013).length(); i < 12; i++) {
            get(ADD + "&newsid=1013&userid=102&user=" + enc("中单小法师") + "&content=" + enc("第" + i + "条"));
        }
        int total = comments(1013).length();
        // Reaches the comment list through the article header, as a user does, and starts
        // TalkActivity with the intent that click produced.
        WebViewActivity article = start(WebViewActivity.class, aid("1013"));
        click(article, R.id.web_headText);
        TalkActivity a = start(TalkActivity.class, nextStarted(article));
        final XListView list = (XListView) a.findViewById(R.id.xlv_talkXlv);
        // The list wraps the app adapter in a HeaderViewListAdapter for its pull header and load
        // footer. Counting the wrapped adapter leaves those out.
        final BaseAdapter talks = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds ten comments.
        waitFor(() -> talks.getCount() == 10);
        View first = firstRow(list);
        assertEquals("中单小法师", text(first, R.id.tv_userName));
        final ImageView avatar = (ImageView) first.findViewById(R.id.iv_userLogo);
        waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getConfig() == Bitmap.Config.ARGB_8888);
        assertEquals(comments(1013).getJSONObject(0).getString("body"), text(first, R.id.tv_talkContent));
        // A comment posted a moment ago reads "刚刚", the label getTimeInfo gives for the current
        // time.
        assertEquals("刚刚", text(first, R.id.tv_userTime));

        // The footer is the wrapper's last position. Clicking its first child loads the next page,
        // and the idle lets the delayed load run. With 12 to 20 comments, two pages bring the
        // count to total.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((ViewGroup) footer).getChildAt(0).performClick();
        idle(2000);
        waitFor(() -> talks.getCount() == total);

        get(ADD + "&newsid=1013&userid=103&user=" + enc("野区游荡者") + "&content=" + enc("刚看到"));
        // A comment posted behind the screen's back shows only after a pull-down. That restarts at
        // page 1 with ten rows and the new comment first; the footer then brings in the rest,
        // total + 1.
        pullDown(list);
        idle(2000);
        waitFor(() -> talks.getCount() == 10 && "刚看到".equals(((TalkEntity) talks.getItem(0)).getBody()));
        ((ViewGroup) footer).getChildAt(0).performClick();
        idle(2000);
        waitFor(() -> talks.getCount() == total + 1);

        // Posting from the list screen reloads page 1 with the new comment first, under the
        // anonymous author.
        click(a, R.id.iv_comment);
        assertTrue(shown(a.findViewById(R.id.rl_Italk)));
        ((EditText) a.findViewById(R.id.et_talk)).setText("兵线讲得好");
        click(a, R.id.btn_iTalk);
        waitToast("发帖成功！");
        waitFor(() -> talks.getCount() == 10 && "兵线讲得好".equals(((TalkEntity) talks.getItem(0)).getBody()));
        assertEquals("兔玩手机网友", ((TalkEntity) talks.getItem(0)).getAuthor());
        ((ViewGroup) footer).getChildAt(0).performClick();
        idle(2000);
        waitFor(() -> talks.getCount() == total + 2);

        View row = firstRow(list);
        assertEquals("0", text(row, R.id.tv_likeNum));
        // The like counter goes from 0 to 1 as soon as it is clicked, without waiting for the
        // server.
        row.findViewById(R.id.iv_likeLogo).performClick();
        assertEquals("1", text(row, R.id.tv_likeNum));
    }

    // ------------------------------------------------------------------ parsers, favourites, links and failures

    @Test
    public void commentParsersReadTheItemsTheirAgeAndThePostStatus() throws Exception {
        // The pattern that getTalkList and getTimeInfo parse from ext10.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // ext10 is 10 min 5 s in the past and reads "10分钟以前", so minutes are rounded down.
        JSONObject item = new JSONObject().put("litpic", "http://uc.tuwan.com/a.png").put("author", "甲")
                .put("ext10", f.format(new Date(now - 10 * 60000L - 5000))).put("ext1", "北京").put("body", "你好").put("ext2", "3");
        List<TalkEntity> list = Utils.getTalkList(new JSONObject().put("count", 1).put("items", new JSONArray().put(item)).toString());
        assertEquals(1, list.size());
        assertEquals("甲", list.get(0).getAuthor());
        assertEquals("你好", list.get(0).getBody());
        assertEquals("北京", list.get(0).getExt1());
        assertEquals("3", list.get(0).getExt2());
        assertEquals("10分钟以前", list.get(0).getExt10());
        // An empty body gives an empty list instead of an exception.
        assertTrue(Utils.getTalkList("").isEmpty());
        assertEquals("刚刚", Utils.getTimeInfo(f.format(new Date(now))));
        // 45 minutes reads as half an hour, and 150 minutes reads as 2 hours (2.5 rounded down).
        // Two days plus a minute reads as 2 days.
        assertEquals("半小时以前", Utils.getTimeInfo(f.format(new Date(now - 45 * 60000L))));
        assertEquals("2个小时以前", Utils.getTimeInfo(f.format(new Date(now - 150 * 60000L))));
        assertEquals("2天以前", Utils.getTimeInfo(f.format(new Date(now - 2 * 24 * 3600000L - 60000))));

        // commitTalk returns the status as text whether the JSON holds it quoted or as a boolean.
        // A body that is not the expected array gives "".
        assertEquals("true", Utils.commitTalk("[{\"status\":\"true\",\"msg\":\"发表成功\"}]"));
        assertEquals("true", Utils.commitTalk("[{\"status\":true}]"));
        assertEquals("false", Utils.commitTalk("[{\"status\":\"false\"}]"));
        assertEquals("", Utils.commitTalk("{\"code\":500}"));
    }

    @Test
    public void articleWithoutCommentsShowsNoTalkAndAnEmptyCommentIsRefused() throws Exception {
        // Article 1014 starts with no comments, so the placeholder shows and the list stays
        // hidden.
        int count = comments(1014).length();
        assertEquals(0, count);
        TalkActivity a = start(TalkActivity.class, aid("1014"));
        final View noTalk = a.findViewById(R.id.tv_noTalk);
        waitFor(() -> shown(noTalk));
        assertFalse(shown(a.findViewById(R.id.xlv_talkXlv)));
        click(a, R.id.iv_comment);
        // Sending an empty box is refused with the failure toast and stores nothing.
        click(a, R.id.btn_iTalk);
        waitToast("发帖失败！");
        assertEquals(0, comments(1014).length());
        comment(a, "沙发");
        waitToast("发帖成功！");
        // The first comment swaps the placeholder for the list.
        waitFor(() -> shown(a.findViewById(R.id.xlv_talkXlv)) && !shown(noTalk));
        assertEquals(1, comments(1014).length());
    }

    @Test
    public void favouriteStateFollowsTheStoredRowOfThisArticle() throws Exception {
        // Favourites for 1001 to 1004 are stored before any screen opens. Each screen must read
        // its own row at start, so its first click removes it. 1004 is left alone, which shows
        // removal is by aid.
        for (int aid : new int[]{1001, 1002, 1003, 1004}) {
            db().save(new SSHomeEntity(aid, "1", "t", "lt", "攻略", PAGE + aid, PIC + aid + ".jpg", "all", 0, "http://fb.tuwan.com/" + aid + "/"));
        }
        click(start(WebViewActivity.class, aid("1001")), R.id.iv_like);
        assertEquals("取消收藏", toast());
        click(start(VideoWebView.class, aid("1002", "video")), R.id.iv_like);
        assertEquals("取消收藏", toast());
        PicActivity pic = start(PicActivity.class, aid("1003", "pic"));
        click(pic, R.id.iv_iLikeThis);
        assertEquals("取消收藏", toast());
        assertEquals(1, favourites().size());
        assertEquals(1004, favourites().get(0).getAid());
        click(pic, R.id.iv_iLikeThis);
        assertEquals("收藏成功", toast());
        // Re-adding 1003 appends it after 1004, under type pic.
        assertEquals(1003, favourites().get(1).getAid());
        assertEquals("pic", favourites().get(1).getType());
    }

    @Test
    public void pictureFavouriteWorksOnAFreshInstall() throws Exception {
        // Empty table: findAll gives null, yet the picture screen still stores and removes its
        // favourite.
        assertNull(favourites());
        PicActivity pic = start(PicActivity.class, aid("1003", "pic"));
        click(pic, R.id.iv_iLikeThis);
        assertEquals("收藏成功", toast());
        assertEquals(1003, favourites().get(0).getAid());
        click(pic, R.id.iv_iLikeThis);
        assertEquals("取消收藏", toast());
        assertEquals(0, favourites().size());
    }

    @Test
    public void savingAPictureNeedsTheStoragePermission() throws Exception {
        // No storage permission here, so saving shows the permission toast. Even after an idle,
        // nothing reaches MediaStore.
        PicActivity a = start(PicActivity.class, aid("1012", "pic"));
        final ViewPager pager = (ViewPager) a.findViewById(R.id.mjv_picViewPage);
        waitFor(() -> pager.getAdapter() != null);
        click(a, R.id.image_download);
        assertEquals("请打开sd卡存储权限!在进行下载！！！", toast());
        idle(1000);
        assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void articleLinksOpenTheImageOrTheLinkDialogWhichCloses() throws Exception {
        WebViewActivity a = start(WebViewActivity.class, aid("1003"));
        final WebView web = (WebView) a.findViewById(R.id.web_viewAA);
        waitFor(() -> shadowOf(web).getWebViewClient() != null);
        // A show-img link opens the picture dialog, which has no Download web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "show-img://img.tuwan.com/uploads/allimg/1003_1.jpg");
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
        assertNull(image.findViewById(R.id.Download));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.tuwan.com/");
        Dialog link = ShadowDialog.getLatestDialog();
        assertEquals("https://www.tuwan.com/", lastUrl((WebView) link.findViewById(R.id.Download)));
        // colse dismisses the link dialog.
        link.findViewById(R.id.colse).performClick();
        assertFalse(link.isShowing());
        // A mailto link is consumed, not loaded.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:kefu@tuwan.com"));

        // Builds the link dialog directly. setClickUrl must come before initview, which loads that
        // URL into Download. The back key is not consumed.
        AlterDialogWebviewDemo demo = new AlterDialogWebviewDemo(a, R.style.Dialog_Fullscreen);
        demo.setClickUrl("https://www.tuwan.com/");
        assertEquals("https://www.tuwan.com/", lastUrl((WebView) demo.initview().findViewById(R.id.Download)));
        demo.pstidcolse();
        assertFalse(demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void withoutItsArticleAScreenNeitherSavesNorSharesAndAFailedDownloadSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PicActivity pic = start(PicActivity.class, aid("1003", "pic"));
        final ViewPager pager = (ViewPager) pic.findViewById(R.id.mjv_picViewPage);
        waitFor(() -> pager.getAdapter() != null);
        // Offline only after the adapter exists, so the first picture screen has its article while
        // the later screens never get theirs. The finally block restores the network for later
        // tests.
        offline(true);
        try {
            click(pic, R.id.image_download);
            waitToast("保存失败");
            click(start(PicActivity.class, aid("1012", "pic")), R.id.image_download);
            // Built with a controller so the lifecycle can be stepped through pause, stop and
            // restart below.
            ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, aid("1001")).setup();
            TuiWebViewActivity tui = start(TuiWebViewActivity.class, aid("1005"));
            VideoWebView video = start(VideoWebView.class, aid("1002", "video"));
            idle(1000);
            // Likes and shares on screens whose article never arrived.
            for (android.app.Activity a : new android.app.Activity[]{web.get(), tui, video}) {
                click(a, R.id.iv_like);
                click(a, R.id.iv_toFriend);
            }
            web.pause().stop().restart();
            idle(1000);
        } finally {
            offline(false);
        }
        // The last toast is still the save failure, so those likes and shares showed nothing. No
        // file is inserted and no favourite stored.
        assertEquals("保存失败", toast());
        assertTrue(shadowOf(pic.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(0, favourites().size());
    }

    @Test
    public void aVideoScreenLeftBeforeItsVideoArrivesDoesNotCrash() throws Exception {
        // nothing runs the main looper between these steps, so the answers come after onDestroy
        Robolectric.buildActivity(VideoWebView.class, aid("1002", "video")).create().start().resume().pause().stop().destroy();
        // The sleep lets the background requests answer in real time, and the idle then delivers
        // those answers to the destroyed screen. The test passes if nothing throws.
        Thread.sleep(1000);
        idle(1000);
    }
}
