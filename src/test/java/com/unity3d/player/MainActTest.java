/*
 * Robolectric tests of MainAct, the activity whose public methods the game's C# side calls. What
 * it sends to Unity is read back from UnityPlayer's log lines, and what it asks of the SDK from
 * the lines logged under "SohaSDK", both through ShadowLog. Each test starts from a new activity
 * with the SDK and popup singletons cleared, so paymentSucceeds, products and the logout callback
 * begin at their defaults. Calls are followed by idling the main looper, so work MainAct posts
 * runs before the assertions.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.tormerex.sdk.SohaSDK;
import com.tormerex.sdk.login.model.SohaLoginResult;
import com.tormerex.sdk.payment.model.IapItem;
import com.tormerex.sdk.utils.LocaleManager;
import com.tormerex.sdk.utils.PrefUtils;
import com.tormerex.sdk.utils.SohaPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    private ActivityController<MainAct> controller;
    private MainAct act;

    @Before
    public void launch() {
        ReflectionHelpers.setStaticField(SohaSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(SohaPopup.class, "instance", null);
        // The controller is kept so that a test can deliver a new intent to the same activity.
        controller = Robolectric.buildActivity(MainAct.class).setup();
        act = controller.get();
        idle();
    }

    private static void idle() {
        // This runs all due tasks without moving the clock, unlike the timed idling in the popup
        // tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages Unity was sent, as "method(message)". */
    private static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // UnityPlayer logs "gameObject.method(message)"; dropping the MainAct.LOG_TAG prefix
            // turns a line such as LOG_TAG + ".Back2Login()" into "Back2Login()", so this assumes
            // MainAct always sends with LOG_TAG as the game object.
            sent.add(item.msg.substring((MainAct.LOG_TAG + ".").length()));
        }
        return sent;
    }

    private static boolean sdkLogged(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SohaSDK")) {
            // Only an exact, whole-line match counts.
            if (item.msg.equals(line)) return true;
        }
        return false;
    }

    private void logAccount(String logType) {
        // With these values the SDK lines read "3 7 hero 12": the server id 3, the user id 7, the
        // role name "hero" and the level 12.
        act.LogAccount(7, "hero", 12, 3, "S3", 0, 0, 0, "ally", 100, logType);
        idle();
    }

    @Test
    public void startKeepsScreenOnAndGivesTheSdkTheManifestLanguage() {
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The language is already saved at start, without any call to the SDK's setLanguage.
        assertEquals("vi", LocaleManager.getInstance().getLanguage(act));
    }

    @Test
    public void initLogsInSilentlyAndCachesTheResult() {
        act.Init();
        idle();
        // Init also signs in, building mLoginMsg from the saved user as userId#token#SH#64, yet
        // sends Unity nothing until Login.
        assertTrue(act.mInitSuccess);
        SohaLoginResult saved = PrefUtils.getObject("PREF_LOGIN_RESULT", SohaLoginResult.class);
        assertEquals(saved.getUserId() + "#" + saved.getAccessToken() + "#SH#64", act.mLoginMsg);
        assertTrue(unity().isEmpty());
    }

    @Test
    public void loginAfterInitSendsTheCachedResultWithoutANewSignIn() {
        act.Init();
        idle();
        String cached = act.mLoginMsg;
        act.Login();
        idle();
        // A cached message is sent again as it is, with no new sign-in that would change it.
        assertEquals(cached, act.mLoginMsg);
        assertEquals("[OnLoginResult(" + cached + ")]", unity().toString());
    }

    @Test
    public void loginBeforeInitRunsInitFirst() {
        act.Login();
        idle();
        assertTrue(act.mInitSuccess);
        // The guest id is six digits and the token is a UUID without dashes, hence digits, then
        // lowercase hex, then the fixed suffix.
        assertTrue(act.mLoginMsg.matches("\\d+#[0-9a-f]+#SH#64"));
        assertEquals("[OnLoginResult(" + act.mLoginMsg + ")]", unity().toString());
    }

    @Test
    public void loginWithNothingCachedSignsInAfresh() {
        act.Init();
        idle();
        // Emptying the cached message is what makes Login sign in again instead of reusing it.
        act.mLoginMsg = "";
        act.Login();
        idle();
        assertTrue(act.mClickLogin);
        assertEquals("[OnLoginResult(" + act.mLoginMsg + ")]", unity().toString());
    }

    @Test
    public void switchLogsOutAndLogsInAgain() {
        act.Init();
        idle();
        String first = act.mLoginMsg;
        act.Switch();
        idle();
        assertEquals("[Back2Login()]", unity().toString());
        // The switch flag is cleared once the new sign-in completes.
        assertFalse(act.isClickSwitch);
        assertFalse(act.mLoginMsg.isEmpty());
        // The new guest gets a new random token, so the message changes.
        assertNotEquals(first, act.mLoginMsg);
    }

    @Test
    public void switchWithNobodyLoggedInOnlyLogsIn() {
        act.Switch();
        idle();
        // With no earlier sign-in, Switch sends no Back2Login.
        assertTrue(unity().isEmpty());
        assertFalse(act.mLoginMsg.isEmpty());
    }

    @Test
    public void logoutSendsBack2LoginAndTheSdkLogsOut() {
        act.Init();
        idle();
        act.Logout();
        idle();
        assertEquals("", act.mLoginMsg);
        // SohaSDK.logout removes the saved login result.
        assertNull(PrefUtils.getObject("PREF_LOGIN_RESULT", SohaLoginResult.class));
        // once from Logout itself, once from the SDK's logout callback
        assertEquals("[Back2Login(), Back2Login()]", unity().toString());
    }

    @Test
    public void payUnpaidSendsOnlyTheBorderMessage() {
        act.Pay("gem_1", "Gems", 20000, 1, 7, 0);
        idle();
        // The SDK answers unpaid by default, so only the border message reaches Unity.
        assertEquals("[_BehaviorBorderGlory()]", unity().toString());
    }

    @Test
    public void payPaidAlsoShowsTheTip() {
        // Set after launch on the same singleton that Pay uses.
        SohaSDK.getInstance().paymentSucceeds = true;
        act.Pay("gem_1", "Gems", 20000, 1, 7, 0);
        idle();
        assertEquals("[_BehaviorBorderGlory(), OnShowTips(Nạp IAP Thành Công)]", unity().toString());
    }

    @Test
    public void enterServerSendsThePricesAndLogsServerAndCharacter() {
        Gson gson = new Gson();
        // IapItem has no constructor that sets fields, so items are built by Gson from JSON.
        SohaSDK.getInstance().products.add(gson.fromJson("{order_info:'a',price:10}", IapItem.class));
        SohaSDK.getInstance().products.add(gson.fromJson("{order_info:'b',price:20}", IapItem.class));
        logAccount("enterServer");
        // Prices are sent as order_info#price joined by commas, in list order.
        assertEquals("[OnGetLocalPrices(a#10,b#20)]", unity().toString());
        assertTrue(sdkLogged("logSelectServer 3 7 hero 12"));
        assertTrue(sdkLogged("logSelectCharacter 3 7 hero 12"));
    }

    @Test
    public void createroleWithNoProductsSendsAnEmptyList() {
        logAccount("createrole");
        // With no products the message is empty, giving "OnGetLocalPrices()".
        assertEquals("[OnGetLocalPrices()]", unity().toString());
    }

    @Test
    public void otherLogTypesReachTheSdkAndUnknownOnesDoNothing() {
        logAccount("levelup");
        assertTrue(sdkLogged("mapUserGame 3 7 hero 12"));
        logAccount("step");
        assertTrue(sdkLogged("trackingTutorial"));
        logAccount("openStore");
        assertTrue(sdkLogged("openStore"));
        logAccount("closeStore");
        assertTrue(sdkLogged("trackingCloseVote"));
        logAccount("dashboard");
        assertTrue(sdkLogged("showDashboard"));
        logAccount("languageEN");
        // "languageEN" saves "en" through the SDK's setLanguage.
        assertEquals("en", LocaleManager.getInstance().getLanguage(act));
        int sdkLines = ShadowLog.getLogsForTag("SohaSDK").size();
        logAccount("somethingElse");
        // Comparing the count of SDK lines before and after shows that an unknown log type reaches
        // the SDK not at all.
        assertEquals(sdkLines, ShadowLog.getLogsForTag("SohaSDK").size());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void newIntentPassesTheNotificationFlagAndTracking() {
        controller.newIntent(new Intent().putExtra("action_notification_game_push", true));
        assertTrue(sdkLogged("setClickNoti true"));
        // The notification is tracked exactly once per new intent.
        assertEquals(1, ShadowLog.getLogsForTag("SohaSDK").stream().filter(i -> i.msg.startsWith("trackingNotification")).count());
    }

    @Test
    public void hideNavigationHidesItAgain() {
        View decor = act.getWindow().getDecorView();
        // Clearing the flags first proves that HideNavigation itself sets all three.
        decor.setSystemUiVisibility(0);
        act.HideNavigation();
        idle();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                decor.getSystemUiVisibility());
    }

    @Test
    public void packageAndDeviceQueriesGiveTheManifestsValues() {
        assertEquals("1.0", act.getVersionInfo());
        assertEquals("1.0", act._GetVersionName());
        assertEquals("vn.lorvinex.sg306", act._GetPackageName());
        assertEquals("soha", act.getChannelInfo());
        assertTrue(act.getQuitGame());
        // The expected level must match the SDK level this Robolectric run uses.
        assertEquals(35, act.GetAndroidAPI());
        // The memory report has fixed labels with a free middle part, so only its shape is
        // checked.
        assertTrue(act.GetAndroidRemianMemory().matches("totalMem: \\d+ availMem: \\d+ .* lowMemory: (true|false)"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePhotoInsertsTheImageAndBroadcastsAScan() throws Exception {
        File photo = new File(act.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        act.SavePhoto(photo.getPath());
        idle();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(act.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent scan = shadowOf(act.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + photo.getPath(), scan.getDataString());
    }

    @Test
    public void isLiuHaiFollowsTheOppoCutoutFeature() {
        // Without the OPPO cutout feature the screen counts as having no notch.
        assertFalse(act.IsLiuHai());
        shadowOf(act.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(act.IsLiuHai());
    }
}
