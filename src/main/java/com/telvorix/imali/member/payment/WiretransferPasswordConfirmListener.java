/*
 * Handles the positive button of WiretransferFragment's password dialog. It reads the typed
 * password, then either sends a wire-transfer confirmation for the stored transactionId or reopens
 * the dialog. The reply goes to a PasswordConfirmCallback built with this listener.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;

/**
 * Positive button of the password dialog. It confirms the transaction whose id the dialog was
 * opened with.
 */
class WiretransferPasswordConfirmListener implements DialogInterface.OnClickListener {

	final WiretransferFragment fragment;
	final EditText passwordField;
	final String transactionId;

	WiretransferPasswordConfirmListener(WiretransferFragment fragment, EditText passwordField, String transactionId) {
		this.fragment = fragment;
		this.passwordField = passwordField;
		this.transactionId = transactionId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The token is read before the empty check, so it is fetched even when nothing is sent.
		String token = MemberApi.getInstance(fragment.context).getAuthToken();
		String password = passwordField.getText().toString();

		// An empty password sends nothing. The dialog reopens with the empty-password error and
		// the same transactionId.
		if(password.length() > 0) {

			// Each confirmation replaces the fragment's request field with a new client.
			fragment.request = new MemberApiClient(fragment.context);
			// Account is null because this path carries only the password.
			fragment.request.confirmWireTransfer(token, transactionId, password, null, new PasswordConfirmCallback(this));

		} else {
			
			fragment.showPasswordDialog(transactionId, true, true); 
	
		}
	}
}
