package com.tormerex.sdk.permission;

/**
 * Runs once the permissions asked for with SohaSDK.requestPermission are granted.
 */
public interface GrantPermissions {
    void doAction();
}
