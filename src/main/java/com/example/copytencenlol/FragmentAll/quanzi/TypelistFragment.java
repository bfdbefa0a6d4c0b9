/*
 * Fetches a category listing in one asynchronous request, parses the first element of the JSON
 * array into two titled groups of entries, and shows each group in its own grid. onCreateView
 * binds the views and empty adapters first, then starts the request. The callback refills the
 * shared lists, sets the two headings, refreshes both adapters, attaches click handlers and swaps
 * the loading panel for the content. Tapping an entry opens the detail screen with that entry's
 * url.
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
import android.widget.TextView;

import com.example.copytencenlol.Adapter.quanzi.CircleGridView;
import com.example.copytencenlol.Adapter.quanzi.CircleGridView1;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.quanzi.CircleofdetailsActivity;
import com.example.copytencenlol.entity.circleentity.DataList;
import com.example.copytencenlol.entity.circleentity.DataTile;
import com.example.copytencenlol.entity.circleentity.KeyData;
import com.example.copytencenlol.entity.circleentity.RootData;
import com.example.copytencenlol.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机友类别列表
 */
public class TypelistFragment extends Fragment {

    /**
     * Root of the inflated layout; initview finds every child through it, so it must be assigned
     * before initview runs.
     */
    private View view;
    /**
     * The endpoint's response must be a JSON array whose first object holds a "key" array of at
     * least two groups.
     */
    private String urlPath = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=default&appid=9";
    /**
     * Gets one KeyData per parsed group, so it holds two entries after a complete parse.
     */
    private List<KeyData> keylistone=new ArrayList<>();//第一个数据
    private List<String> titlelist=new ArrayList<>();//头布局
    private List<KeyData>keylisttwo=new ArrayList<>();//第二个数据
    /**
     * Entries of the first group; this same list object is given to cl, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<DataTile> tileListone=new ArrayList<>();//第一个子数据
    /**
     * Entries of the second group, shared with cl1 in the same way.
     */
    private List<DataTile> tileListtwo=new ArrayList<>();//第二个子数据
    /**
     * Group headings copied into title_circle and title_circle1 once parsing is done.
     */
    private String titleone,titletwo;
    private MyGridView gridView1,gridView2;
    private CircleGridView cl;//数据所使用的适配器
    private CircleGridView1 cl1;//第二个数据所使用的适配器
    private TextView title_circle,title_circle1;

    private LinearLayout ll;
    /**
     * Loading panel shown until a response parses; ll holds the content and stays hidden
     * meanwhile.
     */
    private RelativeLayout load_frag1;
    public TypelistFragment() {
        // Required empty public constructor
    }

    ListView myListView;
    PullToRefreshListView xlv;
    int i = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sort, container, false);
        // Views and adapters must exist before the request starts, because the callback writes to
        // them.
        initview();
        htttpView();
        return view;
    }

    /**
     * 该类的初始化
     */
    private void initview() {
        title_circle1=(TextView)view.findViewById(R.id.title_circle1);
        title_circle=(TextView)view.findViewById(R.id.title_circle);
        gridView1=(MyGridView)view.findViewById(R.id.gridView1);
        gridView2=(MyGridView)view.findViewById(R.id.gridView2);
        load_frag1=(RelativeLayout)view.findViewById(R.id.load_frag1);
        ll=(LinearLayout)view.findViewById(R.id.ll);
        // Start in the loading state; only a response that parses completely flips these two.
        load_frag1.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
        cl=new CircleGridView(getContext());

        // The adapters get the still empty lists here and are refreshed after parsing, so both
        // grids start blank.
        cl.setKeyDatas(tileListone);
        gridView1.setAdapter(cl);

        cl1=new CircleGridView1(getActivity());
        cl1.setKeyDatas(tileListtwo);
        gridView2.setAdapter(cl1);


    }

    /**
     *  请求类别的列表
     */
    private void htttpView() {
        OkHttpClientManager.getAsyn(urlPath, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON array throws JSONException here and leaves the
                    // loading panel showing.
                    JSONArray array=new JSONArray(response);
                    // The request runs again whenever the view is made again, so each answer
                    // replaces the groups instead of adding to them.
                    keylistone.clear();
                    tileListone.clear();
                    tileListtwo.clear();
                        // Only element 0 of the top-level array is read, and its "key" array
                        // supplies both groups; a missing "title" throws.
                        JSONObject obj=array.getJSONObject(0);
                        RootData date=new RootData();
                        date.setTitle(obj.getString("title"));//第一个数据的头布局
                        JSONArray arr=obj.getJSONArray("key");//第二层
                    // The first two objects of "key" become the two groups; with fewer than two,
                    // getJSONObject(1) throws after the first group has already been filled.
                    JSONObject object=arr.getJSONObject(0);//第一个
                    KeyData key=new KeyData();
                            titleone=object.getString("title");
                            key.setTitle(object.getString("title"));//中间层的title第一个
                    keylistone.add(key);
                            JSONArray arraydata=object.getJSONArray("data");//中间层的第三层data


                            // Each item needs a title and a nested data object with url, ico,
                            // threads and posts, or getString throws and stops the parse partway.
                            // Example: groups of 3 and 5 items leave tileListone at 3, tileListtwo
                            // at 5 and keylistone at 2.
                            for(int j=0;j<arraydata.length();j++){
                               JSONObject objdata=arraydata.getJSONObject(j);
                                DataTile tile=new DataTile();
                               tile.setTitle(objdata.getString("title"));
                                    JSONObject objd=objdata.getJSONObject("data");
                                DataList list=new DataList();
                                list.setUrl(objd.getString("url"));
                                list.setIco(objd.getString("ico"));
                                list.setThreads(objd.getString("threads"));
                                list.setPosts(objd.getString("posts"));
                                tile.setData(list);
                                tileListone.add(tile);
                            }

                    // Second group, parsed the same way into tileListtwo.
                    JSONObject obje=arr.getJSONObject(1);
                    KeyData keys=new KeyData();
                    keys.setTitle(obje.getString("title"));
                    titletwo=obje.getString("title");
                    keylistone.add(keys);
                    JSONArray arrayd=obje.getJSONArray("data");
                    for(int j=0;j<arrayd.length();j++){
                        JSONObject objdata=arrayd.getJSONObject(j);
                        DataTile tile=new DataTile();
                        tile.setTitle(objdata.getString("title"));
                        JSONObject objd=objdata.getJSONObject("data");
                        DataList list=new DataList();
                        list.setUrl(objd.getString("url"));
                        list.setIco(objd.getString("ico"));
                        list.setThreads(objd.getString("threads"));
                        list.setPosts(objd.getString("posts"));
                        tile.setData(list);
                        tileListtwo.add(tile);
                    }


                    title_circle.setText(titleone);
                    title_circle1.setText(titletwo);

                    // Hand over the refilled list and notify so gridView1 redraws with the new
                    // items.
                    cl.setKeyDatas(tileListone);

                    cl.notifyDataSetChanged();
                    // The handler casts the row id to an index into tileListone, so the adapter's
                    // item ids must match list positions.
                    gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(getActivity(), CircleofdetailsActivity.class);
                            intent.putExtra("url",tileListone.get((int) id).getData().getUrl());
                            startActivity(intent);
                            // Slide transition for the opened screen, applied right after
                            // startActivity.
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    });


                    cl1.setKeyDatas(tileListtwo);
                    cl1.notifyDataSetChanged();
                    gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(getActivity(), CircleofdetailsActivity.class);
                            // Same id-to-index rule as the first grid, against tileListtwo.
                            intent.putExtra("url",tileListtwo.get((int) id).getData().getUrl());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    });
                    // Reached only when every parsing step above succeeded.
                    load_frag1.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    // Parse errors are only logged; the lists may be partly refilled and the
                    // content stays hidden.
                    e.printStackTrace();
                }

            }
        });

    }

}
