package com.fenrarex.musicroom;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import backend.BackendServer;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' backend: the stand-in server on the port that the build reserved (the app reads it
 * through the setting musicroom.server), and a login that stores the token and user as the app does.
 */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {
    }

    /** Starts the stand-in once per test run; a second class loader finds it already listening. */
    public static synchronized void ensure() throws Exception {
        if (server == null) {
            try {
                server = BackendServer.start(Integer.getInteger("backend.test.port"));
            } catch (BindException alreadyRunning) {
                server = null;
            }
        }
    }

    public static String url() {
        return System.getProperty("musicroom.server");
    }

    /** Logs in over HTTP and stores token and user in the app's preferences, as a login would. */
    public static JSONObject login(String username) throws Exception {
        return login(username, "123456");
    }

    public static JSONObject login(String username, String password) throws Exception {
        ensure();
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + "ajax/app/login").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + password)
                .getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONObject data = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
            JSONObject user = data.getJSONObject("user");
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
            editor.putString("token", data.getString("token"));
            for (String key : new String[]{"userId", "username", "realName", "pictures", "signature", "telephone", "userType",
                    "birthDate", "gender"}) {
                editor.putString(key, user.optString(key));
            }
            editor.putBoolean("agreementPassed", true).commit();
            return data;
        }
    }

    /**
     * The teacher starts a lecture of the lesson in the class, so that the lesson shows as held in
     * class (上课) whatever earlier tests did to it; the stored login is the teacher's afterwards.
     */
    public static void holdLecture(String clazzId, String lessonId) throws Exception {
        String token = login("teacher").getString("token");
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + "ajax/app/teacher/lesson/lecture/start?clazzId="
                + clazzId + "&lessonId=" + lessonId).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("token", token);
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("lecture not started: " + connection.getResponseCode());
        }
    }

    /**
     * Deletes the child's newest practice (a student's own where childId is empty): one that a test
     * uploaded, so that the seeded practices stay on the first page for the tests after it.
     */
    public static void deleteNewestPractice(String token, String childId) throws Exception {
        String practiceId = practices(token, childId).getJSONArray("content").getJSONObject(0).getString("practiceId");
        HttpURLConnection delete = (HttpURLConnection) new URL(url() + "ajax/app/family/practice/delete?practiceId=" + practiceId).openConnection();
        delete.setRequestMethod("POST");
        delete.setRequestProperty("token", token);
        if (delete.getResponseCode() != 200) {
            throw new IllegalStateException("practice not deleted: " + delete.getResponseCode());
        }
    }

    /** How many practices the child has (a student's own where childId is empty). */
    public static int practiceCount(String token, String childId) {
        try {
            return practices(token, childId).getInt("totalElements");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first page of the child's practices, newest first, as the family apps load it. */
    private static JSONObject practices(String token, String childId) throws Exception {
        URLConnection load = new URL(url() + "ajax/app/family/practice/load?filter=all&childId=" + childId).openConnection();
        load.setRequestProperty("token", token);
        try (InputStream in = load.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getJSONObject("practices");
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
