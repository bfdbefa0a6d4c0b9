/*
 * Shows one forum circle: a header with banner, icon, thread and post counts, and below it that
 * forum's threads in a list inside a pull-to-refresh scroll view. onCreate picks the request
 * address, initData binds the views and adapter, and initview fetches the JSON and parses it into
 * header and thread entities, then hands the thread list to the adapter. The page counter and the
 * two lists are shared by the refresh listeners, the response callback and the click handlers.
 * Scrolling fades the title bar and status-bar tint against the banner height, and the post button
 * checks a locally stored login before opening the post screen.
 */
package com.example.copytencenlol.activity.quanzi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.copytencenlol.Adapter.quanzi.CirclefdetailsAdapter;
import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.SystemBarTintManager;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.data.MyListView;
import com.example.copytencenlol.entity.Details.DetailsPostlist;
import com.example.copytencenlol.entity.Details.DetailsRatelog;
import com.example.copytencenlol.entity.circleentity.Attach;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.example.copytencenlol.entity.circleentity.LogEntity;
import com.example.copytencenlol.entity.circleentity.ResultDate;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 圈子页面
 *
 *
 */
public class CircleofdetailsActivity extends AppCompatActivity implements PullToRefreshScrollView.ScrollViewListener, AdapterView.OnItemClickListener,View.OnClickListener,View.OnTouchListener {


    private PullToRefreshScrollView mPullDownScrollView;//全局刷新列表
    /**
     * Bound to the same header view id as imageView below, so both fields point at one banner
     * view: this one receives the banner image and the other is measured for its height.
     */
    private     ImageView imageview;//顶部详情
    private Context myContext;//上下文
    /**
     * Header data; views read only index 0, so on a pull-up the appended entry is never shown and
     * index 0 keeps the first page's header.
     */
    private List<ResultDate> resultDateList=new ArrayList<>();//数组列表的对象
    /**
     * The adapter is given this same list object, so rows shown and rows clicked come from one
     * list; row n of the list view is entry n-1 because of the header view.
     */
    private List<Forum_threadlistData> forum_threadlistList=new ArrayList<>();//对象列表
    /**
     * Stays 0 until the first layout pass; the scroll listener is attached only after it is set
     * (see listener), so onScrollChanged never divides by an unmeasured height.
     */
    private int imageHeight;//图片的高度
    private SystemBarTintManager tintManager;//设置系统栏
    private RelativeLayout toobar_title;//标题头部
    private CirclefdetailsAdapter cir;//适配器
    private ImageView title_ico;//标题的头像
    private TextView title_threads,title_posts,title_bar_id,title_bar_cir;//字体
    private MyListView listView;//listview
    private ImageView imageView,goback,Post_t;//头图片
    /**
     * First-load address, reused by onRestart, by both refresh gestures when no thread is listed,
     * and by the post button to read the fid query parameter.
     */
    private String url;//接收地址
    private Handler mHandler = new Handler();//handler

    /**
     * A value of 1 means the next response replaces the lists; getPage raises it before a pull-up
     * request and onError lowers it again.
     */
    private int page = 1;//页数
    /**
     * Base for paged requests; the refresh listeners append the page number and the forum id of
     * the first listed thread.
     */
    private String urlData="http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=forumlist3&pagesize=10";//加载数据
    private TimerTask task;//消失任务
    private String TAG;//log

	private int recLen = 1;//加载动画
	private RelativeLayout load_frag1;
    Timer timer = new Timer();
    private DbUtils dbUtils;//数据库
    /**
     * Filled by initUser from the stored login rows; onClick treats the value 2 as logged in and
     * anything else, including the default 0, as logged out.
     */
    private int LogAll;//登录标识
    private String user_name;//用户名称
    private int LoguserId;//查询出来的id
    private int userid;//接受的id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initview and listener: the network callbacks touch load_frag1,
        // the adapter and the header views, and listener reads imageView, all of which initData
        // binds.
        setContentView(R.layout.activity_circleofdetails); // 初始化页面
        TAG="CircleofdetailsActivity";
        // The tint manager is made on every version, because the scroll and touch handlers call it;
        // the translucent status bar and the tint itself are turned on only on API 19 and above.
        tintManager = new SystemBarTintManager(this);
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            setTranslucentStatus(true);
            //// 开启系统任务栏(设置颜色)
            tintManager.setStatusBarTintEnabled(true);
        }
        myContext=this;
        Intent intent=getIntent();

       String fid= intent.getStringExtra("Fid");//接受意图对象
        // A non-empty "Fid" extra wins: the forum list address is built from it, e.g. fid 12 gives
        // the forumlist address ending in &fid=12. Otherwise the caller's complete "url" extra is
        // used unchanged.
        if (fid!=null&&!fid.equals("")){//判空
            url="http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=forumlist&fid="+fid;//拼接字符串
        }else {//页面过来

            url = intent.getStringExtra("url");//接受意图对象
        }
        initData();//初始化数据

        Log.i(TAG,url);
        // First load; page is still 1 here, so its answer fills the header and the empty thread
        // list.
        initview(url);//初始化数据
        listener();
    }

    @Override
    protected void onRestart() {
        // Reloads the current url whenever the activity comes back to the foreground; its answer,
        // being page 1, replaces the shown threads (see initview).
        page = 1;
        initview(url);//初始化数据
        super.onRestart();
    }

    /**
     * 解析list数据
     * @param urlpath 地址
     */
    private void initview(final String urlpath) {
        // 网络解析数据
        OkHttpClientManager.getAsyn(urlpath, new OkHttpClientManager.ResultCallback<String>() {
            // Also swaps the loading layout for the scroll view, so a failed first load still
            // reveals the list area and stops the refresh animation.
            @Override
            public void onError(Request request, Exception e) {
                // A failed pull-up gives its page back, so the next pull-up asks for it again.
                if (page > 1) {
                    page--;
                }
                load_frag1.setVisibility(View.GONE);
                mPullDownScrollView.setVisibility(View.VISIBLE);
                mPullDownScrollView.onRefreshComplete();
                Toast.makeText(myContext, "加载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // One try block covers the whole parse: the "result" object gives the header
                // fields and its "forum_threadlist" array gives the threads, each with optional
                // attachments, rate logs and replies.
                try {
                    JSONObject ob=new JSONObject(response);
                    JSONObject obj=ob.getJSONObject("result");
                    ResultDate resultDate=new ResultDate();
                    // getInt and getString throw JSONException when a key is missing, which
                    // abandons the rest of the parse; ico and banner use optString, so their
                    // absence does not stop it.
                    resultDate.setMessages(obj.getInt("messages"));
                    resultDate.setForum_name(obj.getString("forum_name"));
                    resultDate.setAttentions(obj.getString("attentions"));
                    resultDate.setThreads(obj.getString("threads"));
                    resultDate.setPosts(obj.getString("posts"));
                    resultDate.setTodayposts(obj.getString("todayposts"));
                    resultDate.setIco(obj.optString("ico"));
                    resultDate.setBanner(obj.optString("banner"));
                    // An answer to page 1 (first load, pull-down, return to the screen) replaces the
                    // header and the threads; until it is here, or if it fails, the old ones stay.
                    // Each response appends one header entry and the views below read index 0.
                    if (page == 1) {
                        resultDateList.clear();
                        forum_threadlistList.clear();
                    }
                    // Added after the page-1 clear, so on a first page this becomes the only entry
                    // and the one read at index 0.
                    resultDateList.add(resultDate);//获取头部的数据


                    // getJSONArray throws if the key is missing, so a response with no thread
                    // array adds a header entry but no threads.
                    JSONArray array=obj.getJSONArray("forum_threadlist");//得到对象的数组
                    for (int i = 0; i < array.length(); i++) {//遍历循环

                        JSONObject obji = array.getJSONObject(i);//获取对象
                        Forum_threadlistData forum_threadlist=new Forum_threadlistData();

                        /**
                         * 存储数据
                         */
                        forum_threadlist.setTid(obji.getString("tid"));
                        forum_threadlist.setFid(obji.getString("fid"));
                        forum_threadlist.setForumname(obji.getString("forumname"));
                        forum_threadlist.setAuthorid(obji.getString("authorid"));
                        forum_threadlist.setAuthor(obji.getString("author"));
                        forum_threadlist.setAuthorface(obji.optString("authorface"));
                        forum_threadlist.setSubject(obji.getString("subject"));
                        forum_threadlist.setAttentions(obji.getString("attentions"));
                        forum_threadlist.setViews(obji.getString("views"));
                        forum_threadlist.setReplies(obji.getString("replies"));
                        forum_threadlist.setRate(obji.getString("rate"));
                        forum_threadlist.setRatetimes(obji.getString("ratetimes"));
                        forum_threadlist.setDisplayorder(obji.getString("displayorder"));
                        forum_threadlist.setDateline(obji.getString("dateline"));
                        forum_threadlist.setDatelinetime(obji.optString("datelinetime"));
                        forum_threadlist.setLastpost(obji.getString("lastpost"));
                        forum_threadlist.setLastposttime(obji.optString("lastposttime"));
                        forum_threadlist.setUrl(obji.getString("url"));
                        forum_threadlist.setGood(obji.getString("good"));
                        forum_threadlist.setBad(obji.getString("bad"));
                        forum_threadlist.setMessage(obji.getString("message"));
                        forum_threadlist.setCut(obji.getString("cut"));
                        // The thread is added to the list before its nested arrays are read, so if
                        // a key inside attach, ratelog or postlist is missing the thread stays
                        // listed with those parts unset, and threads after it in the array are not
                        // read.
                        forum_threadlistList.add(forum_threadlist);

                        JSONArray arra=obji.getJSONArray("attach");//获取对象数组
                        // setAttach is called only for a non-empty array; an empty one leaves the
                        // entity's attachment field as it was constructed.
                        if (arra.length()>0) {
                            List<Attach>attachEntityList=new ArrayList<>();
                            for (int o = 0; o < arra.length(); o++) {//遍历
                                JSONObject objj = arra.getJSONObject(o);//得到第一个对象
                                Attach attachEntity=new Attach();
                                attachEntity.setAid(objj.getString("aid"));
                                attachEntity.setFilename(objj.getString("filename"));
                                attachEntity.setAttachment(objj.getString("attachment"));
                                attachEntity.setIsimage(objj.getString("isimage"));
                                attachEntity.setUrl(objj.getString("url"));
                                // Image sizes are read as ints, unlike most fields here which are
                                // kept as strings.
                                attachEntity.setWidth(objj.getInt("width"));
                                attachEntity.setHeight(objj.getInt("height"));
                                attachEntityList.add(attachEntity);
                            }
                            forum_threadlist.setAttach(attachEntityList);
                        }

                        // Rate log of the thread itself; it has the same shape as the per-reply
                        // rate log read further down.
                        JSONArray array3=obji.getJSONArray("ratelog");//获取第一个对象
                        if (array3.length()>0) {
                            List<DetailsRatelog> detailsRatelogs=new ArrayList<>();
                            for (int p = 0; p < array3.length(); p++) {//遍历
                                JSONObject ok = array3.getJSONObject(p);//得到第一个对象
                                DetailsRatelog detailsRatelog=new DetailsRatelog();
                               detailsRatelog.setUid(ok.getString("uid"));
                                detailsRatelog.setUsername(ok.getString("username"));
                                detailsRatelog.setDateline(ok.getString("dateline"));
                                detailsRatelog.setScore(ok.getString("score"));
                                detailsRatelog.setReason(ok.getString("reason"));
                                detailsRatelogs.add(detailsRatelog);
                            }
                            forum_threadlist.setRatelog(detailsRatelogs);
                        }

                        // Replies of the thread, each of which carries its own nested rate log.
                        JSONArray array2=obji.getJSONArray("postlist");//获取第一个对象
                        if (array2.length()>0) {
                            List<DetailsPostlist> detailsPostlists=new ArrayList<>();
                            for (int t = 0; t < array2.length(); t++) {//遍历
                                JSONObject objec=array2.getJSONObject(t);

                                DetailsPostlist detailsPostlist=new DetailsPostlist();
                                detailsPostlist.setPid(objec.getString("pid"));
                                detailsPostlist.setTid(objec.getString("tid"));
                                detailsPostlist.setFirst(objec.getString("first"));
                                detailsPostlist.setRate(objec.getString("rate"));
                                detailsPostlist.setRatetimes(objec.getString("ratetimes"));
                                detailsPostlist.setRe_pid(objec.getString("re_pid"));
                                detailsPostlist.setRe_authorid(objec.optString("re_authorid"));
                                detailsPostlist.setRe_author(objec.optString("re_author"));
                                detailsPostlist.setAuthorid(objec.getInt("authorid"));
                                detailsPostlist.setAuthor(objec.getString("author"));
                                detailsPostlist.setSenddate(objec.getString("senddate"));
                                detailsPostlist.setTimestamp(objec.getString("timestamp"));
                                detailsPostlist.setDateline(objec.getString("dateline"));
                                detailsPostlist.setMsg(objec.getString("msg"));
                                detailsPostlist.setInvisible(objec.getString("invisible"));
                                detailsPostlist.setAnonymous(objec.getString("anonymous"));
                                detailsPostlist.setStatus(objec.getString("status"));
                                // optInt yields 0 when "number" is missing or not numeric, so a
                                // reply without it still parses.
                                detailsPostlist.setNumber(objec.optInt("number"));
                                detailsPostlist.setAvatar(objec.getString("avatar"));
                                detailsPostlist.setGood(objec.getString("good"));
                                detailsPostlist.setBad(objec.getString("bad"));


                                JSONArray array4=objec.getJSONArray("ratelog");//获取第一个对象
                                if (array4.length()>0) {
                                    List<DetailsRatelog> detailsRatelogs=new ArrayList<>();
                                    for (int p = 0; p < array4.length(); p++) {//遍历
                                        JSONObject ok = array4.getJSONObject(p);//得到第一个对象
                                        DetailsRatelog detailsRatelog=new DetailsRatelog();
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
                            forum_threadlist.setPostlist(detailsPostlists);
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed; the finally block still pushes whatever was
                    // parsed before the failure into the views.
                    e.printStackTrace();
                } finally {
                    // View updates, also after a parse that stopped part way, are wrapped separately so
                    // that a failure while filling the header or the adapter does not escape the
                    // network callback.
                    try {
                        // The adapter gets the same list it already holds, and refresh makes it
                        // redraw the rows appended or replaced above.
                        cir.setForum_threadlist(forum_threadlistList);//给adapter设置数据
                        cir.refresh();//刷新
                        title_bar_cir.setText(resultDateList.get(0).getForum_name());
                        title_threads.setText(resultDateList.get(0).getThreads());
                        title_posts.setText(resultDateList.get(0).getPosts());
                        // Glide loads the icon and banner asynchronously into the header views.
                        Glide.with(myContext).load(resultDateList.get(0).getIco()).into(title_ico);
                        Glide.with(myContext).load(resultDateList.get(0).getBanner()).into(imageview);
                        title_bar_id.setText(resultDateList.get(0).getForum_name());
                        // Swaps the loading layout for the list (the error callback does the same).
                        load_frag1.setVisibility(View.GONE);
                        mPullDownScrollView.setVisibility(View.VISIBLE);
                        mPullDownScrollView.onRefreshComplete();
                    }catch (Exception e){}
                }

            }
        });
    }

    /**
     *监听滚动高度
     */
    private void listener() {

        // Waits for the first layout pass, because the banner height is 0 before the view is
        // measured.
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                          @Override
                                          public void onGlobalLayout() {
                                              // Removing the listener at once makes the
                                              // measurement and the scroll-listener registration
                                              // happen only once, although global layout fires on
                                              // every layout pass.
                                              imageView.getViewTreeObserver()
                                                      .removeGlobalOnLayoutListener(
                                                              this);
                                              // 海报高度
                                              imageHeight = imageView.getHeight();
                                              mPullDownScrollView.setScrollViewListener(CircleofdetailsActivity.this);
                                          }
                                      }
        );

    }

    /**
     * 初始化控件
     */
    private void initData() {
        // The header comes from its own layout and is added to the list as a header view, which
        // shifts every thread row down by one position.
        final View headPageView= View.inflate(this, R.layout.listviewdatetime,null); // 初始化listview

        toobar_title= (RelativeLayout) findViewById(R.id.toobar_title);//标题头
        mPullDownScrollView=(PullToRefreshScrollView) findViewById(R.id.refresh_root);
        // BOTH enables pull-down (reload page 1) and pull-up (next page); the two are told apart
        // by OnRefreshListener2 below.
        mPullDownScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // Touch events on the scroll view also go to onTouch, which only watches for the top and
        // bottom and never consumes them.
        mPullDownScrollView.setOnTouchListener(this);
        listView= (MyListView) findViewById(R.id.listview);
        Post_t= (ImageView) findViewById(R.id.Post_t);
        imageView= (ImageView) headPageView.findViewById(R.id.imageview);
        title_bar_cir= (TextView) findViewById(R.id.title_bar_cir);

        imageview= (ImageView) headPageView.findViewById(R.id.imageview);
        title_ico= (ImageView) headPageView.findViewById(R.id.title_ico);
        title_threads= (TextView) headPageView.findViewById(R.id.title_threads);
        title_bar_id= (TextView) headPageView.findViewById(R.id.title_bar_id);
        title_posts= (TextView) headPageView.findViewById(R.id.title_posts);
        // The loading layout covers the screen and the list stays hidden until the first response
        // or error swaps them.
        load_frag1= (RelativeLayout) this.findViewById(R.id.load_frag1);
        load_frag1.setVisibility(View.VISIBLE);
        mPullDownScrollView.setVisibility(View.GONE);//不可见

        cir=new CirclefdetailsAdapter(this);//适配器
        cir.setForum_threadlist(forum_threadlistList);//给adapter设置数据
        // The header is added before setAdapter; older Android versions throw an
        // IllegalStateException when addHeaderView follows setAdapter.
        listView.addHeaderView(headPageView);
       listView.setAdapter(cir);
        listView.setOnItemClickListener(this);//添加监听事件
        Post_t.setOnClickListener(this);

        mPullDownScrollView.getLoadingLayoutProxy().setPullLabel("松开即可刷新");

        goback= (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        mPullDownScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The forum id is taken from the first thread; with none listed the screen's own
                // address is loaded again. Page 1's answer replaces the old rows (see initview).
                page = 1;
                // Example: with a first thread whose fid is 7, this requests urlData followed by
                // &page=1&fid=7.
                initview(forum_threadlistList.isEmpty() ? url : urlData + "&page=" + 1 + "&fid=" + forum_threadlistList.get(0).getFid());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up appends to the existing list. getPage() increments first, so the first
                // pull-up asks for page 2. With no thread listed there is no forum id to page by,
                // so page 1 is asked for again from the screen's own address.
                initview(forum_threadlistList.isEmpty() ? url : urlData + "&page=" + getPage() + "&fid=" + forum_threadlistList.get(0).getFid());
            }
        });

    }
    /**
     * Increments before returning, so from page 1 it returns 2; every call moves the counter, so
     * it is called once per request and onError undoes it on failure.
     */
    public int getPage() {
        page++;
        return page;
    }
    /**
     * 当大于4.4设置状态栏透明显示头图
     *
     * @param on
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit in the window flags, leaving the other
        // flags as they were, and applies the change with setAttributes.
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
     * Three bands of scroll offset: at the top the title bar is fully transparent over the banner;
     * across the banner both bars grow opaque in step with the offset; past the banner both use a
     * fixed opaque color.
     */
    @Override
    public void onScrollChanged(PullToRefreshScrollView scrollView, int x, int y, int oldx, int oldy) {
        /**
         * 根据我们滑动的距离设置状态栏颜色的透明度
         */
        if (y == 0) {//state0 = "起始位置状态";
            tintManager.setStatusBarTintColor(Color.parseColor("#646464"));
            toobar_title.setBackgroundColor(Color.argb(0, 100, 100, 100));//设置透明度
        } else if (y > 0 && y <= imageHeight) {//state1 = "滑动过程中状态";
            // The float cast keeps the ratio from truncating to 0. Example: imageHeight 400 and y
            // 100 give scale 0.25 and alpha 63.75, used as 63; y of 400 gives 255.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            // 这里是状态栏
            tintManager.setStatusBarTintColor(Color.argb((int) alpha, 100, 100, 100));
            toobar_title.setBackgroundColor(Color.argb((int) alpha, 100, 100, 100));//设置透明度
        } else {//state2 = "结束位置状态";
            // 这里是状态栏
            tintManager.setStatusBarTintColor(Color.argb(255, 40, 33, 72));
            toobar_title.setBackgroundColor(Color.argb(255, 40, 33, 72));
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(myContext, DetailsActivity.class);
            Bundle bundle=new Bundle();

           // Position 0 is the header row, so a thread sits at position minus one; tapping the
           // header gives index -1, which throws and lands in the catch below.
           Forum_threadlistData datas=forum_threadlistList.get(position-1);//得到实体类数据
            List<Forum_threadlistData> dataList=new ArrayList<>();
            dataList.add(datas);//添加进去
            // The tid is looked up by the row id reported through the list's adapter, while the
            // entity sent along is looked up by position.
            bundle.putString("tid",forum_threadlistList.get((int)id).getTid());//存放
            // The chosen thread is wrapped in a one-element ArrayList, which is Serializable, so
            // the detail screen receives it as a list.
            bundle.putSerializable("listlis",(Serializable) dataList);
            intent.putExtras(bundle);
            myContext.startActivity(intent);
            ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
    // 解析json数据

    public static String getStateCode(String json, String key) {
        // Returns the top-level string under key, or null when the text is not a JSON object or
        // the key is missing, since both cases throw and are caught.
        String STATE = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            STATE = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return STATE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goback://返回
                // Closes this screen with the slide-back animation, the same animation the back
                // key uses.
                MyApplication.getInstance().finishActivity(CircleofdetailsActivity.class);
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                break;
            case R.id.Post_t:
                // The database is opened on every tap with a fixed name and version 1, and the
                // table is created only when absent, before initUser reads the stored login.
                DbUtils.DaoConfig config = new DbUtils.DaoConfig(myContext);
                config.setDbName("xUtils-demo.db");
                config.setDbVersion(1);
                dbUtils = DbUtils.create(config);
                try {
                    dbUtils.createTableIfNotExist(LogEntity.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                initUser();

                // Logged in: opens the post screen with the forum id under the "tid" key, the
                // forum name, and the stored user id and name; otherwise the login screen slides
                // in.
                if (LogAll==2){
                    Intent intent=new Intent(this,PostActivity.class);
                    // With no thread listed the forum id comes from the screen's own address and the
                    // name from the title.
                    intent.putExtra("tid",forum_threadlistList.isEmpty() ? Uri.parse(url).getQueryParameter("fid") : forum_threadlistList.get(0).getFid());
                    intent.putExtra("finame",forum_threadlistList.isEmpty() ? title_bar_cir.getText().toString() : forum_threadlistList.get(0).getForumname());
                    // Concatenating with an empty string turns the int id into the string extra
                    // the post screen reads.
                    intent.putExtra("userid",LoguserId+"");
                    intent.putExtra("user_name",user_name);
                    startActivity(intent);

                }else{
                    Intent intent=new Intent(this, Log_activity.class);

                    myContext.startActivity(intent);
                    // 添加过渡动画
                    ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
        }
    }

    /**
     * 初始化用户
     */
    private void initUser() {
        // Reads every stored login row and keeps the values of the last one; with a null result
        // the fields keep their earlier values, which are 0 and null before any login was read.
        try {
            List<UserLogEntity.DataBean> dataBeen=dbUtils.findAll(UserLogEntity.DataBean.class);
            if (dataBeen!=null){
                for (UserLogEntity.DataBean da:dataBeen){
                    LogAll=da.getLogAll();
                    LoguserId=da.getUserid();
                    user_name=da.getUsername();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the reverse slide; the method returns false for every key
        // without calling the superclass.
        if (keyCode==KeyEvent.KEYCODE_BACK){//按键
            finish();
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
        }
        return false;
    }

    /**
     * Inspects only move events: at the top of the scroll it resets the status-bar tint, and at
     * the bottom it only logs. Returning false leaves the touch to the scroll view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scrollY = view.getScrollY();
                //scrollY =view.getScrollY() ：view.getScrollY()表示 view 向下滚动之后，向上滚动的距离。
                int height = view.getHeight();
                //height = view.getHeight()：屏幕显示内容的高度
               int  scrollViewMeasuredHeight = mPullDownScrollView.getChildAt(0).getMeasuredHeight();
                // 第一个子控件的高度，即内容的总长度

                if (scrollY == 0) {//state0 = "起始位置状态";
                    System.out.println("滑动到了顶端 view.getScrollY()="+scrollY);
                    tintManager.setStatusBarTintColor(Color.parseColor("#646464"));
                }

                // The bottom is reached when the offset plus the visible height equals the
                // measured height of the first child, so only an exact match counts.
                if ((scrollY + height) == scrollViewMeasuredHeight) {
                    System.out.println("滑动到了底部 scrollY="+scrollY);
                    System.out.println("滑动到了底部 height="+height);
                    System.out.println("滑动到了底部 scrollViewMeasuredHeight="+scrollViewMeasuredHeight);

                }
                break;

            default:
                break;
        }

        return false;
    }
}
