/*
 * Only button of the message dialog that PaymentCallback shows for unexpected codes; it pops the
 * back stack through the scanner fragment's fragmentManager field.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class PaymentDismissClick implements DialogInterface.OnClickListener {

    final PaymentCallback owner;

    PaymentDismissClick(PaymentCallback owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.owner.fragmentManager.popBackStack();
    }

}
