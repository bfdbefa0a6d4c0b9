/*
 * Shows a pull-to-refresh list of guide entries from jsonUrl.getGongLue(), with each request
 * carrying the page offset as "&start=". Requests go through getDataByAsync, and the parsed
 * ZiXunTouTiao rows arrive in asyncListener. That callback rewrites the GongLuoTiao table in the
 * shared xUtils database, appends the rows to touTiaoList and refreshes the adapter. Offline at
 * creation, cached GongLuoTiao rows are copied field by field into ZiXunTouTiao objects for the
 * same adapter. A header pull clears the list and reloads from offset 0, and a footer pull
 * advances the offset by 10. Tapping a row always opens WebViewActivity with the aid.
 */
package com.example.copytencenlol.FragmentAll.HomeFragementAll;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.copytencenlol.Adapter.Home.VideoAndAllAdapter;
import com.example.copytencenlol.HttpUrl.MikyouAsyncTaskList;
import com.example.copytencenlol.HttpUrl.OnAsyncListeners;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.JsonUrl;
import com.example.copytencenlol.entity.XiuGai.GongLuoTiao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略页面
 */
public class HomeFragment_3 extends Fragment implements AdapterView.OnItemClickListener, OnAsyncListeners {

    private View view;
    PullToRefreshListView lv;
    private RelativeLayout spinnerLoading;
    private DbUtils dbUtils;
    VideoAndAllAdapter videoAndAllAdapter;
    /**
     * touTiaoList is created in initView and is only assigned when null, so it stays non-null here
     * and the header handler can clear it without a check.
     */
    List<ZiXunTouTiao> touTiaoList;
    JsonUrl jsonUrl = new JsonUrl();
    /**
     * This is the "&start=" offset: 0 on the first load and after a header refresh, then 10, 20
     * and so on through getPage.
     */
    int page = 0;
    /**
     * These are the cached rows, read at creation whether or not the network is up. They are used
     * only on the offline branch.
     */
    private List<GongLuoTiao> tiaos;
    /**
     * This is a scratch reference for the offline copy. Each loop pass assigns a new object, so
     * every added element is distinct.
     */
    private ZiXunTouTiao tiao;
    Intent intent;

    public HomeFragment_3() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_3, container, false);
        Utils.init(getActivity());
        getArguments();
        initView();
        // The spinner stays up until asyncListener hides it, or the offline branch below.
        spinnerLoading.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        // The list was just created by initView, so the screen always starts empty before the
        // first load.
        touTiaoList.clear();
        try {
            DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
            config.setDbName("xUtils-demo.db");
            config.setDbVersion(1);
            dbUtils = DbUtils.create(config);
            // The cache is read before the network check. Any exception from here on is caught
            // below, and the view is still returned.
            tiaos = dbUtils.findAll(GongLuoTiao.class);
            if (Utils.isNetworkAvailable(getActivity())) {
                Log.i("dateAsyns", jsonUrl.getGongLue() + "&start=" + page);
                // The first request uses the current page value, 0 on a fresh fragment.
                getDataByAsync(jsonUrl.getGongLue() + "&start=" + page);
            } else {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
                // Offline, the list is shown at once, even if nothing is cached, because no
                // callback will hide the spinner.
                spinnerLoading.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                // The adapter takes ZiXunTouTiao rows, so each cached GongLuoTiao is copied one
                // field at a time. Its database id is not copied.
                if (tiaos != null && tiaos.size() > 0) {
                    for (int i = 0; i < tiaos.size(); i++) {
                        tiao = new ZiXunTouTiao();
                        tiao.setAid(tiaos.get(i).getAid());
                        tiao.setClickNum(tiaos.get(i).getClickNum());
                        tiao.setTitle(tiaos.get(i).getTitle());
                        tiao.setLongTitle(tiaos.get(i).getLongTitle());
                        tiao.setUrl(tiaos.get(i).getUrl());
                        tiao.setmUrl(tiaos.get(i).getmUrl());
                        tiao.setTypeName(tiaos.get(i).getTypeName());
                        tiao.setPubDate(tiaos.get(i).getPubDate());
                        tiao.setType(tiaos.get(i).getType());
                        tiao.setLitpic(tiaos.get(i).getLitpic());
                        tiao.setTypeLogo(tiaos.get(i).getTypeLogo());
                        tiao.setHtml5(tiaos.get(i).getHtml5());
                        touTiaoList.add(tiao);
                    }
                    // The adapter is set again after its list is replaced, then told to redraw.
                    videoAndAllAdapter.setList(touTiaoList);
                    lv.setAdapter(videoAndAllAdapter);
                    videoAndAllAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initView() {
        spinnerLoading = (RelativeLayout) view.findViewById(R.id.load_frag3);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv_gongLue);
        lv
                .setMode
                        (PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                if (refreshView.isShownHeader()) {
                    lv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    lv.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    // Resetting the page here means MyTask requests offset 0 and the next
                    // load-more requests 10.
                    page = 0;
                    lv.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                    // Emptying the list first makes the refreshed batch replace the old rows
                    // instead of being appended after them.
                    touTiaoList.clear();
                    videoAndAllAdapter.notifyDataSetChanged();
                    new MyTask().execute();
                }
                if (refreshView.isShownFooter()) {
                    lv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    lv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    lv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                    new MyTaskLoad().execute();
                }
            }
        });
        videoAndAllAdapter = new VideoAndAllAdapter(getActivity());
        lv.setAdapter(videoAndAllAdapter);
        touTiaoList = new ArrayList<>();
        lv.setOnItemClickListener(this);
    }

    /**
     * 异步线程实现JSON解析HTTP数据
     *
     * @param url
     */
    private void getDataByAsync(String url) {
        //创建实例
        MikyouAsyncTaskList mTask = new MikyouAsyncTaskList();
        //设置回调监听
        mTask.setOnAsyncTaskListener(this);
        //执行异步线程
        mTask.execute(url);
    }

    /**
     * 每次调用都让page参数+10
     *
     * @return
     */
    public int getPage() {
        // This pre-increments, so a call with page 0 returns 10 and stores 10.
        return page += 10;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(getActivity(), WebViewActivity.class);
        // Positions run one ahead of list indexes, so the row at position 1 maps to element 0.
        final int aid = touTiaoList.get(position-1).getAid();
        intent = new Intent(getActivity(), WebViewActivity.class);
        // The aid travels as a String extra named "aid".
        intent.putExtra("aid", aid + "");
        startActivity(intent);

    }


    @Override
    public void asyncListener(List<ZiXunTouTiao> mCourseList) {
        try {
            // A non-empty batch replaces the GongLuoTiao table and stores its rows with ids 1 to
            // n. Only the latest batch is kept, not the whole list shown.
            if (mCourseList != null && mCourseList.size() > 0) {
                dbUtils.dropTable(GongLuoTiao.class);
                dbUtils.createTableIfNotExist(GongLuoTiao.class);
                for (int i = 0; i < mCourseList.size(); i++) {
                    dbUtils.save(new GongLuoTiao(
                            i + 1,
                            mCourseList.get(i).getAid(),
                            mCourseList.get(i).getClickNum(),
                            mCourseList.get(i).getTitle(),
                            mCourseList.get(i).getLongTitle(),
                            mCourseList.get(i).getUrl(),
                            mCourseList.get(i).getmUrl(),
                            mCourseList.get(i).getTypeName(),
                            mCourseList.get(i).getPubDate(),
                            mCourseList.get(i).getType(),
                            mCourseList.get(i).getLitpic(),
                            mCourseList.get(i).getTypeLogo(),
                            mCourseList.get(i).getHtml5()
                    ));

                }
            }
        } catch (DbException e) {

            e.printStackTrace();
        }
        // The list update follows the try block, so a DbException while caching still shows the
        // rows.
        if (touTiaoList == null) {
            touTiaoList = mCourseList;
        } else {
            touTiaoList.addAll(mCourseList);
        }
        videoAndAllAdapter.setList(touTiaoList);
        videoAndAllAdapter.notifyDataSetChanged();
        // This ends the loading state set in onCreateView. It also runs after a refresh, when the
        // spinner is already hidden.
        spinnerLoading.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
    }

    @Override
    public void asyncImgListener(Bitmap bitmap) {

    }

    private class MyTaskLoad extends AsyncTask<Void, Void, List<ZiXunTouTiao>> {
        @Override
        protected List<ZiXunTouTiao> doInBackground(Void... params) {
            try {
                // getPage raises the offset before the URL is built, so successive load-mores
                // request 10, 20, 30 and so on.
                getDataByAsync(jsonUrl.getGongLue() + "&start=" + getPage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task only starts the request. The rows arrive later through asyncListener, so
            // this return value is the list as it stood before the response.
            return touTiaoList;
        }

        @Override
        protected void onPostExecute(List<ZiXunTouTiao> ziXunTouTiaos) {
            // The footer indicator is cleared after 1000 ms, independent of whether the response
            // has come back.
            lv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv.onRefreshComplete();
                }
            }, 1000);
            super.onPostExecute(ziXunTouTiaos);
        }
    }
     /**
      * Refresh: requests from the current offset, which the header handler has reset to 0 after
      * emptying the list. The refresh animation ends after 1000 ms whether or not data has arrived.
      */
     private class MyTask extends AsyncTask<Void, Void, List<ZiXunTouTiao>> {
        @Override
        protected List<ZiXunTouTiao> doInBackground(Void... params) {
            try {
                // The offset is reset to 0 here after the header pull set it. Unlike MyTaskLoad,
                // this task does not call getPage, so page is not advanced.
                getDataByAsync(jsonUrl.getGongLue() + "&start=" + page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return touTiaoList;
        }

        @Override
        protected void onPostExecute(List<ZiXunTouTiao> ziXunTouTiaos) {
            lv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv.onRefreshComplete();
                }
            }, 1000);
            super.onPostExecute(ziXunTouTiaos);
        }
    }
}
