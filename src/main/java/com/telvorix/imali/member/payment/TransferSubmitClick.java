/*
 * Submit handler for the transfer form. It disables the button, hides the keyboard, copies the
 * phone number and amount into the fragment, and sends the transfer with the stored auth token.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

class TransferSubmitClick implements View.OnClickListener {

    final TransferFragment owner;

    TransferSubmitClick(TransferFragment owner) { this.owner = owner; }

    @Override public void onClick(final View v) {
        v.setEnabled(false);
        AppUtils.hideKeyboard(owner.context, v);
        String authToken = MemberApi.getInstance(owner.context).getAuthToken();
        owner.phoneNumber = owner.phoneField.getText().toString();
        owner.amount = owner.amountField.getText().toString();
        // Separators are stripped, so "1,250.00" becomes "125000". If nothing remains, no request
        // is sent.
        owner.amount = owner.amount.replace(",", "");
        owner.amount = owner.amount.replace(".", "");
        if (owner.amount.length() > 0) {
            owner.transferTask = new MemberApiClient(owner.context);
            owner.transferTask.transfer(authToken, owner.phoneNumber, owner.amount, new TransferResponseCallback(this));
        }
    }
}
