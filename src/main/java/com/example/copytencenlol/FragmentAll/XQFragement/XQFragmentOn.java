/*
 * The aid string picks which part of one shared layout is visible. The view is inflated and
 * initView finds the three widgets and sets up the WebView first, so each branch can switch
 * visibility. Only the last branch touches the network: HttpView loads the page for that aid into
 * the WebView. Links tapped in the page either open xiangWebActivity with an image address or load
 * in the same WebView. A failed load hides the WebView and shows a toast.
 */
package com.example.copytencenlol.FragmentAll.XQFragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.Home.xiangWebActivity;
import com.example.copytencenlol.entity.JsonUrl;

/**
 * 详情页面展示赛前预测
 * 一.根据不同请求到不同的View(公用一个布局)
 * 1.当返回为0时展示meessageod(还没有预测)
 * 2.当返回为2时展示messEndstr(比赛已结束，没有预测)
 * 3.当其他数据时展示[预测]
 */
public class XQFragmentOn extends Fragment {
    /**
     * The inflated root; initView searches it for the child widgets, so it must be set before
     * initView runs.
     */
    private View view;
    private String aid;
    private RelativeLayout messEndstr;
    private WebView web_jijin;//预测Model
    private LinearLayout meessageod;
    /**
     * Supplies the base address that HttpView adds the aid to; a new instance is made for each
     * fragment.
     */
    private JsonUrl jsonUrl = new JsonUrl();

    /**
     * Call this before the view is created: the prediction's aid, or "0" / "2" for none.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.xqfragment3, container, false);
        initView();
        // The comparison is on the exact string, so values such as "00" or " 0" fall through to
        // the WebView branch.
        if (aid.equals("0")) {
            messEndstr.setVisibility(View.GONE);
            meessageod.setVisibility(View.VISIBLE);
            web_jijin.setVisibility(View.GONE);
        } else if (aid.equals("2")) {
            messEndstr.setVisibility(View.VISIBLE);
            meessageod.setVisibility(View.GONE);
            web_jijin.setVisibility(View.GONE);
        } else {
            messEndstr.setVisibility(View.GONE);
            meessageod.setVisibility(View.GONE);
            web_jijin.setVisibility(View.VISIBLE);
            // Called only after initView, so the page loads with JavaScript enabled and the custom
            // WebViewClient already installed.
            HttpView();
        }
        return view;
    }

    private void initView() {
        messEndstr = (RelativeLayout) view.findViewById(R.id.messEndstr);
        web_jijin = (WebView) view.findViewById(R.id.web_jijin);
        meessageod = (LinearLayout) view.findViewById(R.id.meessageod);

        //WebView设置
        web_jijin.getSettings().setJavaScriptEnabled(true);
        // Zoom is turned off entirely, both the built-in controls and pinch support.
        web_jijin.getSettings().setBuiltInZoomControls(false);
        web_jijin.getSettings().setSupportZoom(false);
        // With the wide viewport off, the page is laid out at the WebView's own width rather than
        // a desktop-sized viewport.
        web_jijin.getSettings().setUseWideViewPort(false);

        web_jijin.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "show-img://..." 链接打开大图，其他链接在本页加载
                int index = url.indexOf("//");
                if (index != -1 && url.substring(0, index).equals("show-img:")) {
                    Intent intent = new Intent(getActivity(), xiangWebActivity.class);
                    String newUrl = url.substring(url.indexOf("//"), url.length());
                    intent.putExtra("url", "http:" + newUrl);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from handling the URL itself; each branch above
                // has already dealt with it.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both placeholder layouts stay hidden, so after an error only the toast tells the
                // user what went wrong.
                web_jijin.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "加载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void HttpView() {
        // The aid is added with "&", so the base address has to already carry a query string.
        web_jijin.loadUrl(jsonUrl.getShipin() + "&aid=" + aid);
    }
}
