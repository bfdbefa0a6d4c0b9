/*
 * Downloads the text at the first execute argument in the background, parses it with
 * Utils.getListInfo on the UI thread and passes the resulting news list to an OnAsyncListeners
 * callback.
 */
package com.example.copytencenlol.HttpUrl;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;

import java.util.ArrayList;
import java.util.List;

public class MikyouAsyncTaskList extends AsyncTask<String,Void, String>{
    private OnAsyncListeners listener;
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

        touTiaoList = Utils.getListInfo(result);

        if (listener != null) {
            listener.asyncListener(touTiaoList);
        }

        super.onPostExecute(result);
    }

    public void setOnAsyncTaskListener(Fragment listener) {
        // The fragment must implement OnAsyncListeners or this cast throws ClassCastException;
        // register before execute.
        this.listener = (OnAsyncListeners) listener;
    }
}
