/*
 * Shows a paged list of the fans of the user set through setUserid, in a pull-to-refresh list
 * backed by FansAdapter. onCreateView reads the logged-in account from the local xUtils database,
 * builds the views and requests page 1. inithttp posts each request and appends every returned
 * member to memberEntities, which the adapter shows. Pull-down resets to page 1, and pull-up
 * advances the page through getPage. EventBus events reload the list, or for the "myTagHome" tag
 * post an add request for the chosen member and save that author in the DBFanEntity table.
 */
package com.example.copytencenlol.FragmentAll.quanzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.copytencenlol.AES.MyMD5;
import com.example.copytencenlol.Adapter.UserHomeAdapter.FansAdapter;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.FirstEvent;
import com.example.copytencenlol.entity.UserHome.MemberEntity;
import com.example.copytencenlol.entity.UserHome.ResultEntity;
import com.example.copytencenlol.entity.competitionEntity.DBFanEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.DelCardListenerDate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子-粉丝
 */
public class FansFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View view;
    private PullToRefreshListView xlv;
    private ListView myListView;
    private FansAdapter adapter;
    private List<ResultEntity> resultEntities = new ArrayList<>();
    /**
     * Base fan-list query: the target user id is appended after "authorid=" and then "&page=N", so
     * the string must keep ending with "authorid=".
     */
    String url1 = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=focus&type=getfans&appid=APP_ID&pagesize=10&authorid=";
    /**
     * Page number of the last request, starting at 1. getPage advances it before a pull-up, and
     * onError steps it back so a failed page can be requested again.
     */
    private int page = 1;
    /**
     * Add endpoint used by the "myTagHome" event; uid, token and authorid are appended as extra
     * query parameters.
     */
    String urlDate="http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=focus&type=add";
    /**
     * Set from the "nums" field of every parsed response; the exact value "0" switches the screen
     * to the no-data view.
     */
    public String thread_nums;

    /**
     * Rows shown by the adapter, accumulated across pages. Every reload to page 1 clears it first
     * so rows are not repeated, and helloEventBus indexes into it by the event's position.
     */
    private List<MemberEntity> memberEntities = new ArrayList<>();

    private LinearLayout load_view;//暂无数据
    private RelativeLayout load_frag1;//加载数据测LOADING框

    /**
     * Id of the user whose fans are listed. It must be set before the view is created or restored
     * from the bundle; a null id is concatenated into the URL as the text "null".
     */
    private String userid;
    private String username;

    private DbUtils dbUtils;
    /**
     * Logged-in account read from the UserLogEntity.DataBean rows; in this file it only builds the
     * uid and token of the add request.
     */
    private int Loguserid;
    private String Loguser_name;

    public void setUserid(String userid) {
        this.userid = userid;

    }

    public void setUsername(String username) {
        this.username = username;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fansfragment, container, false);
        // Registered here and unregistered in onDestroyView, so events arrive only while this
        // fragment has a view.
        EventBus.getDefault().register(this);
        // A recreated fragment loses the values given through the setters, so they are read back
        // from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {

            this.userid = savedInstanceState.getString("userid");
            this.username = savedInstanceState.getString("username");
        }
        // Opens the database file at version 1 and makes sure the DBFanEntity table exists before
        // helloEventBus saves into it; a failure is only printed.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
        config.setDbName("xUtils-demo.db");
        // 设置数据库的版本号
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(DBFanEntity.class);
            dbUtils.createTableIfNotExist(DBFanEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            // If there are several login rows, the loop keeps the last one's id and name. If there
            // are none, Loguserid stays 0 and Loguser_name stays null.
            List<UserLogEntity.DataBean> dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
            if (dataBeen != null) {
                for (UserLogEntity.DataBean da : dataBeen) {
                    Loguserid = da.getUserid();

                    Loguser_name = da.getUsername();

                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // initview must run before inithttp, because the request callbacks use xlv, load_frag1 and
        // adapter.
        initview();
        memberEntities.clear();
        page = 1;
        inithttp(url1 + userid + "&page=1");
        return view;
    }

    private void initview() {
        xlv = (PullToRefreshListView) view.findViewById(R.id.pull);
        load_view = (LinearLayout) view.findViewById(R.id.load_view);
        load_frag1 = (RelativeLayout) view.findViewById(R.id.load_frag1);

        // BOTH enables pull-down and pull-up; the listener tells them apart by which loading
        // layout is shown.
        xlv.setMode(PullToRefreshBase.Mode.BOTH);
        xlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isShownHeader()) {
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    xlv.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    xlv.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");

                    if (resultEntities != null) {
                        resultEntities.clear();
                    }
                    memberEntities.clear();
                    page = 1;
                    inithttp(url1 + userid + "&page=1");
                }
                // Pull-up keeps the current rows and asks for the next page. For example, page 1
                // becomes 2, "&page=2" is appended, and the new members are added after the
                // existing ones.
                if (refreshView.isShownFooter()) {
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    xlv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    xlv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    inithttp(url1 + userid + "&page=" + getPage());
                }
            }
        });

        myListView = xlv.getRefreshableView();
        // The hosting activity must implement DelCardListenerDate, otherwise this cast throws
        // ClassCastException.
        adapter = new FansAdapter(getActivity(), (DelCardListenerDate) getActivity());
        adapter.setAdapter(adapter);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(this);
        // The loading frame stays up and the list stays hidden until the first response or error
        // arrives.
        load_frag1.setVisibility(View.VISIBLE);
        xlv.setVisibility(View.GONE);
    }

    /**
     * Increments before returning, so each call gives the next page number and moves page forward
     * at once; onError undoes this if the request fails.
     */
    public int getPage() {
        page++;
        return page;
    }

    private void initdate() {

    }

    /**
     * Delivered on the main thread, so the view changes here are allowed. Every event hides the
     * loading frame; tags other than the three below do nothing else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(final FirstEvent message) {
        load_frag1.setVisibility(View.GONE);
        if (message.getTag().equals("myTag")) {
            resultEntities.clear();
            memberEntities.clear();
            page = 1;
            inithttp(url1 + userid + "&page=1");
        }else if (message.getTag().equals("myHome")){
            resultEntities.clear();
            inithttp(url1 + userid + "&page=1");
        } else if (message.getTag().equals("myTagHome")) {
            OkHttpClientManager.postAsyn(urlDate + "&uid=" + Loguserid + "&token="+ MyMD5.getMD5(Loguserid+"|"+Loguser_name+"|TOKEN_SALT") +"&authorid=" + memberEntities.get(message.getPostion()).getAuthorid(), new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {


                }

                @Override
                public void onResponse(String response) {

                    Log.i("fsdgsfgdfg", response);

                }
            });
            // The locally saved author id comes from the event itself, not from the member looked
            // up above. The list then reloads from page 1 without waiting for the add request to
            // answer.
            try {
                dbUtils.save(new DBFanEntity(message.getAuthorid()));
            } catch (DbException e) {
                e.printStackTrace();
            }
            resultEntities.clear();
            memberEntities.clear();
            page = 1;
            inithttp(url1 + userid + "&page=1");

        }

    }

    /**
     * Shared loader for page 1 and later pages; the caller decides whether memberEntities was
     * cleared first.
     */
    private void inithttp(String url) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Rolls back the increment made by getPage so the next pull-up asks for the same
                // page again; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                load_frag1.setVisibility(View.GONE);
                xlv.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                xlv.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {

                try {
                    // If "result" or any member entry lacks one of these keys, a JSONException is
                    // thrown. The catch only prints it and skips the view updates and
                    // onRefreshComplete below.
                    JSONObject obj = new JSONObject(response).getJSONObject("result");
                    ResultEntity res = new ResultEntity();

                    res.setUid(obj.getInt("uid"));
                    res.setUsername(obj.getString("username"));
                    res.setAvatar(obj.getString("avatar"));
                    res.setApiurl(obj.getString("apiurl"));
                    res.setNums(obj.getString("nums"));
                    thread_nums = obj.getString("nums");
                    res.setThread_nums(obj.getString("thread_nums"));
                    res.setPost_nums(obj.getString("post_nums"));
                    res.setFocus_nums(obj.getString("focus_nums"));

                    // optJSONArray returns null when "member" is absent, so a page without members
                    // adds nothing and keeps the existing rows.
                    JSONArray array = obj.optJSONArray("member");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            MemberEntity member = new MemberEntity();
                            member.setAuthorid(object.getString("authorid"));
                            member.setAuthor(object.getString("author"));
                            member.setAuthorface(object.getString("authorface"));
                            member.setApiurl(object.getString("apiurl"));
                            member.setDateline(object.getString("dateline"));
                            memberEntities.add(member);
                        }
                        res.setMember(memberEntities);
                    }
                    resultEntities.add(res);

                    // An exact string comparison: only "0" hides both the list and the loading
                    // frame and shows load_view.
                    if (thread_nums.equals("0")) {
                        load_frag1.setVisibility(View.GONE);
                        xlv.setVisibility(View.GONE);
                        load_view.setVisibility(View.VISIBLE);
                    } else {
                        load_frag1.setVisibility(View.GONE);
                        xlv.setVisibility(View.VISIBLE);
                        // The adapter receives the whole accumulated list each time and then
                        // redraws.
                        adapter.setMember(memberEntities);
                        adapter.notifyDataSetChanged();
                    }

                    // Ends the pull-to-refresh animation after either branch.
                    xlv.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the values that onCreateView reads back when the fragment is recreated.
        super.onSaveInstanceState(outState);
        outState.putString("userid", userid);
        outState.putString("username", username);
    }
}
