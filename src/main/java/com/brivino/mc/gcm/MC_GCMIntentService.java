/*
 * Processes the push intents forwarded by MC_GCMBroadcastReceiver on a worker thread.
 * onHandleIntent sorts each intent by message type: it logs send errors and server-side deletions,
 * and turns regular messages into a system notification. SendNotification first asks
 * GetActivePackages whether this app is in the foreground and shows nothing if it is. Otherwise it
 * builds a notification that opens the app's launch activity, taking its icon from
 * GetNotificationIcon. Each intent ends by releasing the receiver's wake lock.
 */
package com.brivino.mc.gcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brivino.mc.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MC_GCMIntentService extends IntentService {

    static final private String TAG = "MC_GCMIntentService";

    public MC_GCMIntentService() {
        // IntentService uses this name for its worker thread.
        super("MC_GCMIntentService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "startCommand");

        // Logs each start and leaves queuing the intent for onHandleIntent to IntentService.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // The getMesageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // An empty bundle skips all handling and goes straight to releasing the wake lock.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type. Since it is likely that GCM will be extended in the future with new message types, just ignore any message types you're not interested in, or that you don't recognize. *
             */

            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e(TAG, "Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.e(TAG, "Deleted messages on server: " + extras.toString());

                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // The notification is posted before logging. Any failure inside SendNotification
                // is caught there, so the log line still runs.
                SendNotification(extras);
                Log.i(TAG, "Received: " + extras.toString());
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        MC_GCMBroadcastReceiver.completeWakefulIntent(intent);

    }

    @SuppressLint("NewApi")
    private void SendNotification(Bundle extras) {

        Log.d(TAG, "Push notification recived");

        try {
            // GetActivePackages always returns an array, empty when nothing is found. An empty
            // result falls through to showing the notification.
            String[] aPackages = GetActivePackages();
            if(aPackages != null)
                for (String sPackage : aPackages)
                    if (sPackage.equals(getApplicationContext().getPackageName())) {
                        // Returning here drops the message; nothing is kept to show later.
                        Log.d(TAG, "App is Foreground, so don't show received push notification");
                        return;
                    }

            String title = extras.getString("title");
            String msg = extras.getString("message");

            // A missing or empty title or message falls back to a fixed app-name text.
            if(TextUtils.isEmpty(title))
                title = "MonsterCastle";

            if (TextUtils.isEmpty(msg))
                msg = "MonsterCastle";

            // The long clock value is cut to its low 32 bits. That number serves as both the
            // PendingIntent request code and the notification id. So pushes a millisecond or more
            // apart get separate notifications rather than replacing each other.
            int iRequestCode = (int) System.currentTimeMillis();

            Log.d(TAG, msg);
            // Get the Intent that launches the Activity specified as the contentIntent.
            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());

            // Flag 0 means an existing matching PendingIntent with this request code is returned
            // as it is.
            PendingIntent contentIntent = PendingIntent.getActivity(this, iRequestCode, notificationIntent,
                    0);

            // Get the default notification sound.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Build the notification using the builder.
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(GetNotificationIcon());
            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setAutoCancel(true);
            builder.setSound(soundUri);
            builder.setContentIntent(contentIntent);
            // Vibration pattern: wait 250 ms, then vibrate for 500 ms.
            builder.setVibrate(new long[]{250, 500});

            // Get an instance of the Notification manager
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Build the notification and notify it using the notification manager.
            notificationManager.notify(iRequestCode, builder.build());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

    }

    private int GetNotificationIcon() {
        // From Lollipop (API 21) on, the icon is looked up at runtime by the name push_icon;
        // earlier versions use app_icon. getIdentifier returns 0 when no drawable has that name.
        boolean bUseWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        int iRetIcon = R.drawable.app_icon;

        if (bUseWhiteIcon) {
            final Context context = getApplicationContext();
            final Resources resources = getResources();
            iRetIcon = resources.getIdentifier("push_icon", "drawable", context.getPackageName());
            Log.e(TAG, "Use white nortification icon.");
        } else {
            Log.e(TAG, "Use colorful nortification icon.");
        }

        return iRetIcon;
    }

    private String[] GetActivePackages() {
        // The set merges duplicates when several foreground processes share a package.
        final Set<String> activePackages = new HashSet<String>();
        final ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // On Lollipop and later, the packages of every process at foreground importance are
        // collected. Earlier versions take the package of the top activity of the most recent
        // task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    activePackages.addAll(Arrays.asList(processInfo.pkgList));
                }
            }
        } else {
            // Only the single most recent task is requested, so at most one package is added.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if(!tasks.isEmpty()) {
                ComponentName componentName = tasks.get(0).topActivity;
                activePackages.add(componentName.getPackageName());
            }
        }
        final String[] activePackagesArray = new String[activePackages.size()];
        return activePackages.toArray(activePackagesArray);
    }
}
