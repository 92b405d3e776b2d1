/*
 * Handles the reply to an activation request made from the QR scanner. The reply is parsed first.
 * Status 200 stores the member as active, clears the back stack and opens the home screen, and any
 * other status shows the parsed message with an ActivateErrorListener button.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

/**
 * Same flow as ActivateCallback. Here the error dialog's button leaves the scanner via
 * ActivateErrorListener.
 */
class QrActivateCallback implements RequestCallback {

	final ActivateQrScannerFragment fragment;
	final MainActivity activity;

	QrActivateCallback(ActivateQrScannerFragment fragment, MainActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onError() {
		AppUtils.showNoInternetDialog(fragment.context);
	}

	@Override
	public void onResult(int code, String json) {

		MemberApi.getInstance(fragment.getActivity()).parseDelete(json);

		if (code == 200) { // OK

			fragment.prefs.edit().putBoolean("preference_member_active", true).apply();
			activity.clearBackStack();
			activity.showFragment(HomeFragment.newInstance(true));

		} else { // Error

			AppUtils.showErrorDialog(fragment.context, MemberApi.getInstance(activity).getDeleteMessage(), new ActivateErrorListener(this));

		}
	}
}
