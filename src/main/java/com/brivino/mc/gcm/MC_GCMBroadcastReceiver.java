/*
 * Takes each push broadcast and passes it, retargeted to MC_GCMIntentService in this package, to
 * startWakefulService. That call holds a wake lock until the service calls completeWakefulIntent.
 * The broadcast result is then set to OK.
 */
package com.brivino.mc.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class MC_GCMBroadcastReceiver extends WakefulBroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {

    Log.d("AndroidNative", "GcmBroadcastReceiver onReceive");

    ComponentName comp = new ComponentName(context.getPackageName(),
        MC_GCMIntentService.class.getName());

    startWakefulService(context, intent.setComponent(comp));
    setResultCode(Activity.RESULT_OK);
  }

}
