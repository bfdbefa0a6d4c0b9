/*
 * Smoke test that launches each activity through Robolectric with the extras it reads, lets the
 * main looper run once, and checks that the activity is not already finishing. The activities
 * start one after another in a single test, so a failure is reported under the first failing
 * activity's simple name and the ones after it are not tried. Requests go out with the system
 * proxy properties that AppTestBase sets before the class runs.
 */
package com.example.copytencenlol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.copytencenlol.activity.DemoComActivity;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.activity.Home.PicActivity;
import com.example.copytencenlol.activity.Home.SearchActivity;
import com.example.copytencenlol.activity.Home.TuiWebViewActivity;
import com.example.copytencenlol.activity.Home.VideoWebView;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.activity.Home.xiangWebActivity;
import com.example.copytencenlol.activity.TalkActivity;
import com.example.copytencenlol.activity.formatActivity;
import com.example.copytencenlol.activity.quanzi.CircleofdetailsActivity;
import com.example.copytencenlol.activity.quanzi.DetailsActivity;
import com.example.copytencenlol.activity.quanzi.HomepageActivity;
import com.example.copytencenlol.activity.quanzi.PostActivity;
import com.example.copytencenlol.activity.userActivity.CollectionActivity;
import com.example.copytencenlol.activity.userActivity.ExchangerecordActivity;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.activity.userActivity.MainActivity;
import com.example.copytencenlol.entity.circleentity.Attach;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;

/** Each activity of the manifest starts from an intent like the one its callers send. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends AppTestBase {

    private static Intent intent(String... extras) {
        Intent intent = new Intent();
        // Arguments are key, value pairs: intent("aid", "1001") puts the extra aid with value
        // "1001"; an odd count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static void starts(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity activity = start(type, intent);
        // A condition that is true at once returns after one 20 ms idle of the main looper, so
        // startup work that was posted runs before the check.
        waitFor(() -> true);
        // GetScrollImgAndYinDao is exempt from the finishing check, so for it only a start without
        // an exception is tested.
        assertFalse(type.getSimpleName(), activity.isFinishing() && type != GetScrollImgAndYinDao.class);
    }

    @Test
    public void everyActivityStarts() throws Exception {
        starts(GetScrollImgAndYinDao.class, intent());
        starts(HomeActivity.class, intent());
        starts(SearchActivity.class, intent());
        starts(WebViewActivity.class, intent("aid", "1001"));
        starts(TuiWebViewActivity.class, intent("aid", "1001"));
        starts(VideoWebView.class, intent("aid", "1002", "Type", "video"));
        starts(PicActivity.class, intent("aid", "1003", "Type", "pic"));
        starts(xiangWebActivity.class, intent("url", "http://img.tuwan.com/a.png"));
        starts(TalkActivity.class, intent("title", "t", "aid", "1001", "urlFa", "http://www.tuwan.com/a"));
        starts(formatActivity.class, intent("Andaid", "303"));
        starts(DemoComActivity.class, intent("Shorttitle", "LPL"));
        starts(CircleofdetailsActivity.class, intent("Fid", "1"));
        // DetailsActivity reads a bundle rather than string extras: a serialized list holding one
        // thread under listlis, plus its tid.
        Intent details = new Intent();
        Bundle bundle = new Bundle();
        Forum_threadlistData thread = new Forum_threadlistData();
        thread.setTid("201");
        thread.setAuthor("u");
        thread.setDatelinetime("");
        thread.setMessage("m");
        thread.setAuthorface("http://img.tuwan.com/u.png");
        thread.setAttach(new ArrayList<Attach>());
        ArrayList<Forum_threadlistData> list = new ArrayList<>();
        list.add(thread);
        bundle.putSerializable("listlis", list);
        bundle.putString("tid", "201");
        details.putExtras(bundle);
        starts(DetailsActivity.class, details);
        starts(HomepageActivity.class, intent("id", "0", "load", "6", "userid", "101", "username", "u", "litpic", "http://img.tuwan.com/u.png"));
        starts(PostActivity.class, intent("tid", "1", "finame", "f", "userid", "1", "user_name", "u"));
        starts(Log_activity.class, intent());
        starts(MainActivity.class, intent("url", "http://www.tuwan.com/"));
        starts(CollectionActivity.class, intent());
        Intent exchange = new Intent();
        // userid goes in as an int here, unlike the string extras used for the other screens.
        exchange.putExtra("userid", 101);
        starts(ExchangerecordActivity.class, exchange);
        // Started with no extras; the class comes from a package outside the app's own.
        starts(GalleryActivity.class, intent());
    }
}
