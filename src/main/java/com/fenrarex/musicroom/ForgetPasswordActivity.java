/*
 * Resets a password by phone: the user asks for an SMS code, then sends that code with a new
 * password typed twice. Three TextWatchers keep the two buttons in step with the fields. A shared
 * static Timer runs a 100-second countdown on the send-code button, and a global layout listener
 * keeps the form above the soft keyboard. Both requests go through KalleLoginRequest, and only a
 * successful password_reset response is acted on, with a toast and finish.
 */
package com.fenrarex.musicroom;

import a.s.s;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleLoginRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    public EditText phoneInput;
    public Button sendCodeButton;
    public EditText verifyCodeInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button resetButton;
    public ScrollView formScrollView;
    /**
     * Recorded from the first layout pass and updated whenever the height changes. Later passes
     * scroll the form by the difference from the last recorded height.
     */
    public int lastWindowHeight = 0;

    public KalleLoginRequest request;
    /**
     * Static, so every instance of this screen shares it. A null value means no countdown is
     * running, which phoneWatcher uses to allow sending. The final tick or onDestroy cancels it
     * and sets it back to null.
     */
    public static Timer countdownTimer = null;     // 倒计时计时器
    /**
     * Counts the one-second ticks of the current countdown; the countdown ends when this reaches
     * 100.
     */
    public long countdownSeconds = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        View rootView = getWindow().getDecorView();
        int vis = rootView.getSystemUiVisibility();
        // Makes the status bar translucent and adds the light-status-bar flag to the existing
        // flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        rootView.setSystemUiVisibility(vis);

        // 初始化数据
        request = new KalleLoginRequest(this);
        request.setResponseListener(this);

        // 初始化视图
        phoneInput = findViewById(R.id.phone);
        sendCodeButton = findViewById(R.id.sendCode);
        verifyCodeInput = findViewById(R.id.verifyCode);
        newPasswordInput = findViewById(R.id.newPassword);
        confirmPasswordInput = findViewById(R.id.confirmPassword);
        resetButton = findViewById(R.id.reset);

        phoneInput.addTextChangedListener(phoneWatcher);
        verifyCodeInput.addTextChangedListener(formWatcher);
        newPasswordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(passwordWatcher);
        sendCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        formScrollView = findViewById(R.id.forget_password_form);
        formScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears focus on any touch and returns false, so the ScrollView still gets the
                // touch and scrolls.
                formScrollView.clearFocus();
                return false;
            }
        });

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            if (lastWindowHeight == 0) {
                // The first pass only records the height, so the difference check below sees no
                // change on that pass.
                lastWindowHeight = r.height();
            }

            int statusBarHeight = s.b(this);
            int navBarHeight = s.c(this);

            // Root height minus the bottom of the visible frame minus the s.b value becomes the
            // form's bottom margin. For example, a root of 2000, a visible bottom of 1200 and an
            // s.b value of 60 give a margin of 740.
            int keyboardHeight = rootView.getRootView().getHeight() - r.bottom - statusBarHeight;
            ((FrameLayout.LayoutParams)formScrollView.getLayoutParams())
                    .setMargins(0, 0, 0, keyboardHeight);
            formScrollView.requestLayout();

            // Scrolls by the change in visible height: going from 1900 to 1200 scrolls down 700,
            // and going back to 1900 scrolls up 700. The scroll is posted so it runs after this
            // layout callback returns.
            if (lastWindowHeight != 0 && lastWindowHeight != r.height()) {
                int heightDifference = lastWindowHeight - r.height();
                lastWindowHeight = r.height();
                new Handler().post(() -> formScrollView.scrollBy(0, heightDifference));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the shared timer so no tick updates this screen after it is destroyed. Setting
        // it to null lets a later screen start a new countdown.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
        super.onDestroy();
    }

    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Sending stays disabled while the phone field is empty and during a countdown, even
            // if the phone number is edited.
            sendCodeButton.setEnabled(countdownTimer == null && !TextUtils.isEmpty(phoneInput.getText()));
        }
    };

    public TextWatcher formWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only when code, new password and confirmation are all non-empty. Whether the
            // two passwords match is checked again on the reset click.
            resetButton.setEnabled(!TextUtils.isEmpty(verifyCodeInput.getText()) &&
                    !TextUtils.isEmpty(newPasswordInput.getText()) &&
                    !TextUtils.isEmpty(confirmPasswordInput.getText()));
        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty fields compare as empty strings. On a mismatch, the error goes on whichever of
            // the two fields has focus; a match sets no error here.
            String password = TextUtils.isEmpty(newPasswordInput.getText()) ? "" : newPasswordInput.getText().toString();
            String confirmPassword = TextUtils.isEmpty(confirmPasswordInput.getText()) ? "" : confirmPasswordInput.getText().toString();
            if (!password.equals(confirmPassword)) {
                if (newPasswordInput.hasFocus()) {
                    newPasswordInput.setError("新密码与确认密码必须一致");
                } else if (confirmPasswordInput.hasFocus()) {
                    confirmPasswordInput.setError("新密码与确认密码必须一致");
                }
            }
            resetButton.setEnabled(!TextUtils.isEmpty(verifyCodeInput.getText()) &&
                    !TextUtils.isEmpty(newPasswordInput.getText()) &&
                    !TextUtils.isEmpty(confirmPasswordInput.getText()));
        }
    };

    public TimerTask countdownTask;

    // A TimerTask can only be scheduled once, so every countdown gets a new one
    private TimerTask createCountdownTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Each tick first shows the remaining time, then counts up. Tick one, at time 0,
                // shows 100 and tick one hundred shows 1. At 100 seconds the counter is 100, so
                // the button gets its label back, is enabled, and the timer is cancelled.
                if (100 - countdownSeconds <= 0) {
                    // 倒计时结束
                    ForgetPasswordActivity.this.runOnUiThread(() -> {
                        sendCodeButton.setText(getString(R.string.input_phone_reset));
                        sendCodeButton.setEnabled(true);
                    });
                    countdownSeconds = 0;
                    Timer timer = countdownTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    countdownTimer = null;
                } else {
                    long remaining = 100 - countdownSeconds;
                    ForgetPasswordActivity.this.runOnUiThread(() -> {
                        sendCodeButton.setText(remaining + " 秒后可获取短信验证码");
                    });
                    countdownSeconds ++;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The code request goes out before the countdown starts. The button is disabled at once
        // and stays disabled until the last tick enables it.
        switch (v.getId()) {
            case R.id.sendCode:
                // 发送验证码
                String phone = phoneInput.getText().toString();
                request.sendSmsCode(phone);
                sendCodeButton.setEnabled(false);

                // 开始倒计时
                if (countdownTimer == null) {
                    countdownTimer = new Timer();
                }
                countdownTask = createCountdownTask();
                countdownTimer.schedule(countdownTask, 0, 1000);
                break;
            case R.id.reset:
                String password = TextUtils.isEmpty(newPasswordInput.getText()) ? "" : newPasswordInput.getText().toString();
                String confirmPassword = TextUtils.isEmpty(confirmPasswordInput.getText()) ? "" : confirmPasswordInput.getText().toString();
                // Repeats the watcher's match check because the reset button does not depend on
                // it.
                if (!password.equals(confirmPassword)) {
                    ToastUtil.show("新密码与确认密码必须一致");
                    return;
                }
                // 重置密码
                String phoneNumber = phoneInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                String verifyCode = verifyCodeInput.getText().toString();
                // Arguments go in this order: phone, new password, then code.
                request.resetPassword(phoneNumber, newPassword, verifyCode);
                break;
        }
    }

    @Override
    public void onHttpFailed(int requestType) {

    }

    @Override
    public void onHttpFailed(int requestType, long elapsedTime) {

    }

    @Override
    public void onHttpSucceed(int requestType, String responseString) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject result) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray result) {

    }

    @Override
    public void onHttpSucceed(int requestType) {
        CONST.HttpRequestType type = CONST.HttpRequestType.password_reset;
        if (requestType == type.value) {
            ToastUtil.show("密码重置成功");
            finish();
        }
    }
}
