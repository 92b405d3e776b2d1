/*
 * Confirm button of the dialog that PaymentCallback shows for a 200 reply; it starts the scanner
 * fragment's payment request.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class PaymentConfirmClick implements DialogInterface.OnClickListener {

    final PaymentCallback owner;

    PaymentConfirmClick(PaymentCallback owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.owner.startPaymentRequest();
    }

}
