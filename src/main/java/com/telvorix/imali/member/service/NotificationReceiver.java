/*
 * Receives the local "gcm_message_receiver" broadcast registered by NotificationHelper.turnOn and
 * passes the message as the author argument, with null text and url, so it becomes a plain line.
 */
package com.telvorix.imali.member.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvorix.imali.member.R;

final class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extract data included in the Intent
        final String message = intent.getStringExtra("gcm_message");

        NotificationHelper.showNotification(context, context.getString(R.string.notify_title), message, null, null);
    }
}
