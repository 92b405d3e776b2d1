/*
 * Turns local GCM broadcasts into a single status-bar notification that accumulates messages.
 * turnOn resets the counters and history, builds the LoginActivity launch intent and registers
 * NotificationReceiver for "gcm_message_receiver". Each broadcast then reaches showNotification,
 * which appends a line, rebuilds the notification and posts it under the same id, replacing the
 * previous one. turnOff only unregisters the receiver, so counts and lines survive until the next
 * turnOn.
 */
package com.telvorix.imali.member.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.activity.LoginActivity;

import java.util.ArrayList;

/**
 * All state is static. turnOn must run before showNotification, or launchIntent, notificationManager
 * and messages are still null.
 */
public class NotificationHelper {

    private static NotificationCompat.Builder builder = null;
    private static TaskStackBuilder stackBuilder = null;
    private static NotificationManager notificationManager = null;
    private static PendingIntent contentIntent = null;
    private static Intent launchIntent = null;
    private static IntentFilter filter = null;
    /**
     * Never changed after turnOn sets it to 0, so every notify call and every intent_notify_id
     * extra use 0.
     */
    private static int notifyId = 0;
    /**
     * Counts showNotification calls since turnOn, including calls that add no line; it drives the
     * badge number and the inbox style.
     */
    private static int notifyCount = 0;
    /**
     * Raw list of CharSequence lines, oldest first, each either a bold-prefixed Spannable or a
     * plain String; it only grows until turnOn replaces it.
     */
    private static ArrayList messages;
    private static BroadcastReceiver receiver = new NotificationReceiver();

    public static void turnOn(Context context) {
        notifyId = 0;
        notifyCount = 0;
        messages = new ArrayList();

        stackBuilder = TaskStackBuilder.create(context);

        // Activity opened from the notification
        launchIntent = new Intent(context, LoginActivity.class);

        // Get notification manager
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        filter = new IntentFilter("gcm_message_receiver");
        LocalBroadcastManager.getInstance(context).registerReceiver(
                receiver,
                filter);
        Log.d("NotificationService", "TurnOn");
    }

    public static void turnOff(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        Log.d("NotificationService", "TurnOff");
    }

    static void showNotification(Context context, String title, String author, String txt, String url) {
        notifyCount++;

        // The same launchIntent is reused, so a url extra from an earlier call is removed when url
        // is null.
        launchIntent.putExtra("intent_notify_id", notifyId);
        if (url != null) {
            launchIntent.putExtra("intent_notify_msg", url);
        } else {
            launchIntent.removeExtra("intent_notify_msg");
        }
        // A new stack each time, so the notification opens the launch screen once.
        stackBuilder = TaskStackBuilder.create(context).addNextIntent(launchIntent);
        // Request code 0 is reused with FLAG_UPDATE_CURRENT, so the existing PendingIntent is
        // updated with the new extras instead of a second one being created.
        contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.InboxStyle inboxStyle = null;
        Spannable sb = null;

        // Only the author is bold: with author "ab" and txt "cd" the line is "ab cd" with
        // characters 0 to 2 bold. When both are null no line is added, but the count has still
        // risen.
        if (author != null && txt != null) {
            String line = author + " " + txt;
            sb = new SpannableString(line);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messages.add(sb);
        } else if (author != null) {
            messages.add(author);
        } else if (txt != null) {
            messages.add(txt);
        }

        int displayLines = 7;
        int lines = messages.size();

        // The first notification is plain; from the second on, every stored line is shown in an
        // expanded inbox view.
        if (notifyCount > 1) {
            inboxStyle = new NotificationCompat.InboxStyle();

            // Walks backwards so the newest line comes first.
            for (int i = lines-1; i >= 0; i--) {
                inboxStyle.addLine((CharSequence)messages.get(i));
            }

            inboxStyle.setBigContentTitle(title);

            // Example: on the 9th call the summary uses the notifies plural with quantity 9 - 7 =
            // 2; for 7 or fewer calls the title is repeated instead.
            if (notifyCount > displayLines) {
                inboxStyle.setSummaryText(context.getResources().getQuantityString(R.plurals.notifies, notifyCount-displayLines, notifyCount-displayLines));
            } else {
                inboxStyle.setSummaryText(title);
            }
        }

        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(author)
                .setTicker(String.format(context.getString(R.string.notify_title_ticker), author))
                .setColor(context.getResources().getColor(R.color.accent))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        if (notifyCount > 0) {
            builder.setNumber(notifyCount);
        }

        if (inboxStyle != null) {
            builder.setStyle(inboxStyle);
        }

        if (txt != null) {
            builder.setSubText(txt);
        }

        // The fixed id makes this replace the earlier notification rather than add a new one.
        notificationManager.notify(notifyId, builder.build());

        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; releasing it at once
        // leaves the normal timeout to turn the screen off again.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "NotificationService");
        wakeLock.acquire();
        wakeLock.release();
    }
}
