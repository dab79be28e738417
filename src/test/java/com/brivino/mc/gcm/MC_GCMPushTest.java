/*
 * Robolectric tests of the push path. A RECEIVE broadcast reaches the app's receiver, which starts
 * MC_GCMIntentService while holding a wake lock. The service posts a notification only when the
 * app is not in the foreground, then releases the lock. push plays that whole path and asserts
 * each hand-off. putAppInBackground makes the process look cached; without it the app counts as
 * foreground and nothing is posted.
 */
package com.brivino.mc.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.PowerManager;
import android.util.Log;

import com.brivino.mc.R;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MC_GCMPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void putAppInBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        // Cached importance marks the app as not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // This one-element list replaces whatever processes the shadow reported before.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    /** Delivers a push as Android does, runs the service the receiver started, and returns the posted notifications. */
    private List<Notification> push(Bundle extras) {
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras), null);
        // The broadcast is only queued until the main looper idles, and then the receiver runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MC_GCMIntentService.class.getName(), started.getComponent().getClassName());
        // The latest wake lock is the receiver's, and it must still be held between starting the
        // service and its handling.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // handleIntent runs the service's work at once on this thread, so the lock check after it
        // sees the end state.
        Robolectric.buildIntentService(MC_GCMIntentService.class, started).create().handleIntent();
        assertFalse(wakeLock.isHeld());
        // This returns every notification posted so far, not only this push's, which matters when
        // one test pushes twice.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Arguments are taken as key, value pairs; an odd count throws at the missing value.
     */
    private static Bundle extras(String... keysAndValues) {
        Bundle extras = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    @Test
    public void messagePostsANotification() {
        putAppInBackground();
        List<Notification> posted = push(extras("title", "Castle attacked", "message", "Defend it now"));

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Castle attacked", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Defend it now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.push_icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.contentIntent);
    }

    @Test
    public void emptyTitleAndMissingMessageFallBackToTheAppName() {
        putAppInBackground();
        Notification notification = push(extras("title", "")).get(0);

        // An empty title and an absent message both fall back to the same text.
        assertEquals("MonsterCastle", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("MonsterCastle", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void nothingIsPostedWhileTheAppIsInTheForeground() {
        // putAppInBackground is not called, so the app still counts as foreground.
        assertTrue(push(extras("title", "t", "message", "m")).isEmpty());
    }

    @Test
    public void deletedAndSendErrorPushesAreLoggedAndPostNothing() {
        putAppInBackground();
        // A deleted_messages or send_error type posts nothing, even with a title.
        assertTrue(push(extras("message_type", "deleted_messages", "title", "t")).isEmpty());
        assertTrue(push(extras("message_type", "send_error", "title", "t")).isEmpty());

        // Only ERROR lines from the service's tag are kept, in order: the deleted push's line
        // first, then the send error's.
        List<String> logged = ShadowLog.getLogsForTag("MC_GCMIntentService").stream()
                .filter(log -> log.type == Log.ERROR).map(log -> log.msg).collect(Collectors.toList());
        assertTrue(logged.get(0).startsWith("Deleted messages on server: "));
        assertTrue(logged.get(1).startsWith("Send error: "));
    }
}
