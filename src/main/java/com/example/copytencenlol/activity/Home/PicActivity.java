/*
 * Shows an article's pictures as a swipeable full-screen gallery, with a comment count, a
 * favourite star stored in a local SQLite table, sharing, a banner ad and saving the current
 * picture to the device gallery. onCreate starts four asynchronous GETs keyed by the aid extra.
 * Two of them hit the same article URL: inithttp fills the metadata fields a favourite row is
 * built from, and getPicList builds the image URL and size lists that viewPageStar turns into
 * pager pages. The other two requests fill the comment counter. The favourite state lives in
 * likeContent and the star icon, and each tap inserts or deletes SSHomeEntity rows to match.
 * Saving runs DownloadImageAsyncTask, which writes the image into the cache directory in the
 * background and then inserts a screen-sized copy into MediaStore on the UI thread.
 */
package com.example.copytencenlol.activity.Home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.ImageUtil;
import com.example.copytencenlol.Util.SystemBarTintManager;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.Util.jazzyviewpager.JazzyViewPager;
import com.example.copytencenlol.activity.TalkActivity;
import com.example.copytencenlol.entity.AllEntity;
import com.example.copytencenlol.entity.Home.TalkEntity;
import com.example.copytencenlol.entity.ImageInfo;
import com.example.copytencenlol.entity.XiuGai.SSHomeEntity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicActivity extends Activity implements View.OnClickListener {
    private JazzyViewPager mViewPager;
    /**
     * Image URLs in page order. This is null until the picture list response arrives, and its
     * length is the total in the "n/total" label.
     */
    private String[] mImageStrings;
    /**
     * True while dow_close is shown; each tap on the pager flips this flag together with that
     * view's visibility.
     */
    private boolean ishide = true;
    private RelativeLayout dow_close;
    private ImageView image_download;
    ImageView iLike, toFriend, iTalk, iv_goBack;
    TextView tv_picSize, tv_pingNum;
    RelativeLayout rl_picTopRL, rl_viewPagePic, rl_pic_all, rl_webHeadText, rl_jiejuefugai;
    private String count;
    /**
     * Comment-count endpoint. The aid is appended directly, so the string must end with "aid=".
     */
    private String counturl = "http://app.tuwan.com/comment2/api/count.ashx?aid=";
    /**
     * First page of up to ten comments (perpage=10). onCreate appends "&param2=" plus the aid to
     * form urlValue.
     */
    String url = "http://app.tuwan.com/comment2/api/newdata.ashx?format=json&page=1&perpage=10&appid=9&param1=lol.tuwan.com";
    String urlValue;
    Handler handler;
    private String Type;
    /**
     * Article metadata copied from the last entry of the inithttp response. A favourite row is
     * saved with these values, so a tap before that response arrives saves nulls and a showtype of
     * 0.
     */
    private String ClickNum, Title, LongTitle, TypeName, html5, Litpic, murl, content;
    private int getShowtype;
    String pic = "", width, height;
    /**
     * Width and height strings of each image, appended in the same order as mImageStrings so that
     * one page index selects the matching entry in all three.
     */
    List<String> widthList = new ArrayList();
    List<String> heightList = new ArrayList<>();
    /**
     * Favourite state of this article: "未收藏" means not saved and "收藏" means saved. Every tap
     * compares it with equals.
     */
    String likeContent = "未收藏";
    List<TalkEntity> talkList = new ArrayList<>();
    BitmapUtils bitmapUtils;
    /**
     * After getPicList runs, urlPic holds the share URL of the last image in the list, and
     * toFriend shares it.
     */
    String title, aid, urlPic = "";
    private TextView tv_picInfoTitle;
    private int[] mImgIds;
    private DbUtils dbUtils;
    String isLook = "未隐藏";
    /**
     * Article endpoint. "&aid=" plus the aid is appended, and both inithttp and getPicList request
     * the result.
     */
    private String urlload = "http://cache.tuwan.com/app/?appid=9";
    private static final int HANDLER_LOADING = 0x106;
    /**
     * One AllEntity per element of the inithttp JSON array, appended in order.
     */
    private List<AllEntity> all = new ArrayList<>();
    /**
     * One-based index of the selected page. It is set on each page change and is only logged by
     * the download button.
     */
    private int po;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // Window features may only be requested before setContentView; Android throws if this call
        // comes after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintResource(R.color.hei);//通知栏所需颜色
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
        }
        Utils.init(this);
        bitmapUtils = Utils.getInstance(this);
        // Opens the local database under this name at version 1. The SSHomeEntity table, which
        // holds favourites, is created once and kept across launches.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(SSHomeEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // aid is expected to be a numeric string. It is appended to every request URL and parsed
        // with Integer.parseInt in the favourite code, which throws a NumberFormatException that
        // no catch here handles.
        aid = getIntent().getStringExtra("aid");
        Type = getIntent().getStringExtra("Type");
        mImgIds = new int[]{R.mipmap.login_me, R.mipmap.app_yuxianjiazaitu};
        // Both this call and getPicList fetch the same URL. This one fills the metadata fields and
        // the title, while getPicList fills the pages.
        inithttp(urlload + "&aid=" + aid);
        // Must run before onClickHeader, the page listener and the star setup below, because they
        // dereference the views it finds.
        initView();
        getPicList(urlload + "&aid=" + aid);
        onClickHeader();
        tv_picInfoTitle = (TextView) findViewById(R.id.tv_picInfoTitle);
        // title is only assigned in the inithttp callback, so it may still be null here. That
        // callback sets the view again once the title is known.
        tv_picInfoTitle.setText(title);
        urlValue = url + "&param2=" + aid;
        getTalkList(urlValue);
        httpConuntUrl();
        // The Handler is created on the main thread, so handleMessage runs there. getTalkList's
        // worker thread sends the number of loaded comments in msg.what, which becomes the count
        // label.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                tv_pingNum.setText(msg.what + "条评论");
            }
        };
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // ViewPager reports zero-based indices while the label is one-based; for example,
                // selecting index 2 of 5 pages shows "3/5".
                po = i + 1;
                Log.i("po", i + "");
                tv_picSize.setText(po + "/" + mImageStrings.length);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        try {
            List<SSHomeEntity> listall = dbUtils.findAll(SSHomeEntity.class);
            // When findAll returns null, the star gets a listener with the same toggle as
            // onClick's iv_iLikeThis case. It replaces the listener set by onClickHeader, because
            // a View holds only one click listener.
            if (listall == null || listall.size() < 0) {
                iLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (likeContent.equals("未收藏")) {
                            iLike.setImageResource(R.mipmap.button_collect_select);
                            likeContent = "收藏";
                            try {
                                List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                                if (list != null && list.size() > 0) {
                                    // Saves only when the loop reaches the last row without a
                                    // match. With stored aids 3 and 7, aid 8 saves at index 1,
                                    // while aid 7 breaks at index 1 and saves nothing.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (Integer.parseInt(aid) == list.get(i).getAid()) {
                                            break;
                                        } else if (i == list.size() - 1) {
                                            dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), ClickNum, Title, LongTitle, TypeName, html5, Litpic, Type, getShowtype, murl));
                                        }
                                    }
                                } else {
                                    // With an empty or null table there is nothing to compare
                                    // against, so the row is saved directly.
                                    dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), ClickNum, Title, LongTitle, TypeName, html5, Litpic, Type, getShowtype, murl));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(PicActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();

                        } else {
                            iLike.setImageResource(R.mipmap.button_collect_item);
                            likeContent = "未收藏";
                            try {
                                List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                                if (list != null && list.size() > 0) {
                                    // Deletes every row whose aid column equals this aid. The
                                    // findAll before it only skips the delete when the table is
                                    // empty.
                                    dbUtils.delete(SSHomeEntity.class, WhereBuilder.b("aid", "=", aid));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(PicActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            } else {
                // Each non-matching row resets the star to unselected, and a match selects it and
                // stops, so the final icon shows whether any row matches. For example, with rows
                // for aids 5 and 9 and aid "9", index 0 resets and index 1 selects and breaks. An
                // empty list runs no passes, so the layout icon and the initial unsaved
                // likeContent stay.
                for (int i = 0; i < listall.size(); i++) {
                    if (Integer.parseInt(aid) == listall.get(i).getAid()) {
                        iLike.setImageResource(R.mipmap.button_collect_select);
                        likeContent = "收藏";
                        break;
                    } else {
                        iLike.setImageResource(R.mipmap.button_collect_item);
                        likeContent = "未收藏";
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens TalkActivity with this article's title and aid when the header is tapped, and routes
     * the back, star, share and pager clicks to onClick. A View keeps a single click listener, so
     * the pager listener set later in viewPageStar replaces the one set here.
     */
    private void onClickHeader() {
        rl_webHeadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PicActivity.this, TalkActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("aid", aid);
                startActivity(intent);
            }
        });
        iv_goBack.setOnClickListener(this);
        iLike.setOnClickListener(this);
        toFriend.setOnClickListener(this);
        mViewPager.setOnClickListener(this);
    }

    /**
     * Only reports its own name through Utils.show.
     */
    public void onClickPic(View view) {
        Utils.show("onClickPic");
    }

    /**
     * Shares through ShareSDK's one-key panel. The title serves as both title and text, urlPic
     * serves as both title link and link, and pic is the image URL. initSDK runs on every call
     * before the panel is built.
     */
    public void toFriend() {
        ShareSDK.initSDK(this);
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(urlPic);
        oks.setText(title);
        oks.setUrl(urlPic);
        oks.setImageUrl(pic);
        oks.show(this);//显示分享窗口

    }

    /**
     * Banner created in initView and added to the layout whose id is linearLayout.
     */
    private AdView adView;

    /**
     * Looks up the views the other methods use, registers this activity for the star, download and
     * share buttons, and adds a banner ad below the content.
     */
    public void initView() {
        iLike = (ImageView) findViewById(R.id.iv_iLikeThis);
        toFriend = (ImageView) findViewById(R.id.iv_toMyFriends);
        iTalk = (ImageView) findViewById(R.id.iv_comment);
        tv_pingNum = (TextView) findViewById(R.id.tv_pingNum);
        iv_goBack = (ImageView) findViewById(R.id.iv_itemBack);
        rl_webHeadText = (RelativeLayout) findViewById(R.id.web_headText);
        tv_picSize = (TextView) findViewById(R.id.tv_picSize);
        mViewPager = (JazzyViewPager) findViewById(R.id.mjv_picViewPage);
        rl_picTopRL = (RelativeLayout) findViewById(R.id.rl_picTopRL);
        rl_viewPagePic = (RelativeLayout) findViewById(R.id.rl_viewPagePic);
        rl_pic_all = (RelativeLayout) findViewById(R.id.rl_pic_all);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        image_download = (ImageView) findViewById(R.id.image_download);
        dow_close = (RelativeLayout) findViewById(R.id.dow_close);
        iLike.setOnClickListener(this);
        image_download.setOnClickListener(this);
        toFriend.setOnClickListener(this);

        // 创建一个AdView并把它添加到ViewGroup总
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The ad spans the full width, and its height wraps the banner's own height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);
        // 获取到ViewGroup老对象（其ID为linearLayout）,并把新对象AddView进去
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayout);
        layout.addView(adView);
        // 发起一次通用请求，加载广告
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);

    }

    /**
     * Fetches the comment count for this aid. The response must be a JSON object with a "count"
     * field, which is shown as the count label. Errors are ignored, and a missing field is only
     * logged, so the label keeps its text in both cases. This method and getTalkList's handler
     * both write tv_pingNum, so whichever arrives last sets the text.
     */
    private void httpConuntUrl() {
        OkHttpClientManager.getAsyn(counturl + aid, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    count = obj.getString("count");
                    tv_pingNum.setText(count + "条评论");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getTalkList(String url) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {


                // talkList is initialised to an empty list, so normally the parsed comments are
                // appended to it.
                if (talkList == null) {
                    talkList = Utils.getTalkList(response);
                } else {
                    talkList.addAll(Utils.getTalkList(response));
                }
                // The count is handed to handler, which runs on the main thread, so tv_pingNum is
                // updated there rather than on the thread this callback runs on.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = talkList.size();
                        handler.sendMessage(message);

                    }
                });
                thread.start();
            }
        });
    }

    /**
     * Only getPicList calls this, after mImageStrings, widthList and heightList are filled. The
     * counter starts at the first page, so 8 images give "1/8".
     */
    public void viewPageStar() {
        tv_picSize.setText("1/" + mImageStrings.length);


        // Tapping the pager hides or shows dow_close and flips ishide. The log lines only trace
        // which branch ran.
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ishide == true) {
                    Log.i("false", "false");
                    dow_close.setVisibility(View.GONE);
                    ishide = false;
                } else if (ishide != true) {
                    dow_close.setVisibility(View.VISIBLE);
                    Log.i("false", "true");
                    ishide = true;
                }
                Log.i("false", "false");
            }
        });


        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per image URL.
                return mImageStrings.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager removes pages it drops and rebuilds them through instantiateItem, so
                // each rebuild starts a new load through ImageLoader.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = new ImageView(PicActivity.this);
                // The width and height strings must parse as integers. They cap the view's size
                // and form the target size ImageLoader loads for.
                imageView.setMaxWidth(Integer.parseInt(widthList.get(position)));
                imageView.setMaxHeight(Integer.parseInt(heightList.get(position)));
                ImageSize imageSize = new ImageSize(Integer.parseInt(widthList.get(position)), Integer.parseInt(heightList.get(position)));
                // Memory and disk caching let a page that was destroyed and rebuilt reuse the
                // earlier result rather than downloading again.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).showImageOnLoading(R.mipmap.app_yuxianjiazaitu).bitmapConfig(Bitmap.Config.ARGB_8888).build();
                ImageLoader.getInstance().loadImage(mImageStrings[position], imageSize, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view,
                                        loadedImage);
                                // The bitmap goes to the view captured for this position, so a
                                // page swiped away and rebuilt gets a fresh view and a fresh load.
                                imageView.setImageBitmap(loadedImage);

                            }
                        });

                container.addView(imageView);

                // Besides being added to the container, the view is registered with the pager
                // under its position.
                mViewPager.setObjectForPosition(imageView, position);
                return imageView;
            }

        });
    }

    /**
     * Requests the article's picture list, which Utils.getPicUrl parses into ImageInfo entries.
     * Each entry's image URL, width and height are copied into the parallel structures before the
     * pages are built. Errors are ignored, leaving mImageStrings null, so the pager stays empty
     * and the download button returns early.
     */
    public void getPicList(String url) {
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(com.squareup.okhttp.Request request,
                                        Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        List<ImageInfo> typeIsPics = Utils.getPicUrl(response);
                        // The array is sized to the list, so an empty response gives zero pages
                        // and the counter reads "1/0".
                        mImageStrings = new String[typeIsPics.size()];
                        for (int i = 0; i < typeIsPics.size(); i++) {
                            width = typeIsPics.get(i).getImageWidth()
                                    .toString();
                            height = typeIsPics.get(i).getImageHeight()
                                    .toString();
                            // Overwritten on every pass, so after the loop it holds the last
                            // image's share URL.
                            urlPic = typeIsPics.get(i).getFenImageUrl().toString();
                            mImageStrings[i] = typeIsPics.get(i).getImageUrl()
                                    .toString();
                            widthList.add(width);
                            heightList.add(height);
                        }
                        // Called only after the loop finishes, because the adapter reads all three
                        // structures by position.
                        viewPageStar();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Handles the back, download, star and share buttons registered in initView and
        // onClickHeader. Any other id, including the pager's, matches no case and does nothing.
        switch (v.getId()) {
            case R.id.iv_itemBack:
                finish();
                break;
            case R.id.image_download:
                // Nothing to save until the picture list has arrived.
                if (mImageStrings == null) {
                    break;
                }
                // Downloads only when Utils.checkWriteExternalSD reports write access; otherwise a
                // long toast asks the user to enable storage permission.
                if (Utils.checkWriteExternalSD(this)) {
                    Log.i("postion", po + "");
                    // Saves the page currently shown, reading it from the pager rather than from
                    // po.
                    new DownloadImageAsyncTask(this).execute(mImageStrings[mViewPager.getCurrentItem()]);
                } else {
                    Toast.makeText(this, "请打开sd卡存储权限!在进行下载！！！", Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.iv_iLikeThis:
                // Same favourite toggle as the listener set in onCreate. It saves a row for this
                // aid unless one is stored already, or deletes the rows whose aid matches.
                if (likeContent.equals("未收藏")) {
                    iLike.setImageResource(R.mipmap.button_collect_select);
                    likeContent = "收藏";
                    try {
                        List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (Integer.parseInt(aid) == list.get(i).getAid()) {
                                    break;
                                } else if (i == list.size() - 1) {
                                    dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), ClickNum, Title, LongTitle, TypeName, html5, Litpic, Type, getShowtype, murl));
                                }
                            }
                        } else {
                            dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), ClickNum, Title, LongTitle, TypeName, html5, Litpic, Type, getShowtype, murl));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(PicActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();

                } else {
                    iLike.setImageResource(R.mipmap.button_collect_item);
                    likeContent = "未收藏";
                    try {
                        List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                        if (list != null && list.size() > 0) {
                            dbUtils.delete(SSHomeEntity.class, WhereBuilder.b("aid", "=", aid));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(PicActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.iv_toMyFriends:
                toFriend();
                break;

        }
    }

    /**
     * Back finishes the activity with a slide animation and consumes the key. Every other key
     * returns false without calling super, so this activity leaves it unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // Must follow finish so that the animation applies to this activity's closing
                // transition.
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                res = true;
                break;

        }
        return res;
    }

    /**
     * Downloads one image URL on a background thread and returns the cache-file path, or null on
     * failure. onPostExecute then stores a scaled copy in the system gallery. As an inner class it
     * reaches PicActivity's window and application context, and it uses the activity passed in for
     * the toasts and the cache directory.
     */
    public class DownloadImageAsyncTask extends
            AsyncTask<String, Integer, String> {
        private String localFilePath;
        private Activity activity;

        public DownloadImageAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            URL fileUrl = null;
            try {
                fileUrl = new URL(params[0]);
            } catch (MalformedURLException e) {// 解析图片链接失败
                e.printStackTrace();
            }
            if (fileUrl != null) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    // 获取到图片的大小
                    int lengthOfFile = conn.getContentLength();

                    File cacheDir = activity.getCacheDir();
                    // A random UUID name gives every download a fresh file in the cache directory,
                    // so repeated saves never overwrite one another.
                    File downloadFile = new File(cacheDir, UUID.randomUUID()
                            .toString() + ".jpg");
                    localFilePath = downloadFile.getPath();

                    // With a fresh UUID name the file is practically always new, so in effect this
                    // only makes sure the cache directory exists.
                    if (!downloadFile.exists()) {
                        File parent = downloadFile.getParentFile();
                        if (null != parent) {
                            parent.mkdirs();
                        }
                    }
                    FileOutputStream fos = new FileOutputStream(downloadFile);
                    InputStream is = conn.getInputStream();
                    InputStream inputStream = conn.getInputStream(); // 获取到的图片流
                    byte[] buff = new byte[1024]; // 缓冲区读取
                    long total = 0;
                    int len = 0;
                    // Copies in 1 KiB chunks until read signals the end of the stream.
                    while ((len = is.read(buff)) > 0) {
                        total += len;
                        // The percentage is computed with the long total, so total * 100 cannot
                        // overflow an int; for example, 1024 of 2048 bytes gives 50.
                        // onProgressUpdate ignores the value.
                        publishProgress((int) (total * 100 / lengthOfFile));
                        fos.write(buff, 0, len);
                    }
                    fos.close();
                    is.close();
                    return localFilePath;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            // null when the link was bad or the download failed
            if (string == null) {
                Toast.makeText(activity, "保存失败", Toast.LENGTH_LONG).show();
                return;
            }
            // The screen size in pixels is passed with the cached file to
            // ImageUtil.decodeScaleImage, which produces the bitmap that goes into the gallery.
            DisplayMetrics metric = new DisplayMetrics();
            Window wind = PicActivity.this.getWindow();
            wind.getWindowManager().getDefaultDisplay().getMetrics(metric);

            int width = metric.widthPixels;
            int height = metric.heightPixels;

            Bitmap bitmap = ImageUtil.decodeScaleImage(localFilePath,
                    width, height);
            Log.i("logActivity", localFilePath);
            // The current time in milliseconds gives each saved copy a distinct title.
            String imageName = System.currentTimeMillis() + ".jpg";
            // insertImage stores the bitmap in the device's shared image collection under that
            // title, with the given description.
            MediaStore.Images.Media.insertImage(getApplicationContext()
                    .getContentResolver(), bitmap, imageName, "牙医助理");
            Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS with a bitwise OR or AND-NOT, leaving the other
     * window flags unchanged. The change takes effect only when the attributes are passed back
     * through setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Parses the article response as a JSON array of objects, adds one AllEntity per object to
     * all, and copies each entity's fields into the metadata fields and the title. Each pass
     * overwrites those fields, so with several objects the last one wins. Every getString or
     * getInt throws JSONException for a missing key, which ends the loop and is only logged, but
     * keeps the entities already added.
     */
    private void inithttp(String urlpicload) {
        OkHttpClientManager.getAsyn(urlpicload, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        AllEntity en = new AllEntity();
                        JSONObject obj = arr.getJSONObject(i);
                        en.setAid(obj.getInt("aid"));
                        en.setTitle(obj.getString("title"));
                        en.setLongtitle(obj.getString("longtitle"));
                        en.setWriter(obj.getString("writer"));
                        en.setClick(obj.getString("click"));
                        en.setComment(obj.getString("comment"));
                        en.setDescription(obj.getString("description"));
                        en.setLitpic(obj.getString("litpic"));
                        en.setUrl(obj.getString("url"));
                        en.setMurl(obj.getString("murl"));
                        en.setHtml5(obj.getString("html5"));
                        en.setTimestamp(obj.getString("timestamp"));
                        en.setToutiao(obj.getString("toutiao"));
                        en.setSource(obj.getString("source"));
                        en.setTimer(obj.getString("timer"));
                        en.setPubdate(obj.getString("pubdate"));
                        en.setType(obj.getString("type"));
                        en.setTypechild(obj.getString("typechild"));
                        en.setTypename(obj.getString("typename"));
                        en.setColor(obj.getString("color"));
                        en.setBanner(obj.getString("banner"));
                        en.setShowtype(obj.getInt("showtype"));
                        all.add(en);
                        // the favourite star saves these
                        ClickNum = en.getClick();
                        Title = en.getTitle();
                        title = Title;
                        // Sets the title view as soon as the title is known, since onCreate's own
                        // setText may have run before title was assigned.
                        tv_picInfoTitle.setText(title);
                        LongTitle = en.getLongtitle();
                        TypeName = en.getTypename();
                        html5 = en.getHtml5();
                        Litpic = en.getLitpic();
                        murl = en.getMurl();
                        getShowtype = en.getShowtype();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
