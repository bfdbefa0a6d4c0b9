/*
 * Shows a pull-to-refresh list of video entries and caches the latest fetched batch in a local
 * xUtils database for offline use. Each request goes through getDataByAsync, which registers this
 * fragment as listener of a MikyouAsyncTaskList, and the parsed rows arrive in asyncListener.
 * asyncListener rewrites the ZiXunTouTiao table, appends the rows to touTiaoList and pushes that
 * list to the adapter. Pulling down empties the list and reloads from the start, and pulling up
 * asks for the next block through an advancing page offset. Tapping a row opens VideoWebView for
 * type "video" and WebViewActivity for any other type, passing the aid.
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
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.HttpUrl.OnAsyncListeners;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.Home.VideoWebView;
import com.example.copytencenlol.activity.Home.WebViewActivity;
import com.example.copytencenlol.entity.Home.VideoInfo;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.JsonUrl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 看片页面
 */
public class HomeFragment_2 extends Fragment implements AdapterView.OnItemClickListener, OnAsyncListeners {

    private View view;
    private RelativeLayout spinnerLoading;
    private PullToRefreshListView lv;
    private VideoAndAllAdapter videoAndAllAdapter;
    /**
     * Rows shown by the adapter. It is created in initView and extended by asyncListener. Offline
     * at creation, it is replaced by the database rows, so it can be null if the cache is empty.
     */
    private List<ZiXunTouTiao> touTiaoList;
    private JsonUrl jsonUrl = new JsonUrl();
    /**
     * Offset sent as "&start=" on load-more. getPage raises it before use, so the first load-more
     * asks for 10 and the next for 20. A header refresh sets it back to 0.
     */
    private int page = 0;
    private List<ZiXunTouTiao> dblist;
    private DbUtils dbUtils;
    Intent intent;
    String videoTitle,videoText;
    /*视频Url的前缀*/
    String url = "http://cache.tuwan.com/app/?appid=9";
    String videoValueUrl;
    /**
     * Filled by the getVideo callback. It starts as an empty list, so onResponse normally appends
     * rather than assigns.
     */
    List<VideoInfo>  videoList= new ArrayList<>();
    public HomeFragment_2() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initView, because initView finds its widgets inside
        // view.
        view = inflater.inflate(R.layout.fragment_home_2, container, false);
        Utils.init(getActivity());
        initView();
        // Runs after initView, which has just created the list, so the fragment starts empty each
        // time its view is built.
        touTiaoList.clear();
        try {
            // The database name and version match HomeFragment_3, so both fragments open the same
            // file, each using its own table.
            DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
            config.setDbName("xUtils-demo.db");
            config.setDbVersion(1);
            dbUtils = DbUtils.create(config);
            // When online, the spinner replaces the list until asyncListener has data to show.
            if (Utils.isNetworkAvailable(getActivity())) {
                getDataByAsync(jsonUrl.getVideo());
                spinnerLoading.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            } else {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
                // Offline, the list is replaced with the cached rows, which may be null.
                touTiaoList = dbUtils.findAll(ZiXunTouTiao.class);
                if (touTiaoList != null) {
                    videoAndAllAdapter.setList(touTiaoList);
                    lv.setAdapter(videoAndAllAdapter);
                    videoAndAllAdapter.notifyDataSetChanged();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView() {
        spinnerLoading = (RelativeLayout) view.findViewById(R.id.load_frag2);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv_video);
        // BOTH enables the header and the footer gestures. Both lead into onRefresh, which tells
        // them apart with isShownHeader and isShownFooter.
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
                    lv.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                    // Offline with nothing cached, the list is still null here.
                    if (touTiaoList != null) {
                        touTiaoList.clear();
                        videoAndAllAdapter.notifyDataSetChanged();
                    }
                    // The offset is reset so that the next load-more again starts at 10.
                    page = 0;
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
        // The adapter is attached before any data exists. Creating touTiaoList here lets the clear
        // in onCreateView and the addAll in asyncListener work on a real list.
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
        // Pre-increments and returns the new value, so a call with page 0 yields 10 and leaves
        // page at 10.
        return page += 10;
    }

    /**
     * 实现拼接获取视频URL
     * @param urlPrefix
     */
    public void getVideo(String urlPrefix) {
        // The response is parsed by Utils.getVideoUrl and added to videoList. An error leaves
        // videoList unchanged.
        OkHttpClientManager.getAsyn(urlPrefix,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        /*请求成功后，将解析出的视频信息加入集合*/
                        if (videoList==null){
                            videoList=Utils.getVideoUrl(response);
                        }else {
                            videoList.addAll(Utils.getVideoUrl(response));
                        }
                    }
                });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取aid，判断该aid对应的类型
        int aid = touTiaoList.get(position-1).getAid();
        String type = touTiaoList.get(position-1).getType();
        //拿到拼接好的视频的URL
        String urlValue = url + "&aid=" + aid;
        getVideo(urlValue);
        // After the loop, the three fields hold the values of the last entry in videoList. They
        // keep their previous values if the list is empty.
        for (int i = 0; i <videoList.size() ; i++) {
           videoValueUrl=videoList.get(i).getVideoUrl();
            videoTitle = videoList.get(i).getVideoTitle();
            videoText = videoList.get(i).getVideoText();
        }

        // Only the exact string "video" picks VideoWebView. Both targets receive the aid as a
        // String extra named "aid".
        if (type.equals("video")) {
            intent = new Intent(getActivity(), VideoWebView.class);
            intent.putExtra("aid", aid + "");
            startActivity(intent);
        } else {
            intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("aid", aid + "");
            startActivity(intent);
        }
    }


    @Override
    public void asyncListener(List<ZiXunTouTiao> mCourseList) {
        try {
            // A non-empty batch drops and recreates the table, then saves each row with the ids 1
            // to n. The cache therefore holds only the latest batch; after a load-more, for
            // example, it holds just the rows of that block.
            if (mCourseList != null && mCourseList.size() > 0) {
                dbUtils.dropTable(ZiXunTouTiao.class);
                dbUtils.createTableIfNotExist(ZiXunTouTiao.class);
                for (int i = 0; i < mCourseList.size(); i++) {
                    dbUtils.save(new ZiXunTouTiao(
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
        // touTiaoList is null only after an offline start with no cached rows. In that case the
        // fetched list itself becomes the displayed list.
        if (touTiaoList == null) {
            touTiaoList = mCourseList;
        } else {
            touTiaoList.addAll(mCourseList);
        }
        videoAndAllAdapter.setList(touTiaoList);
        videoAndAllAdapter.notifyDataSetChanged();
        // Hiding the spinner here ends the loading state started in onCreateView.
        spinnerLoading.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
    }

    @Override
    public void asyncImgListener(Bitmap bitmap) {

    }

    //实现第一页进行刷新时的回调函数
    private class MyTask extends AsyncTask<Void, Void, List<ZiXunTouTiao>> {

        /**
         * 子线程-耗时操作的任务
         *
         * @param params
         * @return
         */
        @Override
        protected List<ZiXunTouTiao> doInBackground(Void... params) {
            try {
                // This only starts another task. The new rows reach touTiaoList later through
                // asyncListener, so the value returned here is not the fresh batch.
                getDataByAsync(jsonUrl.getVideo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return touTiaoList;
        }


        /**
         * 主线程-等待子线程的返回结果，并进行后续操作
         *
         * @param ziXunTouTiaos
         */
        @Override
        protected void onPostExecute(List<ZiXunTouTiao> ziXunTouTiaos) {
            // The refresh indicator is cleared after 1000 ms whether or not the rows have arrived.
            lv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv.onRefreshComplete();
                }
            }, 1000);
            super.onPostExecute(ziXunTouTiaos);
        }
    }

    //实现加载更多页面时的回调函数

    private class MyTaskLoad extends AsyncTask<Void, Void, List<ZiXunTouTiao>> {
        @Override
        protected List<ZiXunTouTiao> doInBackground(Void... params) {
            try {
                // getPage advances the offset before the URL is built, so successive pulls request
                // 10, 20, 30 and so on.
                getDataByAsync(jsonUrl.getVideo() + "&start=" + getPage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return touTiaoList;
        }

        @Override
        protected void onPostExecute(List<ZiXunTouTiao> ziXunTouTiaos) {
            // As with MyTask, the footer indicator closes after 1000 ms, independent of the
            // response.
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
