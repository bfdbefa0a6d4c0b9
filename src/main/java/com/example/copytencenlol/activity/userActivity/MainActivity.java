/*
 * Shows the web page whose address comes in the "url" extra, inside a WebView with JavaScript on.
 * The WebViewClient keeps every followed link in this view. The back icon and the back key both
 * finish with a slide-out animation. onDestroy blanks and then destroys the WebView.
 */
package com.example.copytencenlol.activity.userActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.Home.BaseActivity;

/**
 * 显示 "url" 传来的网页(直播页中点开的链接)，页内链接在本页打开
 */
public class MainActivity extends BaseActivity {

    private WebView web_main;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        web_main = (WebView) findViewById(R.id.web_main);
        web_main.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the URL ourselves keeps navigation inside this WebView
        // instead of handing links to another app.
        web_main.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web_main.loadUrl(getIntent().getStringExtra("url"));
        ImageView iv_main_back = (ImageView) findViewById(R.id.iv_main_back);
        iv_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen. It does not step back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        // false is returned without calling super, so no key gets the activity's default handling.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading about:blank first stops the current page's content from running before the
        // WebView is destroyed and must not be used again.
        web_main.loadUrl("about:blank");
        web_main.destroy();
    }
}
