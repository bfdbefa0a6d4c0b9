/*
 * Shows the threads one forum user has posted, loaded page by page from a JSON web API into a
 * pull-to-refresh list, and opens a detail screen for a tapped thread. onCreateView wires the
 * views through initdate and asks for page 1. Pulling down clears the list and asks for page 1
 * again, and pulling up asks for the next page. inithttp parses each response into
 * Forum_threadlistData objects, appends them to the one list the fragment shares with its adapter,
 * and then picks between the list and the empty view. The page counter is shared state: getPage
 * raises it before a request, and onError lowers it again so a failed page can be retried.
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

import com.example.copytencenlol.Adapter.UserHomeAdapter.PublishAdapter;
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

public class PublishFragment extends Fragment implements AdapterView.OnItemClickListener{
    //url
    private String url3="http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=mythread&pagesize=10&appid=YOUR_APP_ID&authorid=";

    private View view;
    //控件
    private ListView myListView;
    /**
     * Receives a reference to forum_threadlistDataList once a response with a non-zero thread
     * count arrives, so later additions to that list show after notifyDataSetChanged.
     */
    private PublishAdapter adapter;
    private PullToRefreshListView xlv;
    /**
     * Empty view, shown only when the response reports the user's thread count as "0".
     */
    private LinearLayout load_view;
    /**
     * Loading placeholder, visible from initdate until the first response or error hides it.
     */
    private RelativeLayout load_frag1;
    //接收数据
    private String num;
    /**
     * Appended as the authorid query value of every request, and saved and restored through the
     * instance state bundle.
     */
    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
    /**
     * Every thread loaded so far, across pages, in the order received; the item click reads from
     * it by index.
     */
    private List<Forum_threadlistData> forum_threadlistDataList=new ArrayList<Forum_threadlistData>();
    /**
     * Number of the last page asked for. It starts at 1 and goes back to 1 on each pull-down.
     */
    private int page=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.publishfragment,container,false);
        // A recreated fragment gets no setUserid call, so the id comes back from the key written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.userid = savedInstanceState.getString("userid");
        }
        initdate();
        // userid must be set through setUserid before the view is created (a page made again
        // gets it back from its saved state). It is concatenated as is, so an unset id ends up in
        // the URL as the text "null".
        forum_threadlistDataList.clear();
        page=1;
        // The list is cleared and the page reset here as well, because a fragment whose view is
        // rebuilt keeps its fields; without this, page 1 would be appended after the old items.
        inithttp(url3+userid+"&page=1");
        return view;
    }

    private void initdate() {
        xlv=(PullToRefreshListView)view.findViewById(R.id.pull);
        load_view=(LinearLayout)view.findViewById(R.id.load_view) ;
         load_frag1=(RelativeLayout)view.findViewById(R.id.load_frag1);
        // BOTH enables the header gesture (pull down) and the footer gesture (pull up), and the
        // listener below tells them apart with isShownHeader and isShownFooter.
        xlv.setMode(PullToRefreshBase.Mode.BOTH);
        xlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isShownHeader()) {
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 正在刷新
                    xlv.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
                    xlv.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");// 释放时显示的提示
                    if(forum_threadlistDataList!=null){
                        forum_threadlistDataList.clear();
                    }
                    // Page resets to 1 so that the next pull-up asks for page 2.
                    page=1;
                    inithttp(url3 + userid + "&page=1");
                }
                if(refreshView.isShownFooter()){
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 正在加载
                    xlv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
                    xlv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");// 释放时显示的提示
                    // getPage increments before returning, so after page 1 this sends page=2, and
                    // the new items are appended after the old ones rather than replacing them.
                    inithttp(url3 + userid + "&page=" + getPage());
                }
            }
        });
        // The adapter and the click listener go on the inner ListView held by the pull-to-refresh
        // wrapper.
        myListView = xlv.getRefreshableView();
        adapter=new PublishAdapter(getActivity());
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(this);

        // The loading placeholder stays visible and the list hidden until the first response
        // decides between the list and the empty view (a failure shows the list, to pull again).
        load_frag1.setVisibility(View.VISIBLE);
        xlv.setVisibility(View.GONE);
    }
    /**
     * Each call moves page forward by one, e.g. page 2 returns 3, so it must be called only once
     * per pull-up request.
     */
    public int getPage() {
        page+=1;
        return page;
    }

    /**
     * The parameter shadows the url3 field; callers pass the full URL with authorid and page
     * already added. The request is sent asynchronously and results arrive through the callbacks
     * below.
     */
    private void inithttp(String url3) {
        OkHttpClientManager.postAsyn(url3, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoes the getPage step so the next pull-up asks for the same page again. For
                // example, a failed page 3 leaves page at 2, so the retry sends page=3. Page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
                // The list is shown even on failure so the user can pull again, and
                // onRefreshComplete ends the spinner of whichever gesture started the request.
                load_frag1.setVisibility(View.GONE);
                xlv.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                xlv.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                try {

                    // Any missing key read with getString, getInt or getJSONArray throws
                    // JSONException, which jumps to the catch. Items parsed before that point stay
                    // in the list, and the view changes and onRefreshComplete at the end are
                    // skipped.
                    JSONObject ob=new JSONObject(response);
                    JSONObject obj1=ob.getJSONObject("result");
                    ResultEntity res=new ResultEntity();
                    res.setUid(obj1.getInt("uid"));
                    res.setUsername(obj1.getString("username"));
                    res.setAvatar(obj1.getString("avatar"));
                    res.setApiurl(obj1.getString("apiurl"));
                    res.setNums(obj1.getString("nums"));
                    res.setThread_nums(obj1.getString("thread_nums"));
                    // Kept as a string for the empty-user test below; it is the user's total
                    // thread count, not the size of this page.
                    String thread_nums=obj1.getString("thread_nums");
                    res.setPost_nums(obj1.getString("post_nums"));
                    res.setFocus_nums(obj1.getString("focus_nums"));
                    JSONArray threadlist=obj1.getJSONArray("forum_threadlist");
                    // Each entry becomes one Forum_threadlistData appended to the shared list,
                    // after those of earlier pages.
                    for(int i=0;i<threadlist.length();i++){
                        JSONObject obj=threadlist.getJSONObject(i);
                        Forum_threadlistData data=new Forum_threadlistData();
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
                        data.setDatelinetime(obj.getString("datetime"));
                        data.setLastpost(obj.getString("lastpost"));
                        data.setLastposttime(obj.getString("lasttime"));
                        data.setUrl(obj.getString("url"));
                        data.setGood(obj.getString("good"));
                        data.setBad(obj.getString("bad"));
                        data.setMessage(obj.getString("message"));
                        data.setCut(obj.getString("cut"));
                        //加载attach
                        JSONArray array=obj.getJSONArray("attach");
                        // Attachments, the rate log and replies are set only when their arrays are
                        // non-empty; an empty array leaves that field as the entity's default.
                        if(array.length()>0){
                            List<Attach> attaches=new ArrayList<Attach>();
                            for(int m=0;m<array.length();m++){
                                JSONObject objec=array.getJSONObject(m);
                                Attach attach=new Attach();
                                attach.setAid(objec.getString("aid"));
                                attach.setFilename(objec.getString("filename"));
                                attach.setAttachment(objec.getString("attachment"));
                                attach.setIsimage(objec.getString("isimage"));
                                attach.setUrl(objec.getString("url"));
                                // optInt gives 0 when width or height is missing or not a number,
                                // instead of throwing like the getString calls.
                                attach.setWidth(objec.optInt("width"));
                                attach.setHeight(objec.optInt("height"));
                                attaches.add(attach);
                            }
                            data.setAttach(attaches);
                        }
                        //rate log
                        JSONArray array3=obj.getJSONArray("ratelog");
                        if(array3.length()>0){
                            List<DetailsRatelog> detailsRatelogs=new ArrayList<DetailsRatelog>();
                            for(int p=0;p<array3.length();p++){
                                JSONObject ok=array3.getJSONObject(p);
                                DetailsRatelog detailsRatelog=new DetailsRatelog();
                                detailsRatelog.setUid(ok.getString("uid"));
                                detailsRatelog.setUsername(ok.getString("username"));
                                detailsRatelog.setDateline(ok.getString("dateline"));
                                detailsRatelog.setScore(ok.getString("score"));
                                detailsRatelog.setReason(ok.getString("reason"));
                                detailsRatelogs.add(detailsRatelog);
                            }
                            data.setRatelog(detailsRatelogs);
                        }
                        //加载post list
                        JSONArray array2=obj.getJSONArray("postlist");
                        if(array2.length()>0){
                            List<DetailsPostlist> detailsPostlists=new ArrayList<DetailsPostlist>();
                            for(int t=0;t<array2.length();t++){
                                JSONObject objec=array2.getJSONObject(t);
                                DetailsPostlist detailsPostlist=new DetailsPostlist();
                                detailsPostlist.setPid(objec.getString("pid"));
                                detailsPostlist.setTid(objec.getString("tid"));
                                detailsPostlist.setFirst(objec.getString("first"));
                                detailsPostlist.setRate(objec.getString("rate"));
                                detailsPostlist.setRatetimes(objec.getString("ratetimes"));
                                // Here authorid is read as an int, unlike the thread's own
                                // authorid, so a non-numeric value throws and ends the whole
                                // parse.
                                detailsPostlist.setAuthorid(objec.getInt("authorid"));
                                detailsPostlist.setAuthor(objec.getString("author"));
                                detailsPostlist.setTimestamp(objec.getString("datetime"));
                                detailsPostlist.setDateline(objec.getString("dateline"));
                                detailsPostlist.setMsg(objec.getString("msg"));
                                detailsPostlist.setInvisible(objec.getString("invisible"));
                                detailsPostlist.setAnonymous(objec.getString("anonymous"));
                                detailsPostlist.setStatus(objec.getString("status"));
                                detailsPostlist.setAvatar(objec.getString("avatar"));
                                detailsPostlist.setGood(objec.getString("good"));
                                detailsPostlist.setBad(objec.getString("bad"));
                                //rate log
                                JSONArray array4=objec.getJSONArray("ratelog");
                                if(array4.length()>0){
                                    List<DetailsRatelog> detailsRatelogs=new ArrayList<DetailsRatelog>();
                                    for(int p=0;p<array4.length();p++){
                                        JSONObject ok=array4.getJSONObject(p);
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
                            data.setPostlist(detailsPostlists);
                        }
                        forum_threadlistDataList.add(data);
                    }
                    //判断是否是空界面
                    if (thread_nums.equals("0")){
                        xlv.setVisibility(View.GONE);
                        load_frag1.setVisibility(View.GONE);
                        load_view.setVisibility(View.VISIBLE);
                    }
                    else{
                        load_frag1.setVisibility(View.GONE);
                        xlv.setVisibility(View.VISIBLE);
                        // The same list object is passed each time, so the adapter sees every page
                        // appended so far.
                        adapter.setForum_threadlistDataList(forum_threadlistDataList);
                        adapter.notifyDataSetChanged();
                    }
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
            // The row is looked up by id, cast to int, rather than by position. The thread is
            // wrapped in a one-element list because the detail screen receives it under "listlis".
            Forum_threadlistData datas=forum_threadlistDataList.get((int)id);
            List<Forum_threadlistData> dataList=new ArrayList<Forum_threadlistData>();
            dataList.add(datas);
            bundle.putString("tid",forum_threadlistDataList.get((int)id).getTid());
            // The cast works because ArrayList is Serializable. Writing the extras also needs
            // Forum_threadlistData and the objects it holds to be serializable.
            bundle.putSerializable("listlis",(Serializable)dataList);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        // Called after startActivity so the slide-in and slide-out animations apply to this
        // transition.
        getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the user id is saved; the thread list and page are not, so a recreated fragment
        // loads again from page 1.
        outState.putString("userid", userid);
    }
}
