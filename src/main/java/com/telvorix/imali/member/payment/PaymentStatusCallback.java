/*
 * Routes a payment reply on the QR scanner screen. A 201 opens the confirm dialog with both flags
 * false, any other code goes to showPaymentResult, and a network failure shows the no-internet
 * dialog.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class PaymentStatusCallback implements RequestCallback {

    final QrScannerFragment owner;

    PaymentStatusCallback(QrScannerFragment owner) { this.owner = owner; }

    @Override public void onError() { AppUtils.showNoInternetDialog(owner.context); }

    @Override public void onResult(int responseCode, String response) {
        if (responseCode == 201) {
            owner.showConfirmDialog(false, false);
        } else {
            owner.showPaymentResult(response);
        }
    }
}
