/*
 * Event pairing an int code with an enabled flag, both set at construction.
 */
package com.example.modulecommon.login;

public class LoginEvent {

    public int code;

    public boolean enabled;

    public LoginEvent(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }
}
