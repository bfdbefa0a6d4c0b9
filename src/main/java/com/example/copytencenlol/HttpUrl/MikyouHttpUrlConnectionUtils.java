/*
 * Runs a blocking GET and returns the whole body as a string, or "" on any failure. It must run
 * off the main thread.
 */
package com.example.copytencenlol.HttpUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HttpURLConnection 的 GET 请求
 */
public class MikyouHttpUrlConnectionUtils {

    /**
     * @param urlString 请求地址
     * @param headers   请求头, 可为null
     * @param encoding  返回内容的编码, null时为UTF-8
     * @return 返回的内容, 失败时为""
     */
    public static String getData(String urlString, Map<String, String> headers, String encoding) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Both waits are 5000 ms: connecting, and each read of the body.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Headers from the map are set one by one; a repeated set of the same key keeps the
            // last value.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Any status other than 200 gives "", the same result as an empty body, so callers
            // can't tell the two apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream is = conn.getInputStream();
            // The body is collected in memory, 1024 bytes at a time, before it is decoded.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            // An unknown encoding name throws here and is caught below, which also gives "".
            return baos.toString(encoding == null ? "UTF-8" : encoding);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block runs on every return path, including both early returns, so the
            // connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
