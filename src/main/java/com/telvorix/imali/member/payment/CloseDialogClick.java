/*
 * Close button of the contact number picker: dismisses only the dialog and leaves the phone field
 * and the transfer screen unchanged.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class CloseDialogClick implements DialogInterface.OnClickListener {

    final TransferFragment owner;

    CloseDialogClick(TransferFragment owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
