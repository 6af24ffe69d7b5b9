/*
 * Validates the login form and performs the login, publishing both through LiveData that the
 * activity observes. loginDataChanged emits a LoginFormState for each edit. login calls the API on
 * an IO thread, then on the main thread stores the returned token and user fields in preferences
 * and AppConfig and emits a LoginResult.
 */
package com.fenrarex.musicroom.ui.login;

import android.text.TextUtils;
import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.login.model.LoginRepository;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.bean.LoginData;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import config.AppConfig;

public class LoginViewModel extends ViewModel {

	private final String TAG = "LoginViewModel";
	private final MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();
	private final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
	private final LoginRepository loginRepository;

	public LoginViewModel(LoginRepository loginRepository) {
		this.loginRepository = loginRepository;
	}

	private Observable<LoginData> getLoginObservable(final String username, final String password) {
		return RetrofitGenerator.getApiSerVice()
				.login(username, password)
				.subscribeOn(Schedulers.io());
	}


	public LiveData<LoginFormState> getLoginFormState() {
		return loginFormState;
	}

	public LiveData<LoginResult> getLoginResult() {
		return loginResult;
	}

	public void login(String username, String password) {
		remoteLogin(username, password);
	}


	private void remoteLogin(String username, String password) {
		// The request runs on Schedulers.io, set in getLoginObservable, and results come back on
		// the main thread, which setValue requires.
		getLoginObservable(username, password).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<LoginData>() {
			@Override
			public void onSuccess(LoginData data) {
				// The token is written before the emptiness check, so an empty token also replaces
				// any saved one.
				CONST.writePreference("token", data.getToken());

				// An empty token counts as a failed login even though the call itself succeeded.
				if (!TextUtils.isEmpty(data.getToken())) {
					CONST.writePreference("userId", data.getUser().getUserId());
					CONST.writePreference("username", data.getUser().getUsername());
					CONST.writePreference("realName", data.getUser().getRealName());
					CONST.writePreference("pictures", data.getUser().getPictures());
					CONST.writePreference("signature", data.getUser().getSignature());
					CONST.writePreference("telephone", data.getUser().getTelephone());
					CONST.writePreference("userType", data.getUser().getUserType());
					CONST.writePreference("birthDate", data.getUser().getBirthDate());
					CONST.writePreference("gender", data.getUser().getGender());
					// Only whether a password exists is saved, as a boolean, never the password
					// text.
					CONST.writePreference("password", !TextUtils.isEmpty(data.getUser().getPassword()));

					AppConfig.put("userId", data.getUser().getUserId());
					AppConfig.put("username", data.getUser().getUsername());
					AppConfig.put("token", data.getToken());

					data.getUser().setAccessToken(data.getToken());

					// Posting the result triggers LoginActivity's observer, which shows the
					// welcome toast and opens the main screen.
					loginResult.setValue(new LoginResult(new LoggedInUserView(data.getUser().getUsername())));
				} else {
					loginResult.setValue(new LoginResult(R.string.login_failed));
				}
			}

			@Override
			public void onException(ExceptionReason reason, String msg) {
				// Network and server errors both surface as the same generic failure string before
				// the base class handles the exception.
				loginResult.setValue(new LoginResult(R.string.login_failed));
				super.onException(reason, msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Checks stop at the first failure, so at most one error is reported, and a bad username hides
	 * any password problem.
	 */
	public void loginDataChanged(String username, String password) {
		if (!isUserNameValid(username)) {
			loginFormState.setValue(new LoginFormState(R.string.invalid_username, null));
		} else if (!isPasswordValid(password)) {
			loginFormState.setValue(new LoginFormState(null, R.string.invalid_password));
		} else {
			loginFormState.setValue(new LoginFormState(true));
		}
	}


	private boolean isUserNameValid(String username) {
		if (username == null) {
			return false;
		}
		if (username.contains("@")) {
			return Patterns.EMAIL_ADDRESS.matcher(username).matches();
		} else {
			return !username.trim().isEmpty();
		}
	}

	private boolean isPasswordValid(String password) {
		// The trimmed length must exceed five: " abc12 " trims to five characters and fails, while
		// "abc123" passes.
		return password != null && password.trim().length() > 5;
	}
}
