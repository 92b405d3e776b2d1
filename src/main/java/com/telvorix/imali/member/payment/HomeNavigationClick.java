package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.activity.MainActivity;

class HomeNavigationClick implements View.OnClickListener {
    final ActivateFragment owner;

    HomeNavigationClick(ActivateFragment owner) {
        this.owner = owner;
    }
    /**
     * Pushes a new QrScannerFragment2; the cast requires the host to be a MainActivity.
     */
    @Override public void onClick(View v) {
        MainActivity mainActivity = (MainActivity) owner.getActivity();
        mainActivity.replaceFragment(QrScannerFragment2.newInstance(), true, false);
    }
}
