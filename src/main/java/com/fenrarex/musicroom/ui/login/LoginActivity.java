/*
 * Login screen that skips straight to the main screen when an access token is already stored.
 * Otherwise the user must accept the privacy agreements, which KalleAgreementRequest fetches and a
 * blocking dialog shows, before the login button can be enabled. Text edits feed LoginViewModel:
 * its form-state LiveData enables the button, and its result LiveData shows a toast and opens the
 * main screen on success. The agreementPassed field and its saved preference together gate the
 * button.
 */
package com.fenrarex.musicroom.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartUI2Activity;
import com.fenrarex.musicroom.network.KalleAgreementRequest;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleLoginRequest;
import com.fenrarex.musicroom.ui.ProfileEditorActivity;
import com.fenrarex.musicroom.ui.teacher.AgreementActivity;
import com.fenrarex.musicroom.ui.teacher.ForgetPasswordActivity;
import com.fenrarex.musicroom.ui.teacher.model.Agreement;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import org.json.JSONArray;
import org.json.JSONObject;

import span.LinkTouchMovementMethod;
import span.TouchableSpan;

public class LoginActivity extends AppCompatActivity implements KalleBase.OnHttpResponseListener {
    private LoginViewModel loginViewModel;
    private KalleLoginRequest loginRequest;
    private KalleAgreementRequest agreementRequest;
    private boolean launchActivity;
    /**
     * True once the user accepts the agreements. It is loaded from the saved preference in
     * onCreate and set again in onAgreementAccepted, and the login button is enabled only while
     * both this flag and form validity hold.
     */
    private boolean agreementPassed;

    private static final String TAG = "LoginActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored token means an earlier login is still held, so the form is never built and this
        // activity closes right after starting the main screen.
        if (!TextUtils.isEmpty(CONST.getAccessToken())) {
            launchMainActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        launchActivity = getIntent().getBooleanExtra("activity", false);

        // Blanks the saved token so no stale value remains while signing in; a successful login
        // writes the new one.
        CONST.writePreference("token", "");

        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Dark status-bar icons drawn over the translucent bar; OR-ing keeps the flags already
        // set.
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

        agreementPassed = CONST.readBoolean("agreementPassed");

        agreementRequest = new KalleAgreementRequest(LoginActivity.this);
        agreementRequest.setResponseListener(this);
        // The agreement list is requested only before acceptance. Its arrival lands in
        // onHttpSucceed(int), which opens the dialog.
        if (!agreementPassed)
            agreementRequest.load();
        loginRequest = new KalleLoginRequest(LoginActivity.this);
        loginRequest.setResponseListener(this);
        loginViewModel =
                new ViewModelProvider(this, new LoginViewModelFactory())
                        .get(LoginViewModel.class);

        // 交互主体
        TextView agreementView = findViewById(R.id.view_login_agreement);
        // Tapping the agreement text reloads the list, so the dialog reappears even after
        // acceptance, this time in its dismissable form.
        agreementView.setOnClickListener(v -> onReloadAgreementClick(this, v));
        TextView forgetView = findViewById(R.id.view_login_forget);
        forgetView.setOnClickListener(v -> onForgetPasswordClick(this, v));

        final EditText usernameEdit = findViewById(R.id.view_login_username);
        final EditText passwordEdit = findViewById(R.id.view_login_password);


        Button quitButton = findViewById(R.id.button_login_quit);
        quitButton.setOnClickListener(LoginActivity::onExitAppClick);
        final Button loginButton = findViewById(R.id.button_login_login);

        // Runs on every loginDataChanged call. Both the colour and the enabled state need a valid
        // form and accepted agreements, so typing valid details before accepting still leaves the
        // button off.
        loginViewModel.getLoginFormState().observe(this, loginFormState -> {
            if (loginFormState == null) {
                return;
            }
            loginButton.setTextColor(getColor(loginFormState.isDataValid() && agreementPassed ? R.color.login_text_active_color : R.color.login_text_inactive_color));
            loginButton.setEnabled(loginFormState.isDataValid() && agreementPassed);
            if (loginFormState.getUsernameError() != null) {
                usernameEdit.setError(getString(loginFormState.getUsernameError()));
            }
            if (loginFormState.getPasswordError() != null) {
                passwordEdit.setError(getString(loginFormState.getPasswordError()));
            }
        });

        // A null value is ignored, and an error only shows a toast and keeps the screen. Otherwise
        // the result is marked OK, the main screen is opened and this activity finishes.
        loginViewModel.getLoginResult().observe(this, loginResult -> {
            if (loginResult == null) {
                return;
            }
            if (loginResult.getError() != null) {
                showLoginFailed(loginResult.getError());
                return;
            }
            if (loginResult.getSuccess() != null) {
                updateUiWithUser(loginResult.getSuccess());
            }
            setResult(Activity.RESULT_OK);

            //Complete and destroy login activity once successful
            launchMainActivity();
            finish();
        });

        // One watcher serves both fields and revalidates the pair after each edit, because
        // validity depends on both values.
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginViewModel.loginDataChanged(usernameEdit.getText().toString(),
                        passwordEdit.getText().toString());
            }
        };
        usernameEdit.addTextChangedListener(afterTextChangedListener);
        passwordEdit.addTextChangedListener(afterTextChangedListener);
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action submits just like the button; returning false leaves
                // the action unconsumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginViewModel.login(usernameEdit.getText().toString(),
                            passwordEdit.getText().toString());
                }
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginViewModel.login(usernameEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
    }

    @Override
    public void onHttpSucceed(int what, String result) {

    }

    @Override
    public void onHttpSucceed(int what) {

        // The agreement load and any other request share this callback and are told apart by the
        // request-type ordinal; any other what takes the else branch.
        if (what == CONST.HttpRequestType.agreement_load.ordinal()) {
            showAgreementDialog();
        } else {
            // A user whose type equals the 家长 constant and whose gender matches neither the 男 nor
            // the 女 constant is sent to the profile editor first; every other user just closes
            // with RESULT_OK.
            if (CONST.UserType.家长.toString().equals(CONST.getUserType()) && !CONST.UserGender.男.toString().equals(CONST.getGender()) && !CONST.UserGender.女.toString().equals(CONST.getGender())) {
                Intent intent = new Intent(getApplicationContext(), ProfileEditorActivity.class);
                // FORWARD_RESULT hands this activity's result target to the profile editor, so
                // that editor can reply to this activity's caller.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onHttpSucceed(int what, JSONArray jo) {

    }

    @Override
    public void onHttpSucceed(int what, JSONObject jo) {

    }

    @Override
    public void onHttpFailed(int what, long responseCode) {

    }

    @Override
    public void onHttpFailed(int what) {

    }

    /***
     * 跳转到主页面
     ***/
    private void launchMainActivity() {
        // Only starts the main screen; each caller finishes this activity itself.
        Intent intent = new Intent(LoginActivity.this, StartUI2Activity.class);
        startActivity(intent);
    }

    private void showAgreementDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_agreement, null);
        TextView content = layout.findViewById(R.id.view_login_agreement);

        int color = getColor(R.color.new_primary_color);
        LinkTouchMovementMethod mLinkMovementMethod = new LinkTouchMovementMethod(color, color);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("示范软件科技股份公司开发运营的示例音乐APP（以下简称我们）深知个人信息及信息安全对您的重要性，").append("并会尽全力遵循国家互联网信息安全规范指引和保护您的个人信息安全。").append("请点击并仔细阅读");

        // Each fetched agreement becomes a tappable 《name》 link inside the fixed notice, and
        // entries with an empty name are skipped.
        for (Agreement agreement : agreementRequest.getAgreementList()) {
            SpannableString agreementSpan = setClickableSpan(agreement.getAgreementName(), agreement.getAgreementId());
            if (agreementSpan != null)
                stringBuilder.append(agreementSpan);
        }

        stringBuilder.append("并确定了解我们对您个人信息的使用和处理规则。").append("阅读过程中，如您有任何疑问，请致电我们的5*8小时客服热线 400-000-0000。");

        content.setText(stringBuilder);
        // Without a movement method the spans would render but would not respond to taps.
        content.setMovementMethod(mLinkMovementMethod);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);

        // Reads the saved flag rather than the field. Before acceptance the dialog cannot be
        // dismissed and offers only agree or decline; afterwards it is dismissable with a single
        // OK button.
        if (!CONST.readBoolean("agreementPassed")) {
            // cancelable flag of the dialog parameters
            builder.setCancelable(false);
            builder.setPositiveButton("我已了解并同意协议", (dialog, which) -> onAgreementAccepted(this, dialog, which));
            // Declining leaves no way to go on, so the whole app exits.
            builder.setNegativeButton("不同意", LoginActivity::onAgreementDeclined);
        } else {
            builder.setCancelable(true);
            builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void onAgreementDeclined(DialogInterface dialog, int which) {
        MusicApp.instance.finishAllAndExit();
    }

    public static void onReloadAgreementClick(LoginActivity activity, View view) {
        activity.agreementRequest.load();
    }

    /**
     * Records acceptance in both the field and the preference, so the button logic and later
     * launches both see it.
     */
    public static void onAgreementAccepted(LoginActivity activity, DialogInterface dialog, int which) {
        activity.agreementPassed = true;
        CONST.writePreference("agreementPassed", true);
        // Re-checked only once the form has been typed in, so untouched fields get no error.
        if (activity.loginViewModel.getLoginFormState().getValue() != null) {
            EditText usernameEdit = activity.findViewById(R.id.view_login_username);
            EditText passwordEdit = activity.findViewById(R.id.view_login_password);
            activity.loginViewModel.loginDataChanged(usernameEdit.getText().toString(),
                    passwordEdit.getText().toString());
        }
    }

    /**
     * Returns null for an empty name, which the caller skips. Otherwise the whole 《name》 text
     * becomes one span, and tapping it opens AgreementActivity with that agreement's id and name.
     */
    private SpannableString setClickableSpan(final String agreementName, final String agreementId) {
        if (TextUtils.isEmpty(agreementName))
            return null;
        String showText = "《" + agreementName + "》";
        SpannableString spannableString = new SpannableString(showText);
        TouchableSpan mClickableSpan = new TouchableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("agreementId", agreementId);
                intent.putExtra("agreementName", agreementName);
                startActivity(intent);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text appended at either edge out of the span, so the
        // neighbouring notice text is not clickable.
        spannableString.setSpan(mClickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Exits the app entirely, the same way declining the agreements does.
     */
    public static void onExitAppClick(View view) {
        MusicApp.instance.finishAllAndExit();
    }

    public static void onForgetPasswordClick(LoginActivity activity, View view) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }

    /**
     * Shows a toast with the welcome string followed by the display name from the login result.
     */
    private void updateUiWithUser(LoggedInUserView model) {
        String welcome = getString(R.string.welcome) + model.getDisplayName();
        Toast.makeText(getApplicationContext(), welcome, Toast.LENGTH_LONG).show();
    }

    /**
     * The argument is a string resource id, so Toast resolves it to its text.
     */
    private void showLoginFailed(@StringRes Integer errorString) {
        Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
    }


    /**
     * Back is swallowed; the screen closes instead through login success, the quit button or
     * declining the agreements.
     */
    @Override
    public void onBackPressed() {
        // Disables the return event
    }
}
