/*
 * Checks location-gated teacher sign-in against the shared TestServer: a far position is refused
 * and leaves no record, while a campus position is accepted and shows up in the teacher's signed
 * list. Position and address reach the app through musicroom.* system properties, which the After
 * method clears. Each attempt builds a fresh activity, waits in tapSign until the screen is ready,
 * taps, and reads the outcome from the latest dialog through message().
 */
package com.fenrarex.musicroom.signin;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.TeacherSignInActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher signs in at a campus from a position within its range, and not from outside it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSignInTest {

    @After
    public void clearPosition() {
        // Runs after every test, even a failed one, so a stale position cannot decide another
        // test's sign-in.
        System.clearProperty("musicroom.latitude");
        System.clearProperty("musicroom.longitude");
        System.clearProperty("musicroom.address");
    }

    @Test
    public void signsInWithinTheCampusRangeAndNotOutsideIt() throws Exception {
        String token = TestServer.login("teacher2").getString("token");
        // Granted on the application before any activity is built, so the activities' permission
        // checks see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // nanoTime makes the address unique to this run, so contains() on the shared server's list
        // matches only this test's own sign-in.
        String address = "中关村大街27号门口" + System.nanoTime();
        System.setProperty("musicroom.address", address);

        // About 40 km north of the 海淀 campus: refused.
        System.setProperty("musicroom.latitude", "40.3436");
        System.setProperty("musicroom.longitude", "116.3161");
        ActivityController<TeacherSignInActivity> far = Robolectric.buildActivity(TeacherSignInActivity.class).setup();
        tapSign(far.get());
        assertEquals("您尚未到达签到目的地范围，不能签到", message());
        far.pause().stop().destroy();
        assertFalse(signedList(token).contains(address));

        // At the 海淀 campus: signed in, and the server keeps the record.
        System.setProperty("musicroom.latitude", "39.9837");
        System.setProperty("musicroom.longitude", "116.3162");
        ActivityController<TeacherSignInActivity> near = Robolectric.buildActivity(TeacherSignInActivity.class).setup();
        tapSign(near.get());
        // The accepted sign-in completes asynchronously, so the dialog is polled for rather than
        // read right after the tap.
        TestServer.waitFor(() -> "您已成功签到，签到时间和位置已被记录".equals(message()));
        assertEquals("您已成功签到，签到时间和位置已被记录", message());
        assertTrue(signedList(token).contains(address));
        near.pause().stop().destroy();
    }

    /** Waits for the position and the classes, then taps the sign button. */
    private static void tapSign(TeacherSignInActivity activity) throws InterruptedException {
        TextView sign = activity.findViewById(R.id.signExecText);
        TextView address = activity.findViewById(R.id.addressText);
        // Polls until the button shows its ready label and the address text is filled; tapping
        // earlier would act on a screen that is still loading.
        TestServer.waitFor(() -> "签到".contentEquals(sign.getText()) && address.getText().length() > 0);
        assertEquals("签到", sign.getText().toString());
        activity.findViewById(R.id.signButtonLayout).performClick();
        // Idles the main looper so the click handler and any dialog it posts have run before the
        // caller reads message().
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the latest one is dismissed, so waitFor keeps
        // polling instead of matching a stale message.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static String signedList(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url() + "ajax/app/teacher/my/signed").openConnection();
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // response body as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
