/*
 * For every broadcast it is registered for, calls the HomeFragment's fetchMe and ignores the
 * intent's contents.
 */
package com.telvorix.imali.member.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final HomeFragment host;

    RefreshReceiver(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.fetchMe();
    }
}
