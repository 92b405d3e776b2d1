/*
 * Negative-button handler for the transfer password dialog: pops the owning fragment's back stack,
 * leaving the transfer screen without sending anything.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class CancelDialogClick implements DialogInterface.OnClickListener {

    final TransferFragment owner;

    CancelDialogClick(TransferFragment owner) { this.owner = owner; }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        owner.getFragmentManager().popBackStack();
    }

}
