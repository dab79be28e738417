package com.brivino.mc;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import com.brivino.mc.gcm.MC_GCMIntentService;
import com.brivino.mc.gcm.MC_GoogleCloudMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: Robolectric hosts the app as Android would, and this plays the game's scripts,
 * calling the activity and the GCM registration as they do through JNI; then Android delivers
 * one push. The log shows what reached each stand-in.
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

        // The game registers for pushes; Android runs each background task, and the device has Play services.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        MC_GoogleCloudMessage.GetInstance().RegisterDevice("1234");
        background.runAll();
        MC_GoogleCloudMessage.GetInstance().RegisterDevice("1234");
        MC_GoogleCloudMessage.GetInstance().UnregisterInBackground();
        background.runAll();
        controller.destroy();

        // Android delivers a push while the game is in the background.
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Castle attacked").putExtra("message", "Defend it now"), null);
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(MC_GCMIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("Notification posted: " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
