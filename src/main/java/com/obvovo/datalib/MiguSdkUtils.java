/*
 * Process-wide holder of the signed-in user. The eager singleton exists from class load, and
 * getAuthLoginInfo returns null until setAuthLoginInfo has been called.
 */
package com.obvovo.datalib;

/**
 * Holds the signed-in user.
 */
public class MiguSdkUtils {
    private static final MiguSdkUtils INSTANCE = new MiguSdkUtils();

    private AuthLoginInfo authLoginInfo;

    public static MiguSdkUtils getInstance() {
        return INSTANCE;
    }

    public AuthLoginInfo getAuthLoginInfo() {
        return authLoginInfo;
    }

    public void setAuthLoginInfo(AuthLoginInfo authLoginInfo) {
        this.authLoginInfo = authLoginInfo;
    }
}
