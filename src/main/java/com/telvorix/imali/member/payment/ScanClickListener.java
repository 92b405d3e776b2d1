/*
 * Opens the cashback scanner from the cashback screen by having the host activity replace the
 * current fragment with a new scanner; the cast requires that host to be MainActivity.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.activity.MainActivity;

class ScanClickListener implements View.OnClickListener {
    final CashbackFragment owner;

    ScanClickListener(CashbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) owner.getActivity()).replaceFragment(CashbackScannerFragment.newInstance(), true, false);
    }
}
