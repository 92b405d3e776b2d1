/*
 * Shows the no-internet dialog with the message about app functions and no confirm listener; it
 * neither checks nor sets the showing flag.
 */
package com.telvorix.imali.member.support;

import android.content.Context;

import com.telvorix.imali.member.R;

final class NoInternetMessageRunnable implements Runnable {
    final Context context;

    NoInternetMessageRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppUtils.showNoInternetDialog(context,
            context.getString(R.string.no_internet_connection_msg_functions), null);
    }
}
