/*
 * Splash screen that shows one large promotional image, counts down, and then opens HomeActivity.
 * When the network is up, it fetches the image and its optional click URL as JSON. It replaces the
 * single cached BigImage row in the local xUtils database and loads the picture with Picasso.
 * Offline, it shows the cached row instead. A Timer ticks once a second on the UI thread, and
 * either the countdown ending, the skip button, or a tap on the image leaves the screen. The
 * fields dateurl, bigImageList, isDian and timer are shared between these paths.
 */
package com.example.copytencenlol;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.HttpUrl.OnAsyncListenerScroll;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.BaseActivity;
import com.example.copytencenlol.activity.HomeActivity;
import com.example.copytencenlol.entity.BigImage;
import com.example.copytencenlol.entity.Home.ScrollImageInfo;
import com.example.copytencenlol.entity.JsonUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetScrollImgAndYinDao extends BaseActivity implements OnAsyncListenerScroll, View.OnClickListener {

    Button btn_tiao;
    private TimerTask task;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSp;
    JsonUrl jsonUrl = new JsonUrl();
    AlertDialog dlg = null;
    TextView tv_close = null;
    WebView wv_ImageUrl = null;
    ProgressBar bar = null;//进度条控件
    /**
     * Set to true when the user taps the image or the skip button; the delayed check in
     * asyncListener reads it.
     */
    boolean isDian = false;
    /**
     * Click target of the shown image; the image is clickable only when this is non-null and
     * non-empty.
     */
    private String dateurl;
    /**
     * Holds at most the one image from the network or the cache; index 0 is the only entry read.
     */
    private List<BigImage> bigImageList = new ArrayList<>();
    private DbUtils dbUtils;
    private ImageView iv_bigImage;
    //定义倒计时时间，5秒倒数
    private int recLen = 5;
    /**
     * Cancelled by every path that leaves the screen, so the countdown cannot start HomeActivity a
     * second time.
     */
    Timer timer = new Timer();
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // Turns off automatic activity timing, so this screen is tracked by hand through
        // onPageStart/onPageEnd in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_get_scroll_img_and_yin_dao);
        Utils.init(this);
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        // The BigImage table in this database keeps only the last fetched image and serves as the
        // offline cache.
        dbUtils = DbUtils.create(config);
        String url ="http://cache.tuwan.com/app/?class=wallpaper&appid=9&appver=2.1&android=1";
        if(Utils.isNetworkAvailable(this)){
            // Asynchronous: the callback loads the image into iv_bigImage, which initView assigns
            // just below.
            getFirstImage(url);
        }else {
            iv_bigImage = (ImageView) findViewById(R.id.iv_bigImage);
            try {
                bigImageList = dbUtils.findAll(BigImage.class);
                // With no cached row, the image stays blank and unclickable until the countdown
                // ends.
                if (bigImageList == null || bigImageList.size() <= 0) {

                } else {
                    dateurl = bigImageList.get(0).getImageClickUrl();
                    // RGB_565 uses 2 bytes per pixel instead of 4; the image is scaled and cropped
                    // to fill 421x630.
                    Picasso.with(this).load(bigImageList.get(0).getImageUrl()).config(Bitmap.Config.RGB_565).resize(421, 630).centerCrop().into(iv_bigImage);
                    if (dateurl.equals("")) {
                        iv_bigImage.setOnClickListener(null);
                    } else {
                        iv_bigImage.setOnClickListener(this);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        // Runs after both branches, so its click-listener check sees dateurl as the offline branch
        // left it; online, dateurl is still null here.
        initView();//给控件赋值
        init();//判断是否是第一次加载页面

    }



    /**
     * Binds the views, sets the initial click state, and starts the countdown and the skip
     * handler.
     */
    public void initView() {
        iv_bigImage = (ImageView) findViewById(R.id.iv_bigImage);
        if (dateurl == null||dateurl.equals("")) {
            iv_bigImage.setOnClickListener(null);
        } else {
            iv_bigImage.setOnClickListener(this);
        }
        // findAll may return null when the table is empty; an empty list keeps later add and get
        // calls working.
        if (bigImageList == null) {
            bigImageList = new ArrayList<>();
        }
        btn_tiao = (Button) findViewById(R.id.btn_tiao);
        btn_tiao.setText(recLen + "跳转" );
        task = new TimerTask() {
                                                   @Override
                                                   public void run() {
                                                       // TimerTask runs on the Timer's own thread, so the
                                                       // counter and button text are updated on the UI
                                                       // thread.
                                                       runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               recLen--;
                                                               btn_tiao.setText(recLen + "跳转" );
                                                               Log.i("sdwe",recLen+"");
                                                               // Starting from 5, the ticks at 1s, 2s, 3s and 4s
                                                               // show 4, 3, 2 and 1; the fourth tick meets recLen
                                                               // <= 1 and opens HomeActivity about four seconds
                                                               // after scheduling.
                                                               if (recLen <=1) {
                                                                       Intent intent = new Intent(GetScrollImgAndYinDao.this, HomeActivity.class);
                                                                       startActivity(intent);
                                                                       timer.cancel();
                                                                       finish();
                                                               }

                                                           }
                                                       });
                                                   }
                                               };
        //延迟1秒开启定时器，之后每隔1秒更新一次时间
        timer.schedule(task, 1000,1000);

        //      这里是点击下面的跳过后执行的事件
        btn_tiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDian = true;

                // 关闭当前活动
                MyApplication.getInstance().finishActivity(GetScrollImgAndYinDao.this);
                // Starts HomeActivity and cancels the timer; the activity is finished a second
                // time inside that call.
                getScrollImageList(false);
            }
        });

    }

    //    判断是否是第一次加载页面
    private void init() {
        // A private preferences file whose isFirst flag goes from 0 to 1 on the first launch and
        // then stays 1.
        mSp = getSharedPreferences("identifying", MODE_PRIVATE);
        mEditor = mSp.edit();
        int isFirst = mSp.getInt("isFirst", 0);
        if (isFirst == 0) {
            mEditor.putInt("isFirst", 1);
            mEditor.commit();
        }
    }
    //    获取大图
    private void getFirstImage(String url) {
        // On error nothing happens, so the image stays empty and unclickable as initView left it.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Expects data.img; getString throws if it is missing, while optString returns
                    // an empty string for a missing url.
                    JSONObject data = jsonObject.getJSONObject("data");
                    BigImage bigImage = new BigImage();
                    bigImage.setImageUrl(data.getString("img"));
                    bigImage.setImageClickUrl(data.optString("url"));
                    bigImageList.add(bigImage);
                    dateurl = bigImageList.get(0).getImageClickUrl();
                    // Dropping and recreating the table before saving leaves exactly one row, the
                    // newest image.
                    dbUtils.dropTable(BigImage.class);
                    dbUtils.createTableIfNotExist(BigImage.class);
                    dbUtils.save(new BigImage(bigImageList.get(0).getImageUrl(), bigImageList.get(0).getImageClickUrl()));
                    Picasso.with(GetScrollImgAndYinDao.this).load(bigImageList.get(0).getImageUrl()).config(Bitmap.Config.RGB_565).resize(421, 630).centerCrop().into(iv_bigImage);
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a caught exception. If parsing fails, dateurl stays null and the
                // image is unclickable. If only the database step fails, dateurl is already set,
                // so the image becomes clickable without having been loaded.
                if (!(dateurl == null)&&!dateurl.equals("")) {
                    iv_bigImage.setOnClickListener(GetScrollImgAndYinDao.this);
                } else {
                    iv_bigImage.setOnClickListener(null);
                }
            }
        });
    }





    /**
     * A false flag calls getScrollImageList(true), which does nothing; once the user has clicked
     * or skipped, nothing is called at all.
     */
    public void showBigImage(boolean clicked) {
        if (!clicked) {
            getScrollImageList(true);
        }
    }

    /**
     * 跳转到首页并关闭当前页面
     */
    public void getScrollImageList(boolean d) {
        // Only false acts; it opens HomeActivity, stops the countdown, and finishes this activity
        // through the application's activity list.
        if (!d) {
            Intent intent = new Intent(GetScrollImgAndYinDao.this, HomeActivity.class);
            startActivity(intent);

            // 关闭当前活动
            timer.cancel();

            MyApplication.getInstance().finishActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the manual page timing covers exactly the visible
        // period.
        MobclickAgent.onPageStart("引导页开始");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("引导页结束");
        MobclickAgent.onPause(this);
    }




    @Override
    public void asyncListener(List<ScrollImageInfo> mCourseList) {
        // 等待5秒后根据是否已点击进行处理
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                showBigImage(isDian);
                super.run();
            }
        }.start();


    }

    public static List<ScrollImageInfo> imageInfoList = new ArrayList<ScrollImageInfo>();

    @Override
    public void asyncImgListener(Bitmap mBitmap) {

    }

    /**
     * 创建快捷方式
     */
    private void createShortCut() {
        // Builds the legacy launcher broadcast that installs a home-screen shortcut.
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        // 应该有一个名字
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        // 快捷方式的图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
                R.mipmap.icon);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // The shortcut reopens this splash screen, not HomeActivity.
        Intent intent = new Intent(this, GetScrollImgAndYinDao.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 发送创建快捷方式的系统广播
        sendBroadcast(shortcutIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bigImage:
                isDian = true;
                // Cancels only the task; the Timer itself keeps running until the activity ends.
                task.cancel();
                Intent intent = new Intent(GetScrollImgAndYinDao.this, HomeActivity.class);
                // HomeActivity receives utid 6 together with the click URL in strurl.
                intent.putExtra("utid",6);
                // This listener is attached only when dateurl, taken from bigImageList.get(0), is
                // non-empty, so index 0 exists here.
                intent.putExtra("strurl", bigImageList.get(0).getImageClickUrl());
                Log.i("strurl", bigImageList.get(0).getImageClickUrl());
                startActivity(intent);
                finish();
                break;
            default:

        }
    }
    @Override
    public void onBackPressed() {
        // Ends the whole process, so the back press closes the app rather than returning to a
        // previous screen.
        System.exit(0);
        super.onBackPressed();
    }
}
