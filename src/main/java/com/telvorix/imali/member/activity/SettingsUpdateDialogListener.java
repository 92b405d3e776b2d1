/*
 * Confirm button of the settings success dialog. It reaches the activity through the callback and
 * finishes it without setting a result.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class SettingsUpdateDialogListener implements DialogInterface.OnClickListener {
    final SettingsUpdateCallback callback;

    SettingsUpdateDialogListener(SettingsUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.finish();
    }
}
