/*
 * Cancel button of the payment confirmation dialog: pops the QR scanner fragment's back stack
 * instead of starting the payment.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class PaymentCancelClick implements DialogInterface.OnClickListener {
    final PaymentCallback owner;

    PaymentCancelClick(PaymentCallback owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.owner.getFragmentManager().popBackStack();
    }
}
