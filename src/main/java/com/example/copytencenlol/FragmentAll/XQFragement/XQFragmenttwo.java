/*
 * Shows the details of a live or recorded entry, and the value passed to setOn chooses the mode;
 * setAid and setOn must be called before onCreateView. "直播" loads a page into web_item. "录像" hides
 * web_item and shows a list whose header holds a video WebView and a title. That list is filled by
 * an async JSON request that httpLX parses into three lists. Clicking a row sends the same request
 * with that row's aid, which replaces the header video and the rows. onDestroy destroys both
 * WebViews and sets them to null, and the response callback checks for that before it touches any
 * view.
 */
package com.example.copytencenlol.FragmentAll.XQFragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.copytencenlol.Adapter.VrdioAdapter;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.SystemBarTintManager;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.userActivity.MainActivity;
import com.example.copytencenlol.entity.JsonUrl;
import com.example.copytencenlol.entity.vrdio.Content;
import com.example.copytencenlol.entity.vrdio.Relevant;
import com.example.copytencenlol.entity.vrdio.Root;
import com.example.copytencenlol.view.dialog.CustomDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 二 直播/录像数据详情
 * 数据不一致采用样式不同
 */
public class XQFragmenttwo extends Fragment implements AdapterView.OnItemClickListener {
    private View view;
    private WebView web_item;
    private WebView web_virdio;
    private TextView web_title;
    private LinearLayout vr_Web;
    private  CustomDialog dialogcond;
    private LinearLayout ptwol;
    private JsonUrl jsonUrl = new JsonUrl();
    /**
     * aid goes into request URLs. on is compared against "直播" and "录像", and any other value leaves
     * web_item visible with nothing loaded.
     */
    private String aid, on;

    /**
     * Related items shown as list rows. Row positions are shifted by one because of the header
     * view.
     */
    private List<Relevant>relList  = new ArrayList<Relevant>();
    /**
     * Content blocks parsed from every entry. The last one with a non-empty video decides the
     * header video and title.
     */
    private List<Content> contents = new ArrayList<>();
    private List<Root> relevants = new ArrayList<>();
    private ListView list_view;
    private ScrollView scrollView;


    public void setAid(String aid) {
        this.aid = aid;
    }
    public void setOn(String on) {
        this.on = on;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing at creation drops data kept by this fragment instance from an earlier view.
        relList.clear();
        contents.clear();
        relevants.clear();
        SystemBarTintManager tintManager=new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.titleBack);
        Utils.getInstance(getActivity());

        view = inflater.inflate(R.layout.xqfragment2, container, false);
        initView();
        // The web_item client is installed before anything loads; httpView installs it again
        // before its own load.
        peiWebView();
        relevants.clear();
        web_item.setVisibility(View.VISIBLE);
        vr_Web.setVisibility(View.GONE);

        if(on.equals("直播")){
            httpView();
        }else if(on.equals("录像")){
            web_item.setVisibility(View.GONE);
            // vr_Web lives inside the list header, so showing it while hiding web_item switches
            // the screen to the list layout.
            vr_Web.setVisibility(View.VISIBLE);
            httpLX(jsonUrl.getJijin()+"&aid="+aid);
        }
        return view;
    }



    /**
     * All three lists are cleared when the answer arrives, so an item click replaces the current
     * data instead of adding to it, and the list keeps its items while the request runs.
     */
    private void httpLX(String url) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            // On failure no view is touched, and the lists keep what is shown.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // After onDestroy the web views are gone (null) and so is the activity.
                if (web_virdio == null) {
                    return;
                }
                relList.clear();
                contents.clear();
                relevants.clear();
                try {
                    // The response must be a JSON array with one entry per element. getString
                    // throws on a missing key, which stops parsing there; items added so far stay
                    // in the lists, and the code after the catch still runs with them.
                    JSONArray object = new JSONArray(response);
                    for (int i = 0; i < object.length(); i++) {
                        JSONObject jsonObject = object.getJSONObject(i);
                        Root relevant = new Root();
                        relevant.setAid(jsonObject.getString("aid"));
                        relevant.setTitle(jsonObject.getString("title"));
                        relevant.setLongtitle(jsonObject.getString("longtitle"));
                        relevant.setWriter(jsonObject.getString("writer"));
                        relevant.setClick(jsonObject.getString("click"));
                        relevant.setDescription(jsonObject.getString("description"));
                        relevant.setLitpic(jsonObject.getString("litpic"));
                        relevant.setTimestamp(jsonObject.getString("timestamp"));
                        relevant.setPubdate(jsonObject.getString("pubdate"));
                        relevant.setType(jsonObject.getString("type"));
                        relevant.setTypechild(jsonObject.getString("typechild"));
                        // Only type "video" gets the play icon; no logo is set here for other
                        // types.
                        if (relevant.getType().equals("video")) {
                            relevant.setTypeLogo(R.mipmap.play);
                        }
                        relevants.add(relevant);

                        // optJSONArray gives null when the key is missing or is not an array, so
                        // such entries add no rows.
                        JSONArray arrayrelevant = jsonObject.optJSONArray("relevant");
                        if (arrayrelevant != null) {
                            if (arrayrelevant.length() > 0)
                                for (int m = 0; m < arrayrelevant.length(); m++) {
                                    JSONObject objrelevant = arrayrelevant.getJSONObject(m);
                                    Relevant rel = new Relevant();
                                    rel.setAid(objrelevant.getString("aid"));
                                    rel.setTitle(objrelevant.getString("title"));
                                    rel.setLongtitle(objrelevant.getString("longtitle"));
                                    rel.setWriter(objrelevant.getString("writer"));
                                    rel.setClick(objrelevant.getString("click"));
                                    rel.setDescription(objrelevant.getString("description"));
                                    rel.setLitpic(objrelevant.getString("litpic"));
                                    rel.setTimestamp(objrelevant.getString("timestamp"));
                                    rel.setPubdate(objrelevant.getString("pubdate"));
                                    rel.setType(objrelevant.getString("type"));
                                    rel.setTypechild(objrelevant.getString("typechild"));
                                    if(rel.getType().equals("video")){
                                        rel.setTypeLogo(R.mipmap.play);
                                    }
                                    relList.add(rel);
                                }
                        }

                        JSONArray array = jsonObject.optJSONArray("content");
                        if (array != null) {
                            if (array.length() > 0)
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject cont = array.getJSONObject(j);
                                    Content content = new Content();
                                    content.setVideo(cont.getString("video"));
                                    content.setTitle(cont.getString("title"));
                                    content.setText(cont.getString("text"));
                                    contents.add(content);
                                }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every content with a non-empty video reloads the WebView and title in turn.
                // Example: videos "", "a", "b" load "a" and then "b", and the title of "b" stays.
                for (Content conDate : contents) {
                    if (conDate.getVideo() != null && !conDate.getVideo().isEmpty()) {
                        web_virdio.loadUrl(conDate.getVideo());
                        web_title.setText(conDate.getTitle());
                    }
                }
                // A new adapter is built on each response from the refreshed relList, so a row
                // click rebuilds the list rather than adding to it.
                VrdioAdapter vrdioAdapter = new VrdioAdapter(getActivity());
                vrdioAdapter.setRelevants(relList);
                list_view.setAdapter(vrdioAdapter);
                vrdioAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        web_item = (WebView) view.findViewById(R.id.web_item);
        list_view = (ListView) view.findViewById(R.id.list_view);
        ptwol = (LinearLayout) view.findViewById(R.id.ptwol);
        list_view.setOnItemClickListener(this);

        // The header is inflated separately and added with addHeaderView, so it takes list
        // position 0.
        View handview = View.inflate(getActivity(), R.layout.webview_itemhaed,null);
        vr_Web = (LinearLayout) handview.findViewById(R.id.vr_Web);
        web_virdio = (WebView) handview.findViewById(R.id.web_virdio);
        web_title = (TextView) handview.findViewById(R.id.web_title);
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();    //屏幕宽度
        int height = wm.getDefaultDisplay().getHeight();    //屏幕高度
        ViewGroup.LayoutParams params=web_virdio.getLayoutParams();
        // Integer division comes first: a width of 1080 gives 1080 / 16 = 67, and 67 * 9 = 603 px,
        // not 607.5.
        params.height=(width / 16) * 9;
        web_virdio.setLayoutParams(params);
        // The header is added here, before httpLX sets any adapter on the list.
        list_view.addHeaderView(handview);
        web_virdio.reload();
        web_virdio.getHitTestResult();
        web_virdio.getSettings().setJavaScriptEnabled(true);
        web_item.getSettings();
    }

    private void httpView(){
        Log.i("ok",jsonUrl.getJijin()+"&aid="+aid);
        peiWebView();
        web_item.loadUrl(jsonUrl.getShipin()+"&aid="+aid);
    }

    public void peiWebView() {
        web_item.reload();
        web_item.getHitTestResult();
        // This client takes every navigation. http and https links open MainActivity with the URL
        // as the "url" extra, other schemes are dropped, and returning true keeps web_item on its
        // current page.
        web_item.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                }
                return true;
            }
        });
        web_item.getSettings().setJavaScriptEnabled(true);
        web_item.getSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading about:blank and clearing both clients before destroy stops the page and its
        // callbacks. Setting the fields to null lets a late httpLX response see that the views are
        // gone.
        web_item.loadUrl("about:blank");
        web_item.stopLoading();
        web_item.setWebChromeClient(null);
        web_item.setWebViewClient(null);
        web_item.destroy();
        web_item = null;

        web_virdio.loadUrl("about:blank");
        web_virdio.stopLoading();
        web_virdio.setWebChromeClient(null);
        web_virdio.setWebViewClient(null);
        web_virdio.destroy();
        web_virdio = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //第0项为头部View
        if (position < 1) {
            return;
        }
        // A click fetches the chosen item's aid; its response clears relList and rebuilds the
        // header and list.
        httpLX(jsonUrl.getJijin()+"&aid="+relList.get(position-1).getAid());
    }
}
