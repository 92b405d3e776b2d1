/*
 * Positive button of the QR payment password dialog. It reads the auth and point tokens from the
 * MemberApi singleton. A non-empty password sends confirmPayment through a new client stored in
 * the fragment's api field, and PasswordResponseCallback handles the reply. An empty password
 * sends nothing and reopens the confirm dialog with both flags true.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;

class PasswordConfirmClick implements DialogInterface.OnClickListener {

    final QrScannerFragment owner;
    final EditText passwordField;

    PasswordConfirmClick(QrScannerFragment owner, EditText passwordField) {
        this.owner = owner;
        this.passwordField = passwordField;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        String authToken = MemberApi.getInstance(owner.context).getAuthToken();
        String pointToken = MemberApi.getInstance(owner.context).getPointToken();
        String password = passwordField.getText().toString();
        if (password.length() > 0) {
            owner.api = new MemberApiClient(owner.context);
            owner.api.confirmPayment(authToken, password, pointToken, new PasswordResponseCallback(this));
        } else {
            owner.showConfirmDialog(true, true);
        }
    }

}
