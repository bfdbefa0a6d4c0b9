/*
 * Shows, page by page, the threads a given user has replied in. Each page is fetched as JSON
 * through an asynchronous POST and parsed into Forum_threadlistData entries that back a
 * pull-to-refresh list. onCreateView and a pull-down both reset the shared page counter to 1 and
 * request page 1. A pull-up requests the next page through getPage, and onError steps the counter
 * back so that page is asked for again. Each parsed response appends its threads to
 * forum_threadlistDataList and either hands that list to the adapter or, when post_nums is "0",
 * shows the empty view; a tapped row opens DetailsActivity with that one thread.
 */
package com.example.copytencenlol.FragmentAll.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.copytencenlol.Adapter.UserHomeAdapter.ReplyAdapter;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.quanzi.DetailsActivity;
import com.example.copytencenlol.entity.Details.DetailsPostlist;
import com.example.copytencenlol.entity.Details.DetailsRatelog;
import com.example.copytencenlol.entity.UserHome.ResultEntity;
import com.example.copytencenlol.entity.circleentity.Attach;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one list, forum_threadlistDataList, that is written by the response parser, read by the
 * adapter and indexed by the click handler, so all three must agree on its order and contents.
 */
public class ReplyFragment extends Fragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView xlv;
    private ListView myListView;
    /**
     * Number of the last page asked for: 1 after a reset, raised by getPage before each pull-up
     * request, and lowered by onError only while it is above 1.
     */
    private int page = 1;
    private ReplyAdapter adapter;
    private View view;
    /**
     * Request prefix: callers append the user id and then "&page=" with a number, so userid must
     * be set before the first request is built.
     */
    private String url3 = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=myreply&appid=9&pagesize=10&authorid=";
    private String userid;
    /**
     * Accumulates parsed threads across pages; only a reset to page 1 (a new view or a pull-down)
     * empties it.
     */
    private List<Forum_threadlistData> forum_threadlistDataList = new ArrayList<>();
    private RelativeLayout load_frag1;
    private LinearLayout load_view;
    /**
     * thread_nums holds the post_nums text of the last parsed response; it chooses between the
     * list and the empty view and is forwarded to DetailsActivity on a click.
     */
    private String num,thread_nums;
    public String post_nums;

    /**
     * Must be called before the view is created, because onCreateView builds the first request
     * from userid (a page made again gets it back from its saved state); a null id is
     * concatenated as the text "null".
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.replyfragment,container,false);
        // A page re-created by the system takes the id saved in onSaveInstanceState, replacing any
        // value set through setUserid.
        if (savedInstanceState != null) {
            this.userid = savedInstanceState.getString("userid");
        }
        initdate();
        // A new view starts from page 1 with an empty list, because the fragment object and its
        // list can outlive an earlier view of the same fragment.
        forum_threadlistDataList.clear();
        page = 1;
        inithttp(url3+userid+"&page=1");
        return view;
    }

    private void initdate() {
        xlv = (PullToRefreshListView) view.findViewById(R.id.pull);
        load_view= (LinearLayout) view.findViewById(R.id.load_view);
        load_frag1= (RelativeLayout) view.findViewById(R.id.load_frag1);
            // BOTH turns on the header (pull-down) and the footer (pull-up); onRefresh tells them
            // apart by which one is shown.
            xlv.setMode(PullToRefreshBase.Mode.BOTH);

            xlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (refreshView.isShownHeader()) {
                        // 下拉刷新操作
                        xlv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                        xlv.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                        xlv.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");
                        // The list is emptied at once, before page 1 arrives, so the answer fills
                        // an empty list instead of appending to old rows.
                        if(forum_threadlistDataList!=null) {
                            forum_threadlistDataList.clear();
                        }
                        page = 1;
                        inithttp(url3+userid+"&page=1");
                    }
                    if (refreshView.isShownFooter()) {
                        // 上拉加载操作
                        xlv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                        xlv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                        xlv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                        // getPage raises the counter before the URL is built, so from page 1 this
                        // asks for page 2, then 3, and so on.
                        inithttp(url3+userid+"&page="+getPage());                    }
                }
            });


            myListView = xlv.getRefreshableView();
                // The adapter starts with no data and receives the thread list only from a
                // response whose post_nums is not "0".
                adapter = new ReplyAdapter(getActivity());
                myListView.setAdapter(adapter);
                myListView.setOnItemClickListener(this);
                // The loading layout stays up and the list stays hidden until the first response
                // chooses between the list and the empty view (a failure shows the list, to pull
                // again).
                load_frag1.setVisibility(View.VISIBLE);
                xlv.setVisibility(View.GONE);
    }
    /**
     * Pre-increments and returns the new value: from 1 it returns 2. A failed request steps the
     * counter back, so the same page is asked for again.
     */
    public int getPage() {
        page++;
        return page;
    }
    private void inithttp(String url) {
        // Every parameter travels in the URL; OkHttpClientManager.postAsyn sends it and later
        // calls back with either onError or onResponse.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Only pages above 1 are given back, so a failed first load or pull-down leaves
                // the counter at 1, and the next pull-up still asks for page 2.
                if (page > 1) {
                    page--;
                }
                load_frag1.setVisibility(View.GONE);
                xlv.setVisibility(View.VISIBLE);
                // The list is shown even after a failed first load, with whatever rows it already
                // holds, so the user can pull again to retry.
                adapter.notifyDataSetChanged();
                xlv.onRefreshComplete();
            }
            @Override
            public void onResponse(String response) {

                // getString, getInt and getJSONArray throw JSONException on a missing key or a
                // value of the wrong type. The catch then drops the rest of the response but keeps
                // any threads already added, and it changes no views and does not end the refresh
                // gesture.
                try {
                    JSONObject ob =  new JSONObject(response);
                    JSONObject obj1=ob.getJSONObject("result");
                    ResultEntity res = new ResultEntity();
                    res.setUid(obj1.getInt("uid"));
                    res.setUsername(obj1.getString("username"));
                    res.setAvatar(obj1.getString("avatar"));
                    res.setApiurl(obj1.getString("apiurl"));
                    res.setNums(obj1.getString("nums"));
                    res.setThread_nums(obj1.getString("thread_nums"));
                    res.setPost_nums(obj1.getString("post_nums"));
                    // thread_nums takes the post_nums value, not thread_nums, and that value
                    // decides the empty view below.
                    thread_nums=obj1.getString("post_nums");
                    res.setFocus_nums(obj1.getString("focus_nums"));
                    // Each entry of forum_threadlist becomes one Forum_threadlistData appended to
                    // the shared list, with its attachments, rate log and posts built as nested
                    // lists.
                    JSONArray threadlist=obj1.getJSONArray("forum_threadlist");
                    for (int i=0;i<threadlist.length();i++) {
                        JSONObject obj = threadlist.getJSONObject(i);
                        Forum_threadlistData data = new Forum_threadlistData();
                        data.setTid(obj.getString("tid"));
                        data.setFid(obj.getString("fid"));
                        data.setForumname(obj.getString("forumname"));
                        data.setAuthorid(obj.getString("authorid"));
                        data.setAuthor(obj.getString("author"));
                        data.setAuthorface(obj.getString("authorface"));
                        data.setSubject(obj.getString("subject"));
                        data.setViews(obj.getString("views"));
                        data.setReplies(obj.getString("replies"));
                        data.setRate(obj.getString("rate"));
                        data.setRatetimes(obj.getString("ratetimes"));
                        data.setDisplayorder(obj.getString("displayorder"));
                        data.setDigest(obj.getString("digest"));
                        data.setDateline(obj.getString("dateline"));
                        // The time fields here come from the keys datetime and lasttime.
                        data.setDatelinetime(obj.getString("datetime"));
                        data.setLastpost(obj.getString("lastpost"));
                        data.setLastposttime(obj.getString("lasttime"));
                        data.setUrl(obj.getString("url"));
                        data.setGood(obj.getString("good"));
                        data.setBad(obj.getString("bad"));
                        data.setMessage(obj.getString("message"));
                        data.setCut(obj.getString("cut"));
                        JSONArray array = obj.getJSONArray("attach");
                        // An empty attach array leaves the thread's attachment list unset rather
                        // than empty; ratelog and postlist below follow the same rule.
                        if (array.length() > 0) {
                            List<Attach> attaches = new ArrayList<>();
                            for (int m = 0; m < array.length(); m++) {
                                JSONObject objec = array.getJSONObject(m);
                                Attach attach = new Attach();
                                attach.setAid(objec.getString("aid"));
                                attach.setFilename(objec.getString("filename"));
                                attach.setAttachment(objec.getString("attachment"));
                                attach.setIsimage(objec.getString("isimage"));
                                attach.setUrl(objec.getString("url"));
                                attach.setWidth(objec.getInt("width"));
                                attach.setHeight(objec.getInt("height"));
                                attaches.add(attach);
                            }
                            data.setAttach(attaches);
                        }

                        JSONArray array3 = obj.getJSONArray("ratelog");
                        if (array3.length() > 0) {
                            List<DetailsRatelog> detailsRatelogs = new ArrayList<>();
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
                            data.setRatelog(detailsRatelogs);
                        }
                        JSONArray array2 = obj.getJSONArray("postlist");
                        if (array2.length() > 0) {
                            List<DetailsPostlist> detailsPostlists = new ArrayList<>();
                            for (int t = 0; t < array2.length(); t++) {
                                JSONObject objec = array2.getJSONObject(t);
                                DetailsPostlist detailsPostlist = new DetailsPostlist();
                                detailsPostlist.setPid(objec.getString("pid"));
                                detailsPostlist.setTid(objec.getString("tid"));
                                detailsPostlist.setFirst(objec.getString("first"));
                                detailsPostlist.setRate(objec.getString("rate"));
                                detailsPostlist.setRatetimes(objec.getString("ratetimes"));
                                // getInt accepts a number or a numeric string; any other authorid
                                // value throws and ends parsing for the whole response.
                                detailsPostlist.setAuthorid(objec.getInt("authorid"));
                                detailsPostlist.setAuthor(objec.getString("author"));
                                // The post's timestamp is read from the datetime key.
                                detailsPostlist.setTimestamp(objec.getString("datetime"));
                                detailsPostlist.setDateline(objec.getString("dateline"));
                                detailsPostlist.setMsg(objec.getString("msg"));
                                detailsPostlist.setInvisible(objec.getString("invisible"));
                                detailsPostlist.setAnonymous(objec.getString("anonymous"));
                                detailsPostlist.setStatus(objec.getString("status"));
                                detailsPostlist.setAvatar(objec.getString("avatar"));
                                detailsPostlist.setGood(objec.getString("good"));
                                detailsPostlist.setBad(objec.getString("bad"));
                                JSONArray array4 = objec.getJSONArray("ratelog");
                                if (array4.length() > 0) {
                                    List<DetailsRatelog> detailsRatelogs = new ArrayList<>();
                                    for (int p = 0; p < array4.length(); p++) {
                                        JSONObject ok = array4.getJSONObject(p);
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
                            data.setPostlist(detailsPostlists);
                        }
                        forum_threadlistDataList.add(data);
                    }
                    // A count of "0" hides both the list and the loading layout and shows
                    // load_view instead; any other text shows the list, even when this page added
                    // no rows.
                    if(thread_nums.equals("0")) {
                        xlv.setVisibility(View.GONE);
                        load_frag1.setVisibility(View.GONE);
                        load_view.setVisibility(View.VISIBLE);
                    }else {
                        load_frag1.setVisibility(View.GONE);
                        xlv.setVisibility(View.VISIBLE);
                        // The adapter is handed the whole accumulated list, not just this page, so
                        // earlier pages stay on screen.
                        adapter.setForum_threadlistDataList(forum_threadlistDataList);
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the header or footer animation in both branches; this is reached only
                    // when the whole response has parsed.
                    xlv.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), DetailsActivity.class);
        Bundle bundle=new Bundle();
        // The row id is used as an index into the shared list, so it must match the position of
        // the thread the adapter shows in that row.
        Forum_threadlistData datas = forum_threadlistDataList.get((int) id);
        // Only the tapped thread is sent, wrapped in a one-element ArrayList under "listlis".
        // ArrayList is Serializable, and its elements must be too for the Bundle to be written.
        List<Forum_threadlistData> dataList=new ArrayList<>();
        dataList.add(datas);
        // This is the count from the last response, the same for every row, not a value taken from
        // the tapped thread.
        bundle.putString("post_nums",thread_nums);
        bundle.putString("tid",forum_threadlistDataList.get((int) id).getTid());
        bundle.putSerializable("listlis",(Serializable)dataList);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // Slides the new screen in from the right; it must follow startActivity for it to apply to
        // that transition.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id so onCreateView can rebuild the first request after the system re-creates
        // the page.
        outState.putString("userid", userid);
    }
}
