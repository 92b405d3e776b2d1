/*
 * Home-screen tile handler that replaces the current screen with a new CashbackFragment through
 * MainActivity.replaceFragment. The host activity must be a MainActivity for the cast to succeed.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.activity.MainActivity;

class OpenCashbackClickListener implements View.OnClickListener {
    final HomeFragment host;

    OpenCashbackClickListener(HomeFragment host) {
        this.host = host;
    }

    /**
     * Opens CashbackFragment with no internet check, unlike the other home listeners.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity) host.getActivity()).replaceFragment(CashbackFragment.newInstance(), true, true);
    }
}
