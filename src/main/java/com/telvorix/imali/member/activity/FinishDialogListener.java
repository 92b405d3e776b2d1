/*
 * Dialog button handler that closes the MapActivity reached through the no-internet runnable and
 * its markers callback.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final NoInternetRunnable runnable;

    FinishDialogListener(NoInternetRunnable noInternetRunnable) {
        runnable = noInternetRunnable;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
        runnable.callback.activity.finish();
    }

}
