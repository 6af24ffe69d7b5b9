/*
 * Drives account screens against the BackendServer that TestServer starts once per run. The tests
 * cover resetting a forgotten password with the SMS code the server recorded, editing the profile,
 * the SMS gate on a new telephone, and the about page's agreement. Each test builds its activity
 * with Robolectric and clicks views by id. Server replies arrive on other threads, so the tests
 * wait with TestServer.waitFor before reading toasts or the finishing state. Server changes, such
 * as a new password or signature, last for the rest of the run.
 */
package com.fenrarex.musicroom.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.ProfileEditorActivity;
import com.fenrarex.musicroom.ui.teacher.AgreementActivity;
import com.fenrarex.musicroom.ui.teacher.ForgetPasswordActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.activity.AboutActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account screens reached from the Mine tab and the login screen: password reset, profile, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // Only the server is needed: the reset screen is used without any stored login.
        TestServer.ensure();
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_forgetpassword_username)).setText("13800000016");
        // Asking for a code makes the server record it. waitFor then polls lastSmsCode for this
        // number for up to 10 seconds, and it returns quietly on timeout, so a missing code only
        // surfaces in a later assertion.
        activity.findViewById(R.id.button_forgetpassword_validate).performClick();
        TestServer.waitFor(() -> BackendServer.lastSmsCode("13800000016") != null);
        ((EditText) activity.findViewById(R.id.edittext_forgetpassword_password)).setText("654321");
        ((EditText) activity.findViewById(R.id.edittext_forgetpassword_confirm)).setText("654321");

        // A wrong code is refused by the server; the screen stays.
        ((EditText) activity.findViewById(R.id.edittext_forgetpassword_validate)).setText("000000");
        // A wrong code is submitted first.
        activity.findViewById(R.id.button_forgetpassword_resetpassword).performClick();
        // The wait ends on the first toast of any kind, so it relies on no earlier toast in this
        // test.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edittext_forgetpassword_validate))
                .setText(BackendServer.lastSmsCode("13800000016"));
        activity.findViewById(R.id.button_forgetpassword_resetpassword).performClick();
        TestServer.waitFor(activity::isFinishing);
        // The latest toast is read after the screen finishes, so it is the reset's own message and
        // not the refusal toast from above.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The number typed above must belong to the seeded account parent3. Its password stays
        // 654321 for the rest of the run. optString with a null default makes assertNotNull fail
        // when the answer carries no token.
        assertNotNull(TestServer.login("parent3", "654321").optString("token", null));
    }

    @Test
    public void profileEditIsStoredOnTheServer() throws Exception {
        // The token and user are stored in preferences before the editor is built, so it opens as
        // this account.
        TestServer.login("parent");
        ProfileEditorActivity activity = Robolectric.buildActivity(ProfileEditorActivity.class).setup().get();
        EditText username = activity.findViewById(R.id.username_edit);

        username.setText("");
        activity.findViewById(R.id.finish).performClick();
        // No waitFor is needed here: the empty nickname is refused at once, before any request.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // The nickname is set back to the account's own username, so the save below changes only
        // the signature.
        username.setText("parent");
        ((EditText) activity.findViewById(R.id.signature_edit)).setText("每天练琴一小时");
        activity.findViewById(R.id.finish).performClick();
        TestServer.waitFor(activity::isFinishing);
        // The server's answer carries the stored profile, which the app keeps.
        assertEquals("每天练琴一小时", CONST.getSignature());
        // A fresh login reads the profile back from the server, which shows the signature was
        // stored there and not only in CONST.
        assertEquals("每天练琴一小时", TestServer.login("parent").getJSONObject("user").getString("signature"));
    }

    @Test
    public void aNewTelephoneIsSavedOnlyWithItsSmsCode() throws Exception {
        TestServer.login("parent");
        ProfileEditorActivity activity = Robolectric.buildActivity(ProfileEditorActivity.class).setup().get();
        View finish = activity.findViewById(R.id.finish);
        // Only the enabled state of the finish button is checked; nothing is saved in this test.
        assertTrue(finish.isEnabled());
        ((EditText) activity.findViewById(R.id.telephone_edit)).setText("13900000099");
        // Once the telephone differs from the stored one, finishing is blocked until an SMS code
        // is typed.
        assertFalse(finish.isEnabled());
        ((EditText) activity.findViewById(R.id.sms_code_edit)).setText("123456");
        assertTrue(finish.isEnabled());
    }

    @Test
    public void aboutOpensTheAgreementLoadedFromTheServer() throws Exception {
        TestServer.ensure();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_privacy).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        // Robolectric records the start instead of launching it, so the test builds
        // AgreementActivity from the recorded intent and its extras.
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        // The wait ends once the WebView shadow has recorded a loadDataWithBaseURL call, that is,
        // once the server's page has been handed to the view.
        TestServer.waitFor(() -> shadowOf((android.webkit.WebView) agreement.findViewById(R.id.agreement_webview)).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.agreement_webview)).getLastLoadDataWithBaseURL().data;
        // The page is the assertion message, so a failure shows what was loaded.
        assertTrue(page, page.contains("隐私"));
    }
}
