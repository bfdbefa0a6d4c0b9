/*
 * Downloads the text at the URL given as the first execute argument on a background thread, turns
 * it into a news item list with Utils.getTouTiaoInfo once back on the UI thread, and hands that
 * list to the registered listener.
 */
package com.example.copytencenlol.HttpUrl;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;

import java.util.ArrayList;
import java.util.List;

/***
 * 首页里面的资讯列表 异步请求
 */
public class MikyouAsyncTask extends AsyncTask<String, Void, String> {

    private OnAsyncListener listener;
    private List<ZiXunTouTiao> touTiaoList;

    @Override
    protected void onPreExecute() {

        touTiaoList = new ArrayList<ZiXunTouTiao>();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        return MikyouHttpUrlConnectionUtils.getData(params[0], null, null);
    }

    @Override
    protected void onPostExecute(String result) {

        touTiaoList = Utils.getTouTiaoInfo(result);

        if (listener != null) {
            listener.asyncListener(touTiaoList);
        }

        super.onPostExecute(result);
    }

    public void setOnAsyncTaskListener(Fragment listener) {
        // The fragment must implement OnAsyncListener or this cast throws ClassCastException;
        // register before execute so onPostExecute finds it.
        this.listener = (OnAsyncListener) listener;
    }
}
