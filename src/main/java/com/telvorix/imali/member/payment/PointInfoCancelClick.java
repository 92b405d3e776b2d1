/*
 * Cancel button of the point-details dialog that PaymentCallback shows for a 201 reply; it pops
 * the scanner fragment's back stack.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class PointInfoCancelClick implements DialogInterface.OnClickListener {
    final PaymentCallback owner;

    PointInfoCancelClick(PaymentCallback owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.owner.getFragmentManager().popBackStack();
    }
}
