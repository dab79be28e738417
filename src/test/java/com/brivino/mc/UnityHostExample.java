package com.brivino.mc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the app as Android would, and this plays the game's scripts,
 * calling the activity as they do through JNI. The log shows what reached each stand-in.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;

        ActivityController<MC_MainActivity> controller = Robolectric.buildActivity(MC_MainActivity.class).setup();
        MC_MainActivity activity = controller.get();
        activity.SetDebugMode(1);
        activity.SetNanigansUserId("player-42");
        activity.OnAppLaunch("organic");
        activity.OnUserRegistration("player-42");
        activity.OnUserLogin("player-42");
        activity.OnPurchase("gem_pack", "4.99", 2);
        activity.OnTutorialCompleted("player-42");
        controller.destroy();
    }
}
