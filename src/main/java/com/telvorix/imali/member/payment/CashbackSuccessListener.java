/*
 * When the user confirms the cashback success dialog, calls setBackVisible(true) on the scanner's
 * listener and then pops the scanner fragment off the back stack.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class CashbackSuccessListener implements DialogInterface.OnClickListener {
    final CashbackCallback callback;

    CashbackSuccessListener(CashbackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.scanner.listener.setBackVisible(true);
        callback.scanner.fragmentManager.popBackStack();
    }
}
