/*
 * Closes the activity that started the history load when the no-internet dialog's button is
 * pressed, reaching it through runnable.callback.activity.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class HistoryErrorDialogListener implements DialogInterface.OnClickListener {
    final HistoryErrorRunnable runnable;

    HistoryErrorDialogListener(HistoryErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        runnable.callback.activity.finish();
    }
}
