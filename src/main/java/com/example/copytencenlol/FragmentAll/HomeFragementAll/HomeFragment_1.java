/*
 * Builds a home screen: a pull-to-refresh list of headline items under a header that holds an
 * auto-playing image carousel and up to two match blocks. On creation it opens an xUtils database
 * with three cache tables, then branches on network state. Online, it fetches carousel images,
 * matches and headlines. Offline, it rebuilds the carousel and the list from rows saved earlier.
 * Network answers arrive through AsyncTask, OkHttp callbacks and the MikyouAsyncTask listener, and
 * each answer updates the views and writes its rows to the database. Pull-down resets paging and
 * reloads; pull-up moves the page offset on by 10. Taps on list items, carousel pages and match
 * blocks open detail activities keyed by the item's aid or the match id.
 */
package com.example.copytencenlol.FragmentAll.HomeFragementAll;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.Home.TouTiaoAdapter;
import com.example.copytencenlol.HttpUrl.MikyouAsyncTask;
import com.example.copytencenlol.HttpUrl.MikyouHttpUrlConnectionUtils;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.HttpUrl.OnAsyncListener;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.PicActivity;
import com.example.copytencenlol.activity.Home.TuiWebViewActivity;
import com.example.copytencenlol.activity.Home.VideoWebView;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.activity.formatActivity;
import com.example.copytencenlol.entity.Home.AutoPlayInfo;
import com.example.copytencenlol.entity.Home.ScrollImageInfo;
import com.example.copytencenlol.entity.Home.VideoInfo;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.JsonUrl;
import com.example.copytencenlol.entity.XiuGai.HomeTiao;
import com.example.copytencenlol.entity.XiuGai.MatchBean;
import com.example.copytencenlol.entity.searchEntity.SearchShowitem;
import com.example.copytencenlol.view.AutoPlayingViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电竞总页面
 */
public class HomeFragment_1 extends Fragment implements AdapterView.OnItemClickListener, OnAsyncListener, View.OnClickListener {

    /**
     * Inner ListView of xlv, taken from getRefreshableView in initView; the header view, the
     * adapter and the item click listener are all attached to it rather than to xlv.
     */
    ListView myListView;
    Intent intent;
    /**
     * Pull-to-refresh wrapper around the headline list. Its mode is set to BOTH, so one listener
     * handles both pull-down refresh and pull-up load-more.
     */
    PullToRefreshListView xlv;
    ImageView typeLogo;
    TextView Title, clickNum, typeName;

    //页面背景
    private RelativeLayout spinnerLoading;
    ImageView iv_Logo;
    /**
     * Dialog created by showProgressDialog and dismissed when handler receives message 0; each
     * call to showProgressDialog replaces the reference with a new dialog.
     */
    ProgressDialog pd;
    //轮播图
    private AutoPlayingViewPager mAutoPlayingViewPager;
    LinearLayout ll_typeLogo, ll_typeName;
    //数据缓存
    private SharedPreferences mSp;
    /**
     * Created in onCreateView. Every network callback below writes through it, so those callbacks
     * rely on onCreateView having run first.
     */
    private DbUtils dbUtils;
    //轮播图列表
    List<AutoPlayInfo> autoPlayInfoList;
    //头条新闻列表
    List<ZiXunTouTiao> touInfoList;
    //离线时从数据库还原的单条头条
    private ZiXunTouTiao tiao;
    //头条新闻适配器
    TouTiaoAdapter touTiaoAdapter;
    BitmapUtils bitmapUtils;
    //点击视频的全局变量
    String videoValueUrl, videoTitle, videoText;

    //    判断是否获取新的数据
    private int codeid;

    //view和view所展示的内容
    private View view, viewID;

    //   LPL英雄联盟字样
    private TextView
            lpl_setrt, lol_ltper,
            lpl_one_str, lpl_two_str, lpl_two_strl, lpl_on_str,
            lpl_time, lpl_datetime, img_name, img_time, lpl_stater,
            lpl_db_str, lpl_setrt1, LPL_on, LPL_twu,
            timeOn, timeStrat, image_Strate_img_str, image_Strate_str,
            LPL_twu1, img_tomne;

    private ImageView lpl_one_img, lpl_two_img, lpl_one, lpl_two, image_Strate, image_Strate_Img;

    //头部所占比例
    private LinearLayout Ll_one_ll, LL_bs_ll, Lpl_BS_boder, ate_value, view_lill;

    /**
     * Start offset sent as "&start=" in headline requests. MyTask and the pull-down path set it
     * back to 0, and getPage adds 10 before each load-more, so the first load-more after a reset
     * asks for start=10, then start=20.
     */
    int page = 0;
    /**
     * Supplies the headline feed address used by the carousel request, the match request and every
     * headline page request.
     */
    JsonUrl jsonUrl = new JsonUrl();
    /**
     * Base address for per-article requests; an item's aid is appended as "&aid=" plus the number,
     * so aid 123 becomes url + "&aid=123".
     */
    String url = "http://cache.tuwan.com/app/?appid=9";
    //点击视频的集合
    List<VideoInfo> videoList = new ArrayList<VideoInfo>();
    //    MatchAll全部信息
    List<MatchBean> MatchAll = new ArrayList<MatchBean>();

    //数据的Lsit
    List<ScrollImageInfo> imageInfos = new ArrayList<ScrollImageInfo>();

    /**
     * Builds the view, opens the cache, then fills the header and list from the network or from
     * the database, depending on connectivity at this moment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home_1,
                container, false);
        /**
         * 图片工具的单例
         * */

        Utils.init(getActivity());
        //图片缓存
        bitmapUtils = Utils.getInstance(getActivity());
        /***
         * 获取Fragment中的Arguments数据
         */
        getArguments();

        // Must run before the calls below. It binds every header view and creates touInfoList and
        // the adapter; the setVisibility calls and touInfoList.clear() would otherwise act on null
        // fields.
        initView();
        /**
         * 暂时隐藏占位按钮
         * */
        Lpl_BS_boder.setVisibility(View.GONE);
        // All match blocks start hidden; initMatch decides which ones to show once a match answer
        // has arrived.
        LL_bs_ll.setVisibility(View.GONE);
        Ll_one_ll.setVisibility(View.GONE);
        ate_value.setVisibility(View.GONE);
        view_lill.setVisibility(View.GONE);
        viewID.setVisibility(View.GONE);
        //数据库配置
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
        // All three cached entity types live in this one named database file at version 1.
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);

        // The DbUtils instance is kept in a field because the asynchronous callbacks later save to
        // and drop tables in the same database.
        dbUtils = DbUtils.create(config);

        // Clears the shared static topList and the in-memory lists, so a recreated view does not
        // keep entries from an earlier instance.
        Utils.topList.clear();
        MatchAll.clear();
        imageInfos.clear();
        touInfoList.clear();
        // Any exception raised during setup, including database and runtime errors, is printed and
        // the view is still returned, so views not yet configured keep their layout defaults.
        try {
            /**
             * 在创建数据库的同时创建表
             * */
            dbUtils.createTableIfNotExist(HomeTiao.class);
            // The tables are created before the findAll reads below, and before any callback that
            // saves rows into them.
            dbUtils.createTableIfNotExist(MatchBean.class);
            dbUtils.createTableIfNotExist(ScrollImageInfo.class);
            //轮播图


            imageInfos = dbUtils.findAll(ScrollImageInfo.class);

            // Online: the cached carousel rows just read are replaced when MyScrollImageList
            // finishes. Offline: those rows build the carousel directly.
            if (Utils.isNetworkAvailable(getActivity())) {
                MyScrollImageList myAsyncTask = new MyScrollImageList();

                // page is 0 at this point, so this asks for the first page of the feed, which also
                // carries the carousel entries.
                myAsyncTask.execute(jsonUrl.getTouTiao() + "&start=" + page);
            } else {
                // findAll can yield null or an empty list; in both cases the carousel is left
                // unbuilt.
                if (imageInfos != null) {
                    if (imageInfos.size() > 0) {
                        // Two arrays, image URL and title, aligned by index with imageInfos. Three
                        // cached rows give three AutoPlayInfo entries in the same order, so a
                        // page's click position indexes straight back into imageInfos.
                        String[] imageShu = new String[imageInfos.size()];
                        String[] titleShu = new String[imageInfos.size()];
                        for (int ii = 0; ii < imageInfos.size(); ii++) {
                            imageShu[ii] = imageInfos.get(ii).getLitPic();
                        }
                        for (int tt = 0; tt < imageInfos.size(); tt++) {
                            titleShu[tt] = imageInfos.get(tt).getTitle();
                        }
                        autoPlayInfoList = new ArrayList<>();
                        for (int i = 0; i < imageShu.length; i++) {
                            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
                            autoPlayInfo.setImageUrl(imageShu[i]);
                            // The ad link is left empty; onPageItemClickListener ignores it and
                            // looks the article up by position in imageInfos instead.
                            autoPlayInfo.setAdLinks("");
                            autoPlayInfo.setTitle(titleShu[i]);
                            autoPlayInfoList.add(autoPlayInfo);
                        }
                        // Pages are set up first, then the click listener, then auto-play starts;
                        // the online path in MyScrollImageList uses the same order.
                        mAutoPlayingViewPager.initialize(autoPlayInfoList, getActivity()).build();

                        mAutoPlayingViewPager.setOnPageItemClickListener(onPageItemClickListener);

                        mAutoPlayingViewPager.startPlaying();
                    }
                }
            }
            // When the cached match list is non-null, initMatch is called without a network check.
            // When it is null, initMatch runs only if the network is available.
            List<MatchBean> all = dbUtils.findAll(MatchBean.class);
            if (all != null) {
                MatchAll.clear();
                initDateLpL(all);
                initMatch();
            } else {
                if (Utils.isNetworkAvailable(getActivity())) {
                    //电竞
                    initMatch();
                }
            }


            // Online: updateData starts the headline fetch and shows the progress dialog. The
            // loading layer is shown and the list hidden until asyncListener swaps them back.
            if (Utils.isNetworkAvailable(getActivity())) {
                /***
                 * 有网络加载数据
                 */
                updateData();//联网操作，子线程进行，当加载完成以后，在主线程更新UI
                spinnerLoading.setVisibility(View.VISIBLE);
                xlv.setVisibility(View.GONE);

            } else {
                /**
                 * 没网络的时候显示数据库
                 * */

                List<HomeTiao> tiaos = dbUtils.findAll(HomeTiao.class);
                // Offline: each cached HomeTiao row is copied field by field into a new
                // ZiXunTouTiao. The tiao field only holds the object being filled for the current
                // row.
                if (tiaos != null) {
                    for (int j = 0; j < tiaos.size(); j++) {
                        tiao = new ZiXunTouTiao();
                        tiao.setAid(tiaos.get(j).getAid());
                        tiao.setClickNum(tiaos.get(j).getClickNum());
                        tiao.setTitle(tiaos.get(j).getTitle());
                        tiao.setLongTitle(tiaos.get(j).getLongTitle());
                        tiao.setUrl(tiaos.get(j).getUrl());
                        tiao.setmUrl(tiaos.get(j).getmUrl());
                        tiao.setTypeName(tiaos.get(j).getTypeName());
                        tiao.setPubDate(tiaos.get(j).getPubDate());
                        tiao.setType(tiaos.get(j).getType());
                        tiao.setLitpic(tiaos.get(j).getLitpic());
                        tiao.setTypeLogo(tiaos.get(j).getTypeLogo());
                        tiao.setHtml5(tiaos.get(j).getHtml5());
                        tiao.setShowtype(tiaos.get(j).getShowtype());
                        /**
                         * 显示图片=3
                         * */
                        if (tiaos.get(j).getShowitem() != null) {
                            List<SearchShowitem> item1 = tiaos.get(0).getShowitem();
                            List<SearchShowitem> item2 = tiaos.get(1).getShowitem();
                            List<SearchShowitem> item3 = tiaos.get(2).getShowitem();
                            List<SearchShowitem> sm = tiaos.get(j).getShowitem();
                            for (int f = 0; f < sm.size(); f++) {
                            }
                        }

                        // Marks the list as filled from the cache. The first load-more then clears
                        // these rows before network items are appended, and resets the flag.
                        touInfoList.add(tiao);//添加当前页
                        codeid = 1;
                    }

                    // The adapter is given the list object itself, so later changes to touInfoList
                    // show after notifyDataSetChanged.
                    touTiaoAdapter.setList(touInfoList);
                    touTiaoAdapter.notifyDataSetChanged();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /***
     * 数据库电竞赛事的展示
     */
    private void initDateLpL(List<MatchBean> beanList) {

    }

    //    电竞相关参数
    private void initMatch() {
        // Fetches the headline feed and reads its "match" array into MatchAll, then updates the
        // match header from it. MatchAll keeps the shown matches until the answer comes, so a
        // tap on a match block in between still finds its entry.
        OkHttpClientManager.getAsyn(jsonUrl.getTouTiao(), new OkHttpClientManager.ResultCallback<String>() {
            // Request failures are ignored, so MatchAll and the header keep whatever they showed
            // before.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // Cleared first, so each answer replaces the match list instead of adding to it.
                MatchAll.clear();
                try {
                    JSONObject jsonValue = new JSONObject(response);
                    JSONObject json = jsonValue.getJSONObject("data");
                    // A missing or null "match" value takes the else branch, which hides every
                    // match block and drops the cached match table.
                    if (!json.isNull("match")) {
                        JSONArray MatnList = json.getJSONArray("match");
                        // Fields are read with getInt and getString, so a missing key throws
                        // JSONException. Parsing then stops, MatchAll keeps the entries read so
                        // far, and the display code below still runs on them.
                        for (int i = 0; i < MatnList.length(); i++) {
                            JSONObject item = MatnList.getJSONObject(i);
                            MatchBean matchBean = new MatchBean();
                            matchBean.setId(item.getInt("id"));
                            matchBean.setTitle(item.getString("title"));
                            matchBean.setGamepath(item.getString("gamepath"));
                            matchBean.setDtid(item.getString("dtid"));
                            matchBean.setShorttitle(item.getString("shorttitle"));
                            matchBean.setAdstage(item.getString("adstage"));
                            matchBean.setTeam1(item.getString("team1"));
                            matchBean.setTeam2(item.getString("team2"));
                            matchBean.setTeamscore1(item.getString("teamscore1"));
                            matchBean.setTeamscore2(item.getString("teamscore2"));
                            matchBean.setBoid(item.getString("boid"));
                            matchBean.setPrediction(item.getInt("prediction"));
                            matchBean.setLivevideo(item.getString("livevideo"));
                            matchBean.setFupan(item.getInt("fupan"));
                            matchBean.setElitevideo(item.getInt("elitevideo"));
                            matchBean.setReport(item.getInt("report"));
                            matchBean.setVideos(item.getInt("videos"));
                            matchBean.setAdpic(item.getInt("adpic"));
                            matchBean.setStarttime(item.getString("starttime"));
                            matchBean.setEndtime(item.getString("endtime"));
                            matchBean.setDaystr(item.getString("daystr"));
                            matchBean.setTimestr(item.getString("timestr"));
                            matchBean.setTeamname1(item.getString("teamname1"));
                            matchBean.setTeamname2(item.getString("teamname2"));
                            matchBean.setLitpic1(item.getString("litpic1"));
                            matchBean.setLitpic2(item.getString("litpic2"));
                            matchBean.setNation1(item.getString("nation1"));
                            matchBean.setNation2(item.getString("nation2"));
                            matchBean.setState(item.getString("state"));
                            MatchAll.add(matchBean);

                            for (int f = 0; f < MatchAll.size(); f++) {
                                dbUtils.save(new MatchBean(MatchAll.get(f).getId(), MatchAll.get(f).getTitle(), MatchAll.get(f).getGamepath(), MatchAll.get(f).getDtid(), MatchAll.get(f).getShorttitle(), MatchAll.get(f).getAdstage(), MatchAll.get(f).getTeam1(), MatchAll.get(f).getTeam2(), MatchAll.get(f).getTeamscore1(), MatchAll.get(f).getTeamscore2(), MatchAll.get(f).getBoid(), MatchAll.get(f).getPrediction(), MatchAll.get(f).getLivevideo(), MatchAll.get(f).getReport(), MatchAll.get(f).getReport(), MatchAll.get(f).getVideos(), MatchAll.get(f).getAdpic(), MatchAll.get(f).getStarttime(), MatchAll.get(f).getEndtime(), MatchAll.get(f).getDaystr(), MatchAll.get(f).getTimestr(), MatchAll.get(f).getTeamname1(), MatchAll.get(f).getTeamname2(), MatchAll.get(f).getLitpic1(), MatchAll.get(f).getLitpic2(), MatchAll.get(f).getNation1(), MatchAll.get(f).getNation2(), MatchAll.get(f).getState()));
                            }
                        }
                    } else {
                        // With no matches in the feed, the cached match table is dropped along
                        // with hiding the blocks.
                        Lpl_BS_boder.setVisibility(View.GONE);
                        LL_bs_ll.setVisibility(View.GONE);
                        Ll_one_ll.setVisibility(View.GONE);
                        ate_value.setVisibility(View.GONE);
                        view_lill.setVisibility(View.GONE);
                        viewID.setVisibility(View.GONE);
                        //当没有赛事删除数据表
                        dbUtils.dropTable(MatchBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Every block is hidden before a layout is chosen, so visibility left over from an
                // earlier answer does not remain.
                Lpl_BS_boder.setVisibility(View.GONE);
                LL_bs_ll.setVisibility(View.GONE);
                Ll_one_ll.setVisibility(View.GONE);
                ate_value.setVisibility(View.GONE);
                view_lill.setVisibility(View.GONE);
                viewID.setVisibility(View.GONE);
                /**
                 * 当集合中大于1条数据，展示两条信息
                 * */
                if (MatchAll.size() > 1 & MatchAll.size() != 0) {
                    Lpl_BS_boder.setVisibility(View.VISIBLE);
                    viewID.setVisibility(View.VISIBLE);
                    view_lill.setVisibility(View.VISIBLE);
                    Ll_one_ll.setVisibility(View.VISIBLE);
                    LL_bs_ll.setVisibility(View.VISIBLE);
                    ate_value.setVisibility(View.GONE);

                    lpl_db_str.setText(MatchAll.get(0).getTitle());
                    // The state string picks what the two time fields show. "on" shows the live
                    // badge and both scores, "start" shows day and time, "end" shows the final
                    // scores. Any other state leaves the labels as they were.
                    if (MatchAll.get(0).getState().equals("on")) {
                        LPL_on.setVisibility(View.VISIBLE);
                        lpl_stater.setVisibility(View.GONE);
                        lpl_time.setText(MatchAll.get(0).getTeamscore1());
                        lpl_datetime.setText(MatchAll.get(0).getTeamscore2());
                    } else if (MatchAll.get(0).getState().equals("start")) {
                        LPL_on.setVisibility(View.GONE);
                        lpl_stater.setText("未开始");
                        lpl_stater.setTextColor(lpl_stater.getResources().getColor(R.color.strart_lol));
                        lpl_time.setText(MatchAll.get(0).getDaystr());
                        lpl_datetime.setText(MatchAll.get(0).getTimestr());

                    } else if (MatchAll.get(0).getState().equals("end")) {
                        LPL_on.setVisibility(View.GONE);
                        lpl_stater.setText("已结束");
                        lpl_stater.setTextColor(lpl_stater.getResources().getColor(R.color.end_lol));
                        lpl_time.setText(MatchAll.get(0).getTeamscore1());
                        lpl_datetime.setText(MatchAll.get(0).getTeamscore2());
                    }
                    // Team logos are decoded as RGB_565 and center-cropped to 200 by 200 pixels
                    // before display.
                    Picasso.with(getActivity()).load(MatchAll.get(0).getLitpic1()).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(lpl_one_img);
                    // The first team name of entry 0 goes in the left label and the second in the
                    // right, each with the same suffix appended.
                    lpl_on_str.setText(MatchAll.get(0).getTeamname1() + "战队");
                    Picasso.with(getActivity()).load(MatchAll.get(0).getLitpic2()).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(lpl_two_img);
                    lpl_two_strl.setText(MatchAll.get(0).getTeamname2() + "战队");

                    // The second block repeats the same state logic for entry 1, using its own set
                    // of views.
                    lol_ltper.setText(MatchAll.get(1).getTitle());
                    if (MatchAll.get(1).getState().equals("on")) {
                        LPL_twu.setVisibility(View.VISIBLE);
                        lpl_setrt.setVisibility(View.GONE);
                        timeOn.setText(MatchAll.get(1).getTeamscore1());
                        timeStrat.setText(MatchAll.get(1).getTeamscore2());
                    } else if (MatchAll.get(1).getState().equals("start")) {
                        LPL_twu.setVisibility(View.GONE);
                        lpl_setrt.setText("未开始");
                        lpl_setrt.setTextColor(lpl_setrt.getResources().getColor(R.color.strart_lol));
                        timeOn.setText(MatchAll.get(1).getDaystr());
                        timeStrat.setText(MatchAll.get(1).getTimestr());

                    } else if (MatchAll.get(1).getState().equals("end")) {
                        LPL_twu.setVisibility(View.GONE);
                        lpl_setrt.setText("已结束");
                        lpl_setrt.setTextColor(lpl_setrt.getResources().getColor(R.color.end_lol));
                        timeOn.setText(MatchAll.get(1).getTeamscore1());
                        timeStrat.setText(MatchAll.get(1).getTeamscore2());
                    }
                    Picasso.with(getActivity()).load(MatchAll.get(1).getLitpic1()).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(lpl_one);
                    lpl_one_str.setText(MatchAll.get(1).getTeamname1() + "战队");
                    Picasso.with(getActivity()).load(MatchAll.get(1).getLitpic2()).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(lpl_two);
                    lpl_two_str.setText(MatchAll.get(1).getTeamname2() + "战队");
                    /**
                     * 当集合中只有一条数据，展示一条信息
                     * */
                } else if ((MatchAll.size() <= 1) & (MatchAll.size() != 0)) {
                    Lpl_BS_boder.setVisibility(View.VISIBLE);
                    viewID.setVisibility(View.GONE);
                    view_lill.setVisibility(View.GONE);
                    Ll_one_ll.setVisibility(View.GONE);
                    LL_bs_ll.setVisibility(View.GONE);
                    ate_value.setVisibility(View.GONE);
                    ate_value.setVisibility(View.VISIBLE);

                    /**
                     * 判断LOL
                     * */
                    Picasso.with(getActivity()).load(MatchAll.get(0).getLitpic1()).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(image_Strate);
                    image_Strate_str.setText(MatchAll.get(0).getTeamname1());
                    img_time.setText(MatchAll.get(0).getTitle());
                    // The score is shown as "teamscore1:teamscore2", for example "2:1", whatever
                    // the match state is.
                    img_tomne.setText(MatchAll.get(0).getTeamscore1() + ":" + MatchAll.get(0).getTeamscore2());
                    Picasso.with(getActivity()).load(MatchAll.get(0).getLitpic2()).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(image_Strate_Img);
                    image_Strate_img_str.setText(MatchAll.get(0).getTeamname2());
                    // The state badge reuses lpl_setrt1 with a different text and background shape
                    // for each of "on", "start" and "end".
                    if (MatchAll.get(0).getState().equals("on")) {
                        lpl_setrt1.setVisibility(View.VISIBLE);
                        lpl_setrt1.setText("进行中");
                        lpl_setrt1.setBackgroundResource(R.drawable.shape_textsaic2);

                    } else if (MatchAll.get(0).getState().equals("start")) {
                        LPL_twu1.setVisibility(View.GONE);
                        lpl_setrt1.setVisibility(View.VISIBLE);
                        lpl_setrt1.setText("未开始");
                        lpl_setrt1.setBackgroundResource(R.drawable.shape_textsaic1);

                    } else if (MatchAll.get(0).getState().equals("end")) {
                        LPL_twu1.setVisibility(View.GONE);
                        lpl_setrt1.setText("已结束");
                        lpl_setrt1.setBackgroundResource(R.drawable.shape_textsaic);
                    }
                } else {
                    //        会显示当没有赛事的判断
                    Lpl_BS_boder.setVisibility(View.GONE);
                    // No matches: every block stays hidden.
                    LL_bs_ll.setVisibility(View.GONE);
                    Ll_one_ll.setVisibility(View.GONE);
                    ate_value.setVisibility(View.GONE);
                    view_lill.setVisibility(View.GONE);
                    viewID.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Binds the main and header views, sets up pull-to-refresh, attaches the header and adapter,
     * and registers click listeners. It needs the inflated view field and is called once from
     * onCreateView.
     */
    private void initView() {
        ll_typeLogo = (LinearLayout) view.findViewById(R.id.ll_typeLogo);
        ll_typeName = (LinearLayout) view.findViewById(R.id.ll_typeName);

        xlv = (PullToRefreshListView) view.findViewById(R.id.lv_shuju);
        iv_Logo = (ImageView) view.findViewById(R.id.iv_Logo);
        typeLogo = (ImageView) view.findViewById(R.id.iv_typeLogo);
        Title = (TextView) view.findViewById(R.id.tv_title);
        clickNum = (TextView) view.findViewById(R.id.tv_clickNum);
        typeName = (TextView) view.findViewById(R.id.tv_typeName);
        /**
         * 头部导入布局
         * **/
        View headPageView = View.inflate(getActivity(), R.layout.head_view, null);
        // Header views are looked up in headPageView, not in the fragment layout. They only appear
        // on screen once headPageView is added to the list further down.
        Lpl_BS_boder = (LinearLayout) headPageView.findViewById(R.id.Lpl_BS_boder);

        //        页面背景,加载数据时展示
        spinnerLoading = (RelativeLayout) view.findViewById(R.id.load_frag1);
//        电竞
        lpl_db_str = (TextView) headPageView.findViewById(R.id.lpl_db_str);
        lpl_stater = (TextView) headPageView.findViewById(R.id.lpl_stater);
        lpl_one_img = (ImageView) headPageView.findViewById(R.id.lpl_one_img);
        lpl_on_str = (TextView) headPageView.findViewById(R.id.lpl_on_str);
        lpl_two_img = (ImageView) headPageView.findViewById(R.id.lpl_two_img);
        lpl_two_strl = (TextView) headPageView.findViewById(R.id.lpl_two_strl);
        lpl_time = (TextView) headPageView.findViewById(R.id.lpl_time);
        lpl_datetime = (TextView) headPageView.findViewById(R.id.lpl_datetime);

        view_lill = (LinearLayout) headPageView.findViewById(R.id.view_lill);
        lol_ltper = (TextView) headPageView.findViewById(R.id.lol_ltper);
        lpl_setrt = (TextView) headPageView.findViewById(R.id.lpl_setrt);
        lpl_one = (ImageView) headPageView.findViewById(R.id.lpl_one);
        lpl_one_str = (TextView) headPageView.findViewById(R.id.lpl_one_str);
        lpl_two = (ImageView) headPageView.findViewById(R.id.lpl_two);
        lpl_two_str = (TextView) headPageView.findViewById(R.id.lpl_two_str);
        timeOn = (TextView) headPageView.findViewById(R.id.timeOn);
        timeStrat = (TextView) headPageView.findViewById(R.id.timeStrat);

        /**
         * 头部所占比例
         * */
        LL_bs_ll = (LinearLayout) headPageView.findViewById(R.id.LL_bs_ll);
        Ll_one_ll = (LinearLayout) headPageView.findViewById(R.id.Ll_one_ll);
        viewID = headPageView.findViewById(R.id.viewID);
        ate_value = (LinearLayout) headPageView.findViewById(R.id.date_value);
        //        判断LOL
        image_Strate = (ImageView) headPageView.findViewById(R.id.image_Strate);
        image_Strate_str = (TextView) headPageView.findViewById(R.id.image_Strate_str);
        img_time = (TextView) headPageView.findViewById(R.id.img_time);
        img_tomne = (TextView) headPageView.findViewById(R.id.img_tomne);
        image_Strate_Img = (ImageView) headPageView.findViewById(R.id.image_Strate_Img);
        image_Strate_img_str = (TextView) headPageView.findViewById(R.id.image_Strate_img_str);

        LPL_twu1 = (TextView) headPageView.findViewById(R.id.LPL_twu1);
        lpl_setrt1 = (TextView) headPageView.findViewById(R.id.lpl_setrt1);

        LPL_on = (TextView) headPageView.findViewById(R.id.LPL_on);
        LPL_twu = (TextView) headPageView.findViewById(R.id.LPL_twu);
        /**
         * 刷新
         * */
        xlv.setMode(PullToRefreshBase.Mode.BOTH);
        // Both gestures also call initMatch, so the match header is refetched on every refresh or
        // load-more.
        xlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新中
                if (refreshView.isShownHeader()) {
                    // The three labels are set on every pull-down so they show the refresh wording
                    // rather than the load-more wording set by the footer branch.
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");//刷新时
                    xlv.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 下来达到一定距离时，显示下来刷新
                    xlv.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");// 下来达到一定距离时，显示松开刷新，
                    //去刷新数据
                    touInfoList.clear();
                    // The adapter is notified right after the clear, so the empty list shows until
                    // MyTask's results arrive through asyncListener.
                    touTiaoAdapter.notifyDataSetChanged();
                    page = 0;
                    MyTask task = new MyTask();
                    task.execute();
                    initMatch();
                }
                //上拉加载
                if (refreshView.isShownFooter()) {
                    // Load-more: when codeid is 1 (the list came from the offline cache) the
                    // cached rows are cleared first, so they are not mixed with network pages.
                    // Later load-mores only append.
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 刷新时
                    xlv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 下来达到一定距离时，显示下来刷新
                    xlv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");// 下来达到一定距离时，显示松开刷新

                    //去加载
                    if (codeid == 1) {
//                        清除数据
                        touInfoList.clear();
                        touTiaoAdapter.notifyDataSetChanged();
                        MyTaskLoad loadTask = new MyTaskLoad();
                        loadTask.execute();
                        initMatch();
//                        code初始化
                        codeid = 0;
                    } else {
                        MyTaskLoad loadTask = new MyTaskLoad();
                        loadTask.execute();
                        initMatch();
                    }
                }
            }
        });
        // The header and adapter go on this inner ListView, not on the wrapper.
        myListView = xlv.getRefreshableView();
//      添加ListView头布局
        myListView.addHeaderView(headPageView, null, false);
        //轮播图

        mAutoPlayingViewPager = (AutoPlayingViewPager) view.findViewById(R.id.vp_headViewPage);


//        适配
        touInfoList = new ArrayList<ZiXunTouTiao>();
        // The adapter starts empty; data arrives through setList in asyncListener or in the
        // offline branch.
        touTiaoAdapter = new TouTiaoAdapter(getActivity());
        myListView.setAdapter(touTiaoAdapter);
        //        Listview的条目餐点击
        myListView.setOnItemClickListener(this);
        //点击跳转
        Ll_one_ll.setOnClickListener(this);
        view_lill.setOnClickListener(this);
        ate_value.setOnClickListener(this);
    }

    //    监听赛事的信息发送信息

    @Override
    public void onClick(View v) {

        // Ll_one_ll and date_value open entry 0 of MatchAll, and view_lill opens entry 1. The id
        // is passed as a string, so id 57 is sent as "57" under "Andaid".
        switch (v.getId()) {
            case R.id.Ll_one_ll:
                Intent i = new Intent(getActivity(), formatActivity.class);
                i.putExtra("Andaid", "" + MatchAll.get(0).getId());
                getActivity().startActivity(i);
                // Sets the slide-in-from-right transition for the activity just started.
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                break;
            case R.id.view_lill:
                Intent in = new Intent(getActivity(), formatActivity.class);
                in.putExtra("Andaid", "" + MatchAll.get(1).getId());
                getActivity().startActivity(in);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                break;
            case R.id.date_value:
                Intent ini = new Intent(getActivity(), formatActivity.class);
                ini.putExtra("Andaid", "" + MatchAll.get(0).getId());
                getActivity().startActivity(ini);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }

    }

    //监听轮播图
    private AutoPlayingViewPager.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager.OnPageItemClickListener() {
        // position indexes imageInfos, which holds either the cached rows or the last fetched
        // carousel, matching the order the pages were built in.
        @Override
        public void onPageItemClick(int position, String adLink) {



            try {
                int aid = imageInfos.get(position).getAid();
                String type = imageInfos.get(position).getType();
                // For aid 123 this gives url + "&aid=123".
                String urlValue = url + "&aid=" + aid;
                //视频地址获取
                getVideo(urlValue);
                for (int i = 0; i < videoList.size(); i++) {
                    videoValueUrl = videoList.get(i).getVideoUrl();
                    videoTitle = videoList.get(i).getVideoTitle();
                    videoText = videoList.get(i).getVideoText();
                }
                // A "video" type opens VideoWebView; any other type opens WebViewActivity. Both
                // receive the aid as a string.
                if (type.equals("video")) {
                    intent = new Intent(getActivity(), VideoWebView.class);
                    intent.putExtra("aid", aid + "");
                    startActivity(intent);

                } else {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("aid", aid + "");
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Downloads the feed text off the main thread, then on the main thread parses the carousel
     * entries, caches them and builds the auto-playing pager.
     */
    private class MyScrollImageList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Both extra arguments of getData are passed as null; the URL comes from execute's
            // first argument.
            return MikyouHttpUrlConnectionUtils.getData(params[0],
                    null, null);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // imageInfos is replaced here, so later carousel clicks index into this fetched set.
            imageInfos = Utils.getScrollImage(s);
            String[] imageShu = new String[imageInfos.size()];
            String[] titleShu = new String[imageInfos.size()];
            for (int ii = 0; ii < imageInfos.size(); ii++) {
                imageShu[ii] = imageInfos.get(ii).getLitPic();
            }
            for (int tt = 0; tt < imageInfos.size(); tt++) {
                titleShu[tt] = imageInfos.get(tt).getTitle();
            }
            // 初始化图片资源
            autoPlayInfoList = new ArrayList<>();
            for (int i = 0; i < imageShu.length; i++) {
                AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
                autoPlayInfo.setImageUrl(imageShu[i]);
                autoPlayInfo.setAdLinks("");
                autoPlayInfo.setTitle(titleShu[i]);
                autoPlayInfoList.add(autoPlayInfo);
            }
            // Dropping and recreating the table before saving leaves exactly the current carousel
            // cached, with ids 1 upward; four images are saved as rows 1 to 4.
            try {
                if (imageInfos != null) {
                    if (imageInfos.size() > 0) {
                        /**
                         *
                         * 轮播图数据库中添加当前页的数据，以便无网络的时候使用
                         * */
                        dbUtils.dropTable(ScrollImageInfo.class);
                        dbUtils.createTableIfNotExist(ScrollImageInfo.class);
                        for (int ii = 0; ii < imageInfos.size(); ii++) {
                            dbUtils.save(new ScrollImageInfo(ii + 1, imageInfos.get(ii).getAid(), imageInfos.get(ii).getTitle(),
                                    imageInfos.get(ii).getClickNum(), imageInfos.get(ii).getComment(), imageInfos.get(ii).getLongTitle(),
                                    imageInfos.get(ii).getDescription(), imageInfos.get(ii).getLitPic(),
                                    imageInfos.get(ii).getType(), imageInfos.get(ii).getTypeChild(),
                                    imageInfos.get(ii).getTypeName(), imageInfos.get(ii).getColor(),
                                    imageInfos.get(ii).getHtml5()));
                        }

                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }

            // Same build order as the offline path: pages first, then the click listener, then
            // auto-play.
            mAutoPlayingViewPager.initialize(autoPlayInfoList,
                    getActivity()).build();
            mAutoPlayingViewPager.setOnPageItemClickListener(onPageItemClickListener);

            mAutoPlayingViewPager.startPlaying();
        }
    }

    /**
     * doInBackground only starts another asynchronous request and returns at once, so the new
     * items arrive later in asyncListener. onPostExecute only closes the refresh indicator.
     */
    private class MyTaskLoad extends AsyncTask<Void, Void, List<ZiXunTouTiao>> {

        @Override
        protected List<ZiXunTouTiao> doInBackground(Void... params) {
            try {
                // getPage adds 10 before returning, so page 0 leads to "&start=10".
                getDataByAsync(jsonUrl.getTouTiao() + "&start=" + getPage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return touInfoList;
        }

        @Override
        protected void onPostExecute(List<ZiXunTouTiao> ziXunTouTiaos) {
            // The refresh indicator is closed after a 1000 ms delay rather than when the items
            // arrive.
            xlv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    xlv.onRefreshComplete();//加载一次数据后，关闭刷新
                }
            }, 1000);
            super.onPostExecute(ziXunTouTiaos);
        }
    }


    /**
     * Pull-down reload: clears the shared topList, resets page to 0 and requests the first page
     * again; results arrive in asyncListener.
     */
    private class MyTask extends AsyncTask<Void, Void, List<ZiXunTouTiao>> {

        @Override
        protected List<ZiXunTouTiao> doInBackground(Void... params) {
            try {
                Utils.topList.clear();
                page = 0;
                getDataByAsync(jsonUrl.getTouTiao() + "&start=" + page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return touInfoList;
        }

        @Override
        protected void onPostExecute(List<ZiXunTouTiao> ziXunTouTiaos) {
            xlv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    xlv.onRefreshComplete();//加载一次数据后，关闭刷新
                }
            }, 1000);
            super.onPostExecute(ziXunTouTiaos);
        }
    }

    /**********************
     * 利用接口回调获取数据
     *******************************/
    //初始化接口
    private void getDataByAsync(String url) {
        // A new MikyouAsyncTask is created for every request, with this fragment as its listener,
        // so all headline results reach asyncListener.
        MikyouAsyncTask mTask = new MikyouAsyncTask();
        mTask.setOnAsyncTaskListener(this);
        mTask.execute(url);
    }

    @Override
    public void asyncListener(List<ZiXunTouTiao> mCourseList) {
        try {
            //先缓存前10条，然后添加到列表
            if (mCourseList != null) {
                if (mCourseList.size() > 0) {
                    dbUtils.dropTable(HomeTiao.class);
                    dbUtils.createTableIfNotExist(HomeTiao.class);
                    // The table is emptied first, so it holds at most the first 10 items of the
                    // last delivered page, with ids running from 1 upward. A page of 25 items saves
                    // 10 rows; a page of 3 saves 3.
                    for (int i = 0; i < 10 && i < mCourseList.size(); i++) {

                        dbUtils.save(new HomeTiao(i + 1, mCourseList.get(i).getAid(), mCourseList.get(i).getClickNum(), mCourseList.get(i).getTitle(), mCourseList.get(i).getLongTitle(), mCourseList.get(i).getUrl(), mCourseList.get(i).getmUrl(), mCourseList.get(i).getTypeName(), mCourseList.get(i).getPubDate(), mCourseList.get(i).getType(), mCourseList.get(i).getLitpic(), mCourseList.get(i).getTypeLogo(), mCourseList.get(i).getHtml5(), mCourseList.get(i).getShowtype(), mCourseList.get(i).getShowitem()));
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The list is replaced only when it is null; otherwise the page is appended, which is why
        // pull-down and the cached-list case clear it first.
        if (touInfoList == null) {
            touInfoList = mCourseList;
        } else {
            touInfoList.addAll(mCourseList);
        }
        // Hides the loading layer and shows the list that onCreateView hid while the first page
        // loaded.
        spinnerLoading.setVisibility(View.GONE);
        xlv.setVisibility(View.VISIBLE);
        touTiaoAdapter.setList(touInfoList);
        touTiaoAdapter.notifyDataSetChanged();

    }


    @Override
    public void asyncImgListener(Bitmap bitmap) {

    }

    //视频地址的获取
    public void getVideo(String url) {
        // Parses the answer into VideoInfo entries and appends them to videoList; errors are
        // ignored.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                List<VideoInfo> item = Utils.getVideoUrl(response);
                if (videoList == null) {

                    // The parsed list becomes videoList only when the field is null; otherwise its
                    // entries are added to the existing list.
                    videoList = item;
                } else {
                    videoList.addAll(item);
                }


            }
        });

    }

    /**
     * Subtracts 2 from the list position to reach the item index, so position 2 maps to
     * touInfoList index 0. The item is marked as clicked and the adapter is notified before the
     * matching screen opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // sendInfo receives the raw position and applies the same offset of 2 when it reads the
        // item's type and name.
        int aid = touInfoList.get(position - 2).getAid();
        String type = touInfoList.get(position - 2).getType();
        String urlValue = url + "&aid=" + aid;
        touInfoList.get(position - 2).setClickThis(true);
        touTiaoAdapter.notifyDataSetChanged();
        sendInfo(position, aid, type, urlValue);
    }

    //加载图标
    public void showProgressDialog() {
        // Each call makes and shows a new spinner dialog and stores it in pd, which the handler
        // dismisses later.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("努力加载中，请稍后...");
        pd.show();
    }

    /**
     * The thread calls getDataByAsync, which only starts the request, then sends message 0. The
     * dialog is therefore dismissed soon after the request starts, and the items arrive later
     * through asyncListener.
     */
    private void updateData() { // 联网加载数据，开启子线程进行
        new Thread() {
            public void run() {
                getDataByAsync(jsonUrl.getTouTiao()); // 联网操作，子线程进行，当加载完成以后，在主线程更新UI
                handler.sendEmptyMessage(0);
            }
        }.start();
        //联网的时候开启了加载条
        showProgressDialog();

    }

    /**
     * Created with the fragment on the main thread, so messages are handled there. updateData
     * assigns pd before it returns, so pd is set by the time message 0 is handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pd.dismiss();
                    break;
            }
        }
    };

    /**
     * Adds 10 before returning, so successive calls after a reset return 10, 20, 30.
     */
    public int getPage() {
        page += 10;

        return page;
    }


    /**
     * Picks the detail screen from the item type: "video" opens VideoWebView and "pic" opens
     * PicActivity, both with aid and Type. Other types open TuiWebViewActivity when the type name
     * is "推广", and WebViewActivity otherwise.
     */
    private void sendInfo(int pos, int aid, String type, String urlValue) {
        if (type.equals("video")) {
            //key传aid，在视频界面获取v=key通过respose值获取video值
            intent = new Intent(getActivity(), VideoWebView.class);
            intent.putExtra("aid", aid + "");
            intent.putExtra("Type", touInfoList.get(pos - 2).getType());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (type.equals("pic")) {
            //key传aid
            intent = new Intent(getActivity(), PicActivity.class);
            intent.putExtra("aid", aid + "");
            intent.putExtra("Type", touInfoList.get(pos - 2).getType());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            // The type name is read from the list item at pos minus 2, the same index onItemClick
            // used.
            if (touInfoList.get(pos - 2).getTypeName().equals("推广")) {
                intent = new Intent(getActivity(), TuiWebViewActivity.class);
                intent.putExtra("aid", aid + "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("aid", aid + "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

        }


    }


}
