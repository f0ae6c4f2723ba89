/*
 * Sends each message to logcat at debug level under the tag "SohaSDK", which tests search.
 */
package com.tormerex.sdk.utils;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class Alog {
    private static final String TAG = "SohaSDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
