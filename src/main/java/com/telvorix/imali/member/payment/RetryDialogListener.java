package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final CashbackScannerFragment scanner;

    RetryDialogListener(CashbackScannerFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves the scanner by popping the back stack; scanning does not restart here.
        scanner.fragmentManager.popBackStack();
    }
}
