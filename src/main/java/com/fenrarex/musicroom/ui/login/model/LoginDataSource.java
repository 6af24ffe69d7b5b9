package com.fenrarex.musicroom.ui.login.model;

/**
 * Class that handles authentication w/ login credentials. The login itself goes to the server
 * through LoginViewModel's Retrofit call.
 */
public class LoginDataSource {
}
