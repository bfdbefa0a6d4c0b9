/*
 * Shows a user's exchange records page by page from a remote JSON endpoint in a pull-to-refresh
 * list. The user id comes from the launching intent. Pulling down clears the shared integra list
 * and reloads page 0, pulling up requests the next page, and httpView appends each parsed page to
 * integra, which the adapter renders. Tapping an item's card control splits that record's text
 * into a card number and a password and shows them in a dialog.
 */
package com.example.copytencenlol.activity.userActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.copytencenlol.Adapter.integraAdapter;
import com.example.copytencenlol.App.MyApplication;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.Home.BaseActivity;
import com.example.copytencenlol.entity.user.IntegralEntity;
import com.example.copytencenlol.entity.user.integralDate;
import com.example.copytencenlol.view.DelCardListener;
import com.example.copytencenlol.view.dialog.AlterDialogCard;
import com.example.copytencenlol.view.dialog.CustomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangerecordActivity extends BaseActivity implements AdapterView.OnItemClickListener,DelCardListener {
    private PullToRefreshListView xlv;
    private ListView myListView;
    /**
     * Holds every loaded page; it is cleared only on pull-down and handed to the adapter after
     * each response.
     */
    private List<integralDate> integra = new ArrayList<integralDate>();
    private integraAdapter integraAdapter;
    private String url = "http://jifen.tuwan.com/data.ashx?class=order&appid=9&channel=英雄联盟";
    /**
     * Index of the last page requested; onError rolls it back so that a failed page is asked for
     * again.
     */
    private int page = 0;
    private  int userid;
    private CustomDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangerecord);
        // Defaults to 0 when the intent carries no user id, and is sent as-is in every request.
        userid = getIntent().getIntExtra("userid", 0);
        Log.i("userid",""+userid);
        // init must run before the first request, because the response callback uses
        // integraAdapter and xlv. Example first request for user 42: url +
        // "&pageindex=0&userid=42".
        init();
        httpView(url + "&pageindex=" + 0+"&userid="+userid);
        findViewById(R.id.collbarb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                MyApplication.getInstance().finishActivity(ExchangerecordActivity.this);
            }
        });
    }

    private void init() {

        xlv = (PullToRefreshListView) findViewById(R.id.PullToRefreshListView);
        // BOTH turns on the header (refresh) and footer (load more) gestures handled below.
        xlv.setMode(PullToRefreshBase.Mode.BOTH);
        xlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (listViewPullToRefreshBase.isShownHeader()) {
                    //刷新时
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    xlv.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    xlv.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");
                    integra.clear();
                    page = 0;
                    httpView(url + "&pageindex=" + page+"&userid="+userid);
                }
                if (listViewPullToRefreshBase.isShownFooter()) {
                    //加载时
                    xlv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    xlv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    xlv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    // Example: after pages 0 and 1 have loaded, page is 1 and this requests
                    // pageindex=2.
                    page = page + 1;
                    httpView(url + "&pageindex=" + page+"&userid="+userid);
                }
            }
        });
        myListView = xlv.getRefreshableView();
        myListView.setOnItemClickListener(this);
        integraAdapter = new integraAdapter(this,this);
        myListView.setAdapter(integraAdapter);
    }
    private void httpView(String s) {
        OkHttpClientManager. getAsyn(s, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more undoes its increment: if page 2 fails, page returns to 1 and
                // the next pull-up asks for 2 again. Page 0 is never decremented.
                if (page > 0) {
                    page = page - 1;
                }
                integraAdapter.notifyDataSetChanged();
                xlv.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    IntegralEntity en = new IntegralEntity();
                    en.setCode(jsonObject.getInt("code"));
                    en.setMsg(jsonObject.getString("msg"));
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonData.getJSONArray("list");
                    // Each record is appended as soon as it is parsed, so if a later field is
                    // missing, the JSONException leaves this page's earlier records in integra.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonList = jsonArray.getJSONObject(i);
                        integralDate indate = new integralDate();
                        indate.setOrderID(jsonList.getString("OrderID"));
                        indate.setAD_Name(jsonList.getString("AD_Name"));
                        indate.setCreateTime(jsonList.getString("CreateTime"));
                        indate.setIntegral(jsonList.getInt("Integral"));
                        indate.setState(jsonList.getInt("State"));
                        indate.setText(jsonList.getString("Text"));
                        indate.setIcon(jsonList.getString("Icon"));
                        integra.add(indate);
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // Runs even after a parse error, so the adapter is always refreshed with whatever
                // integra holds.
                integraAdapter.setIntegralDate(integra);
                integraAdapter.notifyDataSetChanged();
                // The refresh indicator is closed one second later rather than at once.
                xlv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xlv.onRefreshComplete();
                    }
                }, 1000);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes with the same slide-out animation as the back arrow; the method returns
                // false for every key.
                this.finish();

                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                break;

        }

        return false;
    }

    @Override
    public void delItemCard(View view, int position) {
        try {
            AlterDialogCard.Builder customBuilder = new AlterDialogCard.Builder(this);
            String text = integra.get(position).getText();
            // Text holds the card number and password split at the first comma: "1234,ab,c" gives
            // card "1234" and password "ab,c". With no comma, indexOf returns -1 and substring
            // throws; the empty catch then means no dialog appears, and an out-of-range position
            // ends the same way.
            String card=text.substring(0,text.indexOf(","));
            String password=text.substring(text.indexOf(",")+1);
            customBuilder.setUser_card("卡号：" + card)
                         .setUser_pass("密码："+password);
            dialog = customBuilder.create();
            dialog.show();
        }catch (Exception e){

        }
    }
}
