/*
 * When a dialog is cancelled, by back press or by touching outside it, calls AppUtils.showProgress
 * with false for the context passed in.
 */
package com.telvorix.imali.member.support;

import android.content.Context;
import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

    final Context context;

    CancelDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AppUtils.showProgress(context, false);
    }
}
