// Stand-in for the OpenInstall SDK (com.fm.openinstall / io.openinstall), not served here (the parts of it in
// src/main/java are used as they are): why no wake-up data came.
package com.fm.openinstall.model;

public class OpenInstallError {

    private final int errorCode;
    private final String errorMsg;

    public OpenInstallError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "OpenInstallError{" + errorCode + ", " + errorMsg + "}";
    }
}
