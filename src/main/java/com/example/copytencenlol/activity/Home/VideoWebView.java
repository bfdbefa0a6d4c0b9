/*
 * Shows one video article, identified by the "aid" intent extra, and lets the user favourite,
 * share and comment on it. onCreate starts several independent asynchronous requests that fill
 * shared fields: inithttp fills the article list `all` that favouriting and sharing read, getVideo
 * puts the playable URL into the WebView, getVideoTui fills the recommendation list, httpConuntUrl
 * sets the comment count, and getDataByAsync collects comments into talkList. The favourite state
 * lives in the likeContent string and is mirrored into a local xUtils SQLite table of SSHomeEntity
 * rows keyed by aid. A custom WebChromeClient moves the page's full-screen video into
 * video_fullView and forces landscape, and the back key leaves that mode before finishing.
 * onDestroy destroys and nulls the WebView, and the getVideo callback checks for that before
 * loading.
 */
package com.example.copytencenlol.activity.Home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.copytencenlol.Adapter.Home.VideoInfoAdapter;
import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.MyTalkTask;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.HttpUrl.OnAsyncListenerTalk;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.TalkActivity;
import com.example.copytencenlol.entity.AllEntity;
import com.example.copytencenlol.entity.Home.TalkEntity;
import com.example.copytencenlol.entity.Home.VideoInfo;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.XiuGai.SSHomeEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.MyXListView;
import com.example.copytencenlol.view.dialog.XListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频正文界面
 */
public class VideoWebView extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, OnAsyncListenerTalk, View.OnClickListener, View.OnFocusChangeListener
{
    /**
     * Full-screen video view handed over by onShowCustomView. It is non-null exactly while
     * full-screen playback is showing, and inCustomView and the back key rely on that.
     */
    private View xCustomView;
    private myWebChromeClient xwebchromeclient;
    /**
     * Callback from the WebView that onHideCustomView invokes after the custom view has been
     * removed.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Container that hosts the custom view. It is made visible only while a full-screen view is
     * attached.
     */
    private FrameLayout video_fullView;



    /**
     * Obtained lazily by createVelocityTracker and released by recycleVelocityTracker.
     * getScrollVelocity dereferences it, so it must be non-null at that point.
     */
    private VelocityTracker mVelocityTracker;
    private float xMove, yMove, yDown, xDown;
    private static final int XDISTANCE_MIN = 50;// 横向移动最小有效距离    
    private static final int YDISTANCE_MIN = 100;// 纵向移动最小有效距离 
    private static final int YSPEED_MIN = 1000;// 移动最小有效速度 
    WebView wv_VideoWebView;
    TextView tv_videoTitle,tv_pingNum;
    String videoValueUrl;
    ImageView iv_goBack;
    private ImageView getui_popup_close;
    String urlValue;
    String videoTitle;
    String videoText;
    /**
     * Article id taken from the intent as a string. It is appended to every request URL and parsed
     * with Integer.parseInt when compared with stored favourites, so a non-numeric value throws at
     * that point.
     */
    String aid;
    String pic;
    String title;
    String murl;
    private String Type;
    /**
     * Handle to the local database that holds the favourite rows (SSHomeEntity) and the stored
     * user rows read when posting a comment.
     */
    private DbUtils dbUtils;
    /**
     * Latest comment count as text, written by the httpConuntUrl callback.
     */
    private String count;
    private String UserName;
    private  int userid;
    private  int LogAll;
    /**
     * User rows read from the database each time a comment is submitted.
     */
    private  List<UserLogEntity.DataBean> dataBeen;
    ImageView iTalk;
    ImageView iLike;
    RelativeLayout rl_webHeadText;
    ImageView toFriend;
    MyXListView xlv;
    /**
     * Null until the first batch of comments arrives. asyncListener adopts the first list it gets
     * and appends every later batch to it.
     */
    List<TalkEntity> talkList;
    /**
     * Running offset that grows by 10 on each getPage call.
     */
    int page = 0;
    /**
     * Comment-list endpoint. After a successful post, commitTalk appends "&param2=" plus aid to it
     * to reload the comments.
     */
    String url = "http://app.tuwan.com/comment2/api/newdata.ashx?format=json&page=1&perpage=10&appid=9&param1=lol.tuwan.com";
    EditText et_talk;
    Button btn_iTalk;
    RelativeLayout rl_Italk;
    /**
     * Favourite state as one of two literal strings: "未收藏" means not favourited, and "收藏" means
     * favourited. Both click handlers compare only against "未收藏", so any other value counts as
     * favourited.
     */
    String likeContent = "未收藏";
    /**
     * Base endpoint for posting a comment. commitTalk appends the content, ids and user fields as
     * query parameters.
     */
    String urlFa = "http://app.tuwan.com/comment2/api/commentadd.ashx?channel=1&commenttype=0&domain=lol.tuwan.com&format=txt&qtype=0&rid=0&source=mobile";
    /**
     * Aid of the recommendation most recently tapped, set by clickTuiVideo.
     */
    String tuiVideoAid;
    LinearLayout ll_web_bottom;
    private AdView adView;
    private RelativeLayout itemlayout;
    /**
     * Base URL used when switching to a recommended video. "&aid=" and the chosen id are appended
     * to it.
     */
    String videoUrlValue = "http://cache.tuwan.com/app/?appid=9";
    /**
     * Comment-count endpoint. The aid is concatenated directly after "aid=".
     */
    private String counturl = "http://app.tuwan.com/comment2/api/count.ashx?aid=";
    /**
     * Article metadata parsed by inithttp. Favouriting and sharing both use element 0 and return
     * early while the list is still empty.
     */
    private List<AllEntity> all = new ArrayList<AllEntity>();
    private String urlload = "http://cache.tuwan.com/app/?appid=9";

    VideoInfoAdapter videoInfoAdapter;
    /**
     * Recommendation list created in initView and shared by reference with videoInfoAdapter.
     */
    List<ZiXunTouTiao> videoTuiList;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(VideoWebView.this);
        setContentView(R.layout.activity_video_web_view);

        Utils.getInstance(this);

        //创建数据库：
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        // Opens the database with this name and version, creating it if needed. The table is
        // created only if absent, so favourites saved in earlier sessions survive.
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(SSHomeEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The aid must be read before any request is built, because every URL below ends with it.
        // A missing extra concatenates as "null".
        Intent intent = getIntent();
        aid = intent.getStringExtra("aid");
        Type = getIntent().getStringExtra("Type");
        // Can run before initView because its callback writes only to `all` and touches no view.
        inithttp(urlload+"&aid="+aid);
        Log.i("sdfghj", aid);
        initView();
        wv_VideoWebView.reload();
        // getVideo, getVideoTui and httpConuntUrl all need the views and lists that initView
        // created. For example, getVideoTui calls clear on videoTuiList synchronously, and that
        // list only exists after initView.
        getVideo(urlload+"&aid="+aid);
        peiWebView();
        getVideoTui(urlload+"&aid="+aid);
        httpConuntUrl(counturl+aid);
        btn_iTalk.setOnClickListener(this);
        et_talk.setOnFocusChangeListener(this);
        // Starts both action icons at 95x95, centre-cropped. The favourite icon may be switched to
        // the selected image by the database check below.
        Picasso.with(this)
                .load(R.mipmap.button_collect_item)
                .config(Bitmap.Config.ARGB_8888)
                .resize(95, 95)
                .centerCrop()
                .into(iLike);
        Picasso.with(this)
                .load(R.mipmap.button__item)
                .config(Bitmap.Config.ARGB_8888)
                .resize(95,  95)
                .centerCrop()
                .into(toFriend);

        rl_webHeadText.setOnClickListener(this);
        iTalk.setOnClickListener(this);

        try
        {
            // Reconciles the icon with the stored favourites. The loop stops at the first row
            // whose aid matches, showing the selected icon and setting "收藏". Each non-matching row
            // before it resets the default. Example: with stored aids 3 and 7 and aid "7",
            // iteration one sets the default and iteration two selects and breaks.
            List<SSHomeEntity> listall = dbUtils.findAll(SSHomeEntity.class);
            // size() is never negative, so the else branch below runs only when findAll returns
            // null.
            if (listall != null&&listall.size()>=0)
            {
                //把所有的items根据前页面传过来的查询查找

                for (int i = 0; i < listall.size(); i++)
                {

                    if (Integer.parseInt(aid) == listall.get(i).getAid())
                    {
                        Picasso.with(this)
                                .load(R.mipmap.button_collect_select)
                                .config(Bitmap.Config.ARGB_8888)
                                .resize(95, 95)
                                .centerCrop()
                                .into(iLike);
                        likeContent = "收藏";
                        break;
                    }else
                    {
                        Picasso.with(this)
                                .load(R.mipmap.button_collect_item)
                                .config(Bitmap.Config.ARGB_8888)
                                .resize(95, 95)
                                .centerCrop()
                                .into(iLike);
                        likeContent = "未收藏";
                    }

                }
            }
            else
            {
                iLike.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Same toggle as the iv_like case in onClick. With no article data yet,
                        // the tap does nothing at all.
                        if (likeContent.equals("未收藏"))
                        {
                            if (all.isEmpty())
                            {
                                return;
                            }
                            Picasso.with(VideoWebView.this)
                                    .load(R.mipmap.button_collect_select)
                                    .config(Bitmap.Config.ARGB_8888)
                                    .resize(95, 95)
                                    .centerCrop()
                                    .into(iLike);
                            likeContent = "收藏";
                            try
                            {
                                List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                                if (list != null&&list.size()>0)
                                {
                                    //把所有的items根据前页面传过来的查询查找
                                    for (int i = 0; i < list.size(); i++)
                                    {
                                        // A row is saved only when the loop reaches the last index
                                        // without a match. With stored aids 3 and 5 and aid "9",
                                        // i=1 is the last index and the save runs. With aid "3",
                                        // the break at i=0 prevents a duplicate.
                                        if (Integer.parseInt(aid) == list.get(i).getAid())
                                        {
                                            break;
                                        }else if (i == list.size()-1)
                                        {
                                            dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), all.get(0).getClick(), all.get(0).getTitle(), all.get(0).getLongtitle(), all.get(0).getTypename(),all.get(0).getHtml5(), all.get(0).getLitpic(), all.get(0).getType(), all.get(0).getShowtype(),all.get(0).getMurl()));
                                        }
                                    }
                                }else
                                {
                                    dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), all.get(0).getClick(), all.get(0).getTitle(), all.get(0).getLongtitle(), all.get(0).getTypename(),all.get(0).getHtml5(), all.get(0).getLitpic(), all.get(0).getType(), all.get(0).getShowtype(),all.get(0).getMurl()));

                                }
                            } catch (DbException e)
                            {
                                e.printStackTrace();
                            }


                            Toast.makeText(VideoWebView.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }else
                        {
                            Picasso.with(VideoWebView.this)
                                    .load(R.mipmap.button_collect_item)
                                    .config(Bitmap.Config.ARGB_8888)
                                    .resize(95, 95)
                                    .centerCrop()
                                    .into(iLike);
                            likeContent = "未收藏";
                        try
                        {
                            List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);


                            if (list != null && list.size() > 0)
                            {
                                // Deletes every row whose aid column equals this article's aid.
                                // The guard only skips the delete when the table has no rows.
                                dbUtils.delete(SSHomeEntity.class, WhereBuilder.b("aid", "=", aid));
                            }
                        } catch (DbException e)
                        {
                            e.printStackTrace();
                        }

                        Toast.makeText(VideoWebView.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        } catch (DbException e)
        {
            e.printStackTrace();
        }



        // Sends favourite taps to the iv_like case of onClick.
        iLike.setOnClickListener(this);

        toFriend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                toFriend();
            }
        });


        // Back arrow: finishes with the same slide-out animation that the back key uses.
        iv_goBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // Requests this article's comments, with param2 carrying the aid. The local urlValue
        // shadows the field of the same name, and results arrive in asyncListener.
        String urlValue = urlload + "&param2=" + aid;
        getDataByAsync(urlValue);
    }


    public void toFriend()
    {
        // Shares the first article entry, so it does nothing until inithttp has filled `all`. The
        // SDK is initialised before the share dialog is built.
        if (all.isEmpty())
        {
            return;
        }
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(all.get(0).getTitle());
        oks.setTitleUrl(all.get(0).getMurl());                //标题的超链接
        oks.setText(all.get(0).getTitle());
        oks.setUrl(all.get(0).getMurl());
        Log.i("dbh", "oks.setUrl = " + murl);
        oks.setImageUrl(all.get(0).getLitpic());
        oks.show(this);

    }


    /**
     * Expects a JSON object with a "count" member. A parse failure or an error callback leaves the
     * previous label unchanged. Example: {"count":"12"} makes the label read "12条评论".
     */
    private void httpConuntUrl(String url)
    {
        //标题回复条数 返回值为JSON

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {

            }

            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject obj = new JSONObject(response);
                    count = obj.getString("count");
                    tv_pingNum.setText(count+"条评论");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onRestart()
    {

        // Refreshes the count whenever the activity comes back to the foreground, for example
        // after returning from TalkActivity where a comment may have been posted.
        httpConuntUrl(counturl+aid);
        super.onRestart();
    }

    private void getDataByAsync(String url)
    {
        // A new task is created on every call. Its results reach asyncListener through the
        // OnAsyncListenerTalk interface this activity implements.
        MyTalkTask mTask = new MyTalkTask();
        mTask.setOnAsyncTaskListener(this);
        mTask.execute(url);

    }

    public void initView()
    {
        wv_VideoWebView = (WebView)findViewById(R.id.wv_videoWebView);
        tv_videoTitle = (TextView)findViewById(R.id.tv_videoTitle);
        video_fullView = (FrameLayout)findViewById(R.id.video_fullView);
        rl_webHeadText = (RelativeLayout)findViewById(R.id.web_headText);
        iTalk = (ImageView)findViewById(R.id.iv_comment);
        tv_pingNum = (TextView)findViewById(R.id.tv_pingNum);
        iLike = (ImageView)findViewById(R.id.iv_like);
        toFriend = (ImageView)findViewById(R.id.iv_toFriend);
        iv_goBack = (ImageView)findViewById(R.id.iv_itemBack);
        xlv = (MyXListView)findViewById(R.id.xlv_videoTui);
        getui_popup_close = (ImageView)findViewById(R.id.getui_popup_close);
        // The later setPullRefreshEnable(false) overrides this call, so both pull gestures end up
        // disabled and onRefresh and onLoadMore stay empty.
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
        videoInfoAdapter = new VideoInfoAdapter(this);
        xlv.setAdapter(videoInfoAdapter);
        videoTuiList = new ArrayList<>();
        getui_popup_close.setOnClickListener(this);
        // onItemClick subtracts one from the reported position before indexing videoTuiList.
        xlv.setOnItemClickListener(this);
        xlv.setHeaderDividersEnabled(false);
        xlv.setFooterDividersEnabled(false);

        rl_Italk = (RelativeLayout)findViewById(R.id.rl_Italk);
        btn_iTalk = (Button)findViewById(R.id.btn_iTalk);
        et_talk = (EditText)findViewById(R.id.et_talk);
        ll_web_bottom = (LinearLayout)findViewById(R.id.web_bottom);

        // The banner is built in code and added to the layout with id linearLayout. The
        // getui_popup_close button hides that whole layout. The request marks the emulator as a
        // test device.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        FrameLayout.LayoutParams layoutParams = new FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);
        itemlayout = (RelativeLayout) findViewById(R.id.linearLayout);
        itemlayout.addView(adView);
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(
                        AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);



    }

    public void getVideoTui(String url)
    {
        // The clear happens at call time, while the fill happens when the response arrives. Each
        // response is therefore appended to whatever the list holds at that moment.
        videoTuiList.clear();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response)
            {
                // initView always creates the list, so the append branch is the normal path. The
                // adapter receives the same list reference and is told to redraw.
                if (videoTuiList == null)
                {
                    videoTuiList = Utils.getVideoTui(response);
                } else
                {
                    videoTuiList.addAll(Utils.getVideoTui(response));
                }

                videoInfoAdapter.setList(videoTuiList);
                videoInfoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击推荐 更换视频
     * @param videoTuiList
     * @param pos
     */
    public void clickTuiVideo(List<ZiXunTouTiao>videoTuiList,int pos)
    {
        // Loads the picked recommendation into the player and title. aid itself is not changed, so
        // the comment count refreshed below and the later favourite and comment actions still use
        // the activity's original article.
        tuiVideoAid = videoTuiList.get(pos).getAid()+"";
        String value = videoUrlValue+"&aid="+tuiVideoAid;
        getVideo(value);

        httpConuntUrl(counturl+aid);

    }

    public int getPage()
    {
        // Pre-increments the offset, so the first call returns 10 and the second returns 20.
        page = page+10;
        return page;
    }

    public void peiWebView()
    {
        WebSettings ws = wv_VideoWebView.getSettings();
        // JavaScript is enabled for the embedded player page. Wide viewport plus overview mode
        // scale the page to the view's width.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // The chrome client is kept in a field so that hideCustomView can call its
        // onHideCustomView directly.
        xwebchromeclient = new myWebChromeClient();
        wv_VideoWebView.setWebChromeClient(xwebchromeclient);
        wv_VideoWebView.setWebViewClient(new myWebViewClient());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        // 播放器高度按 16:9 计算
        ViewGroup.LayoutParams params = wv_VideoWebView.getLayoutParams();
        // Divides before multiplying, so the height is rounded down to a multiple of 9. Example: a
        // width of 1080 gives 1080/16 = 67, and 67*9 = 603 rather than 607.
        params.height = (width / 16) * 9;
        wv_VideoWebView.setLayoutParams(params);

    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {

    }
    private SensorManager sensorManager;

    @Override
    protected void onResume()
    {
        super.onResume();

        // resumeTimers is global to all WebViews in the process, so it also restarts JavaScript
        // timers paused anywhere else.
        wv_VideoWebView.onResume();
        wv_VideoWebView.resumeTimers();

        // Analytics page start and session resume, paired with the page end and pause calls in
        // onPause.
        MobclickAgent.onPageStart("视频详情页开始");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        wv_VideoWebView.onPause();
        MobclickAgent.onPageEnd("视频详情页结束");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy()    //Activity销毁时候
    {
        super.onDestroy();

        // Teardown order: remove the full-screen view, stop loading, detach both clients, then
        // destroy. Nulling the field afterwards is what the getVideo callback tests for.
        video_fullView.removeAllViews();
        wv_VideoWebView.stopLoading();
        wv_VideoWebView.setWebChromeClient(null);
        wv_VideoWebView.setWebViewClient(null);
        wv_VideoWebView.destroy();
        wv_VideoWebView = null;

    }

    public void getVideo(String url)
    {

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {

            }

            @Override
            public void onResponse(String response)
            {
                //页面已销毁（onDestroy置空了播放器）时不再加载
                if (wv_VideoWebView == null)
                {
                    return;
                }
                // videoList persists across calls and keeps growing, and the loop leaves the last
                // entry's values in the fields. Example: the first response adds item A, and a
                // later recommendation switch appends B, so the loop ends on B and B is loaded.
                List<VideoInfo>item = Utils.getVideoUrl(response);
                if (videoList == null)
                {
                    videoList = item;
                } else
                {
                    videoList.addAll(item);
                }
                for (int i = 0; i < videoList.size(); i++)
                {
                    videoValueUrl= videoList.get(i).getVideoUrl();
                    videoTitle = videoList.get(i).getVideoTitle();
                    videoText = videoList.get(i).getVideoText();
                }
                tv_videoTitle.setText(videoTitle);
                wv_VideoWebView.loadUrl(videoValueUrl);

            }
        });


    }
    /**
     * Accumulated video entries from every getVideo response. Entries are never removed.
     */
    List<VideoInfo>videoList = new ArrayList<VideoInfo>();

    // 对查询参数进行 URL 编码，null 原样返回
    private static String encodeParam(String value)
    {
        // A null argument returns null, which the caller then concatenates as "null".
        if (value == null)
        {
            return null;
        }
        try
        {
            // Spaces become '+' and reserved characters are percent-escaped. Example: "a b&c"
            // becomes "a+b%26c". UTF-8 support is required of every Java platform, so the catch
            // branch does not run in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }

    public void commitTalk(String content,String newId,String title,int userid,String username,String urlJson)
    {
        // Content, title and user name are encoded, while newId and userid are inserted as they
        // are. The urlJson argument is not used in building the request.
        String urlpath = urlFa+"&content="+encodeParam(content)+"&newsid="
                +newId+"&title="+encodeParam(title)+"&userid="+userid+"&user="+encodeParam(username)+"&newsurl=http://fb.tuwan.com/"+newId+"/";

        OkHttpClientManager.getAsyn(urlpath, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {

            }

            @Override
            public void onResponse(String response)
            {
                // Utils.commitTalk turns the reply into a status string, and only the exact string
                // "true" counts as success.
                String okWhat = Utils.commitTalk(response);

                String urlTrue = url +"&param2="+ aid;
                Log.i("asdfg",urlTrue);
                if (okWhat.equals("true"))
                {
                    Toast.makeText(VideoWebView.this, "发帖成功！", Toast.LENGTH_SHORT).show();
                    // On success the old comments are dropped and refetched, and the count label
                    // is refreshed. talkList must already have been set by an earlier
                    // asyncListener call at this point.
                    talkList.clear();
                    getDataByAsync(urlTrue);

                    httpConuntUrl(counturl+aid);

                }else
                {
                    Toast.makeText(VideoWebView.this, "发帖失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position 1 maps to index 0. Both lookups read videoTuiList before getVideoTui clears it,
        // because the argument on the next line is evaluated before that method runs.
        clickTuiVideo(videoTuiList,position-1);
        getVideoTui(videoUrlValue+"&aid="+videoTuiList.get(position-1).getAid());
    }

    @Override
    public void asyncListener(List<TalkEntity> mCourseList)
    {
        // Appends rather than replaces, which is why commitTalk clears the list before requesting
        // a fresh batch.
        if (talkList == null)
        {
            talkList = mCourseList;
        } else
        {
            talkList.addAll(mCourseList);
        }

    }

    @Override
    public void asyncImgListener(Bitmap bitmap) {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_comment:
                // Makes the input field focusable, focuses it and toggles the soft keyboard. The
                // comment row then replaces the bottom action bar until the text is sent or focus
                // is lost.
                et_talk.setFocusableInTouchMode(true);
                et_talk.setFocusable(true);
                et_talk.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                rl_Italk.setVisibility(View.VISIBLE);
                ll_web_bottom.setVisibility(View.GONE);
                break;
            case R.id.iv_like:
                if (likeContent.equals("未收藏"))
                {
                    //收藏保存视频信息，信息未到时不收藏
                    if (all.isEmpty())
                    {
                        break;
                    }
                    Picasso.with(this)
                            .load(R.mipmap.button_collect_select)
                            .config(Bitmap.Config.ARGB_8888)
                            .resize(95, 95)
                            .centerCrop()
                            .into(iLike);
                    likeContent = "收藏";
                    try
                    {
                        List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                        if (list != null&&list.size()>0)
                        {
                            //把所有的items根据前页面传过来的查询查找
                            for (int i = 0; i < list.size(); i++)
                            {
                                if (Integer.parseInt(aid) == list.get(i).getAid())
                                {
                                    break;
                                }else if (i == list.size()-1)
                                {
                                    dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), all.get(0).getClick(), all.get(0).getTitle(), all.get(0).getLongtitle(), all.get(0).getTypename(),all.get(0).getHtml5(), all.get(0).getLitpic(), all.get(0).getType(), all.get(0).getShowtype(),all.get(0).getMurl()));
                                }
                            }
                        }else
                        {
                            dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), all.get(0).getClick(), all.get(0).getTitle(), all.get(0).getLongtitle(), all.get(0).getTypename(),all.get(0).getHtml5(), all.get(0).getLitpic(), all.get(0).getType(), all.get(0).getShowtype(),all.get(0).getMurl()));

                        }
                    } catch (DbException e)
                    {
                        e.printStackTrace();
                    }


                    Toast.makeText(VideoWebView.this, "收藏成功", Toast.LENGTH_SHORT).show();
                }else
                {
                    Picasso.with(this)
                            .load(R.mipmap.button_collect_item)
                            .config(Bitmap.Config.ARGB_8888)
                            .resize(95, 95)
                            .centerCrop()
                            .into(iLike);
                    likeContent = "未收藏";
                    try
                    {
                        List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);


                        if (list != null&&list.size()>0)
                        {
                            dbUtils.delete(SSHomeEntity.class,WhereBuilder.b("aid","=",aid));
                        }

                    } catch (DbException e)
                    {
                        e.printStackTrace();
                    }


                    Toast.makeText(VideoWebView.this, "取消收藏", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_iTalk:
                try
                {
                    String talk = et_talk.getText().toString();
                    // Posts once for each stored user row. If findAll returns an empty list,
                    // nothing is posted. Only a null result posts under the fixed guest name with
                    // user id 0.
                    dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
                    if (dataBeen!=null)
                    {
                        for (UserLogEntity.DataBean da:dataBeen)
                        {
                            userid = da.getUserid();
                            UserName = da.getUsername();
                            LogAll = da.getLogAll();
                            commitTalk(talk,aid,title,userid,UserName,urlFa);
                        }
                    }else
                    {
                        commitTalk(talk,aid,title,0,"兔玩手机网友",urlFa);
                    }
                } catch (DbException e)
                {
                    e.printStackTrace();
                }

                // The input row is hidden and the bottom bar restored whether or not a post was
                // sent.
                rl_Italk.setVisibility(View.GONE);

                ll_web_bottom.setVisibility(View.VISIBLE);
                break;
            case R.id.web_headText:
                // Opens the full comment screen for this article's aid.
                Intent intent = new Intent(VideoWebView.this,TalkActivity.class);
                intent.putExtra("aid",aid);
                startActivity(intent);
                break;
            case R.id.getui_popup_close:
                itemlayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {

        switch (v.getId())
        {
            case R.id.et_talk:
                // When the input field loses focus, the keyboard is hidden using the decor view's
                // window token, and the bottom bar replaces the input row.
                if (!hasFocus){
                        /* 隐藏软键盘 */
                    View view = getWindow().peekDecorView();
                    if (view != null)
                    {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    rl_Italk.setVisibility(View.GONE);
                    ll_web_bottom.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    public boolean inCustomView()
    {
        return (xCustomView != null);
    }
    public void hideCustomView()
    {
        // Delegates to the chrome client and then forces portrait. The portrait request also runs
        // when no custom view is showing.
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first leaves full-screen video and consumes the event. Otherwise it
        // finishes with the slide animation. Every other key path returns false, leaving the event
        // to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }

            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
;
        }
        return false;
    }

    public class myWebChromeClient extends WebChromeClient
    {

        private View xprogressvideo;
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // if a view already exists then immediately terminate the new one
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            wv_VideoWebView.setVisibility(View.INVISIBLE);
            if (xCustomView != null)
            {
                callback.onCustomViewHidden();

            }
            else
            {
                // The first custom view is attached and remembered together with its callback, so
                // that onHideCustomView can undo both.
                video_fullView.addView(view);
                xCustomView = view;
                xCustomViewCallback = callback;
                video_fullView.setVisibility(View.VISIBLE);

            }
        }
        @Override
        public void onHideCustomView()
        {
            // Returns early when no custom view is showing, so a repeated hide call does nothing.
            if (xCustomView == null)// 不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            // The view is removed and the field nulled before the callback fires, so inCustomView
            // already reports false by then.
            video_fullView.removeView(xCustomView);// 把视频从全屏布局中移除
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);// 把放视频的layout隐藏
            xCustomViewCallback.onCustomViewHidden();// 释放掉
            wv_VideoWebView.setVisibility(View.VISIBLE);// 把布局重新显示
        }
        @Override
        public View getVideoLoadingProgressView()
        {
            if (xprogressvideo == null)
            {
                LayoutInflater.from(VideoWebView.this);
            }
            return xprogressvideo;
        }
    }

    public class myWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Keeps every navigation inside this WebView instead of handing the link to another
            // app.
            view.loadUrl(url);
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Creates the tracker on first use and feeds it each touch event, which getScrollVelocity
     * later reads.
     */
    private void createVelocityTracker(MotionEvent event) {// 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

    }

    /**
     * Must follow createVelocityTracker, because it dereferences the tracker without a null check.
     */
    private void recycleVelocityTracker() {// 回收VelocityTracker对象
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocity() {// 获取当前手指滑动速度
        // A units value of 1000 makes the velocity pixels per second. Only the vertical component
        // is used, returned as an absolute value so that up and down compare alike.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }
    private void inithttp(String url)
    {

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {

            }

            @Override
            public void onResponse(String response)
            {
                try
                {
                    // Expects a JSON array of article objects. getInt and getString throw when a
                    // key is missing, so one incomplete entry stops parsing and leaves only the
                    // earlier entries in `all`.
                    JSONArray arr = new JSONArray(response);

                    for(int i = 0;i<arr.length();i++)
                    {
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
                        // Entries are appended and never cleared, so all.get(0) is always the
                        // first entry of the first response.
                        all.add(en);

                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }
}
