/*
 * Button handler of the history no-connection dialog. It reaches the activity through the runnable
 * and its callback, then closes the history screen.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class HistoryNoNetworkDialogListener implements DialogInterface.OnClickListener {
    final HistoryNoNetworkRunnable runnable;

    HistoryNoNetworkDialogListener(HistoryNoNetworkRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        runnable.callback.activity.finish();
    }
}
