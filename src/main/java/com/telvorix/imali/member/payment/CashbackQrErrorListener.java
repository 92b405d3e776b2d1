/*
 * Dialog click handler for a CashbackScannerFragment QR error. Any button pops the back stack
 * through the fragment's saved FragmentManager, which closes the scanner screen.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class CashbackQrErrorListener implements DialogInterface.OnClickListener {
    final CashbackScannerFragment scanner;

    CashbackQrErrorListener(CashbackScannerFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves the scanner by popping the back stack; scanning does not restart here.
        scanner.fragmentManager.popBackStack();
    }
}
