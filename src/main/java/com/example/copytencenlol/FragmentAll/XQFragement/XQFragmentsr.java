/*
 * Shows the live section of a detail page in one shared layout, where the value given through
 * setPo decides what appears. setPo must be called before the view is created, because
 * onCreateView reads po straight away. For "0" or "2" only the messEndstr panel is shown. For any
 * other value the WebView, set up in initView, loads a page built from JsonUrl and po. Links
 * tapped inside the page either open xiangWebActivity or load in the same WebView.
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
 * 详情页面展示直播数据
 * 一.根据不同请求到不同的View(公用一个布局)
 * 1.当返回为0或2时展示messEndstr
 * 2.当其他数据时展示[直播]
 */
public class XQFragmentsr extends Fragment {
    private View view;
    /**
     * Set through setPo. "0" and "2" select the end panel, and any other value is sent as the aid
     * query value.
     */
    private String po;
    private RelativeLayout messEndstr;
    private WebView web_jijin;//直播Model
    private LinearLayout meessageod;
    private JsonUrl jsonUrl = new JsonUrl();


    public void setPo(String po) {
        this.po = po;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.xqfragment3, container, false);
        // initView looks its views up in view, so it can only run after the inflate above.
        initView();

        if (po.equals("0")) {
            messEndstr.setVisibility(View.VISIBLE);
            meessageod.setVisibility(View.GONE);
            web_jijin.setVisibility(View.GONE);
        } else  if (po.equals("2")){
            messEndstr.setVisibility(View.VISIBLE);
            meessageod.setVisibility(View.GONE);
            web_jijin.setVisibility(View.GONE);
        }else {
            // Every value other than "0" and "2" hides both panels and shows only the WebView
            // before loading.
            messEndstr.setVisibility(View.GONE);
            meessageod.setVisibility(View.GONE);
            web_jijin.setVisibility(View.VISIBLE);
            HttpView();
        }
        return view;
    }

    private void initView() {
        messEndstr = (RelativeLayout) view.findViewById(R.id.messEndstr);
        web_jijin = (WebView) view.findViewById(R.id.web_jijin);//直播
        meessageod = (LinearLayout) view.findViewById(R.id.meessageod);

        //WebView设置
        web_jijin.getSettings().setJavaScriptEnabled(true);
        web_jijin.getSettings().setBuiltInZoomControls(false);
        web_jijin.getSettings().setSupportZoom(false);
        web_jijin.getSettings().setUseWideViewPort(false);

        web_jijin.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                int index = url.indexOf("//");
                if (index != -1 && url.substring(0, index).equals("show-img:")) {
                    Intent intent = new Intent(getActivity(), xiangWebActivity.class);
                    String newUrl = url.substring(url.indexOf("//"), url.length());
                    intent.putExtra("url", "http:" + newUrl);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView's own navigation; that is why the else branch
                // loads the URL itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view,errorCode,description,failingUrl);
                // Both panels are already hidden in this branch, so after an error the area stays
                // empty and only the toast is shown.
                web_jijin.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "加载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
        web_jijin.reload();
        web_jijin.getHitTestResult();
    }

    private void HttpView(){
        // "&aid=" is appended directly, so the aid becomes one more query parameter on the
        // getShipin() address.
        web_jijin.loadUrl(jsonUrl.getShipin()+"&aid="+po);
    }
}
