/*
 * Shows the no-internet dialog with the activity's error text, and the button listener finishes
 * the activity, so a failed history load ends the screen.
 */
package com.telvorix.imali.member.activity;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.support.AppUtils;

class HistoryErrorRunnable implements Runnable {
    final HistoryLoadCallback callback;

    HistoryErrorRunnable(HistoryLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUtils.showNoInternetDialog(callback.activity.context,
                callback.activity.getString(R.string.no_internet_connection_error),
                new HistoryErrorDialogListener(this));
    }
}
