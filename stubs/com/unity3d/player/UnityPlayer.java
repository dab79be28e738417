// Stand-in for the Unity engine's player: there is no game here to deliver messages to, so
// UnitySendMessage logs the message that the engine would hand to the named game object.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
