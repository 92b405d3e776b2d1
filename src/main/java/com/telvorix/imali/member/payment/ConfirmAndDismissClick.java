/*
 * Dialog button for the QR scanner screen: makes the back control visible again through the
 * fragment's listener, then pops the fragment's back stack.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class ConfirmAndDismissClick implements DialogInterface.OnClickListener {

    final QrScannerFragment owner;

    ConfirmAndDismissClick(QrScannerFragment owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.setBackVisible(true);
        owner.getFragmentManager().popBackStack();
    }

}
