/*
 * The constructor derives every folder path from one root: the app's external files directory, or
 * internal files when that is unavailable. The HTTP cache goes under the internal cache directory
 * instead. getInstance and put use the static instance, which this constructor does not assign, so
 * both depend on it being set first.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The app's folders, and the values that stay after login. MusicApp creates the one instance and
 * makes the folders.
 */
public class AppConfig {

    /**
     * volatile, so a reference assigned on one thread is seen by getInstance on others; it stays
     * null until assigned.
     */
    public static volatile AppConfig instance;

    public final Context context;

    public final String rootPath;
    public final String dataPath;
    public final String imagePath;
    public final String audioPath;
    public final String videoPath;
    public final String cachePath;
    public final String tempPicturesPath;
    public final String outputDir;

    public AppConfig(Context context) {
        // Keeping the application context means the static instance holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File root = this.context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; every path then
        // falls under internal storage.
        if (root == null) {
            root = this.context.getFilesDir();
        }
        rootPath = root.getAbsolutePath();
        dataPath = rootPath + File.separator + "data";
        imagePath = rootPath + File.separator + "image";
        audioPath = rootPath + File.separator + "audio";
        videoPath = rootPath + File.separator + "video";
        cachePath = this.context.getCacheDir().getAbsolutePath() + File.separator + "http";
        // Temporary pictures share the image folder, and output goes to the video folder.
        tempPicturesPath = imagePath;
        outputDir = videoPath;
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Stores a value in the app's default preferences, where CONST.readString finds it.
     */
    public static void put(String key, String value) {
        // Throws NullPointerException when called before instance is assigned.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(instance.context);
        preferences.edit().putString(key, value).apply();
    }
}
