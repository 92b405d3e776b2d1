package com.telvorix.imali.member.payment;

import android.view.View;

/**
 * Click handler that opens ActivateFragment's password dialog.
 */
class ShowResultClickListener implements View.OnClickListener {

	final ActivateFragment fragment;

	ShowResultClickListener(ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		
		fragment.showPasswordDialog();
		
	}	
}
