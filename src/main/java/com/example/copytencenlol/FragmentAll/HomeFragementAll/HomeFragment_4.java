/*
 * Shows a pull-to-refresh list of match items. On creation it fetches the match feed when the
 * network is up; otherwise it rebuilds rows from a local xUtils table of MacthLuoTiao records.
 * Every fetch goes through MikyouAsyncTaskList with this fragment as listener, so each batch
 * arrives in asyncListener. asyncListener overwrites the local table with that batch and appends
 * it to touTiaoList, the list the adapter shows. Pulling down resets paging and clears the rows
 * before refetching, pulling up requests the next offset, and tapping a row opens WebViewActivity
 * with that row's aid.
 */
package com.example.copytencenlol.FragmentAll.HomeFragementAll;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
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
import com.example.copytencenlol.entity.XiuGai.MacthLuoTiao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment_4 extends Fragment implements AdapterView.OnItemClickListener,OnAsyncListeners {
    private PullToRefreshListView lv;
    private View view;
    /**
     * Rows shown by the adapter, created in initView and shared by the offline path,
     * asyncListener, both refresh tasks and onItemClick.
     */
    private List<ZiXunTouTiao> touTiaoList;
    /**
     * Reassigned for each cached row in the offline loop, so after the loop it only points at the
     * last copied row.
     */
    private ZiXunTouTiao tiao;
    private JsonUrl jsonUrl=new JsonUrl();
    //适配器
    private VideoAndAllAdapter videoAndAllAdapter;
    /**
     * Start offset of the last page requested: 0 is the first page, and getPage moves it in steps
     * of 10.
     */
    private int page=0;
    //进度条
    private RelativeLayout spinnerLoading;
    /**
     * Opened in onCreateView; asyncListener writes every fetched batch through it.
     */
    private DbUtils dbUtils;
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home_4,container,false);

        Utils.init(getActivity());

        getArguments();

        //初始化控件
        initView();
        //初始化数据
        spinnerLoading.setVisibility(View.VISIBLE);
        // initView must have run by now because it assigns lv, spinnerLoading and touTiaoList. The
        // spinner stays up and the list hidden until asyncListener or the offline code swaps them.
        lv.setVisibility(View.GONE);
        touTiaoList.clear();

        try {
            //初始化数据库操作
            DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
            // Both home fragments here open this same database file, and each keeps its cache in
            // its own table class.
            config.setDbName("xUtils-demo.db");
            config.setDbVersion(1);
            dbUtils = DbUtils.create(config);
            //查找全部数据
            List<MacthLuoTiao> tiaos=dbUtils.findAll(MacthLuoTiao.class);

            //判断是否连网
            if (Utils.isNetworkAvailable(getActivity()))
                getDataByAsync(jsonUrl.getMatch());
                //请检查网络
            else {
                Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_LONG).show();
                spinnerLoading.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);

                    //集合不为空
                if (tiaos!=null&&tiaos.size()>0){
                    // Each cached record is copied field by field into a ZiXunTouTiao, the type
                    // the adapter takes; three cached records become three list rows.
                    for (int i = 0; i < tiaos.size(); i++) {
                        tiao=new ZiXunTouTiao();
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
    //初始化view
    private void initView() {
        //进度条
        spinnerLoading= (RelativeLayout)view.findViewById(R.id.load_frag4);
        //比赛的listView
        lv= (PullToRefreshListView) view.findViewById(R.id.lv_match);
        //刷新模式
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        //刷新
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                if (refreshView.isShownHeader()) {
                    lv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    lv.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    lv.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    // 更新时间
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                    // Paging is reset and the rows are emptied before refetching, so the fresh
                    // first page replaces the old rows instead of following them.
                    page = 0;
                    touTiaoList.clear();
                    videoAndAllAdapter.notifyDataSetChanged();
                    new MyTask().execute();
                }
                if (refreshView.isShownFooter()) {
                    lv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    lv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    lv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    // 更新时间
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                    // MyTaskLoad advances page and requests the next offset, and asyncListener
                    // appends its rows after the current ones.
                    new MyTaskLoad().execute();
                }
            }
        });
        //列表适配器
        videoAndAllAdapter=new VideoAndAllAdapter(getActivity());
        // The adapter is attached before touTiaoList exists; setList hands the list over later.
        lv.setAdapter(videoAndAllAdapter);
        //选项集合
        touTiaoList=new ArrayList<>();

        lv.setOnItemClickListener(this);


    }
    //异步的方法
    private void getDataByAsync(String url){

        MikyouAsyncTaskList mTask=new MikyouAsyncTaskList();
        mTask.setOnAsyncTaskListener(this);
        mTask.execute(url);
    }
    //下一页的起始位置
    public int getPage(){
        // The value is incremented before it is returned, so after a refresh the first call yields
        // 10 and the next 20.
        page+=10;
        return page;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent=new Intent(getActivity(),WebViewActivity.class);
        // Position counts the list's header row, so subtracting one maps it to the data index:
        // position 1 reads touTiaoList index 0.
        int aid=touTiaoList.get(position-1).getAid();
        intent=new Intent(getActivity(),WebViewActivity.class);
        intent.putExtra("aid",aid+"");
        startActivity(intent);
    }
    /**
     * A non-empty batch replaces the whole MacthLuoTiao table, with rows saved under ids 1 to n in
     * batch order, so after a load-more the cache holds only that page. The batch is then appended
     * to touTiaoList and the spinner is swapped for the list.
     */
    @Override
    public void asyncListener(List<ZiXunTouTiao> mCourseList) {
        try {
            if (mCourseList!=null&&mCourseList.size()>0){
                //如果表不存在则创建表
                dbUtils.dropTable(MacthLuoTiao.class);
                dbUtils.createTableIfNotExist(MacthLuoTiao.class);
                for (int i = 0; i < mCourseList.size(); i++) {
                    //保存质询数据
                    dbUtils.save(new MacthLuoTiao(i + 1,mCourseList.get(i).getAid(), mCourseList.get(i).getClickNum(), mCourseList.get(i).getTitle(), mCourseList.get(i).getLongTitle(), mCourseList.get(i).getUrl(), mCourseList.get(i).getmUrl(), mCourseList.get(i).getTypeName(), mCourseList.get(i).getPubDate(), mCourseList.get(i).getType(), mCourseList.get(i).getLitpic(), mCourseList.get(i).getTypeLogo(), mCourseList.get(i).getHtml5()));
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // initView normally has already set touTiaoList, so the batch is appended; with a null
        // list the batch list itself becomes the shown list.
        if (touTiaoList == null) {
            touTiaoList = mCourseList;
        } else {
            touTiaoList.addAll(mCourseList);
        }
        videoAndAllAdapter.setList(touTiaoList);
        videoAndAllAdapter.notifyDataSetChanged();
        spinnerLoading.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);

    }
    @Override
    public void asyncImgListener(Bitmap bitmap) {
    }
    //刷新
    private class MyTask extends AsyncTask<Void, Void, List<ZiXunTouTiao>> {
        /**
         * This only starts another MikyouAsyncTaskList for the first page. The rows come back
         * later through asyncListener, so the list returned here is not the newly fetched data.
         */
        @Override
        protected List<ZiXunTouTiao> doInBackground(Void... params) {
            try {
                getDataByAsync(jsonUrl.getMatch());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return touTiaoList;
        }
        @Override
        protected void onPostExecute(List<ZiXunTouTiao> ziXunTouTiaos) {
            // The refresh indicator closes one second later, whether or not asyncListener has
            // delivered the rows yet.
            lv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv.onRefreshComplete();
                }
            }, 1000);
            super.onPostExecute(ziXunTouTiaos);
        }
    }
    //加载
    private class MyTaskLoad extends AsyncTask<Void, Void, List<ZiXunTouTiao>> {
        @Override
        protected List<ZiXunTouTiao> doInBackground(Void... params) {
            try {
                // The offset is appended as &start=N with N from getPage, for example start=10 on
                // the first load after a refresh.
                getDataByAsync(jsonUrl.getMatch()+"&start="+getPage());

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
