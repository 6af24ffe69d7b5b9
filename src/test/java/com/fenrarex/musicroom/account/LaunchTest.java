/*
 * Follows the app's start through its activities: PrivacyActivity's consent dialog leads to
 * LoginActivity, and a login opens StartUI2Activity, whose tabs depend on the role. A stored token
 * skips the login form, and the Mine tab logs out or unregisters. Under Robolectric activities do
 * not start each other: startFrom reads the intent an activity asked for, and the test builds the
 * next activity from it. TestServer.login writes the token and user into preferences, which lets a
 * test switch users without the form. Unregistering student5 changes the server for the rest of
 * the run.
 */
package com.fenrarex.musicroom.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.PrivacyActivity;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartUI2Activity;
import com.fenrarex.musicroom.Taps;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.network.teacher.KalleUpgradeRequest;
import com.fenrarex.musicroom.ui.login.LoginActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentHome;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentHome;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: consent, login into the role's home, the stored token, and the Mine tab's logout and unregister. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Each call consumes one recorded start, and it yields null when the activity started nothing,
     * which lets tests assert that no screen followed.
     */
    private Intent startFrom(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    private LoginActivity agreeAndOpenLogin() throws Exception {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(privacy::isFinishing);
        assertTrue(CONST.readBoolean("agreementPassed"));
        Intent login = startFrom(privacy);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from the recorded intent, so whatever the privacy screen put
        // in it reaches LoginActivity.
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    private Intent logIn(LoginActivity login, String username, String password) throws Exception {
        ((EditText) login.findViewById(R.id.view_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.view_login_password)).setText(password);
        // The button is checked first, so every call also proves that the form counts as valid.
        assertTrue(login.findViewById(R.id.button_login_login).isEnabled());
        // Toasts are cleared so that the wait below ends on this attempt's toast and not on an
        // older one.
        ShadowToast.reset();
        login.findViewById(R.id.button_login_login).performClick();
        // Either outcome ends the wait: success finishes the activity, and failure shows a toast.
        TestServer.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        // After a failure no activity was started, so this yields null.
        return startFrom(login);
    }

    @Test
    public void consentLoginAndTheRolesFourTabs() throws Exception {
        TestServer.ensure();
        LoginActivity login = agreeAndOpenLogin();
        // The login button waits for a valid form.
        ((EditText) login.findViewById(R.id.view_login_username)).setText("teacher");
        ((EditText) login.findViewById(R.id.view_login_password)).setText("123");
        // With a three-character password the button stays disabled.
        assertFalse(login.findViewById(R.id.button_login_login).isEnabled());

        // A wrong password starts nothing, and the failure toast uses the login_failed string.
        assertNull(logIn(login, "teacher", "badpassword"));
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());

        Intent home = logIn(login, "teacher", "123456");
        assertEquals(StartUI2Activity.class.getName(), home.getComponent().getClassName());
        assertFalse(CONST.getAccessToken().isEmpty());
        StartUI2Activity teacherHome = Robolectric.buildActivity(StartUI2Activity.class, home).setup().get();
        // Page 0 of the pager shows the role's home fragment, and the guide tab's label depends on
        // the role.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) teacherHome.viewPager.getAdapter()).getItem(0) instanceof TeacherFragmentHome);
        assertEquals("指导", ((RadioButton) teacherHome.findViewById(R.id.tab_guide_button)).getText().toString());
        ((RadioButton) teacherHome.findViewById(R.id.tab_mine_button)).performClick();
        // The Mine tab's button moves the pager to page 3, the index the logout test below also
        // reads.
        assertEquals(3, teacherHome.viewPager.getCurrentItem());

        // A parent gets the student tabs.
        TestServer.login("parent");
        StartUI2Activity parentHome = Robolectric.buildActivity(StartUI2Activity.class).setup().get();
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) parentHome.viewPager.getAdapter()).getItem(0) instanceof StudentFragmentHome);
        assertEquals("练习", ((RadioButton) parentHome.findViewById(R.id.tab_guide_button)).getText().toString());
    }

    @Test
    public void refusingConsentLeavesAndAStoredTokenOpensHomeAtOnce() throws Exception {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.waitFor(privacy::isFinishing);
        // waitFor does not fail on timeout, so this assertion is where a screen that did not close
        // would show.
        assertTrue(privacy.isFinishing());
        assertNull(startFrom(privacy));

        // With a token already stored, the login screen finishes during setup and starts home
        // without showing its form.
        TestServer.login("teacher");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(StartUI2Activity.class.getName(), startFrom(login).getComponent().getClassName());
    }

    @Test
    public void mineTabLogsOutAndUnregisters() throws Exception {
        TestServer.login("teacher");
        StartUI2Activity home = Robolectric.buildActivity(StartUI2Activity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.tab_mine_button)).performClick();
        // getItem(3) must return the fragment the pager shows, because that fragment's view is
        // read here.
        RecyclerView actions = ((androidx.fragment.app.FragmentPagerAdapter) home.viewPager.getAdapter())
                .getItem(3).getView().findViewById(R.id.action_view);
        // A RecyclerView makes its rows only once it is laid out, so the whole window is laid out
        // before any row is counted or tapped.
        Taps.layOut(home.getWindow().getDecorView());
        TestServer.waitFor(() -> actions.getChildCount() >= 6);
        // Rows are counted from the top of the laid-out list, so child 4 is the fifth entry of the
        // teacher's Mine list.
        Taps.tap(actions, 4, null);   // 退出
        assertTrue(home.isFinishing());
        // Logging out clears the stored token to an empty string rather than removing it.
        assertEquals("", CONST.getAccessToken());
        assertEquals(LoginActivity.class.getName(), startFrom(home).getComponent().getClassName());

        // The student unregisters, and can't log in any more.
        TestServer.login("student5");
        StartUI2Activity studentHome = Robolectric.buildActivity(StartUI2Activity.class).setup().get();
        ((RadioButton) studentHome.findViewById(R.id.tab_mine_button)).performClick();
        RecyclerView studentActions = ((androidx.fragment.app.FragmentPagerAdapter) studentHome.viewPager.getAdapter())
                .getItem(3).getView().findViewById(R.id.recycler_view);
        Taps.layOut(studentHome.getWindow().getDecorView());
        TestServer.waitFor(() -> studentActions.getChildCount() >= 2);
        // Unregistering asks for confirmation; the positive button sends the request, and the wait
        // ends when the screen finishes.
        Taps.tap(studentActions, 1, null);   // 注销
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(studentHome::isFinishing);
        assertEquals(LoginActivity.class.getName(), startFrom(studentHome).getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same credentials now fail, so student5 cannot be used by any later test in this run.
        assertNull(logIn(login, "student5", "123456"));
    }

    @Test
    public void versionCheckReportsTheServersNewerVersion() throws Exception {
        TestServer.login("teacher");
        // Minus one marks "callback not yet called", since the wait below ends once a version of
        // zero or more has arrived.
        AtomicLong seen = new AtomicLong(-1);
        AtomicLong installed = new AtomicLong(-1);
        new KalleUpgradeRequest(RuntimeEnvironment.getApplication()).versionCheck(CONST.AppName.music_teacher.toString(),
                (oldVersion, newVersion, description, url) -> {
                    installed.set(oldVersion);
                    seen.set(newVersion);
                });
        TestServer.waitFor(() -> seen.get() >= 0);
        // 20 is the version BackendServer reports for the teacher app, and the installed version
        // must be lower.
        assertEquals(20, seen.get());
        assertTrue(seen.get() > installed.get());
    }
}
