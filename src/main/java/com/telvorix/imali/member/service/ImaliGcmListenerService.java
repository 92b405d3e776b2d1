/*
 * Receives GCM downstream messages, takes the "message" string from the payload and rebroadcasts
 * it in-process as "gcm_message_receiver" with extra "gcm_message". NotificationHelper's receiver
 * turns that broadcast into a notification; while no receiver is registered, nothing is shown.
 */
package com.telvorix.imali.member.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

public class ImaliGcmListenerService extends GcmListenerService {

    public ImaliGcmListenerService() {
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        final String message = data.getString("message");

        Log.d("ImaliGcmListenerService", "onMessageReceived: " + message);
        final Intent intent = new Intent("gcm_message_receiver");
        intent.putExtra("gcm_message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
