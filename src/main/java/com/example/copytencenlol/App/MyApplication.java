/*
 * Runs once at process start. It stores itself and the application context in static fields for
 * code that has no Context, initialises Utils with that context and sets up the universal image
 * loader with its default configuration. It also keeps a list of activities that register through
 * addActivity, so a given one, or all of one class, can be finished from anywhere.
 */
package com.example.copytencenlol.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.copytencenlol.Util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 保存打开的Activity, 初始化图片加载
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static Context context;
    /**
     * Never holds duplicates because addActivity checks contains first; entries leave only through
     * finishActivity.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        Utils.init(context);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContextObject() {
        return context;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    // 关闭指定的Activity
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
            // An activity that is already closing is dropped from the list without calling finish
            // again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    // 关闭指定类名的Activity
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity removes entries from activityList, which would
        // otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
