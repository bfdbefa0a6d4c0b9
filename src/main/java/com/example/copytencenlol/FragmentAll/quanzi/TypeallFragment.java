/*
 * Shows a paged, pull-to-refresh list of digest threads, fetched as JSON through an asynchronous
 * GET and parsed into Forum_threadlistData entries. The first load and each pull-down send page 0
 * while the counter holds 1, and each pull-up sends the number getPage returns; a failed request
 * steps the counter back. onResponse clears the shared list only while the counter is 1, appends
 * the parsed threads, and in its finally block hands the list to the adapter and ends the refresh.
 * A tapped row opens DetailsActivity with that one thread and its tid.
 */
package com.example.copytencenlol.FragmentAll.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.copytencenlol.Adapter.quanzi.DetailsAdapter;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.quanzi.DetailsActivity;
import com.example.copytencenlol.entity.Details.DetailsPostlist;
import com.example.copytencenlol.entity.Details.DetailsRatelog;
import com.example.copytencenlol.entity.circleentity.Attach;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * forum_threadlistDataList is shared by the response parser that fills it, the adapter that shows
 * it and the click handler that indexes it, and the page counter links the refresh listener to
 * both callbacks.
 */
public class TypeallFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Counter for the last page asked for. A value of 1 stands for the first load and for
     * pull-downs, whose requests send 0, so the first pull-up asks for 2.
     */
    int page=1;
    private AutoRelativeLayout load_frag1;
    private ListView mylist;
    private DetailsAdapter adapter;
    private PullToRefreshListView pull_Listview_cir;
    private View view;
    /**
     * Prefix ending in the page parameter, so callers append only the number.
     */
    private String url="http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=digest&appid=9&pagesize=10&page=";
    /**
     * Survives from one view to the next; only a response that arrives while page is 1 clears it.
     */
    private List<Forum_threadlistData> forum_threadlistDataList=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is not cleared here, so a new view of the same fragment keeps its old rows
        // until the answer for page 1 replaces them.
        view=inflater.inflate(R.layout.fragment_sort_two,container,false);
        initview();
        // Sends 0 while page holds 1; the first pull-up, through getPage, then requests page 2.
        initData(url+"0");
        return view;
    }

    private void initview() {
        pull_Listview_cir= (PullToRefreshListView) view.findViewById(R.id.pull_Listview_cir);
        load_frag1= (AutoRelativeLayout) view.findViewById(R.id.load_frag1);
        // The loading layout stays up and the list stays hidden until the first callback, success
        // or failure, swaps them.
        load_frag1.setVisibility(View.VISIBLE);
        pull_Listview_cir.setVisibility(View.GONE);
        // BOTH turns on the header (pull-down) and the footer (pull-up); onRefresh tells them
        // apart by which one is shown.
        pull_Listview_cir.setMode(PullToRefreshBase.Mode.BOTH);
        pull_Listview_cir.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isShownHeader()) {
                    // 下拉刷新操作
                    pull_Listview_cir.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    pull_Listview_cir.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    pull_Listview_cir.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");
                    // Reset so the next getPage call returns 2; the answer, being page 1, replaces the
                    // shown threads (see initData).
                    page=1;
                    initData(url+"0");
                }
                if (refreshView.isShownFooter()) {
                    // 上拉加载操作
                    pull_Listview_cir.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    pull_Listview_cir.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    pull_Listview_cir.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    // The counter moves before the answer comes back: from 1 this asks for 2, then
                    // 3, and onError steps it back if the request fails.
                    initData(url+getPage());

                }
            }
        });
        mylist = pull_Listview_cir.getRefreshableView();
        adapter=new DetailsAdapter(getActivity());
        // The adapter gets the list up front, so it can render before any response; the list is
        // passed again after each response.
        adapter.setForum_threadlist(forum_threadlistDataList);
        mylist.setAdapter(adapter);
        mylist.setOnItemClickListener(this);

    }

    private void initData(String url) {
        // Every parameter travels in the URL; OkHttpClientManager.getAsyn calls back later with
        // either onError or onResponse.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed pull-up gives its page back, so the next pull-up asks for it again.
                if (page > 1) {
                    page--;
                }
                load_frag1.setVisibility(View.GONE);
                pull_Listview_cir.setVisibility(View.VISIBLE);
                pull_Listview_cir.onRefreshComplete();
                // The toast uses the root view's context; the rows already shown stay, and the
                // user can pull again.
                Toast.makeText(view.getContext(), "加载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Any getX call on a missing or mistyped key throws, so the rest of the response
                // is abandoned in the catch and threads already parsed stay in the list; the list
                // is shown either way.
                try {
                    JSONObject object=new JSONObject(response);
                    JSONObject object1=object.getJSONObject("result");
                    // forum_threadlist is read before the clear, so a response that lacks it
                    // throws first and leaves the old threads in place.
                    JSONArray threadlist=object1.getJSONArray("forum_threadlist");
                    // An answer to page 1 (first load, pull-down) replaces the shown threads; until it
                    // is here, or if it fails, the old ones stay.
                    if (page == 1) {
                        forum_threadlistDataList.clear();
                    }
                    for (int i=0;i<threadlist.length();i++){
                        JSONObject obj= threadlist.getJSONObject(i);
                        Forum_threadlistData data=new Forum_threadlistData();
                        data.setTid(obj.getString("tid"));
                        data.setFid(obj.getString("fid"));
                        data.setForumname(obj.getString("forumname"));
                        data.setAuthorid(obj.getString("authorid"));
                        data.setAuthor(obj.getString("author"));
                        data.setAuthorface(obj.getString("authorface"));
                        data.setSubject(obj.getString("subject"));
                        // This endpoint also supplies attentions, and its time keys are
                        // datelinetime and lastposttime.
                        data.setAttentions(obj.getString("attentions"));
                        data.setViews(obj.getString("views"));
                        data.setReplies(obj.getString("replies"));
                        data.setRate(obj.getString("rate"));
                        data.setRatetimes(obj.getString("ratetimes"));
                        data.setDisplayorder(obj.getString("displayorder"));
                        data.setDigest(obj.getString("digest"));
                        data.setDateline(obj.getString("dateline"));
                        data.setDatelinetime(obj.getString("datelinetime"));
                        data.setLastpost(obj.getString("lastpost"));
                        data.setLastposttime(obj.getString("lastposttime"));
                        data.setUrl(obj.getString("url"));
                        data.setGood(obj.getString("good"));
                        data.setBad(obj.getString("bad"));
                        data.setMessage(obj.getString("message"));
                        data.setCut(obj.getString("cut"));
                        JSONArray array = obj.getJSONArray("attach");
                        // An empty attach array leaves the thread's attachment list unset rather
                        // than empty; ratelog and postlist below follow the same rule.
                        if (array.length()>0){
                            List<Attach> attaches=new ArrayList<>();
                            for (int m=0;m<array.length();m++){
                                JSONObject objec=array.getJSONObject(m);
                                Attach attach=new Attach();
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
                        if (array2.length()>0){
                            List<DetailsPostlist> detailsPostlists=new ArrayList<>();
                            for (int t=0;t<array2.length();t++){
                                JSONObject objec=array2.getJSONObject(t);
                                DetailsPostlist detailsPostlist=new DetailsPostlist();
                                detailsPostlist.setPid(objec.getString("pid"));
                                detailsPostlist.setTid(objec.getString("tid"));
                                detailsPostlist.setFirst(objec.getString("first"));
                                detailsPostlist.setRate(objec.getString("rate"));
                                detailsPostlist.setRatetimes(objec.getString("ratetimes"));
                                detailsPostlist.setRe_pid(objec.getString("re_pid"));
                                // optString returns an empty string for a missing key, so a post
                                // that answers nobody still parses, while re_pid, read with
                                // getString, stays required.
                                detailsPostlist.setRe_authorid(objec.optString("re_authorid"));
                                detailsPostlist.setRe_author(objec.optString("re_author"));
                                // getInt accepts a number or a numeric string; any other authorid
                                // value throws and abandons the rest of the response.
                                detailsPostlist.setAuthorid(objec.getInt("authorid"));
                                detailsPostlist.setAuthor(objec.getString("author"));
                                detailsPostlist.setSenddate(objec.getString("senddate"));
                                detailsPostlist.setTimestamp(objec.getString("timestamp"));
                                detailsPostlist.setDateline(objec.getString("dateline"));
                                detailsPostlist.setMsg(objec.getString("msg"));
                                detailsPostlist.setInvisible(objec.getString("invisible"));
                                detailsPostlist.setAnonymous(objec.getString("anonymous"));
                                detailsPostlist.setStatus(objec.getString("status"));
                                // optInt gives 0 when number is missing or not numeric, instead of
                                // throwing.
                                detailsPostlist.setNumber(objec.optInt("number"));
                                detailsPostlist.setAvatar(objec.getString("avatar"));
                                detailsPostlist.setGood(objec.getString("good"));
                                detailsPostlist.setBad(objec.getString("bad"));
                                JSONArray array4=objec.getJSONArray("ratelog");
                                if (array4.length()>0){
                                    List<DetailsRatelog> detailsRatelogs=new ArrayList<>();
                                    for (int p=0;p<array4.length();p++){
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

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The same list is passed after success and after a JSONException alike;
                    // notifyDataSetChanged makes the ListView read its size and rows again.
                    adapter.setForum_threadlist(forum_threadlistDataList);
                    adapter.notifyDataSetChanged();
                    load_frag1.setVisibility(View.GONE);
                    pull_Listview_cir.setVisibility(View.VISIBLE);
                    // Ends whichever header or footer animation started this request.
                    pull_Listview_cir.onRefreshComplete();
                }

            }
        });
    }

    /**
     * Pre-increments: from 1 it returns 2. A failed request moves the counter back (see initData).
     */
    public int getPage() {
        page++;
        return page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), DetailsActivity.class);
        Bundle bundle=new Bundle();
        // The row id is used as an index into the shared list, so it must match the position of
        // the thread the adapter shows in that row.
        Forum_threadlistData datas = forum_threadlistDataList.get((int) id);
        List<Forum_threadlistData> dataList=new ArrayList<>();
        dataList.add(datas);
        // Only the tapped thread is sent, as a one-element ArrayList whose elements must be
        // Serializable; unlike the reply list, no post_nums extra is added.
        bundle.putSerializable("listlis",(Serializable)dataList);
        bundle.putString("tid",forum_threadlistDataList.get((int) id).getTid());
        intent.putExtras(bundle);
        // Started from the fragment; the host activity then applies the slide-in animation, which
        // must follow startActivity to affect that transition.
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
