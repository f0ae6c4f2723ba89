package com.tormerex.sdk;

import com.tormerex.sdk.login.model.SohaLoginResult;

/**
 * Receives the outcome of SohaSDK.login.
 */
public interface LoginCallback {
    void onSuccess(SohaLoginResult loginResult);

    void onError();

    void onCancel();
}
