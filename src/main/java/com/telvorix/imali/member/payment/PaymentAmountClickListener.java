/*
 * Pay button handler: opens the host's confirmation dialog in its normal form, with both flags
 * false.
 */
package com.telvorix.imali.member.payment;

import android.util.Log;
import android.view.View;

class PaymentAmountClickListener implements View.OnClickListener {
    final PaymentAmountFragment host;

    PaymentAmountClickListener(PaymentAmountFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Log.d(BaseFragment.tag, "");
        host.showConfirmDialog(false, false);
    }
}
