package com.tormerex.sdk.login.model;

/**
 * A signed-in user, saved as JSON under PREF_LOGIN_RESULT. type_user tells a guest (play_now)
 * from a connected account.
 */
public class SohaLoginResult {
    private String userId;
    private String accessToken;
    private String type_user;

    public SohaLoginResult(String userId, String accessToken, String type_user) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.type_user = type_user;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getType_user() {
        return type_user;
    }
}
