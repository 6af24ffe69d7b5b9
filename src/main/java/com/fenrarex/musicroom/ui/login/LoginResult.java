/*
 * Holds one login outcome for LoginActivity's observer: a user view on success, or a string
 * resource id on failure.
 */
package com.fenrarex.musicroom.ui.login;

import androidx.annotation.Nullable;

/**
 * Authentication result : success (user details) or error message.
 */
class LoginResult {
    @Nullable
    private LoggedInUserView success;
    @Nullable
    private Integer error;

    /**
     * Each constructor sets one field and leaves the other null.
     */
    public LoginResult(@Nullable Integer error) {
        this.error = error;
    }

    public LoginResult(@Nullable LoggedInUserView success) {
        this.success = success;
    }

    @Nullable
    public Integer getError() {
        return error;
    }

    @Nullable
    public LoggedInUserView getSuccess() {
        return success;
    }
}
