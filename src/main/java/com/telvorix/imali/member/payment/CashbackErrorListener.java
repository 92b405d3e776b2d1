/*
 * When the user dismisses the cashback error dialog, pops the back stack through the callback's
 * scanner, which closes the scanner screen.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class CashbackErrorListener implements DialogInterface.OnClickListener {
    final CashbackCallback callback;

    CashbackErrorListener(CashbackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.scanner.fragmentManager.popBackStack();
    }
}
