/*
 * Positive button of the activation dialog. It reads the code from the password field and, only
 * when that code is not empty, sends it with the auth token to the activation call, then shows a
 * progress indicator until ActivateCallback answers.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

class ActivateClickListener implements DialogInterface.OnClickListener {

	final ActivateFragment fragment;
	final EditText passwordField;

	ActivateClickListener(ActivateFragment fragment, EditText passwordField) {
		this.fragment = fragment;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String token = MemberApi.getInstance(fragment.context).getAuthToken();
		String code = passwordField.getText().toString();
		
		// Cast to MainActivity because ActivateCallback uses it to clear the back stack and show
		// the home screen on success.
		final MainActivity activity = (MainActivity) fragment.getActivity();
		
		// An empty code sends nothing, and the dialog closes as a positive button normally does.
		if(code.length() > 0) {

			fragment.api = new MemberApiClient(fragment.context);
			fragment.api.activate(token, code, new ActivateCallback(this, activity));
			AppUtils.showProgress(fragment.context, true);
			
		}		
	}
	
}
