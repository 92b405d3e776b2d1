/*
 * Shows the no-internet dialog for the map screen; its button handler, FinishDialogListener,
 * closes the activity, so the map is left when markers cannot be loaded.
 */
package com.telvorix.imali.member.activity;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.support.AppUtils;

class NoInternetRunnable implements Runnable {
    final MarkersCallback callback;

    NoInternetRunnable(MarkersCallback markersCallback) {
        callback = markersCallback;
    }

    @Override
    public void run() {
        AppUtils.showNoInternetDialog(callback.activity.context,
                callback.activity.getString(R.string.no_internet_connection_error),
                new FinishDialogListener(this));
    }

}
