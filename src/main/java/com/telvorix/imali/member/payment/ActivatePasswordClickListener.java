/*
 * View click handler that forwards every click to the ActivateFragment it was built with, ignoring
 * the clicked view.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

/**
 * Click handler that opens ActivateFragment's password dialog.
 */
class ActivatePasswordClickListener implements View.OnClickListener {

	final ActivateFragment fragment;

	ActivatePasswordClickListener(ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		
		fragment.showPasswordDialog();
		
	}	
}
