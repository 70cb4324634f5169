/*
 * Static holder of launchLogin, which LoginListener.onLoginStart calls, passing itself as the
 * callback.
 */
package com.example.modulecommon.login;

public final class LoginHelper {

    public static void launchLogin(LoginCallback callback) {
        // no-op
    }
}
