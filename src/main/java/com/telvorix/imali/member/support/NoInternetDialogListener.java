/*
 * Handles the no-internet dialog's confirm button: it clears the showing flag so the next call can
 * raise a new dialog, and it hides the progress view.
 */
package com.telvorix.imali.member.support;

import android.content.DialogInterface;

class NoInternetDialogListener implements DialogInterface.OnClickListener {
    final NoInternetDialogRunnable task;

    NoInternetDialogListener(NoInternetDialogRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.noInternetDialogShowing = false;
        AppUtils.showProgress(task.context, false);
    }
}
