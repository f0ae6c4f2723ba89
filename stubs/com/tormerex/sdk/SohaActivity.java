/*
 * Stand-in for the SDK's account screen, which is not rebuilt here: a plain Activity that shows
 * nothing. SohaPopup opens it with BUNDLE_EXTRA_DATA 4 to connect a guest account.
 */
package com.tormerex.sdk;

import android.app.Activity;

public class SohaActivity extends Activity {
}
