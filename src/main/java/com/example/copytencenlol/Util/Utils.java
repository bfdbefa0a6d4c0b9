/*
 * Static helpers for an Android news app: process and network state queries through system
 * services, permission checks, appending text to cache files, turning JSON feed responses into
 * entity lists, relative-time labels, a shared image loader, and view and screen measurements. The
 * static context must be set through init before show or the no-argument getInstance runs, because
 * both pass it on without a check. The JSON parsers each build a fresh list, catch JSONException,
 * and return whatever was collected before the failure. getTouTiaoInfo also keeps top items in the
 * static topList between calls, so the headline block is parsed only while that list is empty.
 */
package com.example.copytencenlol.Util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.copytencenlol.HttpUrl.Uncode.EncodingUtils;
import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.BigImage;
import com.example.copytencenlol.entity.Home.ScrollImageInfo;
import com.example.copytencenlol.entity.Home.TalkEntity;
import com.example.copytencenlol.entity.Home.VideoInfo;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.ImageInfo;
import com.example.copytencenlol.entity.searchEntity.SearchInfo;
import com.example.copytencenlol.entity.searchEntity.SearchShowitem;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Application-wide context set by init; show and the no-argument getInstance read it, so it
     * stays null until init has been called.
     */
    public static Context context;
    // 关于判断是否在后台
    public static boolean isBackground(Context context) {

        // Walks the running processes and lets the first one whose name equals this package name
        // decide the result; the log lines only trace which branch was taken.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                // Only IMPORTANCE_FOREGROUND counts as foreground here, so a visible, service or
                // cached importance level all return true.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        // When no process carries the package name, the app is reported as not in the background.
        return false;
    }

    /**
     * 判断应用是否已经启动
     *
     * @param context     一个context
     * @param packageName 要判断应用的包名
     * @return boolean
     */
    public static boolean isRunning(Context context, String packageName) {
        // Returns true as soon as any running process name equals packageName exactly, so a
        // process named with a suffix after the package name does not match.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            // The null check comes first so that equals is never called on a missing process name.
            if (appProcess.processName != null
                    && appProcess.processName.equals(packageName)) {
                return (true);
            }
        }
        return (false);
    }

    /**
     * 获得当前进程的名字
     *
     * @param context context
     * @return 进程名
     */
    public static String getAppProcessName(Context context) {
        // 当前应用pid
        int pid = android.os.Process.myPid();
        // 任务管理类
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 遍历所有应用程序
        List<ActivityManager.RunningAppProcessInfo> infos = manager
                .getRunningAppProcesses();
        // Matches on pid rather than name, so the result is this process's own name, including any
        // suffix it was started with; returns an empty string when no entry has the pid.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)// 得到当前应用程序的pid
                return info.processName;// 返回进程名
        }
        return "";
    }

    /**
     * 此方法用来判断当前应用的网络是否连接 *
     */
    public static boolean isNetworkAvailable(Context context) {
        // Starts false and only becomes true when a ConnectivityManager and an active network both
        // exist.
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo network = conManager.getActiveNetworkInfo();
            if (network != null) {
                // Both isConnected and the CONNECTED state must hold, so a network that is still
                // connecting or suspended counts as unavailable.
                bisConnFlag = network.isConnected()
                        && (network.getState() == NetworkInfo.State.CONNECTED);
            }
        }
        return bisConnFlag;
    }

    /**
     * 检测是否有写外部存储卡的权限
     */
    public static boolean checkWriteExternalSD(Context context) {
        // checkCallingOrSelfPermission grants when either the process making an IPC call into this
        // app or the app itself holds the permission.
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        // 检测是否有写的权限
        int res = context.checkCallingOrSelfPermission(permission);
        if (res == PackageManager.PERMISSION_GRANTED) {
            // 有写外部存储卡的权限
            return true;
        } else {
            // 没有写外部存储卡的权限
            return false;
        }
    }
    /**
     * Same pattern as the storage check, applied to the camera permission string.
     */
    public static boolean checkCameraPermission(Context context) {
        String permission = "android.permission.CAMERA";
        //检查权限
        int res = context.checkCallingOrSelfPermission(permission);
        //如果有调用相机的权限，可以直接使用
        if(res == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    /**
     * Stores the context used by show and the no-argument getInstance; call it before either of
     * them.
     */
    public static void init(Context cxt) {
        context = cxt;
    }
    /**
     * Formats milliseconds since the epoch in the device time zone, for example 0 gives 1970-01-01
     * 08:00:00 on a UTC+8 device.
     */
    public static String getTime(long time){
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Short toast through the static context, so init must already have run.
     */
    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static Dialog mProgressDialog;

    private static Toast mToast;

    static int i = 0;

    /**
     * 初始化数据，写入缓存文件,
     * type:为了区分栏目
     */
    public static void initData(String savePath,String value,String type) {
        // Builds the cache path from savePath, for example savePath "/sdcard" and type "3" give
        // the file /sdcard/MyCacheForLoL/LoLInfo3.txt; the trailing slash here is what
        // writeTxtToFile relies on when it joins directory and file name.
        String mySaveRoot = savePath+"/MyCacheForLoL/";
        i = i + 1;
        String myFileName = "LoLInfo"+type+".txt";
        // The value is appended, not replaced, so every call for the same type adds one more line
        // to that file.
        writeTxtToFile(value, mySaveRoot, myFileName);
    }

    /**
     * 将字符串写入到文本文件中
     */
    public static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        // The directory and file name are joined with no separator, so filePath must already end
        // with one.
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            // The write happens only when the file exists; if makeFilePath could not create it,
            // nothing is written and no error is logged.
            if (file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
                // Mode "rwd" writes content through to storage on each write, and seeking to the
                // current length makes the write an append.
                RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                raf.seek(file.length());
                // getBytes uses the platform default charset, which is UTF-8 on Android, and that
                // matches the UTF-8 decoding in readFileSdcardFile.
                raf.write(strContent.getBytes());
                raf.close();
            }
        } catch (IOException e) {
            Log.e("TestFile", "写入文件错误:" + e);
        }
    }

    // 生成文件
    public static File makeFilePath(String filePath, String fileName) {
        // Makes the directory, then creates the file if it is missing; the File object is returned
        // even when creation failed, with the IOException only printed.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    // 生成文件夹
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates just the last path element, so the parent of filePath must already
                // exist or the directory is not made.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("dbhError", e + "");
        }
    }
    /**
     * Reads the whole file into one buffer sized by available() and decodes it as UTF-8; any
     * exception, such as a missing file, yields an empty string.
     */
    public static String readFileSdcardFile(String fileName) {
        String res = "";
        try {
            File file = new File(fileName);
            FileInputStream fin = new FileInputStream(file);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return res;
    }

    /**
     * Holds the top items across calls to getTouTiaoInfo; while it is non-empty, later calls skip
     * the response's toplist entirely, so something must clear it to load fresh headlines.
     */
    public static List<ZiXunTouTiao> topList = new ArrayList<>();
    public static List<ZiXunTouTiao> topListok = new ArrayList<ZiXunTouTiao>();

    //资讯的子列表
    public static List<ZiXunTouTiao> getTouTiaoInfo(String jsonv) {
        // Three paths: with topList empty and a toplist present, it returns the top items followed
        // by the list items; with topList empty and no toplist, only list items; with topList
        // already filled, only list items. For example, a first response of 3 top plus 10 list
        // items returns 13, and the next page returns 10.
        List<ZiXunTouTiao> touTiaoList = new ArrayList<ZiXunTouTiao>();
        List<ZiXunTouTiao> AllList = new ArrayList<ZiXunTouTiao>();
        try {
            JSONObject jsonValue = new JSONObject(jsonv);
            JSONObject json = jsonValue.getJSONObject("data");
            Log.i("dbh", "topList" + topList.size());
            // The static list's size, not the response, decides whether the toplist block is
            // parsed.
            if (topList.size() == 0) {
                // isNull is true both for a missing key and for a JSON null, and either case sends
                // parsing to the list-only branch.
                if (!json.isNull("toplist")) {
                    JSONArray topListJson = json.getJSONArray("toplist");
                    for (int i = 0; i < topListJson.length(); i++) {
                        JSONObject top = topListJson.getJSONObject(i);
                        ZiXunTouTiao touTiao = new ZiXunTouTiao();
                        // Each getInt or getString throws JSONException when its key is absent,
                        // which ends the whole parse at the catch below.
                        touTiao.setAid(top.getInt("aid"));
                        touTiao.setLitpic(top.getString("litpic"));
                        touTiao.setTitle(top.getString("title"));
                        touTiao.setLongTitle(top.getString("longtitle"));
                        touTiao.setClickNum(top.getString("click"));
                        touTiao.setTypeName(top.getString("typename"));
                        touTiao.setType(top.getString("type"));
                        touTiao.setShowtype(top.getInt("showtype"));
                        // Only the video type gets the play logo; every other type leaves the
                        // typeLogo at its default.
                        if (touTiao.getType().equals("video")) {
                            touTiao.setTypeLogo(R.mipmap.play);
                        } else if (touTiao.getType().equals("pic")) {

                        } else {

                        }
                        // showitem is optional; each of its entries needs a pic, while the info
                        // with width and height may be missing, in which case setInfo is not
                        // called.
                        if (top.has("showitem")) {
                            JSONArray picList = top.getJSONArray("showitem");
                            List<SearchShowitem> typeIsPicList = new ArrayList<>();
                            for (int j = 0; j < picList.length(); j++) {
                                JSONObject itemPic = picList.getJSONObject(j);
                                SearchShowitem typeIsPic = new SearchShowitem();
                                typeIsPic.setPic(itemPic.getString("pic"));
                                typeIsPicList.add(typeIsPic);
                                if (itemPic.has("info")) {
                                    SearchInfo info = new SearchInfo();
                                    JSONObject obj = itemPic.getJSONObject("info");
                                    info.setWidth(obj.getInt("width"));
                                    info.setHeight(obj.getInt("height"));
                                    typeIsPic.setInfo(info);
                                }
                            }
                            touTiao.setShowitem(typeIsPicList);
                        }
                        touTiao.setHtml5(top.getString("html5"));
                        touTiao.setmUrl(top.getString("murl"));
                        // Items go straight into the static list, so if a later item throws, the
                        // entries added so far stay, and the next call treats the top list as
                        // already loaded.
                        topList.add(touTiao);
                    }

                    // Top items are placed ahead of the list items in the returned list.
                    AllList.addAll(topList);
                    // The list array is required here; if it is missing, the result holds just the
                    // top items already added.
                    JSONArray touList = json.getJSONArray("list");
                    for (int i = 0; i < touList.length(); i++) {
                        JSONObject item = touList.getJSONObject(i);
                        ZiXunTouTiao touTiao = new ZiXunTouTiao();
                        touTiao.setAid(item.getInt("aid"));
                        touTiao.setLitpic(item.getString("litpic"));
                        touTiao.setTitle(item.getString("title"));
                        touTiao.setLongTitle(item.getString("longtitle"));
                        touTiao.setClickNum(item.getString("click"));
                        touTiao.setTypeName(item.getString("typename"));
                        touTiao.setType(item.getString("type"));
                        touTiao.setHtml5(item.getString("html5"));
                        touTiao.setmUrl(item.getString("murl"));
                        touTiao.setShowtype(item.getInt("showtype"));
                        if (touTiao.getType().equals("video")) {
                            touTiao.setTypeLogo(R.mipmap.play);
                        } else if (touTiao.getType().equals("pic")) {

                        } else {

                        }
                        if (item.has("showitem")) {
                            JSONArray picList = item.getJSONArray("showitem");
                            List<SearchShowitem> typeIsPicList = new ArrayList<>();
                            for (int j = 0; j < picList.length(); j++) {
                                JSONObject itemPic = picList.getJSONObject(j);
                                SearchShowitem typeIsPic = new SearchShowitem();
                                typeIsPic.setPic(itemPic.getString("pic"));
                                typeIsPicList.add(typeIsPic);
                                if (itemPic.has("info")) {
                                    SearchInfo info = new SearchInfo();
                                    JSONObject obj = itemPic.getJSONObject("info");
                                    info.setWidth(obj.getInt("width"));
                                    info.setHeight(obj.getInt("height"));
                                    typeIsPic.setInfo(info);
                                }
                            }
                            touTiao.setShowitem(typeIsPicList);
                        }
                        touTiaoList.add(touTiao);
                    }
                    AllList.addAll(touTiaoList);
                } else {
                    JSONArray touList = json.getJSONArray("list");
                    for (int i = 0; i < touList.length(); i++) {
                        JSONObject item = touList.getJSONObject(i);
                        ZiXunTouTiao touTiao = new ZiXunTouTiao();
                        touTiao.setAid(item.getInt("aid"));
                        touTiao.setLitpic(item.getString("litpic"));
                        touTiao.setTitle(item.getString("title"));
                        touTiao.setLongTitle(item.getString("longtitle"));
                        touTiao.setClickNum(item.getString("click"));
                        touTiao.setTypeName(item.getString("typename"));
                        touTiao.setType(item.getString("type"));
                        touTiao.setHtml5(item.getString("html5"));
                        touTiao.setmUrl(item.getString("murl"));
                        touTiao.setShowtype(item.getInt("showtype"));
                        if (touTiao.getType().equals("pic")) {

                        } else if (touTiao.getType().equals("video")) {
                            touTiao.setTypeLogo(R.mipmap.play);
                        } else {

                        }
                        if (item.has("showitem")) {
                            JSONArray picList = item.getJSONArray("showitem");
                            List<SearchShowitem> typeIsPicList = new ArrayList<>();
                            for (int j = 0; j < picList.length(); j++) {
                                JSONObject itemPic = picList.getJSONObject(j);
                                SearchShowitem typeIsPic = new SearchShowitem();
                                typeIsPic.setPic(itemPic.getString("pic"));
                                typeIsPicList.add(typeIsPic);
                                if (itemPic.has("info")) {
                                    SearchInfo info = new SearchInfo();
                                    JSONObject obj = itemPic.getJSONObject("info");
                                    info.setWidth(obj.getInt("width"));
                                    info.setHeight(obj.getInt("height"));
                                    typeIsPic.setInfo(info);
                                }
                            }
                            touTiao.setShowitem(typeIsPicList);
                        }
                        touTiaoList.add(touTiao);
                    }
                    // AllList is still empty at this point, so the result is exactly the list
                    // items.
                    AllList.clear();
                    AllList.addAll(touTiaoList);
                }
            } else {
                // Top items were loaded by an earlier call, so only the list array is parsed and
                // returned.
                JSONArray touList = json.getJSONArray("list");
                for (int i = 0; i < touList.length(); i++) {
                    JSONObject item = touList.getJSONObject(i);
                    ZiXunTouTiao touTiao = new ZiXunTouTiao();
                    touTiao.setAid(item.getInt("aid"));
                    touTiao.setLitpic(item.getString("litpic"));
                    touTiao.setTitle(item.getString("title"));
                    touTiao.setLongTitle(item.getString("longtitle"));
                    touTiao.setClickNum(item.getString("click"));
                    touTiao.setTypeName(item.getString("typename"));
                    touTiao.setType(item.getString("type"));
                    touTiao.setHtml5(item.getString("html5"));
                    touTiao.setmUrl(item.getString("murl"));
                    touTiao.setShowtype(item.getInt("showtype"));
                    if (touTiao.getType().equals("pic")) {

                    } else if (touTiao.getType().equals("video")) {
                        touTiao.setTypeLogo(R.mipmap.play);
                    } else {

                    }
                    if (item.has("showitem")) {
                        JSONArray picList = item.getJSONArray("showitem");
                        List<SearchShowitem> typeIsPicList = new ArrayList<>();
                        for (int j = 0; j < picList.length(); j++) {
                            JSONObject itemPic = picList.getJSONObject(j);
                            SearchShowitem typeIsPic = new SearchShowitem();
                            typeIsPic.setPic(itemPic.getString("pic"));
                            typeIsPicList.add(typeIsPic);
                            if (itemPic.has("info")) {
                                SearchInfo info = new SearchInfo();
                                JSONObject obj = itemPic.getJSONObject("info");
                                info.setWidth(obj.getInt("width"));
                                info.setHeight(obj.getInt("height"));
                                typeIsPic.setInfo(info);
                            }
                        }
                        touTiao.setShowitem(typeIsPicList);
                    }
                    touTiaoList.add(touTiao);
                }
                AllList.clear();
                AllList.addAll(touTiaoList);
            }


        } catch (JSONException e) {
            // Because list items are added to AllList only after their loop, a failure inside the
            // list loop returns the top items alone on the first path and an empty list on the
            // other two.
            e.printStackTrace();
        }
        return AllList;
    }

    //头条
    public static List<ZiXunTouTiao> getTopList(String jsonv) {
        // Parses only data.toplist into a fresh list without touching the static topList; aid,
        // html5, murl, showtype and the logo are not read, so they keep their defaults.
        List<ZiXunTouTiao> touTiaoList = new ArrayList<ZiXunTouTiao>();
        try {
            JSONObject jsonValue = new JSONObject(jsonv);
            JSONObject json = jsonValue.getJSONObject("data");
            JSONArray touList = json.getJSONArray("toplist");
            for (int i = 0; i < touList.length(); i++) {
                JSONObject item = touList.getJSONObject(i);
                ZiXunTouTiao touTiao = new ZiXunTouTiao();
                touTiao.setLitpic(item.getString("litpic"));
                touTiao.setTitle(item.getString("title"));
                touTiao.setLongTitle(item.getString("longtitle"));
                touTiao.setClickNum(item.getString("click"));
                touTiao.setTypeName(item.getString("typename"));
                touTiao.setType(item.getString("type"));
                if (touTiao.getType().equals("pic")) {

                } else {

                }
                // Picture entries are read the same way as in getTouTiaoInfo: pic is required and
                // info is optional.
                if (item.has("showitem")) {
                    JSONArray picList = item.getJSONArray("showitem");
                    List<SearchShowitem> typeIsPicList = new ArrayList<>();
                    for (int j = 0; j < picList.length(); j++) {
                        JSONObject itemPic = picList.getJSONObject(j);
                        SearchShowitem typeIsPic = new SearchShowitem();
                        typeIsPic.setPic(itemPic.getString("pic"));
                        typeIsPicList.add(typeIsPic);
                        if (itemPic.has("info")) {
                            SearchInfo info = new SearchInfo();
                            JSONObject obj = itemPic.getJSONObject("info");
                            info.setWidth(obj.getInt("width"));
                            info.setHeight(obj.getInt("height"));
                            typeIsPic.setInfo(info);
                        }
                    }
                    touTiao.setShowitem(typeIsPicList);
                }
                touTiaoList.add(touTiao);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return touTiaoList;
    }

    //列表
    public static List<ZiXunTouTiao> getListInfo(String jsonv) {
        // Parses data.list into tiaoList; each item is added only after all its fields parse, so
        // an exception keeps the earlier items and drops the failing one and all that follow.
        List<ZiXunTouTiao> touTiaoList = new ArrayList<ZiXunTouTiao>();
        List<ZiXunTouTiao> tiaoList = new ArrayList<ZiXunTouTiao>();
        try {
            JSONObject jsonValue = new JSONObject(jsonv);
            JSONObject json = jsonValue.getJSONObject("data");
            JSONArray touList = json.getJSONArray("list");
            for (int i = 0; i < touList.length(); i++) {
                JSONObject item = touList.getJSONObject(i);
                ZiXunTouTiao touTiao = new ZiXunTouTiao();
                touTiao.setAid(item.getInt("aid"));
                touTiao.setLitpic(item.getString("litpic"));
                touTiao.setTitle(item.getString("title"));
                touTiao.setLongTitle(item.getString("longtitle"));
                touTiao.setClickNum(item.getString("click"));
                touTiao.setTypeName(item.getString("typename"));
                touTiao.setType(item.getString("type"));
                touTiao.setHtml5(item.getString("html5"));
                touTiao.setmUrl(item.getString("murl"));
                touTiao.setShowtype(item.getInt("showtype"));
                if (touTiao.getType().equals("pic")) {

                } else {

                }
                // The play logo is set for video items only; the pic check above has no effect on
                // the item.
                if (touTiao.getType().equals("video")) {
                    touTiao.setTypeLogo(R.mipmap.play);
                }
                if (item.has("showitem")) {
                    JSONArray picList = item.getJSONArray("showitem");
                    List<SearchShowitem> typeIsPicList = new ArrayList<>();
                    for (int j = 0; j < picList.length(); j++) {
                        JSONObject itemPic = picList.getJSONObject(j);
                        SearchShowitem typeIsPic = new SearchShowitem();
                        typeIsPic.setPic(itemPic.getString("pic"));
                        typeIsPicList.add(typeIsPic);
                        if (itemPic.has("info")) {
                            SearchInfo info = new SearchInfo();
                            JSONObject obj = itemPic.getJSONObject("info");
                            info.setWidth(obj.getInt("width"));
                            info.setHeight(obj.getInt("height"));
                            typeIsPic.setInfo(info);
                        }
                    }
                    touTiao.setShowitem(typeIsPicList);
                }
                tiaoList.add(touTiao);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tiaoList;
    }

    // 解析json，获得滚动图片信息
    public static List<ScrollImageInfo> getScrollImage(String jsonV) {
        // Reads data.indexpic; every field listed is required, including typechild, and a missing
        // one stops the loop with the items parsed so far.
        List<ScrollImageInfo> scrollImageInfos = new ArrayList<ScrollImageInfo>();
        try {
            JSONObject json = new JSONObject(jsonV);
            JSONObject data = json.getJSONObject("data");

            JSONArray touList = data.getJSONArray("indexpic");
            for (int i = 0; i < touList.length(); i++) {
                JSONObject item = touList.getJSONObject(i);
                ScrollImageInfo imageInfo = new ScrollImageInfo();
                imageInfo.setAid(item.getInt("aid"));
                imageInfo.setTitle(item.getString("title"));
                imageInfo.setLongTitle(item.getString("longtitle"));
                imageInfo.setClickNum(item.getString("click"));
                imageInfo.setDescription(item.getString("description"));
                imageInfo.setLitPic(item.getString("litpic"));
                imageInfo.setTypeName(item.getString("typename"));
                imageInfo.setType(item.getString("type"));
                imageInfo.setHtml5(item.getString("html5"));
                imageInfo.setTypeChild(item.getString("typechild"));
                scrollImageInfos.add(imageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return scrollImageInfos;
    }

    /**
     * Like getListInfo but also reads the url field, and it does not read showtype or showitem.
     */
    public static List<ZiXunTouTiao> getVideoAndAllInfo(String jsonv) {
        List<ZiXunTouTiao> tiaoList = new ArrayList<ZiXunTouTiao>();
        try {
            JSONObject jsonValue = new JSONObject(jsonv);
            JSONObject json = jsonValue.getJSONObject("data");
            JSONArray touList = json.getJSONArray("list");
            for (int i = 0; i < touList.length(); i++) {
                JSONObject item = touList.getJSONObject(i);
                ZiXunTouTiao touTiao = new ZiXunTouTiao();
                touTiao.setAid(item.getInt("aid"));
                touTiao.setLitpic(item.getString("litpic"));
                touTiao.setTitle(item.getString("title"));
                touTiao.setLongTitle(item.getString("longtitle"));
                touTiao.setClickNum(item.getString("click"));
                touTiao.setTypeName(item.getString("typename"));
                touTiao.setUrl(item.getString("url"));
                touTiao.setmUrl(item.getString("murl"));
                touTiao.setType(item.getString("type"));
                touTiao.setHtml5(item.getString("html5"));
                if (touTiao.getType().equals("video")) {
                    touTiao.setTypeLogo(R.mipmap.play);
                }
                tiaoList.add(touTiao);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tiaoList;
    }

    /**
     * Returns a list holding one item built from data.img and data.url, or an empty list if either
     * is missing, because the add comes after both reads.
     */
    public static List<BigImage> getFirstImage(String jsonV) {
        List<BigImage> bigImageList = new ArrayList<BigImage>();
        try {
            BigImage bigImage = new BigImage();
            JSONObject json = new JSONObject(jsonV);
            JSONObject jsonObject = json.getJSONObject("data");
            bigImage.setImageUrl(jsonObject.getString("img"));
            bigImage.setImageClickUrl(jsonObject.getString("url"));
            bigImageList.add(bigImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bigImageList;

    }

    //新闻内容：视频、标题和正文
    public static List<VideoInfo> getVideoUrl(String jsonV) {
        // The response is a JSON array, and only its first element's content array is used; the
        // raw response is logged first.
        Log.i("url", jsonV);
        List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
        try {
            JSONArray videoJson = new JSONArray(jsonV);
            JSONObject videoObject = videoJson.getJSONObject(0);
            JSONArray videoArray = videoObject.getJSONArray("content");
            for (int i = 0; i < videoArray.length(); i++) {
                VideoInfo videoInfo = new VideoInfo();
                JSONObject videoValue = videoArray.getJSONObject(i);
                // video and title are optional, so text-only paragraphs still produce an entry;
                // text is required, and a missing text ends the loop with the entries made so far.
                if (videoValue.has("video"))
                    videoInfo.setVideoUrl(videoValue.getString("video"));
                if (videoValue.has("title"))
                    videoInfo.setVideoTitle(videoValue.getString("title"));
                videoInfo.setVideoText(videoValue.getString("text"));
                videoInfoList.add(videoInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoInfoList;
    }

    //新闻的相关推荐
    public static List<ZiXunTouTiao> getVideoTui(String jsonV) {
        // Reads the relevant array of the first array element; the description field is stored as
        // the long title.
        List<ZiXunTouTiao> tiaoList = new ArrayList<ZiXunTouTiao>();
        try {
            JSONArray videoObject = new JSONArray(jsonV);
            JSONObject videoObject1 = videoObject.getJSONObject(0);
            JSONArray videoArray = videoObject1.getJSONArray("relevant");
            for (int i = 0; i < videoArray.length(); i++) {
                JSONObject item = videoArray.getJSONObject(i);
                ZiXunTouTiao touTiao = new ZiXunTouTiao();
                touTiao.setAid(item.getInt("aid"));
                touTiao.setLitpic(item.getString("litpic"));
                touTiao.setTitle(item.getString("title"));
                touTiao.setLongTitle(item.getString("description"));
                touTiao.setClickNum(item.getString("click"));
                touTiao.setType(item.getString("type"));
                tiaoList.add(touTiao);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tiaoList;
    }

    // 对网络获取的评论内容进行赛选存到集合里
    public static List<TalkEntity> getTalkList(String talkStr) {
        // Reads the top-level items array; ext10 must be a "yyyy-MM-dd HH:mm:ss" string, because
        // it is turned into a relative label by getTimeInfo.
        List<TalkEntity> talkList = new ArrayList<TalkEntity>();
        try {
            JSONObject jsonObject = new JSONObject(talkStr);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                TalkEntity talkUserInfo = new TalkEntity();
                talkUserInfo.setLitpic(item.getString("litpic"));
                talkUserInfo.setAuthor(item.getString("author"));
                String timeInfo = item.getString("ext10");
                talkUserInfo.setExt10(getTimeInfo(timeInfo));
                talkUserInfo.setExt1(item.getString("ext1"));
                talkUserInfo.setBody(item.getString("body"));
                talkUserInfo.setExt2(item.getString("ext2"));
                talkList.add(talkUserInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return talkList;
    }

    /**
     * Each content entry needs pic and an info object with width and height, which are kept as
     * strings; unlike showitem parsing, a missing info ends the loop.
     */
    public static List<ImageInfo> getPicUrl(String jsonV) {
        List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
        try {
            JSONArray videoObject = new JSONArray(jsonV);
            JSONObject videoObject1 = videoObject.getJSONObject(0);
            JSONArray videoArray = videoObject1.getJSONArray("content");
            for (int i = 0; i < videoArray.length(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                JSONObject imageValue = videoArray.getJSONObject(i);
                imageInfo.setImageUrl(imageValue.getString("pic"));
                // The url comes from the outer object, so every image in the list carries the same
                // value.
                imageInfo.setFenImageUrl(videoObject1.getString("url"));
                JSONObject imageInfoObject = imageValue.getJSONObject("info");
                imageInfo.setImageWidth(imageInfoObject.getString("width"));
                imageInfo.setImageHeight(imageInfoObject.getString("height"));
                imageInfoList.add(imageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageInfoList;
    }

    // 提交评论后返回的值判断是否成功
    public static String commitTalk(String jsonV) {
        // Returns the status string of the first array element, or an empty string when the
        // response does not parse.
        String status = "";
        try {
            JSONArray jsonArray = new JSONArray(jsonV);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            status = jsonObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    // 根据返回的时间戳来根据系统时间进行判断
    public static String getTimeInfo(String time) {
        // Formatting and reparsing the current time drops its milliseconds, so the difference is
        // counted in whole seconds; if the time argument fails to parse, d1 stays at the current
        // moment and the label comes out as just now.
        String label = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date();
        Date d2 = new Date(System.currentTimeMillis());
        String nowDate = df.format(d2);
        Date now;
        try {
            now = df.parse(nowDate);
            d2 = now;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            d1 = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long d2t = d2.getTime();
        long d1t = d1.getTime();
        // Integer division truncates, for example a difference of 150 seconds gives minutes = 2
        // and the label "2分钟以前".
        int minutes = (int) ((d2t - d1t) / (1000 * 60));
        // Anything under 120000 ms counts as just now, including times in the future, since their
        // difference is negative.
        if (d2t - d1t < 1000 * 60 * 2) {
            label = "刚刚";
        } else if (minutes < 30) {
            label = minutes + "分钟以前";
        } else if (minutes > 30 && minutes < 60) {
            label = "半小时以前";
        } else if (minutes > 60 && minutes < 90) {
            label = "1小时以前";
        } else if (minutes > 90 && minutes < 120) {
            label = "1个半小时以前";
        } else if (minutes > 120 && minutes < 60 * 3) {
            label = "2个小时以前";
        } else if (minutes > 180 && minutes < 60 * 4) {
            label = "3个小时以前";
        } else if (minutes > 240 && minutes < 60 * 5) {
            label = "4个小时以前";
        } else if (minutes > 300 && minutes < 60 * 6) {
            label = "5个小时以前";
        } else if (minutes > 360 && minutes < 60 * 7) {
            label = "6个小时以前";
        } else if (minutes > 420 && minutes < 60 * 8) {
            label = "7个小时以前";
        } else if (minutes > 480 && minutes < 60 * 9) {
            label = "8个小时以前";
        } else if (minutes > 540 && minutes < 60 * 10) {
            label = "9个小时以前";
        } else if (minutes > 600 && minutes < 60 * 11) {
            label = "10个小时以前";
        } else if (minutes > 660 && minutes < 60 * 12) {
            label = "11个小时以前";
        } else if (minutes > 720 && minutes < 60 * 13) {
            label = "12个小时以前";
        } else if (minutes > 780 && minutes < 60 * 25) {
            label = "半天以前";
        } else {
            label = minutes / (60 * 24) + "天以前";
        }
        return label;
    }

    // 获取BitmapUtils
    private static BitmapUtils bitmapUtils = null;

    /**
     * Lazily builds the single shared loader from the static context; whichever overload runs
     * first fixes the placeholder and failure images, and later calls to either overload return
     * that same object.
     */
    public static BitmapUtils getInstance() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.app_yuxianjiazaitu);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapUtils.configMemoryCacheEnabled(true);
            bitmapUtils.configDiskCacheEnabled(true);
        }
        return bitmapUtils;
    }
    /**
     * The context argument is used only when the loader does not exist yet; after that it is
     * ignored and the existing instance, with its images, is returned.
     */
    public static BitmapUtils getInstance(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.jiazai);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.jiazai);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapUtils.configMemoryCacheEnabled(true);
            bitmapUtils.configDiskCacheEnabled(true);
        }
        return bitmapUtils;
    }
    // 把时间戳转化为时间
    public static String TimeStamp2Date(String timestampString, String formats) {
        // The input is seconds since the epoch, multiplied to milliseconds, for example "1" gives
        // 1000 ms; a non-numeric string makes Long.parseLong throw NumberFormatException.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new java.text.SimpleDateFormat(formats)
                .format(new java.util.Date(timestamp));
    }

    /**
     * 打印输出
     */
    public static void printLogi(String tag, String message) {
        // Nothing is logged when either the tag or the message is null.
        if (tag != null && message != null)
            Log.i(tag, message);
    }

    // 获得当前时间
    @SuppressLint("SimpleDateFormat")
    public static String getLongDate() {
        // Uses the same pattern as getTime, applied to the current moment.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat
                .format(new Date(System.currentTimeMillis()));
    }

    // 用于dpi转像素，dpi是分辨率的单位,dp和sp都是根据dpi变化的
    public static int getPX(Context context, float dip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dip by the display density and the cast truncates, for example
        // 10.5 dp at density 1.5 gives 15.75, returned as 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, dm);
    }

    // 根据类打开Activity
    public static void openActivity(Context con, Class<?> clazz) {
        // Starts the activity through the given context without adding any intent flags.
        Intent intent = new Intent(con, clazz);
        con.startActivity(intent);

    }

    // 获得listView设置listView的高
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        // Without an adapter there is nothing to measure, so the layout height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            // Each row is built fresh with no recycled view, and measure(0, 0) passes an
            // UNSPECIFIED spec of size 0 for both width and height.
            View listItem = listAdapter.getView(i, null, listView);

            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds one divider between each pair of rows, for example 3 rows of 100 px with a 2 px
        // divider give 304 px; the ListView must already have layout params, that is, be inside a
        // parent.
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);

        // listView.getDividerHeight()获取子项间分隔符占用的高度

        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);

    }

    // 像素单位 获取屏幕宽度
    public static int getScreenWidth(Context context) {
        // Width in pixels from the context's resource display metrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    // 像素单位 获取屏幕高度
    public static int getScreentHeight(Context context) {
        // Height in pixels from the same display metrics as getScreenWidth.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    /**
     * 获取应用版本名称
     */
    public static String getAppVersionName(Context context) {
        // Reads versionName from this package's own PackageInfo; a null or empty name, or any
        // lookup exception, yields an empty string.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
