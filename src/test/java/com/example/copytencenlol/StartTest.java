/*
 * Tests the launch sequence: the splash activity and the HomeActivity shell it leads to. The
 * splash fetches a wallpaper, stores it as one BigImage row and counts down to HomeActivity. A
 * skip button and a tap on the wallpaper cut the countdown short; the tap also passes the
 * wallpaper's page on, which HomeActivity shows in a web dialog. Further tests cover offline start
 * from the cached row, the bottom tabs, a one-time notice, the intiid extra and the double-Back
 * exit. The splash field links each test to the @After hook that cancels its countdown timer.
 */
package com.example.copytencenlol;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.copytencenlol.FragmentAll.FoundFragment;
import com.example.copytencenlol.FragmentAll.HomeFragement;
import com.example.copytencenlol.FragmentAll.ImFragment;
import com.example.copytencenlol.FragmentAll.PersonFragment;
import com.example.copytencenlol.activity.Home.SearchActivity;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.entity.BigImage;
import com.example.copytencenlol.entity.XiuGai.HomeTiao;
import com.example.copytencenlol.view.dialog.AlterDialogwebView;
import com.example.copytencenlol.view.dialog.CustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The splash and the home shell, as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    private GetScrollImgAndYinDao splash;

    @After
    public void stopCountdown() {
        if (splash != null) {
            // Cancels the countdown so the timer does not keep firing after the test has ended.
            splash.timer.cancel();
        }
    }

    /**
     * Returns only once the wallpaper has both a click listener and a bitmap, so callers can rely
     * on the image and the tap target being ready. It also stores the splash in the field.
     */
    private GetScrollImgAndYinDao splashWithWallpaper() throws Exception {
        splash = start(GetScrollImgAndYinDao.class, new Intent());
        final ImageView image = (ImageView) splash.findViewById(R.id.iv_bigImage);
        waitFor(() -> image.hasOnClickListeners() && image.getDrawable() instanceof BitmapDrawable);
        return splash;
    }

    @Test
    public void splashShowsServerWallpaperCachesItAndCountsDownToHome() throws Exception {
        splashWithWallpaper();
        // Exactly one cached row is expected after one load, holding the image URL and a click URL
        // that carries aid=1004.
        List<BigImage> cached = db().findAll(BigImage.class);
        assertEquals(1, cached.size());
        assertEquals("http://img.tuwan.com/wallpaper/summer.jpg", cached.get(0).getImageUrl());
        assertTrue(cached.get(0).getImageClickUrl().contains("aid=1004"));

        final Intent[] next = new Intent[1];
        // No click is made, so an intent showing up here can only come from the countdown running
        // out.
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipButtonOpensHomeAtOnce() throws Exception {
        splash = start(GetScrollImgAndYinDao.class, new Intent());
        Button skip = (Button) splash.findViewById(R.id.btn_tiao);
        // The label before any tick reads 5, so the countdown starts at five.
        assertEquals("5跳转", skip.getText().toString());
        skip.performClick();
        // The click starts HomeActivity at once, which is why no waitFor is needed before reading
        // the next intent.
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingWallpaperOpensHomeWithItsPageInTheWebDialog() throws Exception {
        splashWithWallpaper();
        splash.findViewById(R.id.iv_bigImage).performClick();
        Intent intent = nextStarted(splash);
        // The tap hands HomeActivity a utid of 6 and the wallpaper's page as strurl.
        assertEquals(6, intent.getIntExtra("utid", 0));
        String url = intent.getStringExtra("strurl");
        assertTrue(url.contains("class=page&aid=1004"));

        HomeActivity home = start(HomeActivity.class, intent);
        // HomeActivity opened with those extras shows a CustomDialog whose WebView loaded exactly
        // the passed URL.
        Dialog dialog = shownDialog(CustomDialog.class);
        WebView web = (WebView) dialog.findViewById(R.id.Download);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());

        // Closed, its page is gone; a back key on the web dialog then has nothing left to destroy.
        dialog.findViewById(R.id.colse).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new AlterDialogwebView(home).onKeyDown(KeyEvent.KEYCODE_BACK, null));
    }

    @Test
    public void offlineSplashShowsTheCachedWallpaper() throws Exception {
        splashWithWallpaper();
        // This first splash only fills the cache. Its timer is cancelled here because the field is
        // overwritten next, and the @After hook cancels only the last splash.
        splash.timer.cancel();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and stopping the server leaves the second splash only the
        // cached row for its wallpaper and click target.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        try {
            splashWithWallpaper();
            splash.findViewById(R.id.iv_bigImage).performClick();
            assertTrue(nextStarted(splash).getStringExtra("strurl").contains("aid=1004"));
        } finally {
            // This runs in finally, so later tests get a running server even if an assertion above
            // failed.
            server = null;
            startServer();
        }
    }

    /**
     * Searches every dialog Robolectric recorded as shown and returns the first one of the type
     * that is still showing. It returns null when none is, which tests use to assert that no
     * dialog appeared.
     */
    private static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private HomeActivity home(Intent intent) throws Exception {
        HomeActivity home = start(HomeActivity.class, intent);
        // One pass of waitFor after start, with a condition already met, lets the new activity's
        // pending work run.
        waitFor(() -> true);
        return home;
    }

    private static Fragment shown(HomeActivity home) {
        // This is the fragment currently placed in the R.id.content container, which is whichever
        // tab is showing.
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void bottomTabsSwitchFragmentTitleAndHighlight() throws Exception {
        HomeActivity home = home(new Intent());
        TextView title = (TextView) home.findViewById(R.id.tv_textXin);
        assertTrue(shown(home) instanceof HomeFragement);
        assertEquals("资讯", title.getText().toString());

        // Each pair is a tab's button id and its label id. The order ends on the main tab, so the
        // loop finishes back on the home fragment.
        int[][] tabs = {{R.id.MyBottemRankingBtn, R.id.MyBottemRankingTxt}, {R.id.MyBottemFoundBtn, R.id.MyBottemFoundTxt},
                {R.id.MyBottemMyBtn, R.id.MyBottemMyTxt}, {R.id.MyBottemMainBtn, R.id.MyBottemMainTxt}};
        Class<?>[] fragments = {FoundFragment.class, PersonFragment.class, ImFragment.class, HomeFragement.class};
        String[] titles = {"圈子", "比赛", "我的", "资讯"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i][0]).performClick();
            waitFor(() -> true);
            assertTrue(titles[i], fragments[i].isInstance(shown(home)));
            assertEquals(titles[i], title.getText().toString());
            for (int[] tab : tabs) {
                int colour = ((TextView) home.findViewById(tab[1])).getCurrentTextColor();
                // Comparing the two booleans checks both directions: only the clicked tab's label
                // has the colour 0xfff25e2a. For example, at i = 0 only the ranking label may
                // carry it.
                assertEquals(tab == tabs[i], colour == 0xfff25e2a);
            }
        }
        // After the loop the home tab is showing again, with its title bar and the search icon
        // that opens SearchActivity.
        assertTrue(home.findViewById(R.id.view_title).isShown());
        home.findViewById(R.id.searchimage).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void noticeShowsUntilItsOkIsStored() throws Exception {
        home(new Intent());
        AlertDialog notice = shownDialog(AlertDialog.class);
        assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("积分兑换QB"));
        // Confirming the notice stores userid 1 in the logvissonss preferences, and that stored
        // value is what keeps the notice from showing again.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !notice.isShowing());
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("logvissonss", 0).getInt("userid", 0));

        // Clears the record of shown dialogs, so the check below sees only dialogs from the second
        // start.
        ShadowDialog.reset();
        home(new Intent());
        assertNull(shownDialog(AlertDialog.class));
    }

    @Test
    public void intiidFourOpensOnMyTab() throws Exception {
        Intent intent = new Intent();
        // An intiid of 4 makes HomeActivity open on the 我的 tab instead of the default one.
        intent.putExtra("intiid", 4);
        HomeActivity home = home(intent);
        assertTrue(shown(home) instanceof ImFragment);
        assertEquals(0xfff25e2a, ((TextView) home.findViewById(R.id.MyBottemMyTxt)).getCurrentTextColor());
        assertEquals("我的", ((TextView) home.findViewById(R.id.tv_textXin)).getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsDropsCacheAndExits() throws Exception {
        HomeActivity home = home(new Intent());
        // Seeds a cached row and an isFirst mark so that the exit path's clearing of both can be
        // observed.
        db().save(new HomeTiao());
        SharedPreferences marks = RuntimeEnvironment.getApplication().getSharedPreferences("identifying", 0);
        marks.edit().putInt("isFirst", 1).commit();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After the first Back only a toast appears, and the cached data is still there.
        assertNotNull(db().findAll(HomeTiao.class));

        SecurityManager previous = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException that carries the status, so the
        // test JVM keeps running. checkPermission allows everything else, including restoring the
        // previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A second Back right after the first, within two seconds, reaches System.exit.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            fail("the second Back exits");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored in finally, so later tests never run with exit
            // blocked.
            System.setSecurityManager(previous);
        }
        // Before exiting, the activity finishes, drops the cached rows and resets isFirst to 0.
        assertTrue(home.isFinishing());
        assertNull(db().findAll(HomeTiao.class));
        assertEquals(0, marks.getInt("isFirst", 1));
    }
}
