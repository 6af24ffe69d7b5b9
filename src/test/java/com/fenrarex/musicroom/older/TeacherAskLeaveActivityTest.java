/*
 * Drives the teacher's two-step leave request from start to finish. The return time is set through
 * the real NumberPicker input. The first click on the stepper button moves to the summary step,
 * and the second submits and closes the screen. The stored leave is then read back from the leave
 * load endpoint with the login token. The test checks the activity's field, the shown period and
 * the server's copy.
 */
package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherAskLeaveActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

/** A teacher asks for leave; the picked times are shown on the next step and stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAskLeaveActivityTest {

    @Test
    public void pickedReturnTimeIsShownThenStoredOnTheServer() throws Exception {
        String token = TestServer.login("teacher").getString("token");
        TeacherAskLeaveActivity activity = Robolectric.buildActivity(TeacherAskLeaveActivity.class).setup().get();
        Button next = activity.findViewById(R.id.stepper_next);
        assertEquals("下一步", next.getText().toString());

        // The user types 18 into the hour wheel of the return time.
        ViewGroup backPicker = activity.findViewById(R.id.dateTimePickerBack);
        // Child 1 of the return picker is taken to be the hour wheel; if the picker's child order
        // changes, the search or the hour check below fails.
        NumberPicker hourWheel = (NumberPicker) backPicker.getChildAt(1);
        EditText hourInput = findEditText(hourWheel);
        hourInput.requestFocus();
        // Text typed into the wheel's EditText is committed when it loses focus, which is why
        // focus is requested before and cleared after, followed by idling the main looper so the
        // change callbacks run before leaveBackTime is read.
        hourInput.setText("18");
        hourInput.clearFocus();
        ShadowLooper.idleMainLooper();

        Calendar back = Calendar.getInstance();
        back.setTime(activity.leaveBackTime);
        assertEquals(18, back.get(Calendar.HOUR_OF_DAY));

        next.performClick();
        TextView period = activity.findViewById(R.id.leave_period);
        // The leading space in " 18:" anchors the hour after the date part, so a day or minute of
        // 18 alone would not match; the assertion message prints the whole period text on failure.
        assertTrue(period.getText().toString(), period.getText().toString().contains(" 18:"));
        // The button label switching to the finish text shows the stepper reached its last step,
        // so the next click submits.
        assertEquals("完成", next.getText().toString());

        next.performClick();
        // The wait ends once the screen starts finishing after the submit click, and only then is
        // the server queried.
        TestServer.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url() + "ajax/app/teacher/leave/load").openConnection();
        connection.setRequestProperty("token", token);
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole response body as one token; the last
            // entry of the data array is taken as the leave just submitted, so the check assumes
            // new leaves come last.
            JSONArray leaves = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("data");
            String backTime = leaves.getJSONObject(leaves.length() - 1).getString("backTime");
            assertTrue(backTime, backTime.contains(" 18:"));
        }
    }

    /**
     * Returns the first direct EditText child, searching one level deep only; if none is found an
     * AssertionError fails the test and names the group.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no input in " + group);
    }
}
