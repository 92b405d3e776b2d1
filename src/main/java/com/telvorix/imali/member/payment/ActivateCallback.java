/*
 * Handles the reply to the activation request sent by ActivateClickListener. The reply is always
 * parsed first, so the delete message is available on either path. Status 200 marks the member
 * active in preferences, hides the progress indicator, clears the back stack and shows the home
 * screen. Any other status shows the parsed message in an error dialog.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class ActivateCallback implements RequestCallback {

	final ActivateClickListener parent;
	final MainActivity activity;

	ActivateCallback(ActivateClickListener parent, MainActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public void onError() {
		AppUtils.showNoInternetDialog(parent.fragment.context);
	}

	@Override
	public void onResult(int code, String json) {
		MemberApi.getInstance(parent.fragment.getActivity()).parseDelete(json);
		if (code == 200) { // OK

			parent.fragment.prefs.edit().putBoolean("preference_member_active", true).apply();			
			AppUtils.showProgress(parent.fragment.context, false);
			activity.clearBackStack();
			activity.showFragment(HomeFragment.newInstance(true));

		} else { // Error

			AppUtils.showErrorDialog(parent.fragment.context, MemberApi.getInstance(activity).getDeleteMessage());

		}
	}
	
}
