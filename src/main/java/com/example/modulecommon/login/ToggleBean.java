/*
 * Holds one active flag, set by the constructor and publicly writable.
 */
package com.example.modulecommon.login;

public class ToggleBean {

    public boolean active;

    public ToggleBean(boolean active) {
        this.active = active;
    }
}
