/*
 * Confirm button of PaymentAmountFragment's password dialog. It copies the typed amount onto the
 * host and, when the password is non-empty, sends a points payment whose reply goes to
 * PasswordRequestCallback while a progress indicator shows.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final PaymentAmountFragment host;
    final EditText passwordEdit;

    PasswordConfirmListener(PaymentAmountFragment host, EditText passwordEdit) {
        this.host = host;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String authToken = MemberApi.getInstance(host.context).getAuthToken();
        String qrToken = MemberApi.getInstance(host.context).getPointToken();
        // Stored on the host because showPaymentResult later formats host.amount for the success
        // message.
        host.amount = host.amountEdit.getText().toString();
        String passwordStr = passwordEdit.getText().toString();

        // An empty password sends nothing and reopens the dialog in error mode with the
        // empty-password text.
        if (passwordStr.length() > 0) {
            host.api = new MemberApiClient(host.context);
            host.api.payWithPoints(authToken, qrToken, host.amount, passwordStr, new PasswordRequestCallback(this));
            AppUtils.showProgress(host.context, true);
        } else {
            host.showConfirmDialog(true, true);
        }
    }
}
