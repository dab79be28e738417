/*
 * Static helpers that reach the activity Unity currently runs and derive from it the application
 * context, the private preferences file named by MC_GoogleCloudMessage.PN_PREFS_KEY and the
 * installed version code. Every helper except SendMessage2Unity needs UnityPlayer.currentActivity
 * to be set first, since each dereferences it.
 */
package com.brivino.mc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.brivino.mc.gcm.MC_GoogleCloudMessage;
import com.unity3d.player.UnityPlayer;

/**
 * Access to the activity that Unity runs, and to the game through Unity messages.
 */
public class MC_Utils {

    public static Activity GetLauncherActivity() {
        return UnityPlayer.currentActivity;
    }

    public static Context GetApplicationContext() {
        return GetLauncherActivity().getApplicationContext();
    }

    public static SharedPreferences GetSharedPreferences() {
        // The tests read the registration values SendId, RegToken and AppVersion back from this
        // same file.
        return GetApplicationContext().getSharedPreferences(MC_GoogleCloudMessage.PN_PREFS_KEY, Context.MODE_PRIVATE);
    }

    public static int GetAppVersionCode() {
        final Context context = GetApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // This package is always installed while its code runs.
            throw new RuntimeException(e);
        }
    }

    public static void SendMessage2Unity(String gameObject, String method, String message) {
        // Delivery is by name only, so a misspelt object or method name fails without any error
        // here.
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
