/*
 * Positive button of the account dialog. It reads the password and account text the user typed,
 * then sends them with the stored auth token and the transaction id to the wire transfer
 * confirmation call, whose reply reaches AccountConfirmCallback.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;

class AccountConfirmListener implements DialogInterface.OnClickListener {

	final WiretransferFragment fragment;
	final EditText passwordField;
	final EditText accountField;
	final String transactionId;
	
	AccountConfirmListener(WiretransferFragment fragment, EditText passwordField, EditText accountField, String transactionId) {
		this.fragment = fragment;
		this.passwordField = passwordField;
		this.accountField = accountField;
		this.transactionId = transactionId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String token = MemberApi.getInstance(fragment.context).getAuthToken();			
		String password = passwordField.getText().toString();
		String account = accountField.getText().toString();

		// The new client is stored in the fragment's request field and replaces any earlier one.
		fragment.request = new MemberApiClient(fragment.context);
		fragment.request.confirmWireTransfer(token, transactionId, password, account, new AccountConfirmCallback(this));
		
	}
	
}
