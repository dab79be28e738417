/*
 * Robolectric tests of device registration. RegisterDevice answers Unity with
 * OnRegisterDeviceSucceed(token) or OnRegisterDeviceFailed(), and the GCM stub logs each register
 * or unregister call that reaches it. Before each test the game activity is launched and AsyncTask
 * work goes to a paused executor. Background work therefore runs only at runAll, and idling the
 * main looper afterwards delivers the answer posted back. Play services count as present only once
 * their package is installed.
 */
package com.brivino.mc.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.brivino.mc.MC_MainActivity;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MC_GoogleCloudMessageTest {

    /**
     * The token sits between this prefix and the closing parenthesis.
     */
    private static final String SUCCEED = "GoogleCloudMessagingService.OnRegisterDeviceSucceed(";
    private static final String FAILED = "GoogleCloudMessagingService.OnRegisterDeviceFailed()";

    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void launchTheGame() {
        // The executor is overridden before the activity starts, so no background task escapes it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Robolectric.buildActivity(MC_MainActivity.class).setup();
    }

    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Calls RegisterDevice as the game does, lets the background task finish, and returns Unity's answers. */
    private List<String> register(String sendId) {
        // Clearing first leaves only this call's answers in the log.
        ShadowLog.clear();
        MC_GoogleCloudMessage.GetInstance().RegisterDevice(sendId);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Unity");
    }

    @Test
    public void registrationAnswersTheTokenAndStoresIt() {
        installPlayServices();
        List<String> answers = register("1234");

        assertEquals(Collections.singletonList("register(1234)"), logs("GCM"));
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith(SUCCEED));
        // For an answer "…OnRegisterDeviceSucceed(abc)", the prefix length and the last character
        // are cut, leaving "abc".
        String token = answers.get(0).substring(SUCCEED.length(), answers.get(0).length() - 1);
        assertFalse(token.isEmpty());

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MC_GoogleCloudMessage.PN_PREFS_KEY, Context.MODE_PRIVATE);
        assertEquals("1234", prefs.getString("SendId", null));
        assertEquals(token, prefs.getString("RegToken", null));
        // AppVersion holds the version code that the test environment reports, here 1.
        assertEquals(1, prefs.getInt("AppVersion", 0));
    }

    @Test
    public void sameSendIdAnswersFromTheCacheAndAnotherRegistersAnew() {
        installPlayServices();
        List<String> first = register("1234");

        // A repeat with the same send id gives the same answer from the stored token and never
        // reaches GCM.
        assertEquals(first, register("1234"));
        assertTrue(logs("GCM").isEmpty());

        List<String> other = register("5678");
        assertEquals(Collections.singletonList("register(5678)"), logs("GCM"));
        assertTrue(other.get(0).startsWith(SUCCEED));
        // The stub derives the token from the package and the send id, so a new send id yields a
        // different token.
        assertNotEquals(first, other);
    }

    @Test
    public void missingPlayServicesOrAnEmptySendIdFails() {
        // Without Play services the failure comes at once: an error dialog is shown and GCM is
        // never called.
        assertEquals(Collections.singletonList(FAILED), register("1234"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logs("GCM").isEmpty());

        installPlayServices();
        // An empty send id does reach GCM, whose refusal becomes the same failed answer.
        assertEquals(Collections.singletonList(FAILED), register(""));
        assertEquals(Collections.singletonList("register()"), logs("GCM"));
    }

    @Test
    public void unregisterReachesGcm() {
        // Unregistering needs no installed Play services here, and it logs the package name.
        MC_GoogleCloudMessage.GetInstance().UnregisterInBackground();
        background.runAll();
        assertEquals(Collections.singletonList("unregister(com.brivino.mc)"), logs("GCM"));
    }
}
