/*
 * Robolectric tests that drive MC_MainActivity as the game's scripts would. Each checks which SDK
 * calls an activity method makes, and with which arguments, through the lines the Nanigans stub
 * logs under its tag. launch runs the activity through its whole setup and then clears the log, so
 * a test sees only the calls it triggers; the first test builds its own activity to keep the
 * startup calls. onActivityResult is checked through the activity's own "mcActivity" log tag
 * instead.
 */
package com.brivino.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MC_MainActivityTest {

    /** The calls that reached the Nanigans stand-in, which logs each one. */
    private static List<String> sdkCalls() {
        // Messages come back in logging order, so the list order is the call order.
        return ShadowLog.getLogsForTag("Nanigans").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static MC_MainActivity launch() {
        MC_MainActivity activity = Robolectric.buildActivity(MC_MainActivity.class).setup().get();
        // Clearing here drops the three startup calls that the setup logs.
        ShadowLog.clear();
        return activity;
    }

    @Test
    public void launchStartsTheSdkAndDestroyStopsIt() {
        ActivityController<MC_MainActivity> controller = Robolectric.buildActivity(MC_MainActivity.class).setup();
        // Startup sends setDebug with BuildConfig.DEBUG, so the expected text follows the build
        // type.
        assertEquals(Arrays.asList("setDebug(" + BuildConfig.DEBUG + ")",
                "onActivityCreate(com.brivino.mc, FACEBOOK_APP_ID, 0)",
                "registerRequestSentListener(true)"), sdkCalls());

        controller.destroy();
        // Index 3 because the three startup calls are still in the log ahead of onDestroy.
        assertEquals("onDestroy()", sdkCalls().get(3));
    }

    @Test
    public void setDebugModeEnablesOnlyOnExactlyOne() {
        MC_MainActivity activity = launch();
        activity.SetDebugMode(1);
        activity.SetDebugMode(0);
        activity.SetDebugMode(2);
        activity.SetDebugMode(-1);
        // Only 1 maps to true; 0, 2 and -1 all give false.
        assertEquals(Arrays.asList("setDebug(true)", "setDebug(false)", "setDebug(false)", "setDebug(false)"), sdkCalls());
    }

    @Test
    public void userCallsReachTheSdk() {
        MC_MainActivity activity = launch();
        activity.SetNanigansUserId("u1");
        activity.OnAppLaunch("cold");
        activity.OnUserRegistration("u2");
        activity.OnUserLogin("u3");
        activity.OnTutorialCompleted("u4");
        // OnTutorialCompleted goes out as a USER event named tutorial, with the user id as its one
        // parameter.
        assertEquals(Arrays.asList("setUserId(u1)", "trackAppLaunch(cold)", "trackUserRegistration(u2)",
                "trackUserLogin(u3)", "trackNanigansEvent(USER, tutorial, [userId=u4])"), sdkCalls());
    }

    @Test
    public void purchaseParsesThePriceAndRefusesNonNumericText() {
        MC_MainActivity activity = launch();
        activity.OnPurchase("gem_pack", "4.99", 2);
        // The price text becomes the float 4.99 and the int quantity 2 becomes 2.0; a currency
        // parameter is added.
        assertEquals(Arrays.asList("trackPurchase(4.99, gem_pack, 2.0, [currency=[USD]])"), sdkCalls());

        // The price is parsed before anything is tracked, so the exception leaves the log at its
        // one earlier call.
        assertThrows(NumberFormatException.class, () -> activity.OnPurchase("gem_pack", "$4.99", 1));
        assertEquals(1, sdkCalls().size());
    }

    @Test
    public void activityResultLogsUnknownCodesAndDenial() {
        MC_MainActivity activity = launch();
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        // Request code 1 with RESULT_OK logs nothing.
        assertTrue(ShadowLog.getLogsForTag("mcActivity").isEmpty());

        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        // An unknown request code is logged even with RESULT_OK; request 1 cancelled logs the
        // denial.
        assertEquals(Arrays.asList("Unknown request code: 7", "User denied screen sharing permission"),
                ShadowLog.getLogsForTag("mcActivity").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
