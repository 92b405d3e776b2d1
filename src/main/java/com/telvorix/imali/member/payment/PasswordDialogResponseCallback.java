/*
 * Handles the reply to confirmTransfer. A 402 is parsed as bank data, and the password dialog
 * reopens showing the bank message as its error, keyed by the token value MemberApi now holds. Any
 * other code goes to showTransferConfirm, and a network failure shows the no-internet dialog.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class PasswordDialogResponseCallback implements RequestCallback {
    final PasswordDialogConfirmClick owner;

    PasswordDialogResponseCallback(PasswordDialogConfirmClick owner) { this.owner = owner; }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(owner.owner.context);
    }

    @Override public void onResult(int responseCode, String response) {
        if (responseCode == 402) {
            MemberApi.getInstance(owner.owner.context).parseBank(response);
            String tokenValue = MemberApi.getInstance(owner.owner.context).getTokenValue();
            owner.owner.showPasswordDialog(tokenValue, true, false);
        } else {
            owner.owner.showTransferConfirm(response);
        }
    }

}
