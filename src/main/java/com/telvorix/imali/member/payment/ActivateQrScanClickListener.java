/*
 * Click handler on ActivateFragment that opens the activation QR scanner as a new screen through
 * MainActivity.replaceFragment.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.activity.MainActivity;

class ActivateQrScanClickListener implements View.OnClickListener {
    final ActivateFragment owner;

    ActivateQrScanClickListener(ActivateFragment owner) {
        this.owner = owner;
    }
    /**
     * Pushes a new ActivateQrScannerFragment; the cast requires the host to be a MainActivity.
     */
    @Override public void onClick(View v) {
        MainActivity mainActivity = (MainActivity) owner.getActivity();
        // A fresh scanner fragment is made on every click, with false as the third argument,
        // whereas the home tile listeners pass true.
        mainActivity.replaceFragment(ActivateQrScannerFragment.newInstance(), true, false);
    }
}
