/*
 * Handles the reply to the initial transfer request. A 201 is parsed as a token, and its value
 * keys a fresh password dialog with no error shown. Any other code goes to showTransferConfirm,
 * and a network failure shows the no-internet dialog.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class TransferResponseCallback implements RequestCallback {
    final TransferSubmitClick owner;

    TransferResponseCallback(TransferSubmitClick owner) { this.owner = owner; }

    @Override
    public void onError() { AppUtils.showNoInternetDialog(owner.owner.context); }

    @Override public void onResult(int responseCode, String response) {
        if (responseCode == 201) {
            MemberApi.getInstance(owner.owner.context).parseToken(response);
            String tokenValue = MemberApi.getInstance(owner.owner.context).getTokenValue();
            owner.owner.showPasswordDialog(tokenValue, false, false);
        } else {
            owner.owner.showTransferConfirm(response);
        }
    }

}
