/*
 * Shows one forum thread: the opening post passed in by the caller is drawn at once, then the
 * thread's details, likers and paged replies are fetched, parsed into entity lists and fed to
 * three adapters. onCreate must run initview before initdate and inithttp, because both write into
 * views and adapters that initview creates. The shared page counter drives paging: pull-up raises
 * it, a failed load lowers it again, and pull-down or a posted reply reset it to 1 so that the
 * next answer replaces the shown replies. Login state is read from the local database, and liking
 * and replying depend on it.
 */
package com.example.copytencenlol.activity.quanzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.copytencenlol.AES.MyMD5;
import com.example.copytencenlol.Adapter.quanzi.GalleryAdapter;
import com.example.copytencenlol.Adapter.quanzi.ImageViewAdapter;
import com.example.copytencenlol.Adapter.quanzi.MypostlistAdapter;
import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.data.MyListView;
import com.example.copytencenlol.entity.Details.DetailsForum_threadlist;
import com.example.copytencenlol.entity.Details.DetailsPostlist;
import com.example.copytencenlol.entity.Details.DetailsRatelog;
import com.example.copytencenlol.entity.Details.DetailsResult;
import com.example.copytencenlol.entity.Details.Disorderlist;
import com.example.copytencenlol.entity.circleentity.Attach;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.example.copytencenlol.entity.circleentity.LogEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.CircleImageView;
import com.example.copytencenlol.view.SelectPicPopupWindows;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴子详细的地方
 */

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    /**
     * List of replies; tapping a row opens the like/reply popup through onItemClick.
     */
    private MyListView lol_mylist;
    private ImageView goback, iTalk;
    private ImageView toFriend, iLike;

    /**
     * Page of replies last requested. While it is 1 the next parsed answer replaces the reply
     * list, and higher values append to it. getPage raises it before each pull-up and onError
     * lowers it again, so those paths never take it below 1.
     */
    private int page = 1;

    /**
     * Base request for thread details. Callers append the tid, and pulls also append a page, e.g.
     * tid 42 on pull-up gives ...&tid=42&page=2. The first load in onCreate sends no page
     * parameter.
     */
    private String urlPath = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=thread&appid=9&pagesize=10&tid=";
    /**
     * One DetailsResult is added per parsed answer. The list is cleared only when page is 1, so
     * after pull-ups it holds several, yet every view reads entry 0.
     */
    private List<DetailsResult> results = new ArrayList<DetailsResult>();
    /**
     * Empty list handed to the image adapter in initview, so the adapter has data before initdate
     * sets the opening post's attachments.
     */
    private List<Attach> Attach = new ArrayList<>();
    /**
     * The single list that every parsed reply is appended to. Each DetailsResult receives this
     * same list object as its postlist, so results.get(0).getPostlist() sees the replies from
     * every loaded page.
     */
    private List<DetailsPostlist> detailsPostlists = new ArrayList<DetailsPostlist>();
    /**
     * Thread summary passed in the intent under the key listlis. Only element 0 is read, and the
     * code expects that element to exist.
     */
    private List<Forum_threadlistData> datas = new ArrayList<Forum_threadlistData>();
    /**
     * List last handed to the reply adapter. It is read from results.get(0).getPostlist(), which
     * is detailsPostlists whenever that first answer carried replies.
     */
    private List<DetailsPostlist> postlists = new ArrayList<DetailsPostlist>();
    //贴子的id号
    private String tid;
    /**
     * Reply request built by the btn_iTalk case of onClick just before it is posted.
     */
    private String urldate;
    /**
     * Index of the reply last tapped, taken from the id passed to onItemClick. The popup's like
     * and reply actions and btn_iTalk index results.get(0).getPostlist() with it.
     */
    private int pos;
    /**
     * Login flag read by initUser. Only the value 2 lets likes and replies be sent; any other
     * value opens the login screen instead.
     */
    private int LogAll;
    /**
     * User id from the stored login. It is sent as uid and is the first part of the hashed token.
     */
    private int userid;
    private Context myContext;
    private TextView message;
    private CircleImageView authorface;
    /**
     * Header views filled by initdate from the intent data. rate shows the like count, and
     * textView3 shows the reply count in full-width brackets.
     */
    private TextView author, datelinetime, rate, textView3;
    //来自哪个版块
    private TextView forumname;
    //图片
    private MyListView mylistview_img;
    /**
     * Like button for the thread itself, handled by the uid_dianzan case in onClick.
     */
    private LinearLayout uid_dianzan;
    /**
     * Opened in onCreate after the first request has already started. initUser and the like
     * handlers read from it, so it must exist before any of them run.
     */
    private DbUtils dbUtils;
    /**
     * Adapter for the opening post's images, filled by initdate.
     */
    private ImageViewAdapter adapter;
    /**
     * Reply input. When it loses focus, onFocusChange hides the keyboard and swaps the reply bar
     * back out.
     */
    private EditText et_talk;
    /**
     * Horizontal list of the users who liked the thread. Its adapter, mAdapter, is filled from
     * forum_threadlist entry 0's ratelog.
     */
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    /**
     * Share and collect buttons; both are handled in onClick.
     */
    private LinearLayout fenxiang, shoucang;
    private String Token;

    /**
     * Used together with userid to build the MD5 token sent with likes and replies. For example,
     * user 7 named ab hashes the string 7|ab| followed by a fixed suffix.
     */
    private String User_name;
    //适配器
    private MypostlistAdapter mylist;
    //点赞用户列表的宽度
    private int mRecycleviewWidth;
    //点赞之后的实现状态
    private TextView tvTag;
    //贴子的数量
    private String post_nums;

    /**
     * Pull-to-refresh wrapper around the whole page. Pulling down reloads page 1, and pulling up
     * loads the next page.
     */
    private PullToRefreshScrollView mPullDownScrollView;
    private ScrollView mScrollView;

    /**
     * Reply bar. It is shown in place of ll_web_bottom while the user types, and every shown
     * handler switches the two together.
     */
    private RelativeLayout rl_Italk;
    private Button btn_iTalk;
    /**
     * Bottom action bar. It is hidden whenever rl_Italk is visible.
     */
    private LinearLayout ll_web_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        myContext = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, so the caller must pass a bundle containing tid
        // and listlis; post_nums is optional.
        tid = bundle.getString("tid");
        //被点击贴子的数据
        datas = (List<Forum_threadlistData>) bundle.getSerializable("listlis");
        // May be null; in that case initdate falls back to the reply count in the intent's thread
        // entry.
        post_nums = bundle.getString("post_nums");
        //初始化控件
        initview();
        //将数据进行显示
        initdate();
        //详情页的信息
        inithttp(urlPath + tid);
        // 创建db对象
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(myContext);
        // initUser looks for the login rows (UserLogEntity.DataBean) in the database opened with
        // this name and version, and the like handlers keep LogEntity rows there.
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);

        // A failure here is only printed. If a later like lookup then fails, db stays null and the
        // like request is still sent.
        try {
            // 创建数据表.
            dbUtils.createTableIfNotExist(LogEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        //判断是否已经登录了
        initUser();
    }

    /**
     * Re-reads the login state, so that logging in on the screen opened by a like or reply takes
     * effect when the user comes back, without recreating the page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initUser();
    }

    /**
     * Draws the header from the intent's first thread entry before the network answer arrives. The
     * reply count prefers post_nums, e.g. post_nums 15 shows （15）, and "&nbsp;" entities are
     * stripped from the message text.
     */
    private void initdate() {

        author.setText(datas.get(0).getAuthor());
        //时间的显示
        if (!"".equals(datas.get(0).getDatelinetime())) {
            try {

                datelinetime.setText(Utils.TimeStamp2Date(datas.get(0).getDatelinetime(), "MM-dd HH:mm"));
            } catch (Exception e) {
                Log.i("asdadsa", e.getMessage());
            }
        }

        if (post_nums != null) {
            textView3.setText("（" + post_nums + "）");

        } else {
            textView3.setText("（" + datas.get(0).getReplies() + "）");
        }


        // DiskCacheStrategy.ALL makes Glide cache both the downloaded avatar and its resized form
        // on disk.
        Glide.with(myContext).load(datas.get(0).getAuthorface()).diskCacheStrategy(DiskCacheStrategy.ALL).into(authorface);
        //贴子内容
        message.setText(datas.get(0).getMessage().replace("&nbsp;", ""));
        //贴子图片
        adapter.setForum_threadlists(datas.get(0).getAttach());
        // Replaces the empty Attach list given in initview with the opening post's attachments.
        adapter.notifyDataSetChanged();
    }

    /**
     * 判断是否已经登录了
     */
    private void initUser() {
        // Every stored row overwrites the fields, so if several users are stored the last row
        // returned wins. With no rows the fields keep their previous values, which are 0 and null
        // on the first call, so LogAll is then not 2 and actions lead to login.
        try {
            List<UserLogEntity.DataBean> dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
            if (dataBeen != null) {
                for (UserLogEntity.DataBean da : dataBeen) {
                    LogAll = da.getLogAll();
                    userid = da.getUserid();
                    Token = da.getToken();
                    User_name = da.getUsername();
                    // The avatar is kept in listpy together with the rest of the login data.
                    listpy = da.getLitpic();

                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initview() {
        // Finds the views and wires the listeners. This must run before initdate and inithttp,
        // because both write to the adapters created near the end of this method.
        message = (TextView) findViewById(R.id.message);
        authorface = (CircleImageView) findViewById(R.id.authorface);
        authorface.setOnClickListener(this);
        author = (TextView) findViewById(R.id.author);
        datelinetime = (TextView) findViewById(R.id.datelinetime);
        rate = (TextView) findViewById(R.id.rate);
        textView3 = (TextView) findViewById(R.id.textView3);
        forumname = (TextView) findViewById(R.id.forumname);
        mylistview_img = (MyListView) findViewById(R.id.mylistview_img);
        uid_dianzan = (LinearLayout) findViewById(R.id.uid_dianzan);
        uid_dianzan.setOnClickListener(this);
        et_talk = (EditText) findViewById(R.id.et_talk);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The liker list gets the screen width minus the rate label's width, e.g. a 1080 px screen
        // with a 200 px label leaves 880 px. The label value is the layout params width, not a
        // measured one.
        int width = wm.getDefaultDisplay().getWidth();
        int width2 = rate.getLayoutParams().width;

        mRecycleviewWidth = width - width2;
        lol_mylist = (MyListView) findViewById(R.id.lol_mylist);
        iLike = (ImageView) findViewById(R.id.iv_like);
        shoucang = (LinearLayout) findViewById(R.id.shoucang);
        iTalk = (ImageView) findViewById(R.id.iv_comment);

        goback = (ImageView) findViewById(R.id.goback);


        rl_Italk = (RelativeLayout) findViewById(R.id.rl_Italk);
        btn_iTalk = (Button) findViewById(R.id.btn_iTalk);
        ll_web_bottom = (LinearLayout) findViewById(R.id.web_bottom);

        shoucang.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        goback.setOnClickListener(this);

        iTalk.setOnClickListener(this);

        et_talk.setOnFocusChangeListener(this);
        btn_iTalk.setOnClickListener(this);


        toFriend = (ImageView) findViewById(R.id.iv_toFriend);

        // Both icons are loaded at 95×95, center-cropped and in ARGB_8888. The collect icon starts
        // in the unselected state to match likeContent's initial 未收藏, and the shoucang case swaps
        // it.
        Picasso.with(this)
                .load(R.mipmap.button_collect_item)
                .config(Bitmap.Config.ARGB_8888)
                .resize(95, 95)
                .centerCrop()
                .into(iLike);

        Picasso.with(this)
                .load(R.mipmap.button__item)
                .config(Bitmap.Config.ARGB_8888)
                .resize(95, 95)
                .centerCrop()
                .into(toFriend);

        mPullDownScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_root);
        // BOTH enables pull-down and pull-up, which call the two listener methods below.
        mPullDownScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView = mPullDownScrollView.getRefreshableView();
        // Starts the page at the top.
        mScrollView.smoothScrollTo(0, 0);
        mPullDownScrollView.getLoadingLayoutProxy().setPullLabel("松开即可刷新");
        mPullDownScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //自定义适配器刷新: the answer to page 1 replaces the shown data (see inithttp)
                page = 1;
                inithttp(urlPath + tid + "&page=" + 1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // getPage raises page before the URL is built, so after page 1 the first pull-up
                // asks for page 2. If the load fails, onError takes the page back.
                inithttp(urlPath + tid + "&page=" + getPage());
            }
        });


        // Created here, before initdate calls setForum_threadlists on it.
        adapter = new ImageViewAdapter(myContext);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(myContext);
        // The liker adapter receives its width before it is attached to the RecyclerView.
        mAdapter.setmDZRecycleviewWidth(mRecycleviewWidth);


        //跟贴的适配器
        mylist = new MypostlistAdapter(myContext);
        adapter.setForum_threadlists(Attach);
        //跟贴
        lol_mylist.setAdapter(mylist);
        //图片
        mylistview_img.setAdapter(adapter);
        //点赞用户
        mRecyclerView.setAdapter(mAdapter);
        // Row taps go to onItemClick, which opens the popup for that reply.
        lol_mylist.setOnItemClickListener(this);

    }

    /**
     * Advances the page and returns the new value, e.g. 1 becomes 2. Because of this side effect,
     * call it exactly once per pull-up request.
     */
    public int getPage() {
        page++;
        return page;
    }

    /**
     * 详情界面数据获取
     */
    private void inithttp(String url) {
        // Fetches one page asynchronously and parses it. Both callbacks call onRefreshComplete, so
        // the pull animation ends whether the load works or not.
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed pull-up gives its page back, so the next pull-up asks for it again.
                        if (page > 1) {
                            page--;
                        }
                        // Ends the pull even though no data came back; the views keep what they
                        // showed before.
                        mPullDownScrollView.onRefreshComplete();
                        Toast.makeText(myContext, "加载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            // getString and getInt throw JSONException when a field is missing or
                            // of the wrong type, so one missing required key, such as tid, sends
                            // the whole answer to the catch at the end. optString fields fall back
                            // to an empty string.
                            JSONObject object = new JSONObject(response);
                            JSONObject obj = object.getJSONObject("result");
                            DetailsResult data = new DetailsResult();
                            //单个
                            data.setTid(obj.getString("tid"));
                            data.setFid(obj.getString("fid"));
                            data.setUrl(obj.getString("url"));
                            data.setForum_name(obj.getString("forum_name"));
                            data.setThumb(obj.getString("thumb"));
                            data.setReplies(obj.getString("replies"));
                            data.setMaxposition(obj.getString("maxposition"));
                            data.setSubject(obj.getString("subject"));
                            data.setDisplayorder(obj.getString("displayorder"));
                            data.setDigest(obj.getString("digest"));
                            data.setCount(obj.getString("count"));
                            //集合
                            JSONArray array = obj.getJSONArray("forum_threadlist");
                            if (array.length() > 0) {
                                List<DetailsForum_threadlist> forum_t = new ArrayList<DetailsForum_threadlist>();
                                for (int m = 0; m < array.length(); m++) {
                                    JSONObject ob = array.getJSONObject(m);

                                    DetailsForum_threadlist de = new DetailsForum_threadlist();
                                    de.setPid(ob.getString("pid"));
                                    de.setTid(ob.getString("tid"));
                                    de.setFirst(ob.getString("first"));
                                    de.setRate(ob.getString("rate"));
                                    // replies, authorid and number are read as ints, so a
                                    // non-numeric value in any of them throws JSONException.
                                    de.setReplies(ob.getInt("replies"));
                                    de.setRatetimes(ob.getString("ratetimes"));
                                    de.setRe_authorid(ob.optString("re_authorid"));
                                    de.setRe_author(ob.optString("re_author"));
                                    de.setAuthorid(ob.getInt("authorid"));
                                    de.setAuthor(ob.getString("author"));
                                    de.setTimestamp(ob.getString("datetime"));
                                    de.setDateline(ob.getString("dateline"));
                                    de.setMessage(ob.getString("message"));
                                    de.setInvisible(ob.getString("invisible"));
                                    de.setAnonymous(ob.getString("anonymous"));
                                    de.setStatus(ob.getString("status"));
                                    de.setNumber(ob.getInt("number"));
                                    de.setAuthorface(ob.getString("authorface"));
                                    de.setGood(ob.getString("good"));
                                    de.setBad(ob.getString("bad"));
                                    //attach
                                    if (!ob.isNull("attach")) {
                                        JSONArray oj = ob.optJSONArray("attach");
                                        if (oj != null)
                                            if (oj.length() > 0) {
                                                List<Attach> attachList = new ArrayList<Attach>();
                                                for (int d = 0; d < oj.length(); d++) {
                                                    JSONObject oc = oj.getJSONObject(d);
                                                    Attach attach = new Attach();
                                                    attach.setAid(oc.getString("aid"));
                                                    attach.setFilename(oc.getString("filename"));
                                                    attach.setAttachment(oc.getString("attachment"));
                                                    attach.setIsimage(oc.getString("isimage"));
                                                    attach.setUrl(oc.getString("url"));
                                                    attachList.add(attach);
                                                }
                                                de.setAttach(attachList);
                                            }
                                    }
                                    //ratelog
                                    JSONArray array3 = ob.getJSONArray("ratelog");

                                    if (array3.length() > 0) {
                                        List<DetailsRatelog> detailsRatelogs = new ArrayList<DetailsRatelog>();
                                        for (int p = 0; p < array3.length(); p++) {
                                            JSONObject ok = array3.getJSONObject(p);
                                            DetailsRatelog detailsRatelog = new DetailsRatelog();
                                            detailsRatelog.setUid(ok.getString("uid"));
                                            detailsRatelog.setUsername(ok.getString("username"));
                                            detailsRatelog.setDateline(ok.getString("dateline"));
                                            detailsRatelog.setScore(ok.getString("score"));
                                            detailsRatelog.setReason(ok.getString("reason"));
                                            detailsRatelogs.add(detailsRatelog);

                                        }
                                        de.setRatelog(detailsRatelogs);
                                    }
                                    forum_t.add(de);
                                }
                                data.setForum_threadlist(forum_t);

                            }


                            //disorderlist
                            if (obj.isNull("disorderlist")) {
                                JSONArray array1 = obj.optJSONArray("disorderlist");
                                if (array1 != null) {
                                    if (array1.length() > 0) {
                                        List<Disorderlist> disorderlists = new ArrayList<Disorderlist>();
                                        for (int l = 0; l < array1.length(); l++) {
                                            JSONObject om = array1.getJSONObject(l);
                                            Disorderlist disorderlist = new Disorderlist();
                                            disorderlist.setPid(om.getString("pid"));
                                            disorderlist.setTid(om.getString("tid"));
                                            disorderlist.setFirst(om.getString("first"));
                                            disorderlist.setRate(om.getString("rate"));
                                            disorderlist.setRatetimes(om.getString("ratetimes"));
                                            disorderlist.setRe_authorid(om.optString("re_authorid"));
                                            disorderlist.setRe_author(om.optString("re_author"));
                                            disorderlist.setAuthorid(om.getInt("authorid"));
                                            disorderlist.setAuthor(om.getString("author"));
                                            disorderlist.setTimestamp(om.getString("datetime"));
                                            disorderlist.setDateline(om.getString("dateline"));
                                            disorderlist.setMsg(om.getString("msg"));
                                            disorderlist.setInvisible(om.getString("invisible"));
                                            disorderlist.setAnonymous(om.getString("anonymous"));
                                            disorderlist.setStatus(om.getString("status"));
                                            disorderlist.setNumber(om.getInt("number"));
                                            disorderlist.setAvatar(om.getString("avatar"));
                                            disorderlist.setGood(om.getString("good"));
                                            disorderlist.setBad(om.getString("bad"));

                                            //ratelog
                                            JSONArray array2 = om.getJSONArray("ratelog");
                                            if (array2.length() > 0) {
                                                List<DetailsRatelog> detailsRatelogs = new ArrayList<DetailsRatelog>();
                                                for (int p = 0; p < array2.length(); p++) {
                                                    JSONObject ok = array2.getJSONObject(p);
                                                    DetailsRatelog detailsRatelog = new DetailsRatelog();
                                                    detailsRatelog.setUid(ok.getString("uid"));
                                                    detailsRatelog.setUsername(ok.getString("username"));
                                                    detailsRatelog.setDateline(ok.getString("dateline"));
                                                    detailsRatelog.setScore(ok.getString("score"));
                                                    detailsRatelog.setReason(ok.getString("reason"));
                                                    detailsRatelogs.add(detailsRatelog);

                                                }
                                                disorderlist.setRatelog(detailsRatelogs);
                                            }
                                            data.setDisorderlist(disorderlists);
                                        }
                                    }
                                }
                            }
                            //跟帖
                            JSONArray array2 = obj.getJSONArray("postlist");
                            // An answer to page 1 (first load, pull-down, after a reply) replaces what is shown;
                            // until it is here, or if it fails, the old data stays.
                            if (page == 1) {
                                results.clear();
                                detailsPostlists.clear();
                            }

                            // Replies are appended to detailsPostlists in server order, each with
                            // its own optional ratelog.
                            if (array2.length() > 0) {
                                for (int t = 0; t < array2.length(); t++) {
                                    JSONObject object1 = array2.getJSONObject(t);
                                    DetailsPostlist detailsPostlist = new DetailsPostlist();
                                    detailsPostlist.setPid(object1.getString("pid"));
                                    detailsPostlist.setTid(object1.getString("tid"));
                                    detailsPostlist.setFirst(object1.getString("first"));
                                    detailsPostlist.setRate(object1.getString("rate"));
                                    detailsPostlist.setRatetimes(object1.getString("ratetimes"));
                                    detailsPostlist.setRe_authorid(object1.optString("re_authorid"));
                                    detailsPostlist.setRe_author(object1.optString("re_author"));
                                    detailsPostlist.setAuthorid(object1.getInt("authorid"));
                                    detailsPostlist.setAuthor(object1.getString("author"));
                                    detailsPostlist.setTimestamp(object1.getString("datetime"));
                                    detailsPostlist.setDateline(object1.getString("dateline"));
                                    detailsPostlist.setMsg(object1.getString("msg"));
                                    detailsPostlist.setInvisible(object1.getString("invisible"));
                                    detailsPostlist.setAnonymous(object1.getString("anonymous"));
                                    detailsPostlist.setStatus(object1.getString("status"));
                                    detailsPostlist.setNumber(object1.getInt("number"));
                                    detailsPostlist.setAvatar(object1.getString("avatar"));
                                    detailsPostlist.setGood(object1.getString("good"));
                                    detailsPostlist.setBad(object1.getString("bad"));
                                    //ratelog
                                    JSONArray array3 = object1.getJSONArray("ratelog");

                                    if (array3.length() > 0) {
                                        List<DetailsRatelog> detailsRatelogs = new ArrayList<DetailsRatelog>();
                                        for (int p = 0; p < array3.length(); p++) {
                                            JSONObject ok = array3.getJSONObject(p);
                                            DetailsRatelog detailsRatelog = new DetailsRatelog();
                                            detailsRatelog.setUid(ok.getString("uid"));
                                            detailsRatelog.setUsername(ok.getString("username"));
                                            detailsRatelog.setDateline(ok.getString("dateline"));
                                            detailsRatelog.setScore(ok.getString("score"));
                                            detailsRatelog.setReason(ok.getString("reason"));
                                            detailsRatelogs.add(detailsRatelog);

                                        }
                                        detailsPostlist.setRatelog(detailsRatelogs);
                                    }
                                    detailsPostlists.add(detailsPostlist);
                                }
                                // Every answer points at the same detailsPostlists object, so page
                                // 2's replies appear under results.get(0) too. For example, 10
                                // replies from page 1 and 10 from page 2 make a 20-row list.
                                data.setPostlist(detailsPostlists);
                            }
                            // results grows by one entry for each successful page, but only entry
                            // 0 is shown.
                            results.add(data);


                            // On a pull-up, entry 0 is still the page 1 answer, so the header and
                            // liker list keep page 1's values while the reply list grows.
                            forumname.setText(results.get(0).getForum_name());
                            // rate is parsed as an int. A count of 0 shows the bare label, and any
                            // other count is prefixed, e.g. 5 shows 5赞.
                            if (Integer.parseInt(results.get(0).getForum_threadlist().get(0).getRate()) == 0) {
                                rate.setText("赞");
                            } else {
                                rate.setText(results.get(0).getForum_threadlist().get(0).getRate() + "赞");
                            }
                            //点赞的用户
                            mAdapter.setmDatas(results.get(0).getForum_threadlist().get(0).getRatelog());
                            // Redraws the liker list from entry 0's ratelog.
                            mAdapter.notifyDataSetChanged();
                            //跟帖
                            postlists = results.get(0).getPostlist();
                            //这里是获取贴子的一个ID
                            mylist.setPostlists(postlists, results.get(0).getForum_threadlist().get(0).getTid());
                            // The reply adapter receives the shared reply list and the thread's
                            // tid from forum_threadlist entry 0.
                            mylist.notifyDataSetChanged();

                            // Ends the pull after a successful parse.
                            mPullDownScrollView.onRefreshComplete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The list is drawn from what it holds now, and the pull ends.
                            mylist.notifyDataSetChanged();
                            // Redraws from the current lists and ends the pull, so a parse error
                            // does not leave the spinner running.
                            mPullDownScrollView.onRefreshComplete();
                        }
                    }

                });


    }

    /**
     * Popup built anew on each row tap in onItemClick; the handlers in itemsOnClick dismiss it.
     */
    private SelectPicPopupWindows menuWindow;
    /**
     * btn_iTalk sends a reply to the row at pos only when this is 1; any other value sends the
     * reply to the thread.
     */
    private int huitieid = 0; //0、2 回复贴子 1 回复跟帖
    /**
     * Avatar read from the stored login by initUser.
     */
    private String listpy;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes with the left-to-right transition and removes the page from MyApplication's
            // activity list, the same as the back key does.
            case R.id.goback:
                //返回
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                MyApplication.getInstance().finishActivity(DetailsActivity.this);
                break;

            case R.id.authorface:
                // The author's id comes with the details; before they load there is nothing to open.
                if (results.isEmpty()) {
                    break;
                }
                // The extras carry the author id as a string, plus the author's name and avatar,
                // all from forum_threadlist entry 0. id, load and name are fixed values for
                // HomepageActivity.
                Intent intent = new Intent(this, HomepageActivity.class);
                intent.putExtra("id", "0");
                intent.putExtra("load", "6");
                intent.putExtra("userid", results.get(0).getForum_threadlist().get(0).getAuthorid() + "");
                Log.i("user", results.get(0).getForum_threadlist().get(0).getAuthorid() + "");
                intent.putExtra("username", results.get(0).getForum_threadlist().get(0).getAuthor());
                Log.i("user", results.get(0).getForum_threadlist().get(0).getAuthor() + "");
                Log.i("user", results.get(0).getForum_threadlist().get(0).getAuthorface() + "");
                intent.putExtra("litpic", results.get(0).getForum_threadlist().get(0).getAuthorface());
                intent.putExtra("name", "Ta的主页");
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.uid_dianzan:

                // Built before the login check, so when the user is not logged in it holds 0 and
                // null but is never sent. The token is the MD5 of userid|username followed by a
                // fixed suffix.
                String urltalkAll = urltalk + "&tid=" + tid + "&token=" + MyMD5.getMD5(userid + "|" + User_name + "|your_token_salt") + "&uid=" + userid;
                // A LogEntity row for this tid blocks a second like from this device before any
                // request is made. The server is asked only when no row is found.
                if (LogAll == 2) {
                    List<LogEntity> db = null;
                    try {

                        db = dbUtils.findAll(Selector.from(LogEntity.class).where("tid", "=", tid));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    if (db != null && db.size() > 0) {
                        Toast.makeText(myContext, "你已经点过赞了", Toast.LENGTH_LONG).show();
                    } else {
                        // The like goes out as a GET with every parameter in the query string.
                        OkHttpClientManager.getAsyn(urltalkAll,
                                new OkHttpClientManager.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {

                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String msg = jsonObject.getString("msg");
                                            int code = jsonObject.getInt("code");
                                            // Only code 0 is a like the server took; otherwise its message says why.
                                            if (code != 0) {
                                                Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            Toast.makeText(myContext, "点赞成功", Toast.LENGTH_LONG).show();
                                            // The shown count is the parsed rate plus one, e.g. 5
                                            // becomes 6赞. The rate stored in results is left as it
                                            // was.
                                            int count = Integer.parseInt(results.get(0).getForum_threadlist().get(0).getRate());
                                            String newRate = String.valueOf(count + 1);

                                            rate.setText(newRate + "赞");
                                            // Marks the thread as liked on this device. A
                                            // DbException here skips the liker list update below.
                                            dbUtils.save(new LogEntity(tid));

                                            try {
                                                // Puts the current user first in the liker list.
                                                // When that list is null or empty, a new one is
                                                // made, so the adapter always gets at least this
                                                // user. Adding at index 0 also changes the list held
                                                // in results.
                                                DetailsRatelog d = new DetailsRatelog();
                                                d.setUid(String.valueOf(userid));
                                                d.setUsername(User_name);

                                                List<DetailsRatelog> list = new ArrayList<DetailsRatelog>();
                                                list = results.get(0).getForum_threadlist().get(0).getRatelog();
                                                if (list != null && list.size() > 0) {
                                                    list.add(0, d);
                                                } else {
                                                    list = new ArrayList<DetailsRatelog>();
                                                    list.add(d);
                                                }

                                                mAdapter.setmDatas(list);

                                                mAdapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                    }
                } else {
                    // Without a login the like is not attempted; onRestart re-reads the login when
                    // the user comes back.
                    myContext.startActivity(new Intent(myContext, Log_activity.class));
                    ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                }


                break;

            case R.id.iv_comment:
                //跟帖
                et_talk.setFocusableInTouchMode(true);
                et_talk.setFocusable(true);
                et_talk.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                rl_Italk.setVisibility(View.VISIBLE);
                ll_web_bottom.setVisibility(View.GONE);
                //跟帖id标示
                huitieid = 2;
                break;

            case R.id.shoucang:
                // The collect state lives only in likeContent and the icon. Nothing is sent or
                // stored, so each new DetailsActivity starts at 未收藏.
                if (likeContent.equals("未收藏")) {
                    Picasso.with(this)
                            .load(R.mipmap.button_collect_select)
                            .config(Bitmap.Config.ARGB_8888)
                            .resize(95, 95)
                            .centerCrop()
                            .into(iLike);
                    likeContent = "收藏";
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Picasso.with(this)
                            .load(R.mipmap.button_collect_item)
                            .config(Bitmap.Config.ARGB_8888)
                            .resize(95, 95)
                            .centerCrop()
                            .into(iLike);
                    likeContent = "未收藏";
                    Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.fenxiang:
                // 分享
                toFriend();
                break;

            case R.id.btn_iTalk:

                if (LogAll == 2) {
                    if (huitieid == 1) {
                        // For a row reply, the tid and pid come from the reply at pos. The subject
                        // is the trimmed text and the message the untrimmed text, both
                        // URI-encoded, e.g. " hi " gives subject hi and message %20hi%20.
                        urldate = urlpinglun + results.get(0).getPostlist().get(pos).getTid() + "&uid=" + userid + "&token=" + MyMD5.getMD5(userid + "|" + User_name + "|your_token_salt") + "&typeid=0&subject=" + Uri.encode(et_talk.getText().toString().trim()) + "&message=" + Uri.encode(et_talk.getText().toString()) + "&pid=" + results.get(0).getPostlist().get(pos).getPid();
                    } else {
                        // The thread's own tid, so a reply can be sent before the details have loaded.
                        urldate = urlpinglun + tid + "&uid=" + userid + "&token=" + MyMD5.getMD5(userid + "|" + User_name + "|your_token_salt") + "&typeid=0&subject=" + Uri.encode(et_talk.getText().toString().trim()) + "&message=" + Uri.encode(et_talk.getText().toString());
                    }

                    // 隐藏软键盘，记得要加这句
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden and the bars are swapped before the request goes out,
                    // whatever its result.
                    inputmanger.hideSoftInputFromWindow(et_talk.getWindowToken(), 0);
                    rl_Italk.setVisibility(View.GONE);
                    ll_web_bottom.setVisibility(View.VISIBLE);
                    //跟帖
                    OkHttpClientManager.postAsyn(urldate,
                            new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");

                                        // Only code 0 counts as posted. The handler then reloads
                                        // page 1, so the new reply shows up.
                                        if (code == 0) {
                                            //返回0表示发表成功,重新刷新页面
                                            Toast.makeText(myContext, "发表成功", Toast.LENGTH_LONG).show();
                                            handler.sendEmptyMessage(0);
                                        } else {
                                            Toast.makeText(myContext, "发表失败", Toast.LENGTH_LONG).show();

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                } else {
                    // Without a login the reply is not built; the user is sent to log in.
                    myContext.startActivity(new Intent(myContext, Log_activity.class));
                    ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                }

                break;
            default:

                break;
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that creates the activity and
     * runs the reload there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //发表成功的情况: page 1 again, which replaces the shown data when it arrives
                    page = 1;
                    //详情页的信息
                    inithttp(urlPath + tid + "&page=" + 1);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 点赞的功能
     */

    String urltalk = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=recommend";

    /**
     * 收藏状态
     */
    String likeContent = "未收藏";

    /**
     * 回帖的url
     */
    String urlpinglun = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=reply&appid=9" +
            "&tid=";

    /**
     * 跟帖弹出框的点击事件
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Handles the popup's three buttons for the reply at pos: like it, reply to it, or cancel.
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.takePhotoBtns:
                    //点赞的url帖子的url
                    String urltalkAll = urltalk + "&tid=" + results.get(0).getTid() + "&token=" + MyMD5.getMD5(userid + "|" + User_name + "|your_token_salt") + "&uid=" + userid + "&pid=" + results.get(0).getPostlist().get(pos).getPid();

                    // Reply likes use the same LogEntity table as thread likes, with the reply's
                    // pid stored in the tid column.
                    if (LogAll == 2) {
                        List<LogEntity> db = null;
                        try {

                            db = dbUtils.findAll(Selector.from(LogEntity.class).where("tid", "=", results.get(0).getPostlist().get(pos).getPid()));

                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (db != null && db.size() > 0) {
                            Toast.makeText(myContext, "你已经点过赞了", Toast.LENGTH_LONG).show();
                        } else {
                            // Unlike the thread like, this request is a POST, again with its
                            // parameters in the URL.
                            OkHttpClientManager.postAsyn(urltalkAll,
                                    new OkHttpClientManager.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(String response) {

                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                String msg = jsonObject.getString("msg");
                                                int code = jsonObject.getInt("code");
                                                if (code != 0) {
                                                    Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                Toast.makeText(myContext, "点赞成功", Toast.LENGTH_LONG).show();
                                                // The count comes from the tapped row's label in
                                                // tvTag, which must hold a plain number; e.g. 3
                                                // becomes 4.
                                                int count = Integer.parseInt(tvTag.getText().toString());
                                                String newRate = String.valueOf(count + 1);

                                                tvTag.setText(newRate);
                                                // Kept in the reply too, so the row keeps it when the list is drawn again.
                                                results.get(0).getPostlist().get(pos).setRate(newRate);
                                                // Remembers this pid, so the lookup above blocks a
                                                // second like.
                                                dbUtils.save(new LogEntity(results.get(0).getPostlist().get(pos).getPid()));

                                                // The popup closes only after a like is accepted. On
                                                // a refusal it stays open behind the toast.
                                                menuWindow.dismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                        }
                    } else {
                        myContext.startActivity(new Intent(myContext, Log_activity.class));
                        ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                    }
                    break;
                // Opens the reply bar for the reply at pos; huitieid 1 makes btn_iTalk send the
                // row's tid and pid.
                case R.id.pickPhotoBtns:
                    //回帖
                    if (LogAll == 2) {
                        // Dismissed first, so the popup does not cover the reply bar.
                        menuWindow.dismiss();
                        //回帖弹出框
                        et_talk.setFocusableInTouchMode(true);
                        et_talk.setFocusable(true);
                        et_talk.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        rl_Italk.setVisibility(View.VISIBLE);
                        ll_web_bottom.setVisibility(View.GONE);
                        //跟帖id标示
                        huitieid = 1;
                    } else {
                        myContext.startActivity(new Intent(myContext, Log_activity.class));
                        ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }

                    break;

                case R.id.cancelBtns:

                    // Cancel only closes the popup; pos and tvTag keep the tapped row.
                    menuWindow.dismiss();

                    break;
                default:
                    break;
            }


        }

    };

    //一键分享
    public void toFriend() {

        // Every step reads results.get(0). Any exception, such as one raised before the details
        // have loaded, is caught, and then no share sheet appears.
        try {
            // The SDK is initialised on each share, before OnekeyShare is built.
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();

            // For the SinaWeibo platform, the text becomes the post message followed by the mobile
            // thread link; other platforms keep the text set below.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        paramsToShare.setText(results.get(0).getForum_threadlist().get(0).getMessage() +
                                "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=thread&appid=9&format=mobile&tid=" + results.get(0).getTid());
                    }
                }
            });

            //标题最多取30个字符
            if (results.get(0).getForum_threadlist().get(0).getMessage().length() > 30) {
                // Titles are cut to the first 30 characters, e.g. a 45-character message keeps
                // characters 0 to 29.
                oks.setTitle(results.get(0).getForum_threadlist().get(0).getMessage().substring(0, 30));
            } else {
                oks.setTitle(results.get(0).getForum_threadlist().get(0).getMessage());
            }
            oks.setTitleUrl("http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=thread&appid=9&format=mobile&tid=" + results.get(0).getTid());
            oks.setText(results.get(0).getForum_threadlist().get(0).getMessage());


            // The first attachment's URL becomes the share image; posts without attachments are
            // shared without one.
            if (results.get(0).getForum_threadlist().get(0).getAttach() != null) {
                if (results.get(0).getForum_threadlist().get(0).getAttach().size() > 0) {
                    oks.setImageUrl(results.get(0).getForum_threadlist().get(0).getAttach().get(0).getUrl());
                }
            }

            oks.setUrl("http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=thread&appid=9&format=mobile&tid=" + results.get(0).getTid());
            oks.show(DetailsActivity.this);

        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Keeps the row's like label, so an accepted like can update it in place without a reload.
        tvTag = (TextView) view.findViewById(R.id.dianzan);
        // The reply index is taken from id, not position, and stored for the popup and reply
        // actions.
        pos = (int) id;

        // The popup receives the reply author's name from the reply at that index.
        menuWindow = new SelectPicPopupWindows(myContext, itemsOnClick, results.get(0).getPostlist().get((int) id).getAuthor());

        // Shown at the bottom center of mainLayout.
        menuWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 隐藏软键盘，记得要加这句
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any open reply bar is closed, so the popup acts on a clean state.
        inputmanger.hideSoftInputFromWindow(et_talk.getWindowToken(), 0);
        rl_Italk.setVisibility(View.GONE);
        ll_web_bottom.setVisibility(View.VISIBLE);


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_talk:
                // Only losing focus matters here; gaining focus is handled by the iv_comment and
                // reply buttons.
                if (!hasFocus) {
                    // peekDecorView returns null if the window has no decor view yet, and then the
                    // keyboard step is skipped.
                    View view = this.getWindow().peekDecorView();

                    if (view != null) {
                        //如果键盘在的情况下，则隐藏键盘
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The bars are swapped back even when there was no decor view.
                    rl_Italk.setVisibility(View.GONE);
                    ll_web_bottom.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 点击返回键时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the left-to-right transition and removes the page from
        // MyApplication's list, matching goback. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            MyApplication.getInstance().finishActivity(DetailsActivity.this);
        }
        return false;
    }
}
