/*
 * Shows one article in a WebView and lets the reader favorite it, post a comment, see the comment
 * count and share it. onCreate starts three independent requests: the article record (inithttp
 * fills `all`, then initWeb loads the page), the comment count (httpConuntUrl writes tv_pingNum)
 * and the comment list (MyTalkTask hands rows to asyncListener, which appends them to talkList).
 * The favorite state lives in two places that must agree: the likeContent text flag and whether an
 * SSHomeEntity row with this aid exists in the local xUtils database. The same dbUtils handle also
 * supplies the logged-in user rows that btn_iTalk uses when posting. Favoriting and sharing copy
 * fields from all.get(0), so each of them returns early until that record has arrived.
 */
package com.example.copytencenlol.activity.Home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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

public class TuiWebViewActivity extends BaseActivity implements
        OnAsyncListenerTalk, OnClickListener, OnFocusChangeListener {
    private static final int XDISTANCE_MIN = 50;
    private static final int YDISTANCE_MIN = 100;
    private static final int YSPEED_MIN = 1000;
    ProgressBar bar;
    ImageView iLike;
    private VelocityTracker mVelocityTracker;
    RelativeLayout rl_Italk, rl_webHeadText, rl_line;
    Button btn_iTalk;
    EditText ed_iTalkMyThink;
    LinearLayout ll_web_bottom;
    ImageView toFriend, iTalk, iv_goBack;
    /**
     * Comment rows for this article, filled by asyncListener; commitTalk clears it before fetching
     * again so a successful post does not duplicate rows.
     */
    List<TalkEntity> talkList = new ArrayList<TalkEntity>();
    /**
     * Base URL of the comment list request; "&param2=" plus the article aid is appended before
     * each fetch.
     */
    String url = "http://app.portal.example/comment2/api/newdata.ashx?format=json&page=1&perpage=10&appid=9&param1=lol.portal.example";
    /**
     * Favorite flag held as display text: "未收藏" means not favorited and "收藏" means favorited.
     * Every toggle compares against "未收藏", so any other value is treated as favorited.
     */
    String likeContent = "未收藏";
    EditText et_talk;
    String aid;
    private int getShowtype;
    private String TypeName, TypeLogo, Litpic, LongTitle, Title, Type, ClickNum,
            temp;
    TextView tv_pingNum;
    private int Userid;
    private String UserName;
    /**
     * Comment count endpoint; the article aid is appended directly after "aid=".
     */
    private String counturl = "http://app.portal.example/comment2/api/count.ashx?aid=";
    String content;
    private String count;
    /**
     * Base URL for posting a comment; commitTalk appends the encoded query fields, and it is also
     * passed on to TalkActivity.
     */
    String urlFa = "http://app.portal.example/comment2/api/commentadd.ashx?channel=1&commenttype=0&domain=lol.portal.example&format=txt&qtype=0&rid=0&source=mobile";
    String title;
    private WebView pullToRefreshWebView;
    private ImageView getui_popup_close;
    private CustomDialog dialog, dialogcond;
    /**
     * Overwritten from each stored login row when a comment is posted.
     */
    private int LogAll = 1;
    /**
     * Article record endpoint; onCreate appends "&aid=" and the article id.
     */
    private String urlload = "http://cache.portal.example/app/?appid=9";
    private RelativeLayout myProgressBar;
    String urlValue;
    private RelativeLayout layouts;
    private AdView adView;
    /* Your ad unit id. Replace with your actual ad unit id. */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private int userid;
    private LinearLayout madADD;
    private String html5;
    String murl;
    private DbUtils dbUtils;
    private RelativeLayout layout;
    private LinearLayout rlllll;
    String pic;
    /**
     * Article records parsed from the urlload response; only element 0 is read, for the page URL,
     * sharing and the saved favorite row.
     */
    private List<AllEntity> all = new ArrayList<AllEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_web_view);
        // temp is written back in onSaveInstanceState, so it survives recreation of the activity.
        if (savedInstanceState != null) {
            temp = savedInstanceState.getString("temp");
        }
        // Starts from an empty list so that all.get(0) can only be the record returned by this
        // activity's own request.
        all.clear();
        Utils.getInstance(this);
        aid = this.getIntent().getStringExtra("aid");
        Type = this.getIntent().getStringExtra("Type");
        // Asynchronous. The response fills `all` and then calls initWeb, which uses views looked
        // up in initView, such as `bar`. Every later use of all.get(0) first checks that this
        // response has been parsed.
        inithttp(urlload + "&aid=" + aid);
        Log.i("sdfghj", aid);
        initView();
        httpConuntUrl();

        // 创建数据库
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(SSHomeEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Kept in a field; commitTalk rebuilds the same URL when it reloads the comments after a
        // successful post.
        urlValue = url + "&param2=" + aid;
        getDataByAsync(urlValue);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // 判断是否收藏
        try {
            // Sets the initial favorite icon and flag from the database before the user taps
            // anything.
            List<SSHomeEntity> listall = dbUtils
                    .findAll(SSHomeEntity.class);
            // When findAll returns a list, the loop below runs; an empty list runs zero iterations
            // and leaves the unselected icon and "未收藏" set by initView and the field default.
            if (listall != null && listall.size() >= 0) {
                for (int i = 0; i < listall.size(); i++) {
                    // Integer.parseInt throws NumberFormatException if the aid extra is not
                    // numeric. A match wins and stops the loop; otherwise the last row checked
                    // leaves the unselected state. Example: saved aids 3 and 8 with aid "8" gives
                    // the selected icon after the second row.
                    if (Integer.parseInt(aid) == listall.get(i).getAid()) {
                        Picasso.with(TuiWebViewActivity.this)
                                .load(R.mipmap.button_collect_select)
                                .config(Bitmap.Config.ARGB_8888).resize(95, 95)
                                .centerCrop().into(iLike);
                        likeContent = "收藏";
                        break;
                    } else {
                        Picasso.with(TuiWebViewActivity.this)
                                .load(R.mipmap.button_collect_item)
                                .config(Bitmap.Config.ARGB_8888).resize(95, 95)
                                .centerCrop().into(iLike);
                        likeContent = "未收藏";
                    }
                }
            } else {
                // Reached only when findAll returns null; this listener replaces the one set by
                // initView and applies the same toggle logic as the iv_like case in onClick.
                iLike.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        if (likeContent.equals("未收藏")) {
                            if (all.isEmpty()) {
                                return;
                            }
                            Picasso.with(TuiWebViewActivity.this)
                                    .load(R.mipmap.button_collect_select)
                                    .config(Bitmap.Config.ARGB_8888)
                                    .resize(95, 95).centerCrop().into(iLike);
                            likeContent = "收藏";
                            try {
                                List<SSHomeEntity> list = dbUtils
                                        .findAll(SSHomeEntity.class);
                                // Saves only when no stored row has this aid, so repeated taps
                                // never create duplicate rows; the save happens on the last loop
                                // index after every row has failed to match.
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // 给的Aid不在收藏集合中
                                        if (Integer.parseInt(aid) == list
                                                .get(i).getAid()) {
                                            break;
                                        } else if (i == list.size() - 1) {
                                            dbUtils.save(new SSHomeEntity(Integer.parseInt(aid),all.get(0).getClick(),all.get(0).getTitle(),all.get(0).getLongtitle(),all.get(0).getTypename(),all.get(0).getHtml5(),all.get(0).getLitpic(),all.get(0).getType(),all.get(0).getShowtype(),all.get(0).getMurl()));
                                        }
                                    }
                                }else {
                                    dbUtils.save(new SSHomeEntity(Integer
                                            .parseInt(aid),all.get(0).getClick(),all.get(0).getTitle(),all.get(0).getLongtitle(),all.get(0).getTypename(),all.get(0).getHtml5(),all.get(0).getLitpic(),all.get(0).getType(),all.get(0).getShowtype(),all.get(0).getMurl()));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(TuiWebViewActivity.this, "收藏成功",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Picasso.with(TuiWebViewActivity.this)
                                    .load(R.mipmap.button_collect_item)
                                    .config(Bitmap.Config.ARGB_8888)
                                    .resize(95, 95).centerCrop().into(iLike);
                            likeContent = "未收藏";
                            try {
                                List<SSHomeEntity> list = dbUtils
                                        .findAll(SSHomeEntity.class);
                                // 数据库中非空
                                if (list != null && list.size() > 0) {
                                    // Removes every row whose aid column equals this article's
                                    // aid; when the table is empty nothing is deleted, but the
                                    // icon and flag are still reset.
                                    dbUtils.delete(SSHomeEntity.class, WhereBuilder.b(
					"aid", "=", aid));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(TuiWebViewActivity.this, "取消收藏",
                                    Toast.LENGTH_SHORT).show();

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
        switch (v.getId()) {
            case R.id.iv_comment:
                // Focusing the comment box first, before toggling the soft keyboard, gives the
                // keyboard a focused field to open for; the comment bar then replaces the bottom
                // bar.
                et_talk.setFocusableInTouchMode(true);
                et_talk.setFocusable(true);
                et_talk.requestFocus();
                // 得到InputMethodManager的实例
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 只有在编辑框有焦点时才能弹出。
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // 输入法打开就显示评论按钮
                rl_Italk.setVisibility(View.VISIBLE);
                ll_web_bottom.setVisibility(View.GONE);
                break;
            case R.id.iv_like:
                // The icon and flag change before the database write, so a DbException still
                // leaves the icon showing the new state.
                if (likeContent.equals("未收藏")) {
                    // The saved row copies the article record, so nothing is saved before the
                    // record has arrived.
                    if (all.isEmpty()) {
                        break;
                    }
                    Picasso.with(TuiWebViewActivity.this)
                            .load(R.mipmap.button_collect_select)
                            .config(Bitmap.Config.ARGB_8888)
                            .resize(95, 95).centerCrop().into(iLike);
                    likeContent = "收藏";
                    try {
                        List<SSHomeEntity> list = dbUtils
                                .findAll(SSHomeEntity.class);
                        // Example: saved aids 5 and 7 with aid "9": index 0 does not match and is
                        // not last, index 1 does not match and is last, so one row is saved. With
                        // aid "5", index 0 matches and the loop breaks with nothing saved.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // 给的Aid不在收藏集合中
                                if (Integer.parseInt(aid) == list
                                        .get(i).getAid()) {
                                    break;
                                } else if (i == list.size() - 1) {
                                    dbUtils.save(new SSHomeEntity(Integer.parseInt(aid),all.get(0).getClick(),all.get(0).getTitle(),all.get(0).getLongtitle(),all.get(0).getTypename(),all.get(0).getHtml5(),all.get(0).getLitpic(),all.get(0).getType(),all.get(0).getShowtype(),all.get(0).getMurl()));
                                }
                            }
                        }else {
                            // The saved row copies the fields from the article record.
                            dbUtils.save(new SSHomeEntity(Integer
                                    .parseInt(aid),all.get(0).getClick(),all.get(0).getTitle(),all.get(0).getLongtitle(),all.get(0).getTypename(),all.get(0).getHtml5(),all.get(0).getLitpic(),all.get(0).getType(),all.get(0).getShowtype(),all.get(0).getMurl()));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(TuiWebViewActivity.this, "收藏成功",
                            Toast.LENGTH_SHORT).show();

                } else {
                    Picasso.with(TuiWebViewActivity.this)
                            .load(R.mipmap.button_collect_item)
                            .config(Bitmap.Config.ARGB_8888)
                            .resize(95, 95).centerCrop().into(iLike);
                    likeContent = "未收藏";
                    try {
                        List<SSHomeEntity> list = dbUtils
                                .findAll(SSHomeEntity.class);
                        // 数据库中非空
                        if (list != null && list.size() > 0) {
                            // Deletes by the aid column, so any rows for this article are removed
                            // together.
                            dbUtils.delete(SSHomeEntity.class, WhereBuilder.b(
                                    "aid", "=", aid));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(TuiWebViewActivity.this, "取消收藏",
                            Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.iv_toFriend:
                toFriend();
                break;
            case R.id.btn_iTalk:
                // The text is posted as typed; an empty box still produces a request with an empty
                // content parameter.
                String talk = et_talk.getText().toString();
                try {
                    List<UserLogEntity.DataBean> dataBeen = dbUtils
                            .findAll(UserLogEntity.DataBean.class);
                    // commitTalk runs once for each stored login row, each time with that row's
                    // user id and name. A non-null empty list posts nothing, while a null result
                    // posts once as user 0.
                    if (dataBeen != null) {
                        for (UserLogEntity.DataBean da : dataBeen) {
                            userid = da.getUserid();
                            UserName = da.getUsername();
                            LogAll = da.getLogAll();
                            commitTalk(talk, aid, title, userid, UserName,
                                    urlFa);
                        }
                    } else {
                        // Anonymous post with user id 0 and the fixed guest name.
                        commitTalk(talk, aid, title, 0, "手机网友", urlFa);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // 提交后收起评论栏
                rl_Italk.setVisibility(View.GONE);
                ll_web_bottom.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_itemBack:
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                break;
            case R.id.web_headText:
                // Opens the full comment list with the same title, aid and post URL used here.
                Intent intent = new Intent(TuiWebViewActivity.this,
                        TalkActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("aid", aid);
                intent.putExtra("urlFa", urlFa);
                startActivity(intent);
                break;
            case R.id.linearLayout:
                // Tapping the ad container hides it for the rest of this activity's life; nothing
                // in this class shows it again.
                layouts.setVisibility(View.GONE);
                break;
            case R.id.getui_popup_close:
                layouts.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void commitTalk(String content, String newId, String title,
                           int userid, String username, String urlJson) {
        // The base is the urlFa field. Each free-text value passes through encodeParam, while
        // newId and userid are appended raw, so newId must already be URL-safe.
        String urlpath = urlFa + "&content=" + encodeParam(content) + "&newsid=" + newId
                + "&title=" + encodeParam(title) + "&userid=" + userid + "&user=" + encodeParam(username)
                + "&newsurl=http://fb.portal.example/" + newId + "/";
        OkHttpClientManager.getAsyn(urlpath,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // Utils.commitTalk turns the server reply into a string, and only the
                        // exact value "true" counts as success.
                        String okWhat = Utils.commitTalk(response);
                        String urlTrue = url + "&param2=" + aid;
                        if (okWhat.equals("true")) {
                            Toast.makeText(TuiWebViewActivity.this, "发帖成功！",
                                    Toast.LENGTH_SHORT).show();
                            // Clearing first matters because asyncListener appends, so without it
                            // the reloaded page would follow the old rows.
                            talkList.clear();
                            getDataByAsync(urlTrue);
                            // onStart is called directly on the activity to rerun its start-phase
                            // work after the list is reloaded.
                            onStart();
                        } else {
                            Toast.makeText(TuiWebViewActivity.this, "发帖失败！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 对查询参数进行URL编码，null仍按原样拼接为"null"
    private static String encodeParam(String value) {
        if (value == null) {
            return "null";
        }
        try {
            // UTF-8 form encoding: for example "a b&c" becomes "a+b%26c", so spaces and ampersands
            // cannot split the query string.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Shares nothing until `all` holds the article, because every share field comes from
     * all.get(0). Sina Weibo gets one text made of longtitle followed by murl with no separator.
     * Other platforms get title, text and URL separately.
     */
    public void toFriend() {
        if (all.isEmpty()) {
            return;
        }
        // The SDK is initialised on every share tap, just before the share panel is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only Sina Weibo gets its text replaced; every other platform keeps the values
                // set below.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(all.get(0).getLongtitle()
                            + all.get(0).getMurl());
                }
            }
        });
        // 分享标题及其链接
        oks.setTitle(all.get(0).getTitle());
        oks.setTitleUrl(all.get(0).getMurl());
        // 分享文本
        oks.setText(all.get(0).getLongtitle());
        oks.setUrl(all.get(0).getMurl());
        oks.setImageUrl(all.get(0).getLitpic());

        // 启动分享GUI
        oks.show(TuiWebViewActivity.this);
    }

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
        // Progress bar driven by the WebChromeClient in initWeb; it must be found here before
        // initWeb runs.
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        rl_Italk = (RelativeLayout) findViewById(R.id.rl_Italk);
        btn_iTalk = (Button) findViewById(R.id.btn_iTalk);
        et_talk = (EditText) findViewById(R.id.et_talk);
        ll_web_bottom = (LinearLayout) findViewById(R.id.web_bottom);
        // 点击与焦点监听
        btn_iTalk.setOnClickListener(this);
        toFriend.setOnClickListener(this);
        et_talk.setOnFocusChangeListener(this);
        iTalk.setOnClickListener(this);
        iLike.setOnClickListener(this);
        rl_webHeadText.setOnClickListener(this);
        iv_goBack.setOnClickListener(this);
        // Both icons start in their unselected form; onCreate then switches the favorite icon if
        // this aid is already saved.
        Picasso.with(TuiWebViewActivity.this)
                .load(R.mipmap.button_collect_item)
                .config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop()
                .into(iLike);
        // 分享的图片设置
        Picasso.with(TuiWebViewActivity.this)
                .load(R.mipmap.button__item)
                .config(Bitmap.Config.ARGB_8888).resize(95, 95).centerCrop()
                .into(toFriend);
        // 广告
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        adView.setLayoutParams(layoutParams);
        layouts = (RelativeLayout) findViewById(R.id.linearLayout);
        layouts.addView(adView);
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
        // The whole container is the click target, so a tap anywhere on it reaches the
        // R.id.linearLayout case and hides it.
        layouts.setOnClickListener(this);
    }

    private void getDataByAsync(String url) {
        // A new task per call, since an AsyncTask instance can run only once; results come back
        // through asyncListener on this activity.
        MyTalkTask mTask = new MyTalkTask();
        mTask.setOnAsyncTaskListener(this);
        mTask.execute(new String[]{url});
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Page start and end events are paired with onPause so the analytics SDK can time each
        // visit to this screen.
        MobclickAgent.onPageStart("资讯详情页开始"); // 统计页面
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pullToRefreshWebView is assigned only in initWeb, so it stays null if the article record
        // never arrived and there is nothing to tear down.
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.clearCache(true);
            pullToRefreshWebView.clearHistory();
            pullToRefreshWebView.stopLoading();
            pullToRefreshWebView.setWebChromeClient(null);
            pullToRefreshWebView.setWebViewClient(null);
            pullToRefreshWebView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯详情页结束");
        MobclickAgent.onPause(this);
    }

    private void httpConuntUrl() {
        // Runs from onCreate and again from onRestart, so the count shown is refreshed whenever
        // the user comes back to this screen.
        OkHttpClientManager.getAsyn(counturl + aid,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            count = obj.getString("count");
                            // Expects a JSON object with a "count" key; for example {"count":"12"}
                            // shows "12条评论". A missing key throws JSONException and leaves the old
                            // text.
                            tv_pingNum.setText(count + "条评论");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void asyncListener(List<TalkEntity> mCourseList) {
        // Appends each batch to the existing list; the null branch adopts the delivered list
        // itself instead of copying it.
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
        // Back steps through the WebView's page history first and closes the activity only when
        // there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pullToRefreshWebView != null && pullToRefreshWebView.canGoBack()) {
                pullToRefreshWebView.goBack();
                return true;
            } else {
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        }
        // Keys other than Back never reach the base class onKeyDown, because it is not called
        // here.
        return false;
    }

    private void createVelocityTracker(MotionEvent event) {
        // Lazily obtains one tracker and feeds it each event; getScrollVelocity needs at least
        // this call before it runs, or mVelocityTracker is null.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        // After recycle the tracker must not be used again, so the field is cleared and
        // createVelocityTracker will obtain a new one.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocity() {
        // Unit 1000 yields pixels per second, and the absolute value drops the direction, so a
        // fling either up or down at 1500 px/s returns 1500.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_talk:
                // Losing focus undoes what the iv_comment case did: the keyboard is hidden through
                // the window token and the bottom bar comes back.
                if (!hasFocus) {
                    // 失去焦点时隐藏软键盘，并收起发表界面
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    rl_Italk.setVisibility(View.GONE);
                    ll_web_bottom.setVisibility(View.VISIBLE);

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the page only when the record is present, since initWeb reads all.get(0).
        if (!all.isEmpty()) {
            initWeb();
        }
        httpConuntUrl();
        super.onRestart();
    }

    private void initWeb() {
        Log.i("sdfghj", all.get(0).getAid() + "");
        rlllll = (LinearLayout) findViewById(R.id.rlllll);
        pullToRefreshWebView = (WebView) findViewById(R.id.web_viewAA);
        // The reload is issued on the existing WebView, and the loadUrl right after it replaces it
        // with the article page.
        pullToRefreshWebView.reload();
        // The html5 value is expected to carry a query string already, because the suffix starts
        // with "&".
        pullToRefreshWebView.loadUrl(all.get(0).getHtml5() + "&ver=1.7&android=1");
        // 允许JS脚本
        pullToRefreshWebView.getSettings().setJavaScriptEnabled(true);
        // 统一用UTF-8
        pullToRefreshWebView.getSettings().setDefaultTextEncodingName(
                "UTF-8");
        pullToRefreshWebView.getSettings().setCacheMode(
                WebSettings.LOAD_DEFAULT);
        pullToRefreshWebView            // 支持缩放
                .getSettings().setSupportZoom(true);
        // 设置是否保存表单数据
        pullToRefreshWebView.getSettings().setSaveFormData(false);
        pullToRefreshWebView            // 允许使用缓存
                .getSettings().setAppCacheEnabled(true);

        // 设置开启硬件加速
        pullToRefreshWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        pullToRefreshWebView.setBackgroundColor(Color.TRANSPARENT);
        // Every navigation is handled here, and the method always returns true, so the WebView
        // never follows a link on its own.
        pullToRefreshWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // show-img: 链接弹出图片对话框，其余链接在本WebView中加载
                int index = url.indexOf("//");
                if (index >= 0 && url.substring(0, index).equals("show-img:")) {
                    String newUrl = url.substring(index, url.length());
                    AlterImageDialog.Builder customBuilder = new AlterImageDialog.Builder(
                            TuiWebViewActivity.this);
                    customBuilder.setUrl("http:" + newUrl);
                    dialog = customBuilder.create();
                    dialog.show();
                    pullToRefreshWebView.setSelected(false);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The whole WebView is hidden on a load error, and only loading the page again
                // through initWeb sets a new URL.
                pullToRefreshWebView.setVisibility(View.GONE);
                Toast.makeText(TuiWebViewActivity.this, "加载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }


        });
        pullToRefreshWebView.setWebChromeClient(new WebChromeClient() {
                                                    // 更新进度条
                                                    @Override
                                                    public void onProgressChanged(WebView view,
                                                                                  int newProgress) {
                                                        // 如果进度完成就gone掉progressbar
                                                        if (newProgress == 100) {
                                                            // At 100 the bar is hidden; any lower value makes it
                                                            // visible again, so a new page load brings it back.
                                                            bar.setVisibility(View.GONE);
                                                        } else {
                                                            if (View.GONE == bar.getVisibility()) {
                                                                // 如果被隐藏就设置为可见
                                                                bar.setVisibility(View.VISIBLE);
                                                            }

                                                            // The value shown is one above what the WebView
                                                            // reported, for example 42 becomes 43, and that
                                                            // increased value is also passed on to super.
                                                            newProgress++;
                                                            bar.setProgress(newProgress);
                                                        }
                                                        super.onProgressChanged(view, newProgress);
                                                    }

                                                }
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate.
        outState.putString("temp", temp);
        super.onSaveInstanceState(outState);
    }

    private void inithttp(String url) {
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be a JSON array of objects, and each object must
                            // hold every key read below, since getString and getInt throw
                            // JSONException on a missing key.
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
                                // Records are added one by one, so a failure partway through keeps
                                // the earlier records in `all`.
                                all.add(en);
                            }
                            // Runs only after the whole array parsed, so a parse error means the
                            // page is never loaded, even though favoriting and sharing may see a
                            // partly filled `all`.
                            initWeb();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
