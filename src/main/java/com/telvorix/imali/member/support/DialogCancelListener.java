/*
 * Hides the screen's progress view and shows its content again when a dialog is cancelled, which
 * needs the context to be an Activity.
 */
package com.telvorix.imali.member.support;

import android.content.Context;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Context context;

    DialogCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppUtils.showProgress(context, false);
    }
}
