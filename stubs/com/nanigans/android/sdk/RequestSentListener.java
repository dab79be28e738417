// Stand-in for the Nanigans analytics SDK: the callbacks that report how a tracking request went.
package com.nanigans.android.sdk;

public interface RequestSentListener {

    void onSuccess(String event);

    void onError(String error, int errorCode, String response);

    void onTrackingDisabled(String event);
}
