/*
 * Dialog click handler that opens the system Settings screen and clears
 * AppUtils.noInternetDialogShowing. The stored context must be an Activity, or the cast throws
 * ClassCastException. Because the request code -1 is negative, no result is delivered back.
 */
package com.telvorix.imali.member.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener implements DialogInterface.OnClickListener {

    final Context context;

    OpenSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        Intent intent = new Intent("android.settings.SETTINGS");
        ((Activity) context).startActivityForResult(intent, -1);
        AppUtils.noInternetDialogShowing = false;
    }
}
