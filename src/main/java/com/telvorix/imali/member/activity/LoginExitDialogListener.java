/*
 * Exit-dialog button that closes the login screen. isPaused is set first, so request callbacks
 * that arrive later and check it show no no-connection dialog.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class LoginExitDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginExitDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.isPaused = true;
        activity.finish();
    }
}
