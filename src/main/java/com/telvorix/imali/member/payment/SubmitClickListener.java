/*
 * Submit button handler. It disables the button, hides the keyboard, strips separators from the
 * amount and starts the transfer.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;

class SubmitClickListener implements View.OnClickListener {

	final WiretransferFragment fragment;

	SubmitClickListener(WiretransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		
		view.setEnabled(false);
		AppUtils.hideKeyboard(fragment.context, view);

		String token = MemberApi.getInstance(fragment.context).getAuthToken();

		// Removes every comma and dot, so the amount is sent as bare digits; for example, 1,250.00
		// becomes 125000.
		fragment.amountValue = fragment.amountField.getText().toString();
		fragment.amountValue = fragment.amountValue.replace(",", "");
		fragment.amountValue = fragment.amountValue.replace(".", "");

		fragment.submitTransfer(token);
	}
}
