/*
 * Start button handler on PaymentFragment: replaces the current fragment with a new
 * QrScannerFragment through MainActivity, passing true then false as the two flags. Unlike
 * OpenPaymentClickListener, it makes no connectivity check.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.activity.MainActivity;

class QrScanClickListener implements View.OnClickListener {
    final PaymentFragment host;

    QrScanClickListener(PaymentFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) host.getActivity()).replaceFragment(QrScannerFragment.newInstance(), true, false);
    }
}
