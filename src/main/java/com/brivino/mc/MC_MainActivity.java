/*
 * Extends the Unity player activity with public methods that each log a line and forward one
 * tracking call to the NanigansEventManager singleton. onCreate must run first: it sets debug mode
 * from the build flag, starts the manager with the application context and the two ids, and
 * registers a request listener. onDestroy tears the manager down again. The nested EventResult
 * type holds one request outcome as a serializable value.
 */
package com.brivino.mc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nanigans.android.sdk.NanigansEventManager;
import com.nanigans.android.sdk.NanigansEventParameter;
import com.nanigans.android.sdk.RequestSentListener;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Serializable;

public class MC_MainActivity extends UnityPlayerActivity
{

    // PRIVATES MEMBERS
    private static final int PERMISSION_CODE = 1;
    // Nanigans app id
    private static final int NAN_APP_ID = 0;

    private final String TAG = "mcActivity";
    private final boolean isDebug = BuildConfig.DEBUG;
    /**
     * Passed unchanged as the second argument of onActivityCreate.
     */
    private final String FacebookID = "FACEBOOK_APP_ID";

    /**
     * Registered with the manager in onCreate. The success, error and tracking-disabled callbacks
     * all have empty bodies.
     */
    private RequestSentListener requestSendListener = new RequestSentListener()
    {
        @Override
        public void onSuccess(String event)
        {
        }

        @Override
        public void onError(String error, int errorCode, String response)
        {
        }

        @Override
        public void onTrackingDisabled(String event)
        {
        }
    };

    // OVERRIDES

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Create main activity.");
        // setDebug runs before onActivityCreate, so the flag is already set when the manager
        // starts. SetDebugMode can change it later.
        NanigansEventManager.getInstance().setDebug(isDebug);
        NanigansEventManager.getInstance().onActivityCreate(getApplicationContext(), FacebookID, NAN_APP_ID);
        NanigansEventManager.getInstance().registerRequestSentListener(requestSendListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and pairs with the onActivityCreate call made in onCreate.
        NanigansEventManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The request code is checked before the result code, so an unknown request is reported as
        // such even when the user accepted.
        if (PERMISSION_CODE != requestCode) {
            Log.e(TAG, "Unknown request code: " + requestCode);
            return;
        }

        if (resultCode != RESULT_OK) {
            Log.e(TAG, "User denied screen sharing permission");
            return;
        }
    }


    // PUBLIC METHODS

    public void SetDebugMode(int enable)
    {
        Log.d(TAG, "Set debug mode");

        // Only exactly 1 enables debug; 0, 2 and -1 all disable it.
        boolean debug = (enable == 1) ? true : false;
        NanigansEventManager.getInstance().setDebug(debug);
    }

    public void SetNanigansUserId(String userId)
    {
        Log.d(TAG, "Set user id");
        NanigansEventManager.getInstance().setUserId(userId);
    }

    public void OnAppLaunch(String type)
    {
        Log.d(TAG, "App launch");
        NanigansEventManager.getInstance().trackAppLaunch(type);
    }

    public void OnUserRegistration(String userId)
    {
        Log.d(TAG, "User registration");
        NanigansEventManager.getInstance().trackUserRegistration(userId);
    }

    public void OnUserLogin(String userId)
    {
        Log.d(TAG, "User login");
        NanigansEventManager.getInstance().trackUserLogin(userId);
    }

    public void OnPurchase(String itemId, String price, int quant)
    {
        Log.d(TAG, "Purchase...");
        // "4.99" becomes 4.99f. A price that is not a number, such as "1,99", makes
        // Float.parseFloat throw NumberFormatException, and null throws NullPointerException. The
        // currency parameter is the same for every item.
        NanigansEventManager.getInstance().trackPurchase(Float.parseFloat(price),
                itemId,
                quant,
                new NanigansEventParameter("currency", "[USD]"));
    }

    public void OnTutorialCompleted(String userId)
    {
        Log.d(TAG, "Tutorial completed");
        // Sent as a custom USER-type event named tutorial, with the user id attached as a userId
        // parameter.
        NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, "tutorial", new NanigansEventParameter("userId", userId));
    }

    // INNER CLASSES

    protected static class EventResult implements Serializable
    {

        private static final long serialVersionUID = 1764370814689536521L;

        /**
         * Set from the clock when the object is built, in milliseconds since the epoch.
         */
        protected final long creationtime = System.currentTimeMillis();
        protected final String url;
        protected final TYPE type;
        protected final String errorResponse;
        /**
         * Both error fields stay null unless the error constructor is used. The boxed Integer lets
         * the status be absent.
         */
        protected final Integer errorStatus;

        protected enum TYPE
        {
            SUCCESS,
            ERROR,
            TRACKING_DISABLED
        }

        // CONSTRUCTORS

        private EventResult(String url, TYPE type)
        {
            this.url = url;
            this.type = type;
            this.errorResponse = null;
            this.errorStatus = null;
        }

        /**
         * Always yields an ERROR result; the int status is boxed into errorStatus.
         */
        private EventResult(String url, String errorResponse, int errorStatus)
        {
            this.url = url;
            this.type = TYPE.ERROR;
            this.errorResponse = errorResponse;
            this.errorStatus = errorStatus;
        }

    }
}
