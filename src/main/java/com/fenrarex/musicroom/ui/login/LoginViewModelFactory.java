/*
 * Supplies LoginViewModel to ViewModelProvider, building it with a repository from
 * LoginRepository.getInstance over a new LoginDataSource.
 */
package com.fenrarex.musicroom.ui.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenrarex.musicroom.ui.login.model.LoginDataSource;
import com.fenrarex.musicroom.ui.login.model.LoginRepository;

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {

	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		// isAssignableFrom also accepts a supertype such as ViewModel itself; any unrelated class
		// throws IllegalArgumentException.
		if (modelClass.isAssignableFrom(LoginViewModel.class)) {
			return (T) new LoginViewModel(LoginRepository.getInstance(new LoginDataSource()));
		} else {
			throw new IllegalArgumentException("Unknown ViewModel class");
		}
	}
}
