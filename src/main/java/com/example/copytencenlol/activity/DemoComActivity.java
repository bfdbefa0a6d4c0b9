/*
 * Shows the match schedule for the short title passed in the launching intent. getDate fetches a
 * JSON page, walks its three nested "data" levels and adds one bean per match to comDateBeen.
 * transferForGroupList then rebuilds date groups from that whole list and hands them to the
 * pinned-header list's adapter. A pull-down refresh requests start=0 again, which clears the
 * parsed lists when it answers. A load-more requests the next offset from getPage, and its matches
 * are added to the ones already held. Both pulls wait two seconds on mHandler before sending their
 * request.
 */
package com.example.copytencenlol.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.ComDemoAdapter;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.BaseActivity;
import com.example.copytencenlol.entity.JsonUrl;
import com.example.copytencenlol.entity.competitionEntity.ComDateBeanDemo;
import com.example.copytencenlol.entity.competitionEntity.ComGamepathList;
import com.example.copytencenlol.pinnedHead.UpLoadPinnedHeaderListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the list's pull listener in initView, so the list calls onRefresh and
 * onLoadMore here.
 */
public class DemoComActivity extends BaseActivity  implements UpLoadPinnedHeaderListView.IXListViewListener{
private UpLoadPinnedHeaderListView pinnedSectionListView;
private ImageView iv_logo_cblack;
private ComDemoAdapter comDemoAdapter;
/**
 * Per response, monththreeBeen gains one entry, dataBeanList one per outer "data" item and
 * comDateBeen one per match; only a start=0 response empties them.
 */
private List<ComGamepathList.ResultBean.MonththreeBean> monththreeBeen = new ArrayList<>();
    private List<ComGamepathList.ResultBean.DataBean> dataBeanList = new ArrayList<>();
    private List<ComGamepathList.ResultBean.DataBean.ComDateBean> comDateBeen = new ArrayList<>();
    private JsonUrl jsonUrl=new JsonUrl();
    private List<String> titleList = new ArrayList<>();
    /**
     * listGroup and listLast run in parallel: index k of listGroup is the date string that keys
     * the k-th group in listLast.
     */
    List<String>listGroup=new ArrayList<>();
    List<ComDateBeanDemo> listLast=new ArrayList<>();
/**
 * Scratch fields reused on every pass of transferForGroupList; each match copy and each group list
 * is created fresh there.
 */
ComDateBeanDemo.ComDateBeanDemoList son_record_detail ;
private TextView tv_logo;
private RecyclerView rc;
    private ProgressBar mPointProgressBar;
    private RelativeLayout pointProgressBarrl;
    List<ComDateBeanDemo.ComDateBeanDemoList>list_son_collect;
    private String pre;
    private String next;
    /**
     * Start offset last requested by load-more; 0 after a refresh.
     */
    private int page;
    private String Shorttitle;
    @Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_com);
        initView();
        listGroup.clear();
        listLast.clear();
        comDateBeen.clear();
        dataBeanList.clear();
        monththreeBeen.clear();
        Shorttitle=getIntent().getStringExtra("Shorttitle");
        // Math.random() is in [0, 1), so this is in [1, 10001) before the cast and gives an int
        // from 1 to 10000.
        int i=   (int) (Math.random() * 10000 + 1);
        // With Shorttitle "X" and i = 42 this requests url + "X+&count=42&appid=9&start=0", which
        // the response handler treats as a first page.
        getDate(url+Shorttitle+"+&count="+i+"&appid=9&start=0");
        tv_logo.setText(Shorttitle);
        iv_logo_cblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // The progress overlay stays up and the list stays hidden until transferForGroupList swaps
        // them after the first response, or onError after a failed one.
        pointProgressBarrl.setVisibility(View.VISIBLE);
        pinnedSectionListView.setVisibility(View.GONE);
    }

    private void initView() {
        // The list is created with both pull directions enabled and this activity as their
        // listener, so onRefresh and onLoadMore can fire once it is visible.
        pinnedSectionListView= (UpLoadPinnedHeaderListView) findViewById(R.id.pinnedSectionListView);
        pinnedSectionListView.setXListViewListener(this);
        pinnedSectionListView.setPullLoadEnable(true);
        pinnedSectionListView.setPullRefreshEnable(true);
        tv_logo= (TextView) findViewById(R.id.tv_logo);
        iv_logo_cblack= (ImageView) findViewById(R.id.iv_logo_cblack);
        comDemoAdapter=new ComDemoAdapter(DemoComActivity.this);
        pinnedSectionListView.setAdapter(comDemoAdapter);
        mPointProgressBar= (ProgressBar) findViewById(R.id.pointProgressBar);
        pointProgressBarrl= (RelativeLayout) findViewById(R.id.pointProgressBarrl);
    }
    /**
     * Base request address; callers append the short title, the random count and a start offset.
     */
    String url = "http://cache.tuwan.com/esport2/?action=getmathlist2&gamepath=lol&shorttitle=";
    private void getDate(String url) {
        // The callbacks read the url parameter, not the field, so the start=0 test in onResponse
        // sees the full address of the request that answered.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The list (empty on a failed first load) takes the overlay's place, so a pull can
                // try again.
                pointProgressBarrl.setVisibility(View.GONE);
                pinnedSectionListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                // The first page (the start or a refresh) replaces everything parsed so far.
                if (url.endsWith("&start=0")) {
                    comDateBeen.clear();
                    dataBeanList.clear();
                    monththreeBeen.clear();
                }
                // The expected shape is result.monththree {current, next, pre} plus result.data[]
                // of {title, data[] of {title, timestamp, data[] of matches}}. A missing key or a
                // wrong type throws here and stops parsing at that point. Beans already added are
                // kept.
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    ComGamepathList.ResultBean.MonththreeBean monththreeBean = new ComGamepathList.ResultBean.MonththreeBean();
                    JSONObject monththree = result.getJSONObject("monththree");
                    monththreeBean.setCurrent(monththree.getString("current"));
                    monththreeBean.setNext(monththree.getString("next"));
                    monththreeBean.setPre(monththree.getString("pre"));
                    // pre and next are overwritten by every response, so they always hold the
                    // values from the most recent one.
                    pre = monththree.getString("pre");
                    next = monththree.getString("next");
                    monththreeBeen.add(monththreeBean);
                    JSONArray data = result.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject Dateobj = data.getJSONObject(i);
                        ComGamepathList.ResultBean.DataBean bean = new ComGamepathList.ResultBean.DataBean();
                        bean.setTitle(Dateobj.getString("title"));
                        dataBeanList.add(bean);
                        JSONArray dataTwo = Dateobj.getJSONArray("data");
                        for (int m = 0; m < dataTwo.length(); m++) {
                            JSONObject jsonObject = dataTwo.getJSONObject(m);
                            String title = jsonObject.getString("title");
                            titleList.add(title);
                            // The value is discarded, but getString still throws if "timestamp" is
                            // missing, which ends parsing for the rest of the response.
                            jsonObject.getString("timestamp");

                            JSONArray arraydate = jsonObject.getJSONArray("data");
                            for (int l = 0; l < arraydate.length(); l++) {
                                JSONObject obj = arraydate.getJSONObject(l);
                                ComGamepathList.ResultBean.DataBean.ComDateBean comDateBean = new ComGamepathList.ResultBean.DataBean.ComDateBean();
                                comDateBean.setId(obj.getString("id"));
                                comDateBean.setTitle(obj.getString("title"));
                                comDateBean.setGamepath(obj.getString("gamepath"));
                                comDateBean.setDtid(obj.getString("dtid"));
                                comDateBean.setShorttitle(obj.getString("shorttitle"));
                                comDateBean.setAdstage(obj.getString("adstage"));
                                comDateBean.setTeam1(obj.getString("team1"));
                                comDateBean.setTeam2(obj.getString("team2"));
                                comDateBean.setTeamscore1(obj.getString("teamscore1"));
                                comDateBean.setTeamscore2(obj.getString("teamscore2"));
                                comDateBean.setBoid(obj.getString("boid"));
                                comDateBean.setPrediction(obj.getString("prediction"));
                                comDateBean.setLivevideo(obj.getString("livevideo"));
                                // fupan and adpic are read with getInt, which also accepts numeric
                                // strings; any other value throws.
                                comDateBean.setFupan(obj.getInt("fupan"));
                                comDateBean.setElitevideo(obj.getString("elitevideo"));
                                comDateBean.setReport(obj.getString("report"));
                                comDateBean.setVideos(obj.getString("videos"));
                                comDateBean.setAdpic(obj.getInt("adpic"));
                                comDateBean.setStarttime(obj.getString("starttime"));
                                comDateBean.setEndtime(obj.getString("endtime"));
                                comDateBean.setTimestr(obj.getString("timestr"));
                                comDateBean.setTeamname1(obj.getString("teamname1"));
                                comDateBean.setTeamname2(obj.getString("teamname2"));
                                comDateBean.setLitpic1(obj.getString("litpic1"));
                                comDateBean.setLitpic2(obj.getString("litpic2"));
                                comDateBean.setNation1(obj.getString("nation1"));
                                comDateBean.setNation2(obj.getString("nation2"));
                                comDateBean.setState(obj.getString("state"));
                                comDateBeen.add(comDateBean);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the list shows whatever was parsed before
                // the failure and the progress overlay is hidden either way.
                transferForGroupList(comDateBeen);
            }
        });
    }
    /**
     * Number of groups built so far; listGroup.get(groupSize - 1) is always the date just added.
     */
    int groupSize = 0;
    ComDateBeanDemo model = null;
    // groups the matches by their start date (yyyy-MM-dd), one group per new date
    public  void transferForGroupList(List<ComGamepathList.ResultBean.DataBean.ComDateBean> list_cash) {
        // comDateBeen holds every match parsed since the last first page, so the groups are built
        // again from it on each response and a date already shown gets its new matches too.
        listGroup.clear();
        listLast.clear();
        groupSize = 0;
        // For matches A (day 1), B (day 2) and C (day 1), A opens the day-1 group and collects A
        // and C. B opens the day-2 group with B. When C is reached, day 1 is already in listGroup,
        // so C opens nothing.
        for (int i = 0; i < list_cash.size(); i++) {
            if (!listGroup.contains(Utils.TimeStamp2Date(list_cash.get(i).getStarttime(), "yyyy-MM-dd"))) {

                model = new ComDateBeanDemo();
                listGroup.add(Utils.TimeStamp2Date(list_cash.get(i).getStarttime(), "yyyy-MM-dd"));

                groupSize++;
                model.setStarttime(Utils.TimeStamp2Date(list_cash.get(i).getStarttime(), "yyyy-MM-dd"));
                list_son_collect = new ArrayList<>();
                // Each new date rescans the whole input, so matches keep their input order inside
                // a group and groups are ordered by each date's first appearance.
                for (int j = 0; j < list_cash.size(); j++) {
                    // The date string is the group key, so two start times group together exactly
                    // when TimeStamp2Date formats them to the same text.
                    if (Utils.TimeStamp2Date(list_cash.get(j).getStarttime(), "yyyy-MM-dd").equals(listGroup.get(groupSize - 1))) {
                        son_record_detail = new ComDateBeanDemo.ComDateBeanDemoList();
                        son_record_detail.id = (list_cash.get(j).getId());
                        son_record_detail.teamname2 = (list_cash.get(j).getTeamname2());
                        son_record_detail.teamname1 = (list_cash.get(j).getTeamname1());
                        son_record_detail.state = (list_cash.get(j).getState());
                        son_record_detail.teamscore1 = (list_cash.get(j).getTeamscore1());
                        son_record_detail.teamscore2 = (list_cash.get(j).getTeamscore2());
                        son_record_detail.boid = (list_cash.get(j).getBoid());
                        son_record_detail.litpic1 = (list_cash.get(j).getLitpic1());
                        son_record_detail.litpic2 = (list_cash.get(j).getLitpic2());
                        son_record_detail.title = (list_cash.get(j).getTitle());
                        son_record_detail.timestr = (list_cash.get(j).getTimestr());
                        son_record_detail.boid=(list_cash.get(j).getBoid());
                        son_record_detail.report=(list_cash.get(j).getReport());
                        son_record_detail.prediction=(list_cash.get(j).getPrediction());
                        son_record_detail.videos=(list_cash.get(j).getVideos());
                        son_record_detail.elitevideo=(list_cash.get(j).getElitevideo());
                        son_record_detail.livevideo=(list_cash.get(j).getLivevideo());
                        son_record_detail.starttime=list_cash.get(j).getStarttime();
                        list_son_collect.add(son_record_detail);
                    }
                }
                // The group list is finished before the model is stored, so the adapter gets
                // complete groups only.
                model.setComDateBeanDemoLists(list_son_collect);
                listLast.add(model);
            }
        }
        // The adapter receives the rebuilt lists and is notified once, after every group is built.
        comDemoAdapter.setDateBeanDemos(listLast);
        comDemoAdapter.setTitle(listGroup);
        comDemoAdapter.notifyDataSetChanged();
        pointProgressBarrl.setVisibility(View.GONE);
        pinnedSectionListView.setVisibility(View.VISIBLE);
    }
    private Handler mHandler = new Handler();

    @Override
    public void onRefresh() {
        // The request waits 2000 ms on the main-thread handler before it is sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting page makes the next load-more ask for start=10 again.
                page=0;
                int i=   (int) (Math.random() * 10000 + 1);
                getDate(url+Shorttitle+"+&count="+i+"&appid=9&start=0");
                // The refresh indicator is stopped as soon as the request is queued, so the list
                // updates later when onResponse rebuilds the groups.
                onLoad();
            }
        }, 2000);
    }
    /**
     * Each call adds 10 before returning: the first load-more asks for start=10, then 20, and so
     * on. A refresh sets page back to 0, so the next load-more after it asks for start=10 again.
     */
    public int getPage(){
        page+=10;
        return  page;
    }
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int i=   (int) (Math.random() * 10000 + 1);
                // getPage advances page before the URL is built, so the first load-more asks for
                // start=10; its response is added to the matches already held because the URL does
                // not end in "&start=0".
                getDate(url+Shorttitle+"+&count="+i+"&appid=9&start="+getPage());
                onLoad();
            }
        }, 2000);
    }

    private void onLoad() {
        //刷新完毕或加载完毕设置相关状态
        pinnedSectionListView.stopRefresh();
        pinnedSectionListView.stopLoadMore();
        // The refresh-time label is set to a fixed string, not a computed time.
        pinnedSectionListView.setRefreshTime("刚刚");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity with the same slide-out animation as the logo button.
        // The method returns false for every key, including back.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return false;
        }
    }
