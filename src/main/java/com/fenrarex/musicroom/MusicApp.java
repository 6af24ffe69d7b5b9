/*
 * Sets up process-wide state when the application starts: the shared config and its directories,
 * the HTTP stack, the player backend and a list for tracking activities. All of this runs only in
 * the main process, which is found by comparing the package name with the current process's name.
 * Static fields expose the instance, the activity list and a selected child. finishAllAndExit
 * finishes every listed activity and then ends the process. Preferences are loaded on first access
 * and cached.
 */
package com.fenrarex.musicroom;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;

import com.fenrarex.musicroom.network.util.HttpResultConverter;

import app.diskcache.DiskCacheStore;

import config.AppConfig;

import http.HttpConfig;
import http.HttpManager;

import interceptor.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

import lifecycle.ActivityLifecycleTracker;

import logger.HttpLogger;

import network.NetworkInterceptor;

import player.PlayerSettings;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import app.io.FileUtils;

public class MusicApp extends Application {

    public static MusicApp instance;

    /**
     * Created near the end of onCreate, and only in the main process; until then it is null.
     */
    public static ArrayList<Activity> activities;
    public static int selectedChildIndex;

    public static String selectedChildId;

    /**
     * Relies on onCreate having created activities. System.exit(0) ends the process right after
     * the finish calls are made.
     */
    public final void finishAllAndExit() {
        for (Activity activity : activities) {
            activity.finish();
        }

        System.exit(0);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned before the process check, so instance is also set in secondary processes that
        // return early.
        instance = this;

        // Any process whose name differs from the package skips the setup below. getProcessName
        // returns an empty string when no pid matches, which also leads to a skip.
        if (!getPackageName().equals(getProcessName(this, Process.myPid()))) {
            return;
        }

        // Lazily create the shared AppConfig
        if (AppConfig.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two configs.
            synchronized (AppConfig.class) {
                if (AppConfig.instance == null) {
                    AppConfig.instance = new AppConfig(this);
                }
            }
        }
        AppConfig appConfig = AppConfig.instance;
        // Creates each configured directory; cachePath is then handed to the disk cache store
        // below.
        FileUtils.makeDirs(appConfig.rootPath);
        FileUtils.makeDirs(appConfig.dataPath);
        FileUtils.makeDirs(appConfig.imagePath);
        FileUtils.makeDirs(appConfig.audioPath);
        FileUtils.makeDirs(appConfig.videoPath);
        FileUtils.makeDirs(appConfig.cachePath);

        HttpConfig.Builder builder = new HttpConfig.Builder();

        long timeout = 30000;
        // Clamped to the int range; 30000 fits, so both timeouts become 30000.
        builder.connectTimeout = (int) Math.min(timeout, 2147483647L);
        builder.readTimeout = (int) Math.min(timeout, 2147483647L);

        builder.logger = new HttpLogger();

        NetworkInterceptor.Builder interceptorBuilder = new NetworkInterceptor.Builder(this);
        builder.networkInterceptor = new NetworkInterceptor(interceptorBuilder);

        DiskCacheStore cacheStore = new DiskCacheStore(new DiskCacheStore.CacheConfig(AppConfig.getInstance().cachePath));

        builder.cacheStore = cacheStore;

        // 设置网络转化器
        builder.converter = new HttpResultConverter(this);

        builder.interceptors.add(new RequestInterceptor());

        // Every builder field has to be set before this line, since the config is built from the
        // builder here.
        HttpManager.init(new HttpConfig(builder));

        PlayerSettings.playerManagerClass = Exo2PlayerManager.class; // 使用第三方播放能播放器

        activities = new ArrayList<>();
        MusicApp.instance.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public SharedPreferences preferences = null;

    /**
     * Loads the default shared preferences on the first call and returns the cached object after
     * that; the lazy load is not synchronized.
     */
    public final SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return preferences;
    }

    /**
     * Scans the running processes for a matching pid and returns its name. It returns an empty
     * string if none matches, and onCreate treats that as not being the main process.
     */
    private String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }
}
