/*
 * Builds a fullscreen CustomDialog that shows the page at clickUrl in a WebView with zoom,
 * JavaScript and DOM storage turned on. Its close button tears the WebView down and then reports a
 * negative-button click to the caller's listener. setClickUrl and setNegativeButtonClickListener
 * have to be called before initview and before any close click, because the URL is read once at
 * load time and the listener is called without a null check. The back-key handler on this dialog
 * performs the same teardown as pstidcolse, and both share the wv_ImageUrl field.
 */
package com.example.copytencenlol.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.copytencenlol.R;

public class AlterDialogWebviewDemo extends Dialog {
	/**
	 * Created from the constructor's context and used only by initview to inflate the layout.
	 */
	LayoutInflater inflater;
	private WebView wv_ImageUrl;
	 private Context mcontext;
	 private String clickUrl;
	 private DialogInterface.OnClickListener negativeButtonClickListener;


	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}


	public void setNegativeButtonClickListener(
			DialogInterface.OnClickListener negativeButtonClickListener) {
		this.negativeButtonClickListener = negativeButtonClickListener;
	}


	public AlterDialogWebviewDemo(Context context) {
	        super(context);
	        mcontext=context;
	        inflater= LayoutInflater.from(mcontext);
	    }
	 
	    public AlterDialogWebviewDemo(Context context, int themeResId) {
	        super(context, themeResId);
	        mcontext=context;
	        inflater= LayoutInflater.from(mcontext);
	    }

	    /**
	     * Each call inflates a fresh layout and creates a new CustomDialog that holds the WebView.
	     * It also replaces wv_ImageUrl, so teardown afterwards acts on the most recently built
	     * dialog's WebView.
	     */
	    public CustomDialog initview(){
	    
				View layout = inflater.inflate(R.layout.webview_dialog, null);
				final CustomDialog dialog = new CustomDialog(mcontext,R.style.Dialog_Fullscreen);
				//点击外围空白不关闭Dilog
				dialog.setCanceledOnTouchOutside(false);
				wv_ImageUrl = (WebView) layout.findViewById(R.id.Download);
				dialog.addContentView(layout,new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// 设置关闭按钮
				layout.findViewById(R.id.colse).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								// The teardown runs first, so wv_ImageUrl is already null when the
								// listener runs. The listener receives the CustomDialog, not this
								// object, and this handler does not dismiss it.
								pstidcolse();
								//将dialog对象取出赋值到监听方法的第一个参数中
								negativeButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
				//加载需要显示的网页
			
				wv_ImageUrl.getSettings().setSupportZoom(true);
				wv_ImageUrl.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具 
				wv_ImageUrl.getSettings().setUseWideViewPort(true);//扩大比例的缩放 
				// 自适应屏幕
				wv_ImageUrl.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				wv_ImageUrl.getSettings().setLoadWithOverviewMode(true);
				wv_ImageUrl.getSettings().setUseWideViewPort(true);
				wv_ImageUrl.getSettings().setJavaScriptEnabled(true);
				wv_ImageUrl.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
				// clickUrl is read at this moment, so a later setClickUrl does not change what
				// this dialog shows.
				wv_ImageUrl.loadUrl(clickUrl);
				WebSettings setting= wv_ImageUrl.getSettings();
			    setting.setUseWideViewPort(true);//设定支持viewport
			    setting.setJavaScriptEnabled(true);
			    // DOM storage is switched on here, after loadUrl has already been requested.
			    setting.setDomStorageEnabled(true);
			    setting.setSupportZoom(true);
			    setting.setBuiltInZoomControls(true);
				dialog.setContentView(layout);
				return dialog;

	    }
	  /**
	   * Pauses the WebView, removes its child views, stops loading, detaches both clients,
	   * destroys it, then nulls the field. A second call before another initview dereferences
	   * null, so it must run at most once per built dialog.
	   */
	  public void  pstidcolse(){
		  wv_ImageUrl.onPause();
		  wv_ImageUrl.removeAllViews();
          wv_ImageUrl.stopLoading();
          
          wv_ImageUrl .setWebChromeClient(null);
          wv_ImageUrl .setWebViewClient(null);
          wv_ImageUrl .destroy();
          wv_ImageUrl = null;
	  }
	  final class MyWebViewClient extends WebViewClient {
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		//使用WebView加载显示url
	    		view.loadUrl(url);
	    		//返回true
	    		return true;
	    	}
	    	//开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
	    	@Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		super.onPageStarted(view, url, favicon);
	    	}
	    	//在页面加载结束时调用。我们可以关闭loading 条，切换程序动作。
	    	@Override
	    	public void onPageFinished(WebView view, String url) {
	             // Once a page finishes, this script hands the page's html markup to
	             // local_obj.showSource.
	             view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
	    		super.onPageFinished(view, url);
	    	}
	    }
	    /**
	     * Tears down the WebView on back (once) but returns false, so the key is not consumed here.
	     */
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The null check makes the teardown run only once, and it is skipped when the close
			// button has already run pstidcolse.
			if (keyCode == KeyEvent.KEYCODE_BACK && wv_ImageUrl != null) {
				wv_ImageUrl.onPause();
				wv_ImageUrl.removeAllViews();
		        wv_ImageUrl.stopLoading();
		        
		        wv_ImageUrl .setWebChromeClient(null);
		        wv_ImageUrl .setWebViewClient(null);
		        wv_ImageUrl .destroy();
		        wv_ImageUrl = null;
			}
			return false;
		}
	/**
	 * An instance is registered as local_obj in initview; showSource logs whatever string the page
	 * passes under the tag HTML.
	 */
	public final class InJavaScriptLocalObj {
        public void showSource(String html) {
            Log.d("HTML", html);
        }
    }

}
