package com.fenrarex.musicroom.lesson;

import com.fenrarex.musicroom.TestServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Reads back from the stand-in server what the lesson screens sent, as the teacher's token sees it.
 */
final class LessonServer {

    private LessonServer() {
    }

    /** POSTs a form to the server with the token and returns the envelope's data. */
    static JSONObject post(String token, String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
        connection.setRequestProperty("token", token);
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).optJSONObject("data");
        }
    }

    /** The lesson as the teacher's lesson/open returns it: lesson (slides, attendance) and studentList. */
    static JSONObject open(String token, String clazzId, String courseId, String lessonId) throws Exception {
        return post(token, "ajax/app/teacher/lesson/open", "clazzId", clazzId, "courseId", courseId,
                "lessonId", lessonId, "review", "false");
    }
}
