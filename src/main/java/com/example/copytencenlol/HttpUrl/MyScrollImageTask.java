/*
 * Downloads the text at the first execute argument in the background and, back on the UI thread,
 * parses it with Utils.getScrollImage into scroll image entries for an OnAsyncListenerScroll.
 */
package com.example.copytencenlol.HttpUrl;

import android.os.AsyncTask;

import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.entity.Home.ScrollImageInfo;

import java.util.ArrayList;
import java.util.List;

public class MyScrollImageTask extends AsyncTask<String, Void, String> {

	private OnAsyncListenerScroll listener;
	List<ScrollImageInfo> scrollList;

	@Override
	protected void onPreExecute() {
		scrollList = new ArrayList<ScrollImageInfo>();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		return MikyouHttpUrlConnectionUtils.getData(params[0], null,
				null);
	}

	@Override
	protected void onPostExecute(String request) {
		scrollList = Utils.getScrollImage(request);
		// With no listener set, the parsed list is simply dropped.
		if (listener != null) {
			listener.asyncListener(scrollList);
		}

		super.onPostExecute(request);
	}

	public void setOnAsyncTaskListener(OnAsyncListenerScroll listener) {
		this.listener = listener;
	}
	


}
