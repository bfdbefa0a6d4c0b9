/*
 * Sends requests through one shared OkHttpClient and reports each result back on the main thread.
 * The static request builders hand every request to deliverResult on the singleton. deliverResult
 * enqueues the call on OkHttp's background threads. Every outcome is posted to the main Looper: a
 * network failure, a non-2xx status or a body read error goes to onError, and the body text goes
 * to onResponse. That is why callers may touch views and show toasts inside their callbacks.
 */
package com.example.copytencenlol.HttpUrl;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * OkHttp 异步请求; 回调都在主线程执行
 */
public class OkHttpClientManager {

    /**
     * Created on first use by getInstance; after that, every request shares this one client.
     */
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
    }

    /**
     * synchronized so two threads calling it at once can't each build a separate client.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    // GET
    public static void getAsyn(String url, ResultCallback<String> callback) {
        Request request = new Request.Builder().url(url).build();
        getInstance().deliverResult(callback, request);
    }

    // POST, 无参数
    public static void postAsyn(String url, ResultCallback<String> callback) {
        // An empty body with no media type, since the request needs a body to be a POST.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(null, new byte[0])).build();
        getInstance().deliverResult(callback, request);
    }

    // POST, 上传文件
    public static void postAsyn(String url, ResultCallback<String> callback, File file, String fileKey) {
        // Sends the file as a form part: fileKey is the field name, the file's own name is the
        // filename, and the content type is set to application/octet-stream.
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart(fileKey, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        getInstance().deliverResult(callback, request);
    }

    private void deliverResult(final ResultCallback<String> callback, final Request request) {
        // enqueue returns at once; the callbacks below run on OkHttp's worker threads, not the
        // caller's.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // This path passes the request object OkHttp reports, while the other failure
                // paths pass the original request.
                sendFailedCallback(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A status outside 200–299 counts as failure, reported as an IOException such
                    // as "HTTP 404".
                    if (!response.isSuccessful()) {
                        sendFailedCallback(request, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    // string() reads the whole body into memory on the worker thread; a read error
                    // there also lands in onError.
                    sendSuccessCallback(response.body().string(), callback);
                } catch (IOException e) {
                    sendFailedCallback(request, e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<String> callback) {
        // A new Handler on the main Looper moves delivery to the UI thread, whatever thread the
        // failure came from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed: the result is then dropped.
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private void sendSuccessCallback(final String result, final ResultCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * The type parameter is open, but the manager only ever delivers String results.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
