/*
 * Button listener for QrScannerFragment's unreadable-code dialog: pops one back-stack entry
 * through the fragment manager that initViews saved.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class ResultErrorListener implements DialogInterface.OnClickListener {
    final QrScannerFragment host;

    ResultErrorListener(QrScannerFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.fragmentManager.popBackStack();
    }
}
