/*
 * Checks the backend login call against a test server, which is started once before the tests in
 * this class. The login helper sends the call on an io thread, receives the answer on the main
 * thread, and records either the data or the failure reason and message in a shared three-slot
 * array. It then waits until one of these is filled. The tests read that array: the right password
 * gives a token and the teacher's profile, and a wrong one gives only the error path.
 */
package com.fenrarex.musicroom.ui2.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui2.bean.LoginData;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackendApiServiceLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.ensure();
    }

    // Logs in as LoginViewModel does: the answer arrives on the main thread to a ResponseObserver.
    private Object[] login(String password) throws Exception {
        // Slot 0 holds the LoginData, slot 1 the ExceptionReason and slot 2 the message; the array
        // is final so the anonymous observer can write into it.
        final Object[] outcome = new Object[3];
        RetrofitGenerator.getApiSerVice()
                .login("teacher", password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<LoginData>() {
                    @Override
                    public void onSuccess(LoginData data) {
                        outcome[0] = data;
                    }

                    @Override
                    public void onException(ExceptionReason reason, String msg) {
                        outcome[1] = reason;
                        outcome[2] = msg;
                    }
                });
        // The call runs on other threads, so without this wait the method would return before the
        // observer is called. The wait checks slot 1 and not slot 2 because the error path sets
        // the reason and the message together.
        TestServer.waitFor(() -> outcome[0] != null || outcome[1] != null);
        return outcome;
    }

    @Test
    public void goodPasswordDeliversLoginData() throws Exception {
        LoginData data = (LoginData) login("123456")[0];
        assertFalse(data.getToken().isEmpty());
        assertEquals("teacher", data.getUser().getUsername());
        assertEquals("教师", data.getUser().getUserType());
    }

    @Test
    public void wrongPasswordReachesTheErrorPath() throws Exception {
        Object[] outcome = login("wrong");
        // On the error path onSuccess is never called, so slot 0 stays null.
        assertNull(outcome[0]);
        assertEquals(ResponseObserver.ExceptionReason.BAD_RESPONSE, outcome[1]);
        assertEquals("wrong username or password", outcome[2]);
    }
}
