/*
 * Handles the reply to confirmPayment from the QR password dialog. A 402 is parsed with
 * parseNotify and the confirm dialog is shown again with its first flag set. Any other code passes
 * the raw response to showPaymentResult, and a network failure shows the no-internet dialog.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class PasswordResponseCallback implements RequestCallback {

    final PasswordConfirmClick owner;

    PasswordResponseCallback(PasswordConfirmClick owner) { this.owner = owner; }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(owner.owner.context);
    }

    @Override public void onResult(int responseCode, String response) {
        if (responseCode == 402) {
            MemberApi.getInstance(owner.owner.context).parseNotify(response);
            owner.owner.showConfirmDialog(true, false);
        } else {
            owner.owner.showPaymentResult(response);
        }
    }

}
