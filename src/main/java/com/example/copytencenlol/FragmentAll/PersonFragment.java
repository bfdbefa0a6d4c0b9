/*
 * Runs the match tab, with three pages switched by the header labels: a schedule grouped by day
 * with pull to refresh and load more, a list of distinct event names, and the followed matches
 * hosted as a child fragment. One network request feeds both the schedule groups and the event
 * list. Each match is put in the group for its start date, and its short title is added once to
 * the event lists. A request with start 0 clears all four lists first, later pages append, and
 * both adapters are refreshed after every answer, even when parsing stopped part way.
 */
package com.example.copytencenlol.FragmentAll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.DateDemoAdapter;
import com.example.copytencenlol.FragmentAll.CompetitionFragement.ComFragementtwo;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.DemoComActivity;
import com.example.copytencenlol.entity.SaiShiEntity.DateFormatTitle;
import com.example.copytencenlol.pinnedHead.UpLoadPinnedHeaderListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛
 * 1.赛程：全部比赛按日期分组(可点星关注)
 * 2.赛事：赛程中出现的赛事，点击打开该赛事的比赛(DemoComActivity)
 * 3.关注：关注的比赛(ComFragementtwo)
 */
public class PersonFragment extends Fragment implements View.OnClickListener, UpLoadPinnedHeaderListView.IXListViewListener {

    private View view;
    private TextView tv_person_sc, tv_person_ss, tv_person_gz;
    private LinearLayout ll_person_sc, ll_person_ss, ll_person_gz;
    private RelativeLayout rl_person_sc;
    private RelativeLayout pointProgressBarrl;
    private UpLoadPinnedHeaderListView person_list;
    private ListView person_saishi;
    private FrameLayout person_guanzhu;
    private DateDemoAdapter dateDemoAdapter;
    private ArrayAdapter<String> saishiAdapter;

    /**
     * dateFormatTitles and listGroup grow together: entry i of listGroup is the date key of group
     * i in dateFormatTitles.
     */
    private List<DateFormatTitle> dateFormatTitles = new ArrayList<>();
    private List<String> listGroup = new ArrayList<>();
    /**
     * loadtitiles and saishiList also grow together; the ArrayAdapter shows saishiList, and a tap
     * at a position reads loadtitiles at the same index.
     */
    private List<DateFormatTitle.loadtitile> loadtitiles = new ArrayList<>();
    private List<String> saishiList = new ArrayList<>();
    /**
     * Offset of the last requested page: 0 on refresh, raised by 10 on each load more.
     */
    private int page;
    String url = "http://cache.tuwan.com/esport2/?action=getmathlist2&gamepath=lol";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personfragment, container, false);
        initView();
        page = 0;
        // The list stays hidden behind the progress view until the first answer or error arrives.
        pointProgressBarrl.setVisibility(View.VISIBLE);
        person_list.setVisibility(View.GONE);
        getDate(0);
        return view;
    }

    private void initView() {
        tv_person_sc = (TextView) view.findViewById(R.id.tv_person_sc);
        tv_person_ss = (TextView) view.findViewById(R.id.tv_person_ss);
        tv_person_gz = (TextView) view.findViewById(R.id.tv_person_gz);
        ll_person_sc = (LinearLayout) view.findViewById(R.id.ll_person_sc);
        ll_person_ss = (LinearLayout) view.findViewById(R.id.ll_person_ss);
        ll_person_gz = (LinearLayout) view.findViewById(R.id.ll_person_gz);
        rl_person_sc = (RelativeLayout) view.findViewById(R.id.rl_person_sc);
        pointProgressBarrl = (RelativeLayout) view.findViewById(R.id.pointProgressBarrl);
        person_list = (UpLoadPinnedHeaderListView) view.findViewById(R.id.person_list);
        person_saishi = (ListView) view.findViewById(R.id.person_saishi);
        person_guanzhu = (FrameLayout) view.findViewById(R.id.person_guanzhu);
        tv_person_sc.setOnClickListener(this);
        tv_person_ss.setOnClickListener(this);
        tv_person_gz.setOnClickListener(this);

        // This fragment handles both pull gestures through onRefresh and onLoadMore.
        person_list.setXListViewListener(this);
        person_list.setPullLoadEnable(true);
        person_list.setPullRefreshEnable(true);
        dateDemoAdapter = new DateDemoAdapter(getActivity());
        person_list.setAdapter(dateDemoAdapter);

        // The ArrayAdapter wraps saishiList itself, so later changes to that list appear after
        // notifyDataSetChanged.
        saishiAdapter = new ArrayAdapter<String>(getActivity(), R.layout.saishi_item, R.id.tv_saishi, saishiList);
        person_saishi.setAdapter(saishiAdapter);
        person_saishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), DemoComActivity.class);
                // The index matches the shown name because addSaishi adds to both lists together.
                intent.putExtra("Shorttitle", loadtitiles.get(position).shorttitle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        // Hides every page, then opens the schedule page as the starting one.
        res();
        ll_person_sc.setVisibility(View.VISIBLE);
        rl_person_sc.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for the schedule from start (0, 10, 20 ...); count is a random cache-buster as in
     * DemoComActivity. The answer for start 0 replaces what is shown, later pages are added.
     */
    private void getDate(final int start) {
        int i = (int) (Math.random() * 10000 + 1);
        OkHttpClientManager.getAsyn(url + "&count=" + i + "&appid=9&start=" + start, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the list is still shown and both pull indicators stop, so the user
                // can pull again.
                pointProgressBarrl.setVisibility(View.GONE);
                person_list.setVisibility(View.VISIBLE);
                onLoad();
            }

            @Override
            public void onResponse(String response) {
                // Clearing only once the answer arrives keeps the old schedule visible while a
                // refresh is under way.
                if (start == 0) {
                    dateFormatTitles.clear();
                    listGroup.clear();
                    loadtitiles.clear();
                    saishiList.clear();
                }
                try {
                    // Matches sit three levels deep: result.data, then each entry's data, then
                    // each of those entries' data. A missing key throws JSONException and ends the
                    // whole parse, keeping the matches read up to then.
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    JSONArray data = result.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONArray dataTwo = data.getJSONObject(i).getJSONArray("data");
                        for (int m = 0; m < dataTwo.length(); m++) {
                            JSONArray arraydate = dataTwo.getJSONObject(m).getJSONArray("data");
                            for (int l = 0; l < arraydate.length(); l++) {
                                JSONObject obj = arraydate.getJSONObject(l);
                                DateFormatTitle.DateFormatTitleList item = new DateFormatTitle.DateFormatTitleList();
                                // getString throws if any of these keys is absent, which stops the
                                // loop for all remaining matches.
                                item.uid = obj.getString("id");
                                item.title = obj.getString("title");
                                item.litpic1 = obj.getString("litpic1");
                                item.litpic2 = obj.getString("litpic2");
                                item.teamname1 = obj.getString("teamname1");
                                item.teamname2 = obj.getString("teamname2");
                                item.boid = obj.getString("boid");
                                item.teamscore1 = obj.getString("teamscore1");
                                item.teamscore2 = obj.getString("teamscore2");
                                item.state = obj.getString("state");
                                item.timestr = obj.getString("timestr");
                                item.starttime = obj.getString("starttime");
                                item.report = obj.getString("report");
                                item.prediction = obj.getString("prediction");
                                item.videos = obj.getString("videos");
                                item.elitevideo = obj.getString("elitevideo");
                                item.livevideo = obj.getString("livevideo");
                                // Grouping is by date key, so a day split across two pages still
                                // ends up in a single group.
                                addToGroup(item);
                                addSaishi(obj.getString("shorttitle"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same list objects are handed over each time; notifyDataSetChanged makes the
                // list redraw from them.
                dateDemoAdapter.setDateBeanDemos(dateFormatTitles);
                dateDemoAdapter.setTitle(listGroup);
                dateDemoAdapter.setLoadtitiles(loadtitiles);
                dateDemoAdapter.notifyDataSetChanged();
                saishiAdapter.notifyDataSetChanged();
                pointProgressBarrl.setVisibility(View.GONE);
                person_list.setVisibility(View.VISIBLE);
                onLoad();
            }
        });
    }

    /**
     * 按开始日期(yyyy-MM-dd)分组，新的日期新建一组
     */
    private void addToGroup(DateFormatTitle.DateFormatTitleList item) {
        // Example: two matches starting on the same day give the same key, so the second finds the
        // first group's index and joins it; a match on a new day creates a group at the end.
        // Groups keep the order in which dates first appear and are never sorted.
        String date = Utils.TimeStamp2Date(item.starttime, "yyyy-MM-dd");
        int index = listGroup.indexOf(date);
        if (index == -1) {
            DateFormatTitle model = new DateFormatTitle();
            model.setStarttime(date);
            model.setList(new ArrayList<DateFormatTitle.DateFormatTitleList>());
            listGroup.add(date);
            dateFormatTitles.add(model);
            // The new group was just appended, so its index is the last one.
            index = listGroup.size() - 1;
        }
        dateFormatTitles.get(index).getList().add(item);
    }

    /**
     * 每个赛事只列一次
     */
    private void addSaishi(String shorttitle) {
        // Checking saishiList also guards loadtitiles, which keeps the two lists the same length.
        if (!saishiList.contains(shorttitle)) {
            DateFormatTitle.loadtitile loadtitile = new DateFormatTitle.loadtitile();
            loadtitile.shorttitle = shorttitle;
            loadtitiles.add(loadtitile);
            saishiList.add(shorttitle);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        getDate(page);
    }

    @Override
    public void onLoadMore() {
        // Example: after two load-mores the request asks for start=20.
        page += 10;
        getDate(page);
    }

    private void onLoad() {
        //刷新完毕或加载完毕设置相关状态
        person_list.stopRefresh();
        person_list.stopLoadMore();
        person_list.setRefreshTime("刚刚");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_person_sc://赛程
                res();
                ll_person_sc.setVisibility(View.VISIBLE);
                rl_person_sc.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_person_ss://赛事
                res();
                ll_person_ss.setVisibility(View.VISIBLE);
                person_saishi.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_person_gz://关注：每次重新读取关注的比赛
                res();
                ll_person_gz.setVisibility(View.VISIBLE);
                person_guanzhu.setVisibility(View.VISIBLE);
                // The child fragment manager is used because the container lives inside this
                // fragment's own view.
                getChildFragmentManager().beginTransaction().replace(R.id.person_guanzhu, new ComFragementtwo()).commit();
                break;
        }
    }

    /**
     * Hides every indicator and page, so that callers can show exactly one afterwards.
     */
    private void res() {
        ll_person_sc.setVisibility(View.GONE);
        ll_person_ss.setVisibility(View.GONE);
        ll_person_gz.setVisibility(View.GONE);
        rl_person_sc.setVisibility(View.GONE);
        person_saishi.setVisibility(View.GONE);
        person_guanzhu.setVisibility(View.GONE);
    }
}
