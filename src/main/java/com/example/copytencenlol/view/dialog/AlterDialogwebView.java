/*
 * Builds a full-screen dialog around a WebView that loads one URL, and tears that WebView down
 * again when it closes. Builder.create inflates webview_dialog, stores its WebView in the static
 * field wv_ImageUrl, turns on zoom, wide viewport, JavaScript and DOM storage, exposes
 * InJavaScriptLocalObj to pages and starts the load. Two exits, the close view through pstidcolse
 * and the outer dialog's back key, run the same teardown on that shared field and leave it null.
 * Callers set the URL and the negative-button listener before create.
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

/**
 * Outer dialog whose back key reaches the WebView through the static Builder field.
 */
public class AlterDialogwebView extends Dialog {
	private CustomDialog dialogcond;

	public AlterDialogwebView(Context context, int theme) {
		super(context, theme);

	}

	public AlterDialogwebView(Context context) {
		super(context);
	}

	/**
	 * Destroys the shared WebView, if one is left, and consumes back by returning true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; any other key returns false, reporting it unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The field is null before any create and after a teardown, with nothing to destroy.
			if (Builder.wv_ImageUrl != null) {
				Builder.wv_ImageUrl.onPause();
				Builder.wv_ImageUrl.removeAllViews();
				Builder.wv_ImageUrl.stopLoading();

				Builder.wv_ImageUrl .setWebChromeClient(null);
				Builder.wv_ImageUrl .setWebViewClient(null);
				Builder.wv_ImageUrl .destroy();
				// Clearing the static field releases the destroyed view, and the Context it holds,
				// and tells later back presses there is nothing left to destroy.
				Builder.wv_ImageUrl = null;
			}
			// Returning true without calling Dialog's own handler means the Dialog's default back
			// handling does not start from this key press.
			return true;
		}
		return false;
	}

	/**
	 * Collects the URL and close listener, then create builds a CustomDialog around a WebView.
	 */
	public static class Builder {



		private Context context;
		private String negativeButtonText;

		private String clickUrl;
		private DialogInterface.OnClickListener
				negativeButtonClickListener;


		/**
		 * Must be set before create, which loads it at once.
		 */
		public Builder setClickUrl(String clickUrl) {
			this.clickUrl = clickUrl;
			return this;
		}




		public Builder(Context context) {
			this.context = context;

		}




		public Builder setContentView(View v) {

			return this;
		}




		public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
			// Resolves the string resource through the builder's context, then stores it together
			// with the listener.
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The listener is called with the CustomDialog and BUTTON_NEGATIVE when close is tapped.
		 */
		public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		/**
		 * Static, so all Builders share one WebView. Each create replaces it, and teardown leaves
		 * it null.
		 */
		public static WebView wv_ImageUrl;


		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService( Context. LAYOUT_INFLATER_SERVICE );
			// final so the close listener can hand this same object to
			// negativeButtonClickListener.
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog_Fullscreen);
			//点击外围空白不关闭Dilog
			dialog.setCanceledOnTouchOutside(false);


			View layout = inflater.inflate(R.layout.webview_dialog, null);
			 // Overwrites the shared field; a WebView stored by an earlier create is no longer
			 // reachable through it.
			 wv_ImageUrl = (WebView) layout.findViewById(R.id.Download);
			dialog.addContentView(layout,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置关闭按钮
			layout.findViewById(R.id.colse).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// Tears down the WebView before notifying the listener.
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
			// Script on the page reaches showSource as window.local_obj. The script injected in
			// onPageFinished relies on that name.
			wv_ImageUrl.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
			// The page starts loading here; the settings that follow are applied afterwards to the
			// same WebSettings object.
			wv_ImageUrl.loadUrl(clickUrl);
			WebSettings setting= wv_ImageUrl.getSettings();
			setting.setUseWideViewPort(true);//设定支持viewport
			setting.setJavaScriptEnabled(true);
			setting.setDomStorageEnabled(true);
			setting.setSupportZoom(true);
			setting.setBuiltInZoomControls(true);
			dialog.setContentView(layout);
			return dialog;

		}
		/**
		 * Same teardown order as the back key handler. The field is null afterwards.
		 */
		public void  pstidcolse(){
			// Works on the field as it is now, that is the WebView of the latest create, whichever
			// builder's close view was tapped, because the field is static.
			wv_ImageUrl.onPause();
			wv_ImageUrl.removeAllViews();
			wv_ImageUrl.stopLoading();

			wv_ImageUrl .setWebChromeClient(null);
			wv_ImageUrl .setWebViewClient(null);
			wv_ImageUrl .destroy();
			wv_ImageUrl = null;
		}
		/**
		 * Keeps every followed link inside the same WebView by loading it there and returning
		 * true. After each page finishes, it runs script that hands the page's HTML to local_obj.
		 */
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
				// Passes the html element's inner HTML, wrapped in head tags, to showSource.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				super.onPageFinished(view, url);
			}
		}
		/**
		 * An instance is registered as local_obj in create; showSource is the method that page
		 * script, and the injection in onPageFinished, call.
		 */
		public final class InJavaScriptLocalObj {
			/**
			 * Logs the received HTML under the tag "HTML".
			 */
			public void showSource(String html) {
				// Only logs: nothing passes the HTML on to the rest of the app.
				Log.d("HTML", html);
			}
		}

	}
}
