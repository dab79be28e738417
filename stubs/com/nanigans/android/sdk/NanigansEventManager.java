// Stand-in for the Nanigans analytics SDK, whose tracking server can't be had here: each call
// logs its name and arguments under the tag "Nanigans" instead of sending a request.
package com.nanigans.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class NanigansEventManager {

    public enum TYPE { USER }

    private static final NanigansEventManager INSTANCE = new NanigansEventManager();

    public static NanigansEventManager getInstance() {
        return INSTANCE;
    }

    private static void log(String call, Object... arguments) {
        String text = Arrays.deepToString(arguments);
        Log.i("Nanigans", call + "(" + text.substring(1, text.length() - 1) + ")");
    }

    public void setDebug(boolean debug) {
        log("setDebug", debug);
    }

    public void onActivityCreate(Context context, String facebookAppId, int nanigansAppId) {
        log("onActivityCreate", context.getPackageName(), facebookAppId, nanigansAppId);
    }

    /**
     * This stub only logs whether a listener was given and never calls it back. The real SDK
     * reports each tracking request to it.
     */
    public void registerRequestSentListener(RequestSentListener listener) {
        log("registerRequestSentListener", listener != null);
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void setUserId(String userId) {
        log("setUserId", userId);
    }

    public void trackAppLaunch(String type) {
        log("trackAppLaunch", type);
    }

    public void trackUserRegistration(String userId) {
        log("trackUserRegistration", userId);
    }

    public void trackUserLogin(String userId) {
        log("trackUserLogin", userId);
    }

    public void trackPurchase(float price, String sku, double quantity, NanigansEventParameter... parameters) {
        log("trackPurchase", price, sku, quantity, parameters);
    }

    public void trackNanigansEvent(TYPE type, String name, NanigansEventParameter... parameters) {
        log("trackNanigansEvent", type, name, parameters);
    }
}
