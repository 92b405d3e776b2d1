/*
 * Dialog button for the QR scanner screen that pops the back stack of the scanner fragment's
 * fragment manager.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class PaymentDialogDismissClick implements DialogInterface.OnClickListener {

    final QrScannerFragment owner;

    PaymentDialogDismissClick(QrScannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.getFragmentManager().popBackStack();
    }

}
