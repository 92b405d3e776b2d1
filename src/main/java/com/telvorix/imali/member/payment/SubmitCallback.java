/*
 * Routes the reply to the wire transfer request by its status code. Status 201 asks for the
 * password, 202 asks for the password and the bank account, and anything else goes straight to the
 * transfer result.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class SubmitCallback implements RequestCallback {

	final WiretransferFragment fragment;

	SubmitCallback(WiretransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError() {
		AppUtils.showNoInternetDialog(fragment.context);
		// Re-enables the submit button that SubmitClickListener disabled, so the user can retry
		// after a network failure.
		fragment.wiretransferButton.setEnabled(true);
	}

	@Override
	public void onResult(int code, String json) {

		// Parsed first so getSessionToken returns the id from this reply.
		MemberApi.getInstance(fragment.context).parseSessionToken(json);

		if(code == 201) {

			String transactionIdString = MemberApi.getInstance(fragment.context).getSessionToken();
			fragment.showPasswordDialog(transactionIdString, false, false);

		} else if(code == 202) {

			String transactionIdString =MemberApi.getInstance(fragment.context).getSessionToken();
			fragment.showAccountDialog(transactionIdString);

		} else {

			fragment.showTransferResult(json);

		}
	}
}
