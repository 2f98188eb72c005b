package com.obvovo.datalib;

/**
 * The signed-in user, as the login check answers it.
 */
public class AuthLoginInfo {
    public long userId;
    public String phone;
    /**
     * identityId and passId have no setters, so only reflection, such as a JSON parser, fills
     * them.
     */
    private String identityId;
    private String passId;

    public String getIdentityId() {
        return identityId;
    }

    public String getPassId() {
        return passId;
    }
}
