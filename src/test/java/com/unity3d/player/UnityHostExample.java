package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: Robolectric launches MainAct from the manifest, and this plays the game's C# side,
 * making the calls that Unity makes. Every log line, the Unity messages among them, goes to
 * standard output. Run by name (see README), not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        act.Init();
        act.Login();
        act.LogAccount(1001, "Hero", 1, 1, "S1", 0, 0, 0, "", 0, "enterServer");
        act.LogAccount(1001, "Hero", 2, 1, "S1", 0, 0, 0, "", 0, "levelup");
        act.Pay("gem_100", "100 Gems", 20000, 1, 1001, 0);
        act.Switch();
        act.Login();
        act.Logout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
