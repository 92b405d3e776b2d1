/*
 * Positive button of the transfer password dialog. requestKey is the token value the dialog was
 * opened with. A non-empty password is sent with that key through confirmTransfer on a new client
 * stored as transferTask, and PasswordDialogResponseCallback handles the reply.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;

class PasswordDialogConfirmClick implements DialogInterface.OnClickListener {

    final TransferFragment owner;
    final EditText passwordField;
    final String requestKey;

    PasswordDialogConfirmClick(TransferFragment owner, EditText passwordField, String requestKey) {
        this.owner = owner;
        this.passwordField = passwordField;
        this.requestKey = requestKey;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        String authToken = MemberApi.getInstance(owner.context).getAuthToken();
        final String password = passwordField.getText().toString();
        if (password.length() > 0) {
            owner.transferTask = new MemberApiClient(owner.context);
            owner.transferTask.confirmTransfer(authToken, requestKey, password, new PasswordDialogResponseCallback(this));
        } else {
            // An empty password sends nothing and reopens the dialog with the same key, showing
            // the empty-password error.
            owner.showPasswordDialog(requestKey, true, true);
        }
    }

}
