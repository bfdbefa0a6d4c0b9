/*
 * Downloads the text at the first execute argument in the background, parses it with
 * Utils.getTalkList on the UI thread and passes the entries to an OnAsyncListenerTalk.
 */
package com.example.copytencenlol.HttpUrl;

import android.os.AsyncTask;

import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.entity.Home.TalkEntity;

import java.util.ArrayList;
import java.util.List;

public class MyTalkTask extends AsyncTask<String, Void, String> {

	private OnAsyncListenerTalk listener;
	List<TalkEntity> talkList;

	@Override
	protected void onPreExecute() {
		talkList = new ArrayList<TalkEntity>();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		return MikyouHttpUrlConnectionUtils.getData(params[0], null, null);
	}

	@Override
	protected void onPostExecute(String result) {
		talkList = Utils.getTalkList(result);

		// With no listener set, the parsed list is simply dropped.
		if (listener != null) {
			listener.asyncListener(talkList);
		}

		super.onPostExecute(result);
	}

	public void setOnAsyncTaskListener(OnAsyncListenerTalk listener) {
		this.listener = listener;
	}

}
