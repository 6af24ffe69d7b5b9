/*
 * Lets a user reset a forgotten password in two steps: request an SMS code for the entered
 * username, then submit that code with a new password typed twice. Text watchers enable each
 * button only while the fields it needs are filled, and the code button also stays disabled while
 * the static countdown timer exists. Clicking the code button sends the SMS request and schedules
 * a task that rewrites the button label once per second during a 100-second countdown, then
 * re-enables the button. The reset request goes out only when both password fields match. The
 * success callback for the password_reset request type shows a toast and closes the screen, and
 * onDestroy cancels the timer so a later instance starts a fresh one.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleLoginRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPasswordActivity
        extends BaseActivity
        implements View.OnClickListener, KalleBase.OnHttpResponseListener
{
    private EditText usernameEdit;
    Button validateButton;
    private EditText validateEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button resetButton;
    private ScrollView scrollView;

    private int originalHeight = 0;
    /**
     * Ticks elapsed in the current countdown. It is read and incremented on the timer thread and
     * set back to 0 when it reaches 100.
     */
    long timeCount = 0;

    /**
     * Created in onCreate with this activity as its response listener, so the results of
     * sendSmsCode and resetPassword arrive in the onHttp callbacks below.
     */
    private KalleLoginRequest loginRequest;
    /**
     * Gates the SMS code button. A non-empty username is not enough while a countdown runs,
     * because timer stays non-null until the countdown task clears it.
     */
    private TextWatcher usernameTextChangedListener = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            validateButton.setEnabled(timer == null && !TextUtils.isEmpty(usernameEdit.getText()));
        }
    };

    /**
     * Enables reset only when the code, the new password and the confirmation are all non-empty;
     * whether the two passwords match is checked elsewhere.
     */
    private TextWatcher validateTextChangedListener = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            resetButton.setEnabled(
                    !TextUtils.isEmpty(validateEdit.getText()) &&
                    !TextUtils.isEmpty(passwordEdit.getText()) &&
                    !TextUtils.isEmpty(confirmEdit.getText()));
        }
    };

    /**
     * Attached to both password fields in onCreate, so editing either one re-runs the match check
     * and the reset-button gate.
     */
    private TextWatcher passwordTextChangedListener = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text becomes "", so two blank fields compare equal and raise no error.
            String passwordStr = TextUtils.isEmpty(passwordEdit.getText()) ? "" : passwordEdit.getText().toString();
            String confirmStr = TextUtils.isEmpty(confirmEdit.getText()) ? "" : confirmEdit.getText().toString();
            if (!passwordStr.equals(confirmStr)) {
                // The error goes on whichever of the two fields has focus. If neither has focus,
                // no error is shown.
                if (passwordEdit.hasFocus()) {
                    passwordEdit.setError("新密码与确认密码必须一致");
                }
                else if (confirmEdit.hasFocus()) {
                    confirmEdit.setError("新密码与确认密码必须一致");
                }
            }

            // A mismatch does not disable reset; onClick checks the match again before sending.
            resetButton.setEnabled(
                    !TextUtils.isEmpty(validateEdit.getText()) &&
                    !TextUtils.isEmpty(passwordEdit.getText()) &&
                    !TextUtils.isEmpty(confirmEdit.getText()));
        }
    };

    @Override
    public void onClick(View view)
    {
        // Both buttons share this listener and are told apart by view id.
        switch (view.getId()) {
            case R.id.button_forgetpassword_resetpassword : {
                // Uses the same empty-to-"" normalisation as the watcher, so the toast and the
                // inline error agree on what counts as a match.
                String passwordStr = TextUtils.isEmpty(passwordEdit.getText()) ? "" : passwordEdit.getText().toString();
                String confirmStr = TextUtils.isEmpty(confirmEdit.getText()) ? "" : confirmEdit.getText().toString();
                if (!passwordStr.equals(confirmStr)) {
                    ToastUtil.show("新密码与确认密码必须一致");
                }
                else {
                    // The result comes back through onHttpSucceed, tagged with the request type.
                    loginRequest.resetPassword(
                            usernameEdit.getText().toString(),
                            passwordEdit.getText().toString(),
                            validateEdit.getText().toString());
                }
                break;
            }
            case R.id.button_forgetpassword_validate : {
                loginRequest.sendSmsCode(
                        usernameEdit.getText().toString(),
                        CONST.SmsCodeType.修改密码.toString());
                // Disabled at once. The username watcher keeps it disabled while timer is
                // non-null, and the countdown task enables it again when it ends.
                validateButton.setEnabled(false);
                // A new Timer is made only when none exists. A cancelled Timer rejects new tasks,
                // which is why every cancel also sets timer to null.
                if (timer == null) {
                    timer = new Timer();
                }
                validateTimerTask = createValidateTimerTask();
                // With delay 0 and period 1000 ms, the first tick runs at once and shows 100;
                // later ticks follow each second.
                timer.schedule(validateTimerTask, 0, 1000);
                break;
            }
        }
    }

    /**
     * Static, so it is shared by every instance of this activity. Both the timer thread and the UI
     * thread read it and set it to null.
     */
    static Timer timer;
    private TimerTask validateTimerTask = createValidateTimerTask();

    // Counts the SMS code button down once per second; a TimerTask can only be scheduled once
    private TimerTask createValidateTimerTask()
    {
        return new TimerTask()
        {
            @Override
            public void run() {
                // Trace: ticks that see timeCount 0 to 99 show 100 down to 1. The tick that sees
                // 100, about 100 s after the click, ends the countdown.
                if (100L - timeCount <= 0) {
                    timeCount = 0;
                    // Reads the static field once, so the null check and cancel act on the same
                    // Timer even if onDestroy clears the field in between.
                    Timer current = timer;
                    if (current != null) {
                        current.cancel();
                    }
                    // Clearing timer lets the username watcher and the next click see that no
                    // countdown is running.
                    timer = null;
                    // run() executes on the Timer's background thread, so view changes are posted
                    // to the UI thread.
                    runOnUiThread(()->{
                        validateButton.setText(getString(R.string.forgetpassword_btnvalidaterequest));
                        validateButton.setEnabled(true);
                    });
                    return;
                }
                // Computed before timeCount++ and captured by the lambda, so the label shows this
                // tick's value even if the UI thread runs the lambda later.
                long remaining = 100L - timeCount;
                runOnUiThread(()->{
                    validateButton.setText(remaining + " 秒后可获取短信验证码");
                });
                timeCount++;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        Toolbar toolbar = findViewById(R.id.toolbar_forgetpassword);

        toolbar.setOverflowIcon(getDrawable(R.drawable.global_toolbar_overflow));

        setSupportActionBar(toolbar);

        // Status bar -> Light
        View view = getWindow().getDecorView();
        // ORs in the light-status-bar flag so visibility flags already set are kept.
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        loginRequest = new KalleLoginRequest(this);
        loginRequest.setResponseListener(this);

        usernameEdit = (EditText) findViewById(R.id.edittext_forgetpassword_username);
        validateButton = (Button) findViewById(R.id.button_forgetpassword_validate);
        validateEdit = (EditText) findViewById(R.id.edittext_forgetpassword_validate);
        passwordEdit = (EditText) findViewById(R.id.edittext_forgetpassword_password);
        confirmEdit = (EditText) findViewById(R.id.edittext_forgetpassword_confirm);
        resetButton = (Button) findViewById(R.id.button_forgetpassword_resetpassword);

        usernameEdit.addTextChangedListener(usernameTextChangedListener);
        validateEdit.addTextChangedListener(validateTextChangedListener);
        passwordEdit.addTextChangedListener(passwordTextChangedListener);
        // The same watcher instance serves both password fields, so editing either one re-checks
        // the match.
        confirmEdit.addTextChangedListener(passwordTextChangedListener);

        validateButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollview_forgetpassword);
        // Touching the scroll area takes focus off the current field. Returning false leaves the
        // touch for the ScrollView to scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.clearFocus();
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // timer is static and its task touches this activity's views, so it is cancelled here. It
        // is then cleared so a new instance creates its own Timer.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        super.onDestroy();
    }

    //region ***** Http Communication 异步通信 *****
    @Override
    public void onHttpSucceed(int requestType, String response) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int requestType) {
        // The request type arrives as an int and is compared with the enum's ordinal. Other
        // body-less successes are ignored here.
        if (requestType == CONST.HttpRequestType.password_reset.ordinal()) {
            ToastUtil.show("密码重置成功");
            finish();
        }
    }

    @Override
    public void onHttpFailed(int requestType)
    {

    }

    @Override
    public void onHttpFailed(int requestType, long responseCode)
    {

    }
    //endregion

    private void scrollToBottom(int scrollHeight) {
        // The Handler posts to the calling thread's looper, so the scroll runs after the current
        // message is handled rather than immediately.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollHeight);
            }
        });
    }
}
