/*
 * Robolectric tests that drive SohaPopup through MainAct's Login and Logout and then inspect the
 * popup's private windows, views and int fields by name through reflection. Time-based behaviour
 * is tested by advancing the main looper's clock, so delayed shows and hides run inside the test.
 * Touches are built by hand and dispatched straight to a view, which lets a test tap, drag past
 * the screen's bounds or touch outside the window. The saved init data in PrefUtils is rewritten
 * before sign-in to test an empty icon address or a zero prompt interval.
 */
package com.tormerex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.tormerex.sdk.R;
import com.tormerex.sdk.SohaActivity;
import com.tormerex.sdk.SohaSDK;
import com.tormerex.sdk.init.model.ResponseInit;
import com.tormerex.sdk.login.model.SohaLoginResult;
import com.unity3d.player.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SohaPopupTest {

    private MainAct act;
    private SohaPopup popup;

    @Before
    public void launch() {
        // Both classes keep a static instance, so clearing them gives each test a new popup with
        // no windows or timers left over from a previous test.
        ReflectionHelpers.setStaticField(SohaSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(SohaPopup.class, "instance", null);
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Zero milliseconds runs only the tasks already due, without moving the clock.
        idleFor(0);
        // Read after launch, so it is the same singleton that SohaSDK.login later fills and shows.
        popup = SohaPopup.getInstance();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void login() {
        act.Login();
        // The clock is advanced so that work the popup posts during sign-in runs before any
        // assertion.
        idleFor(600);
    }

    private void setInitData(String image, int timeConnect) {
        // The init data must already be saved, or data is null and reading its message throws
        // NullPointerException.
        ResponseInit.Data data = PrefUtils.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class);
        PrefUtils.putObject("PREF_RESPONSE_INIT_DATA",
                new ResponseInit.Data(data.warning_time_message_ingame, image, timeConnect));
    }

    private PopupWindow window(String name) {
        // Reflection resolves the name only at run time, so renaming a field in SohaPopup makes
        // these helpers fail while running, not while compiling.
        return ReflectionHelpers.getField(popup, name);
    }

    private int field(String name) {
        // The value is cast to Integer and unboxed, so the named field must hold an int.
        return ReflectionHelpers.<Integer>getField(popup, name);
    }

    private View view(String name) {
        return ReflectionHelpers.getField(popup, name);
    }

    private void touch(View icon, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0, so the event looks like a fresh
        // single-finger touch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.setLocation(x, y);
        // Dispatching to the view itself skips the window, so the icon's touch handling sees
        // exactly these coordinates.
        icon.dispatchTouchEvent(event);
    }

    private void tap(View icon) {
        // Down and up at the same point with no move between them count as a tap rather than a
        // drag.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
        touch(icon, MotionEvent.ACTION_UP, 10, 200);
        idleFor(500);
    }

    @Test
    public void afterLoginTheIconAndItsHiddenMessageShow() {
        login();
        assertTrue(window("imvPopup").isShowing());
        assertTrue(window("popupWarning").isShowing());
        // Both windows show after sign-in, but the message's root stays GONE until the icon is
        // tapped.
        assertEquals(View.GONE, view("root").getVisibility());
        assertEquals(PrefUtils.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class).warning_time_message_ingame,
                ((android.widget.TextView) view("tvWaring")).getText().toString());
    }

    @Test
    public void aQuickTapTogglesTheMessageAndATouchOutsideClosesIt() {
        login();
        View icon = view("popupImageView");
        tap(icon);
        assertEquals(View.VISIBLE, view("root").getVisibility());
        tap(icon);
        assertEquals(View.GONE, view("root").getVisibility());

        tap(icon);
        // ACTION_OUTSIDE is sent to the warning window's root view, as a touch beyond the window
        // would arrive.
        touch(window("popupWarning").getContentView().getRootView(), MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertEquals(View.GONE, view("root").getVisibility());
    }

    @Test
    public void aDragIsClampedAndAReleaseOrARotationSnapsToTheNearerEdge() {
        login();
        View icon = view("popupImageView");
        touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
        touch(icon, MotionEvent.ACTION_MOVE, 30, 100000);
        // A Y far below the screen is clamped to delta, the lowest position the icon may take.
        assertEquals(field("delta"), field("mCurrentY"));
        touch(icon, MotionEvent.ACTION_MOVE, 30, -100000);
        // A Y far above the screen is clamped to 1, so mCurrentY stays within 1 to delta.
        assertEquals(1, field("mCurrentY"));
        int screenWidth = field("screenWidth");
        touch(icon, MotionEvent.ACTION_MOVE, screenWidth - 5, 300);
        // Releasing 5 px from the right edge puts the icon nearer that edge than the left one.
        touch(icon, MotionEvent.ACTION_UP, screenWidth - 5, 300);
        idleFor(500);
        assertTrue(screenWidth > 0);
        // The icon snaps flush to the right edge: with a 480 px screen and a 60 px icon, mCurrentX
        // becomes 420.
        assertEquals(screenWidth - field("heightImage"), field("mCurrentX"));
        // Snapping to the right swaps the message layouts, so only llRight shows.
        assertEquals(View.VISIBLE, view("llRight").getVisibility());
        assertEquals(View.GONE, view("llLeft").getVisibility());

        RuntimeEnvironment.setQualifiers("+land");
        // updatePopupRotateScreen re-reads the activity's display metrics, keeping the icon on its
        // edge and recomputing delta as screen height minus icon size.
        popup.updatePopupRotateScreen(act);
        assertEquals(act.getResources().getDisplayMetrics().widthPixels - field("heightImage"), field("mCurrentX"));
        assertEquals(act.getResources().getDisplayMetrics().heightPixels - field("heightImage"), field("delta"));
    }

    @Test
    public void aMarginTapClosesTheMessageAndShowPopupWarningBringsItBack() {
        login();
        View content = window("popupWarning").getContentView();
        tap(view("popupImageView"));
        // A click on the margin view closes the message, as a second tap on the icon does.
        view("viewMargin").performClick();
        assertEquals(View.GONE, view("root").getVisibility());
        tap(view("popupImageView"));
        assertEquals(View.VISIBLE, view("root").getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        // Hiding and showing the warning changes only its content view's visibility; the window
        // itself is not dismissed.
        popup.hidePopupWarning();
        assertEquals(View.GONE, content.getVisibility());
        popup.showPopupWarning();
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void noImageShowsNothing() {
        // An empty icon address means no warning, so neither window is shown; the 60 s interval is
        // kept so that only the image differs.
        setInitData("", 60);
        login();
        assertFalse(window("popupWarning").isShowing());
        assertFalse(window("imvPopup").isShowing());
    }

    @Test
    public void theConnectPromptRepeatsForAGuestAndClosesAfterSixSeconds() {
        login();
        // The connect-prompt window does not exist until its first showing.
        assertNull(window("popupConnectAccount"));
        idleFor(60 * 1000);
        // At 60 s after sign-in the prompt shows for a guest (play_now), and at 66 s it has
        // closed.
        assertTrue(window("popupConnectAccount").isShowing());
        idleFor(6 * 1000);
        assertFalse(window("popupConnectAccount").isShowing());
        idleFor(54 * 1000);
        // It shows again at 120 s, one full interval after its previous showing.
        assertTrue(window("popupConnectAccount").isShowing());
    }

    @Test
    public void theConnectPromptIsNotForOtherUsersNorWithoutInterval() {
        login();
        // Changing type_user while the session runs stops the prompt, so the user type is checked
        // when the prompt falls due.
        PrefUtils.putObject("PREF_LOGIN_RESULT", new SohaLoginResult("1", "t", "soha"));
        idleFor(61 * 1000);
        assertNull(window("popupConnectAccount"));

        act.Logout();
        ResponseInit.Data data = PrefUtils.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class);
        // The image is kept and the interval set to 0, so only the interval turns the prompt off.
        setInitData(data.image_age_ingame, 0);
        login();
        idleFor(61 * 1000);
        assertNull(window("popupConnectAccount"));
    }

    @Test
    public void theConnectLinkOpensTheAccountScreenAndCloseDismisses() {
        login();
        idleFor(60 * 1000);
        View content = window("popupConnectAccount").getContentView();
        content.findViewById(R.id.imgClose).performClick();
        assertFalse(window("popupConnectAccount").isShowing());

        idleFor(60 * 1000);
        // The content view is read again because the next showing may use a new window.
        content = window("popupConnectAccount").getContentView();
        content.findViewById(R.id.tvAction).performClick();
        assertFalse(window("popupConnectAccount").isShowing());
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(SohaActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing extra fails this check.
        assertEquals(4, started.getIntExtra("BUNDLE_EXTRA_DATA", 0));
    }
}
