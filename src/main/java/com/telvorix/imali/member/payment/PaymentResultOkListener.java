package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class PaymentResultOkListener implements DialogInterface.OnClickListener {
    final PaymentAmountFragment host;

    PaymentResultOkListener(PaymentAmountFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Makes the back button visible again before the back stack is popped.
        host.listener.setBackVisible(true);
        host.getFragmentManager().popBackStack();
    }
}
