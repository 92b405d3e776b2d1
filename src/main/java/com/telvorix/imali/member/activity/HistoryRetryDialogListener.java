package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class HistoryRetryDialogListener implements DialogInterface.OnClickListener {
    final HistoryRetryRunnable runnable;

    HistoryRetryDialogListener(HistoryRetryRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        runnable.callback.activity.finish();
    }
}
