/*
 * Button of the no-connection dialog shown when saving settings without a network. It closes the
 * settings screen without saving the entered values.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class SettingsSaveCancelListener implements DialogInterface.OnClickListener {
    final SettingsSaveClickListener listener;

    SettingsSaveCancelListener(SettingsSaveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.finish();
    }
}
