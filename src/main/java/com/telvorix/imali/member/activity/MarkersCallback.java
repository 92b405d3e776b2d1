/*
 * Receives the markers response for MapActivity. On a 200 it stores the parsed list and redraws
 * the map, and on a network error it posts the no-internet dialog to the UI thread.
 */
package com.telvorix.imali.member.activity;

import android.util.Log;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.RequestCallback;

class MarkersCallback
        implements RequestCallback {
    final MapActivity activity;

    MarkersCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, String response) {
        // Parsing happens for every status, but only a 200 copies the list into the activity.
        MemberApi.getInstance(activity.context).parseMenus(response);
        if (statusCode == 200) {
            activity.markers = MemberApi.getInstance(activity.context).getMenus();
            Log.d(BaseActivity.tag, "getMarkers onRequestSuccess apiMarkers.size: "
                    + activity.markers.size());
            activity.renderMarkers();
        }
    }

    @Override
    public void onError() {
        activity.runOnUiThread(new NoInternetRunnable(this));
    }
}
