package com.fenrarex.musicroom.ui2.bean;

/**
 * The reply to a login: the session token and the logged-in user.
 */
public class LoginData {

    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
