/*
 * Confirm button of the point-details dialog: pops the scanner's back stack and opens
 * PaymentAmountFragment through the host activity.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

import com.telvorix.imali.member.activity.MainActivity;

class PointInfoConfirmClick implements DialogInterface.OnClickListener {
    final PaymentCallback owner;

    PointInfoConfirmClick(PaymentCallback owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface dialog, int which) {
        // The activity is read before popping, so the reference is already held when the fragment
        // leaves. The cast requires a MainActivity host.
        MainActivity activity = (MainActivity) owner.owner.getActivity();
        owner.owner.getFragmentManager().popBackStack();
        activity.replaceFragment(PaymentAmountFragment.newInstance(), true, false);
    }
}
