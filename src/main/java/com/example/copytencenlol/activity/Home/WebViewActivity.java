/*
 * Shows one news article in a WebView, with a favourite toggle, comment posting, sharing and a
 * banner ad. onCreate starts an async fetch of the article's metadata. When it arrives the entries
 * fill `all`, and initWeb loads the article's html5 page. Every feature that needs article data
 * (favourite, share, reloading the page) reads all.get(0) and does nothing while `all` is empty.
 * The comment count and comment list are fetched separately; posting a comment sends a GET request
 * and, on success, clears and re-fetches the list. Favourites are SSHomeEntity rows keyed by aid
 * in a local xUtils SQLite database, and likeContent mirrors whether the current article is
 * stored.
 */
package com.example.copytencenlol.activity.Home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.MyTalkTask;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.HttpUrl.OnAsyncListenerTalk;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.TalkActivity;
import com.example.copytencenlol.entity.AllEntity;
import com.example.copytencenlol.entity.Home.TalkEntity;
import com.example.copytencenlol.entity.XiuGai.SSHomeEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.dialog.AlterDialogWebviewDemo;
import com.example.copytencenlol.view.dialog.AlterImageDialog;
import com.example.copytencenlol.view.dialog.CustomDialog;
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

public class WebViewActivity extends BaseActivity implements OnAsyncListenerTalk, View.OnClickListener, View.OnFocusChangeListener {
    private WebView pullToRefreshWebView;
    ProgressBar bar;
    RelativeLayout rl_line;
    RelativeLayout rl_Italk;
    private LinearLayout rlllll;
    private String html5;
    EditText et_talk;
    EditText ed_iTalkMyThink;
    Button btn_iTalk;
    ImageView iLike;
    ImageView iTalk;
    ImageView toFriend;
    List<TalkEntity> talkList = new ArrayList<>();
    TextView tv_pingNum;
    RelativeLayout rl_webHeadText;
    ImageView iv_goBack;
    private ImageView getui_popup_close;
    private RelativeLayout itemlayot;
    private CustomDialog dialog;
    private CustomDialog dialogcond;
    private int userid;
    private int Userid;
    private String UserName;
    private AdView adView;
    String aid;
    String title;
    String pic;
    String murl;
    String content;
    /**
     * Base of the comment-list request; the article id is appended as param2 to form urlValue, and
     * again after a successful post.
     */
    String url = "http://app.newsportal.example/comment2/api/newdata.ashx?format=json&page=1&perpage=10&appid=9&param1=lol.newsportal.example";
    /**
     * Favourite state shown by iLike: "收藏" means a row for this aid is stored and "未收藏" means it
     * is not; every toggle switches between exactly these two values.
     */
    String likeContent = "未收藏";
    /**
     * Comment-count endpoint; httpConuntUrl appends the aid directly after this trailing "aid=".
     */
    private String counturl = "http://app.newsportal.example/comment2/api/count.ashx?aid=";
    private DbUtils dbUtils;
    private String count;
    LinearLayout ll_web_bottom;
    private String Type;
    private int getShowtype;
    /**
     * Base of the comment-post request; commitTalk appends the encoded content, article id, title
     * and user fields.
     */
    String urlFa = "http://app.newsportal.example/comment2/api/commentadd.ashx?channel=1&commenttype=0&domain=lol.newsportal.example&format=txt&qtype=0&rid=0&source=mobile";
    private String temp;
    /**
     * Overwritten from each stored login row before a comment is posted.
     */
    private int LogAll = 1;
    /**
     * Article metadata endpoint; onCreate appends "&aid=" plus the id from the intent.
     */
    private String urlload = "http://cache.newsportal.example/app/?appid=9";
    /**
     * Metadata entries parsed by inithttp; only the first entry is ever read, and it stands for
     * the current article.
     */
    private List<AllEntity> all = new ArrayList<AllEntity>();
    //记录刚按下的x y坐标
    private float xDown;
    private float yDown;
    //xMove yMove为 滑动时移动到的x y坐标
    private float xMove;
    private float yMove;
    private VelocityTracker mVelocityTracker;
    String urlValue;
    //实例化滑动速度
    private static final int YSPEED_MIN = 1000;
    //实例化x轴距离差
    private static final int XDISTANCE_MIN = 50;
    //实例化y轴距离差
    private static final int YDISTANCE_MIN = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list before the layout is set, so every later
        // step runs on a registered activity.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_web_view);
        if (savedInstanceState != null) {
            // Restores the value saved under "temp" by onSaveInstanceState.
            temp = savedInstanceState.getString("temp");
        }
        all.clear();
        Utils.getInstance(WebViewActivity.this);
        // The aid extra must be a decimal integer string, because the favourite checks pass it to
        // Integer.parseInt.
        aid = getIntent().getStringExtra("aid");
        Type = getIntent().getStringExtra("Type");
        // The metadata request starts before initView; its callback ends in initWeb, which uses
        // the progress bar that initView looks up.
        inithttp(urlload + "&aid=" + aid);
        initView();
        // Fills tv_pingNum, which initView has just assigned.
        httpConuntUrl();
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        // The database must exist before any favourite click, because the click handlers query
        // dbUtils directly.
        dbUtils = DbUtils.create(config);
        try {
            // Creates the favourites table on first run, so the findAll calls below read an
            // existing table.
            dbUtils.createTableIfNotExist(SSHomeEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        urlValue = url + "&param2=" + aid;
        //异步加载数据
        getDataByAsync(urlValue);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        try {
            // Sets the initial favourite icon. The loop stops at the first row whose aid matches:
            // stored aids 3, 7 and viewed aid 7 give the selected icon and "收藏"; viewed aid 5
            // leaves the last iteration's unselected icon.
            List<SSHomeEntity> listall = dbUtils.findAll(SSHomeEntity.class);
            if (listall != null && listall.size() >= 0) {
                for (int i = 0; i < listall.size(); i++) {
                    if (Integer.parseInt(aid) == listall.get(i).getAid()) {
                        Picasso.with(this).load(R.mipmap.button_collect_select).config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop().into(iLike);
                        likeContent = "收藏";
                        break;
                    } else {
                        Picasso.with(this).load(R.mipmap.button_collect_item).config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop().into(iLike);
                        likeContent = "未收藏";
                    }
                }
            } else {
                // Runs only when the lookup returns null; this listener replaces the activity's
                // own listener on iLike with the same toggle behaviour.
                iLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeContent.equals("未收藏")) {
                            // Without fetched metadata there is nothing to store, so the click is
                            // ignored and the icon stays unchanged.
                            if (all.isEmpty()) {
                                return;
                            }
                            Picasso.with(WebViewActivity.this).load(R.mipmap.button_collect_select).config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop().into(iLike);
                            likeContent = "收藏";

                            //收藏功能本地SqlLite 存储
                            try {
                                // A new row is saved only when no stored row has this aid. The
                                // save is reached at the last index, and any earlier match breaks
                                // out first. An empty or null list saves at once.
                                List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (Integer.parseInt(aid) == list.get(i).getAid()) {
                                            break;
                                        } else if (i == list.size() - 1) {
                                            dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), all.get(0).getClick(), all.get(0).getTitle(), all.get(0).getLongtitle(), all.get(0).getTypename(), all.get(0).getHtml5(), all.get(0).getLitpic(), all.get(0).getType(),
                                                    all.get(0).getShowtype(), all.get(0).getMurl()));
                                        }
                                    }
                                } else {
                                    dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), all.get(0).getClick(), all.get(0).getTitle(), all.get(0).getLongtitle(), all.get(0).getTypename(), all.get(0).getHtml5(), all.get(0).getLitpic(), all.get(0).getType(),
                                            all.get(0).getShowtype(), all.get(0).getMurl()));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(WebViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();

                        } else {
                            Picasso.with(WebViewActivity.this).load(R.mipmap.button_collect_item).config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop().into(iLike);
                            likeContent = "未收藏";
                            //取消收藏功能SqlLite 存储
                            try {
                                List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                                if (list != null && list.size() > 0) {
                                    // Removes every row whose aid column equals this article's id.
                                    dbUtils.delete(SSHomeEntity.class, WhereBuilder.b("aid", "=", aid));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(WebViewActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case corresponds to a view whose listener initView sets to this activity.
        switch (v.getId()) {

            case R.id.iv_comment:
                // Makes the input focusable and focuses it before showing the keyboard, so the
                // keyboard opens for this field.
                et_talk.setFocusableInTouchMode(true);
                et_talk.setFocusable(true);
                et_talk.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Swaps the bottom action bar for the comment-input bar; onFocusChange and the
                // send button swap them back.
                rl_Italk.setVisibility(View.VISIBLE);
                ll_web_bottom.setVisibility(View.GONE);
                break;

            case R.id.iv_like:
                // Same favourite toggle as in onCreate. Saving copies click, titles, type name,
                // html5, picture, type, showtype and murl from all.get(0), plus the parsed aid.
                if (likeContent.equals("未收藏")) {
                    // 收藏保存文章数据，文章数据未到时不收藏
                    if (all.isEmpty()) {
                        break;
                    }
                    Picasso.with(this).load(R.mipmap.button_collect_select).config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop().into(iLike);
                    likeContent = "收藏";
                    try {
                        List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                        if (list != null && list.size() > 0) {
                            // Example: stored aids 4, 9 and current aid 2: index 0 has no match,
                            // index 1 is the last, so the row is saved. With current aid 4 the
                            // loop breaks at index 0 and saves nothing.
                            for (int i = 0; i < list.size(); i++) {
                                if (Integer.parseInt(aid) == list.get(i).getAid()) {
                                    break;
                                } else if (i == list.size() - 1) {
                                    dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), all.get(0).getClick(), all.get(0).getTitle(), all.get(0).getLongtitle(), all.get(0).getTypename(), all.get(0).getHtml5(), all.get(0).getLitpic(), all.get(0).getType(),
                                            all.get(0).getShowtype(), all.get(0).getMurl()));
                                }
                            }
                        } else {
                            dbUtils.save(new SSHomeEntity(Integer.parseInt(aid), all.get(0).getClick(), all.get(0).getTitle(), all.get(0).getLongtitle(), all.get(0).getTypename(), all.get(0).getHtml5(), all.get(0).getLitpic(), all.get(0).getType(),
                                    all.get(0).getShowtype(), all.get(0).getMurl()));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Picasso.with(this).load(R.mipmap.button_collect_item).config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop().into(iLike);
                    likeContent = "未收藏";
                    try {
                        List<SSHomeEntity> list = dbUtils.findAll(SSHomeEntity.class);
                        if (list != null && list.size() > 0) {
                            // The delete runs only if the table has rows, because deletion needs
                            // something to remove.
                            dbUtils.delete(SSHomeEntity.class, WhereBuilder.b("aid", "=", aid));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_toFriend:
                toFriend();
                break;
            case R.id.btn_iTalk:
                //点击提交留言
                String talk = et_talk.getText().toString();
                // The comment text is read from et_talk, not from ed_iTalkMyThink.
                try {
                    // Login rows are read from the same database. commitTalk runs once per stored
                    // row, and each post uses that row's userid and username. A null lookup posts
                    // anonymously with id 0.
                    List<UserLogEntity.DataBean> dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
                    if (dataBeen != null) {
                        for (UserLogEntity.DataBean da : dataBeen) {
                            userid = da.getUserid();
                            UserName = da.getUsername();
                            LogAll = da.getLogAll();
                            commitTalk(talk, aid, title, userid, UserName, urlFa);
                        }
                    } else {
                        commitTalk(talk, aid, title, 0, "手机网友", urlFa);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The comment bar is hidden as soon as the request is sent, before the server
                // replies.
                rl_Italk.setVisibility(View.GONE);
                ll_web_bottom.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_itemBack:
                finish();
                // Slides out to the right, matching the back-key path in onKeyDown.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.web_headText:
                //跳转到评论列表界面
                Intent intent = new Intent(WebViewActivity.this, TalkActivity.class);
                // TalkActivity receives the title, aid and post URL so it can list and post
                // comments for this article.
                intent.putExtra("title", title);
                intent.putExtra("aid", aid);
                intent.putExtra("urlFa", urlFa);
                startActivity(intent);
                break;
            // Hides the container that holds the banner ad.
            case R.id.getui_popup_close:
                itemlayot.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the post URL from the urlFa field. Content, title and username are URL-encoded so
     * characters such as & or spaces cannot split the query; the numeric userid and newId are
     * appended unencoded.
     */
    public void commitTalk(String content, String newId, String title, int userid, String username, String urlJson) {
        // 评论内容需编码，避免其中的 & 等字符破坏请求参数
        String encodedContent = content;
        // A null content stays null and is appended as the text "null".
        if (content != null) {
            try {
                encodedContent = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The article link is formed by putting the id between a fixed prefix and a trailing
        // slash.
        String urlpath = urlFa + "&content=" + encodedContent + "&newsid=" + newId + "&title=" + encodeParam(title) + "&userid=" + userid + "&user=" + encodeParam(username) + "&newsurl=http://fb.newsportal.example/" + newId + "/";
        OkHttpClientManager.getAsyn(urlpath, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // Utils.commitTalk reduces the response to a string, and only the exact value
                // "true" counts as success.
                String okWhat = Utils.commitTalk(response);
                String urlTrue = url + "&param2=" + aid;

                if (okWhat.equals("true")) {
                    Toast.makeText(WebViewActivity.this, "发帖成功！", Toast.LENGTH_SHORT).show();
                    // Clears the list before re-fetching, because asyncListener appends results;
                    // otherwise old comments would appear twice.
                    talkList.clear();
                    getDataByAsync(urlTrue);
                    onStart();
                } else {
                    Toast.makeText(WebViewActivity.this, "发帖失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Null passes through unchanged. If UTF-8 encoding fails, the raw value is returned, so the
     * caller always gets a string to append.
     */
    private String encodeParam(String value) {
        if (value == null) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    public void toFriend() {
        // Sharing needs the metadata for its title, link and image, so nothing happens until
        // inithttp has filled `all`.
        if (all.isEmpty()) {
            return;
        }
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Sina Weibo the text becomes the long title followed directly by the mobile
                // link. Other platforms use the text set below.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(all.get(0).getLongtitle() + all.get(0).getMurl());
                }
            }
        });
        // The title link and the shared URL both point to murl; the image comes from litpic.
        oks.setTitle(all.get(0).getTitle());
        oks.setTitleUrl(all.get(0).getMurl());
        oks.setText(all.get(0).getLongtitle());
        oks.setUrl(all.get(0).getMurl());
        oks.setImageUrl(all.get(0).getLitpic());
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Looks up the views, routes their clicks and focus changes to this activity, sets the initial
     * icons and inserts the ad banner. onCreate calls it before any network callback can touch
     * these fields.
     */
    public void initView() {
        rl_line = (RelativeLayout) findViewById(R.id.rl_line);
        ed_iTalkMyThink = (EditText) findViewById(R.id.ed_iTalkMyThink);
        iLike = (ImageView) findViewById(R.id.iv_like);
        toFriend = (ImageView) findViewById(R.id.iv_toFriend);
        iTalk = (ImageView) findViewById(R.id.iv_comment);
        tv_pingNum = (TextView) findViewById(R.id.tv_pingNum);
        rl_webHeadText = (RelativeLayout) findViewById(R.id.web_headText);
        iv_goBack = (ImageView) findViewById(R.id.iv_itemBack);
        getui_popup_close = (ImageView) findViewById(R.id.getui_popup_close);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        rl_Italk = (RelativeLayout) findViewById(R.id.rl_Italk);
        btn_iTalk = (Button) findViewById(R.id.btn_iTalk);
        et_talk = (EditText) findViewById(R.id.et_talk);
        ll_web_bottom = (LinearLayout) findViewById(R.id.web_bottom);
        // et_talk is the only view given the focus listener, which is why onFocusChange handles
        // just that id.
        btn_iTalk.setOnClickListener(this);
        toFriend.setOnClickListener(this);
        et_talk.setOnFocusChangeListener(this);
        iTalk.setOnClickListener(this);
        iLike.setOnClickListener(this);
        getui_popup_close.setOnClickListener(this);
        rl_webHeadText.setOnClickListener(this);
        iv_goBack.setOnClickListener(this);

        // Starts with the unselected favourite icon; onCreate's database check switches it if this
        // aid is stored.
        Picasso.with(this).load(R.mipmap.button_collect_item).config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop().into(iLike);
        Picasso.with(this).load(R.mipmap.button__item).config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop().into(toFriend);
        //admob广告
        adView = new AdView(this);
        // The banner is built in code, full width and wrap-content height, then added to the
        // layout that the close button hides.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);
        itemlayot = (RelativeLayout) findViewById(R.id.linearLayout);
        itemlayot.addView(adView);
        // The emulator is registered as a test device, so ads requested from it are test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Each call starts a new MyTalkTask with this activity as listener, and its results reach
     * asyncListener.
     */
    private void getDataByAsync(String url) {//异步加载数据
        MyTalkTask mTask = new MyTalkTask();
        mTask.setOnAsyncTaskListener(this);//这句就是监听
        mTask.execute(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking; onPause ends both, so the two must stay paired.
        MobclickAgent.onPageStart("资讯详情页开始"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // adView is always set here, because initView runs in onCreate before onResume.
        adView.resume();
    }

    @Override
    protected void onDestroy() {
        // The WebView exists only after initWeb has run, hence the null check. Its clients are
        // detached before destroy so no callback reaches the finished activity.
        super.onDestroy();
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.clearHistory();
            pullToRefreshWebView.stopLoading();
            pullToRefreshWebView.setWebChromeClient(null);
            pullToRefreshWebView.setWebViewClient(null);
            pullToRefreshWebView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯详情页结束"); //统计页面
        MobclickAgent.onPause(this);
        if (adView != null) {
            adView.pause();
        }
    }

    private void httpConuntUrl() {
        // The response is a JSON object whose "count" string is shown as "<count>条评论". On a parse
        // error or request failure the label keeps its old text.
        OkHttpClientManager.getAsyn(counturl + aid,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject obj;
                        try {
                            // Example: {"count":"12"} shows "12条评论".
                            obj = new JSONObject(response);
                            count = obj.getString("count");
                            tv_pingNum.setText(count + "条评论");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Receives each batch of comments from MyTalkTask and appends it to talkList, so callers that
     * re-fetch must clear the list first.
     */
    @Override
    public void asyncListener(List<TalkEntity> mCourseList) {
        if (talkList == null) {
            talkList = mCourseList;
        } else {
            talkList.addAll(mCourseList);
        }
    }

    @Override
    public void asyncImgListener(Bitmap bitmap) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history. Only when there is none does it
        // close the activity with the slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pullToRefreshWebView != null && pullToRefreshWebView.canGoBack()) {
                pullToRefreshWebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            } else {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }
        return false;
    }

    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocity() {
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the comment field hides the keyboard and restores the bottom bar, undoing what
        // the comment-icon click set up.
        switch (v.getId()) {
            case R.id.et_talk:
                if (!hasFocus) {
                    //edit lost focus
                    // If is not closed yet, close it
                    View view = getWindow().peekDecorView();
                    // peekDecorView returns null if the window has no decor yet, and then the
                    // keyboard is not hidden.
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    rl_Italk.setVisibility(View.GONE);
                    ll_web_bottom.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        // On return to the activity, the page is rebuilt and reloaded only if metadata has already
        // arrived; the comment count is always refreshed.
        if (!all.isEmpty()) {
            initWeb();
        }
        httpConuntUrl();
        super.onRestart();
    }

    /**
     * Binds the WebView, loads the first entry's html5 page and installs the clients. It runs once
     * metadata arrives and again on each restart, so every step must be safe to repeat.
     */
    private void initWeb() {
        rlllll = (LinearLayout) findViewById(R.id.rlllll);
        pullToRefreshWebView = (WebView) findViewById(R.id.web_viewAA);
        pullToRefreshWebView.reload();

        // The suffix starts with "&", so the html5 value is expected to carry its own query
        // string.
        pullToRefreshWebView.loadUrl(all.get(0).getHtml5() + "&ver=1.7&android=1");
        pullToRefreshWebView.getSettings().setJavaScriptEnabled(true);
        pullToRefreshWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        pullToRefreshWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        pullToRefreshWebView.getSettings().setSupportZoom(true);
        pullToRefreshWebView.getSettings().setSaveFormData(false);
        // 设置应用缓存API是否可用,默认值 false
        pullToRefreshWebView.getSettings().setAppCacheEnabled(true);
        // Hardware layer plus transparent background lets the layout behind show while the page
        // draws.
        pullToRefreshWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        pullToRefreshWebView.setBackgroundColor(Color.TRANSPARENT);
        // Link clicks never navigate the WebView itself, because shouldOverrideUrlLoading always
        // returns true.
        pullToRefreshWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The scheme part is everything before the first "//". If there is no "//",
                // indexOf gives -1, Math.max turns it into 0, and the empty prefix matches neither
                // branch.
                String goUrl = url.substring(0, Math.max(0, url.indexOf("//")));
                if (goUrl.equals("show-img:")) {
                    String newUrl = url.substring(url.indexOf("//"), url.length());
                    AlterImageDialog.Builder customBuilder = new AlterImageDialog.Builder(
                            WebViewActivity.this);
                    customBuilder.setUrl("http:" + newUrl);
                    dialog = customBuilder.create();
                    dialog.show();
                    pullToRefreshWebView.setSelected(false);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Ordinary web links open in a dialog that wraps the clicked URL, not in the
                    // article view.
                    final AlterDialogWebviewDemo demo = new AlterDialogWebviewDemo(
                            WebViewActivity.this);
                    demo.setClickUrl(url);
                    demo.setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    });
                    // initview returns the dialog, so it is shown and given its key handling after
                    // the click URL and negative button are set.
                    dialogcond = demo.initview();
                    dialogcond.show();
                    demo.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return false;
                        }
                    });
                    // Back closes the dialog and calls pstidcolse. Returning false still lets the
                    // event reach default handling.
                    dialogcond.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                dialog.cancel();
                                demo.pstidcolse();
                            }
                            return false;
                        }
                    });
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls the page's JavaScript onPageFinished function once the load completes.
                view.loadUrl("javascript:onPageFinished();");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the whole WebView is hidden and a network toast is shown;
                // onRestart brings it back through initWeb's reload.
                pullToRefreshWebView.setVisibility(View.GONE);
                Toast.makeText(WebViewActivity.this, "加载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
        pullToRefreshWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again whenever progress drops below that,
                // such as on a reload.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    // The bar shows one more than the reported value, for example 42 is drawn as
                    // 43, and the increased value is also passed to super.
                    newProgress++;
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves temp so onCreate can restore it after recreation.
        outState.putString("temp", temp);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fetches the metadata as a JSON array, builds one AllEntity per element, appends them to
     * `all` and then loads the page.
     */
    private void inithttp(String url) {
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONArray arr;
                        try {
                            // getString and getInt throw on a missing key. That stops the loop,
                            // keeps the entries added so far and skips initWeb.
                            arr = new JSONArray(response);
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
                                // Entries are appended, not replaced, and all.get(0) stays the
                                // first entry parsed.
                                all.add(en);
                            }
                            // initWeb runs only after the whole array has parsed, so all.get(0) is
                            // filled when the page URL is read.
                            initWeb();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
