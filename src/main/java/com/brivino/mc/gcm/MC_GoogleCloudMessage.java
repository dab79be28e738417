/*
 * Registers the device for push messages and reports the outcome to a Unity listener through
 * MC_Utils.SendMessage2Unity. One lazily created instance holds the messaging client, the send id
 * and the latest token. RegisterDevice checks Play Services first. It then reuses a token from
 * shared preferences if that token was stored for the same send id and app version. Otherwise it
 * registers on a background task and stores the new token together with both values.
 */
package com.brivino.mc.gcm;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brivino.mc.utils.MC_Utils;

import java.io.IOException;

public class MC_GoogleCloudMessage {

    // PUBLIC MEMBERS

    static public final String PN_PREFS_KEY = "AN_PushNotificationBundle";

    /**
     * Name of the Unity object that receives the succeed and failed callbacks.
     */
    static private final String UNITY_LISTENER = "GoogleCloudMessagingService";

    // PRIVATES MEMBERS

    static final private String TAG = "MC_GCM";
    /**
     * Request code handed to the Play Services error dialog.
     */
    static final private int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Preference keys under which StoreRegistrationToken writes the send id, token and app version
     * code together.
     */
    static final private String PROPERTY_SEND_ID = "SendId";
    static final private String PROPERTY_REG_TOKEN = "RegToken";
    static final private String PROPERTY_APP_VER = "AppVersion";

    private GoogleCloudMessaging mGcm;
    private String mRegistrationId;
    /**
     * Set by RegisterDevice. The background register call, StoreRegistrationToken and the cache
     * comparison all read it.
     */
    private String mSendIds;

    // Singleton 
    private static MC_GoogleCloudMessage mInstance = null;

    // CONSTRUCTORS        

    public static MC_GoogleCloudMessage GetInstance() {
        if (mInstance == null) {
            mInstance = new MC_GoogleCloudMessage();
        }

        return mInstance;
    }

    MC_GoogleCloudMessage() {
        // The client is fetched once here, from MC_Utils' application context, and reused by every
        // register and unregister call.
        mGcm = GoogleCloudMessaging.getInstance(MC_Utils.GetApplicationContext());
    }

    // PUBLIC METHODS

    public void RegisterDevice(String sendId) {
        // mSendIds is only replaced when Play Services is available. Otherwise failure is reported
        // at once, after CheckPlayServices has shown a dialog or finished the activity. A token
        // stored for the same send id and app version answers without registering again.
        if (CheckPlayServices()) {
            mSendIds = sendId;
            // mSendIds must be assigned first, because GetRegistrationToken compares the stored
            // send id against it.
            final String sCachedToken = GetRegistrationToken();
            if (TextUtils.isEmpty(sCachedToken)) {
                RegisterInBackground();
            } else {
                mRegistrationId = sCachedToken;
                SendRegisterSucceed();
            }
        } else {
            SendRegisterFailed();
        }
    }

    public void RegisterInBackground() {

        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String sErrorMsg = "";

                try {

                    // Runs on the AsyncTask worker thread and blocks until a token comes back or
                    // IOException is thrown. The Unity messages below are sent from that thread.
                    final String sRegToken = mGcm.register(mSendIds);
                    if (TextUtils.isEmpty(sRegToken)) {
                        Log.e(TAG, "Registration token is empty.");
                        SendRegisterFailed();
                    } else {
                        mRegistrationId = sRegToken;
                        // The token is stored before success is reported. A later RegisterDevice
                        // with the same send id and app version then finds it in the cache.
                        StoreRegistrationToken(sRegToken);
                        SendRegisterSucceed();
                    }

                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                    SendRegisterFailed();
                }

                return sErrorMsg;
            }

            @Override
            protected void onPostExecute(String msg) {

                if (!TextUtils.isEmpty(msg))
                    Log.d(TAG, msg);
            }

        };

        task.execute();
    }

    public void UnregisterInBackground() {

        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String sErrorMsg = "";

                try {
                    // Only the server-side registration is dropped; the stored token stays. An
                    // IOException is logged and no Unity message is sent.
                    mGcm.unregister();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }

                return sErrorMsg;
            }

            @Override
            protected void onPostExecute(String msg) {

                if (!TextUtils.isEmpty(msg))
                    Log.d(TAG, msg);
            }

        };

        task.execute();
    }

    // PRIVATE METHODS

    private String GetRegistrationToken() {

        // Returning the empty string on any mismatch tells RegisterDevice to register again.
        String sRegId = "";

        final SharedPreferences prefs = MC_Utils.GetSharedPreferences();

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VER, Integer.MIN_VALUE);
        int iCurrVersion = MC_Utils.GetAppVersionCode();

        if (registeredVersion != iCurrVersion) {
            return sRegId;
        }

        // Check if sendId was changed
        String sSendId = prefs.getString(PROPERTY_SEND_ID, "");
        // Example: stored id "A" against mSendIds "B" is a miss. An empty stored id is also a
        // miss, even when mSendIds is empty too.
        if (TextUtils.isEmpty(sSendId) || !TextUtils.equals(mSendIds, sSendId)) {
            return sRegId;
        }

        // retrieve RegistrationId
        sRegId = prefs.getString(PROPERTY_REG_TOKEN, "");
        if (TextUtils.isEmpty(sRegId))
            sRegId = "";

        return sRegId;
    }

    private void StoreRegistrationToken(String regId) {

        final SharedPreferences prefs = MC_Utils.GetSharedPreferences();
        int appVersion = MC_Utils.GetAppVersionCode();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_SEND_ID, mSendIds);
        editor.putString(PROPERTY_REG_TOKEN, regId);
        editor.putInt(PROPERTY_APP_VER, appVersion);
        // commit writes synchronously, which happens here on the background task's thread.
        editor.commit();
    }

    public boolean CheckPlayServices() {

        // Checked against the launcher activity. A fixable problem shows the system dialog there,
        // and an unfixable one finishes that activity; both return false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MC_Utils.GetLauncherActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, MC_Utils.GetLauncherActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                MC_Utils.GetLauncherActivity().finish();
            }

            return false;
        }

        return true;
    }

    // SEND MESSAGE METHODS

    private void SendRegisterSucceed() {
        // Passes the current token as the argument; the failure message passes an empty string.
        MC_Utils.SendMessage2Unity(UNITY_LISTENER, "OnRegisterDeviceSucceed", mRegistrationId);
    }

    private void SendRegisterFailed() {
        MC_Utils.SendMessage2Unity(UNITY_LISTENER, "OnRegisterDeviceFailed", "");
    }

}
