/*
 * On a click of any dialog button (the button index is ignored), calls AppUtils.showProgress with
 * false for the stored context.
 */
package com.telvorix.imali.member.support;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final Context context;

    ConfirmDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        AppUtils.showProgress(context, false);
    }
}
