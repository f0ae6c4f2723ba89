package com.tormerex.sdk;

/**
 * Given to SohaSDK.init; runs each time the SDK has logged the user out.
 */
public interface LogoutCallback {
    void onLogout();
}
