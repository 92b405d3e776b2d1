/*
 * Runs on the UI thread to build the no-internet dialog with its error message and confirm
 * listener, storing the dialog in AppUtils for showNoInternetDialog to return.
 */
package com.telvorix.imali.member.support;

import android.content.Context;

import com.telvorix.imali.member.R;

final class NoInternetDialogRunnable implements Runnable {
    final Context context;

    NoInternetDialogRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppUtils.noInternetDialog = AppUtils.showNoInternetDialog(context,
                context.getString(R.string.no_internet_connection_error),
                new NoInternetDialogListener(this));
    }
}
