/*
 * Dialog button that leaves the QR scanner by popping the back stack through the fragment's own
 * fragmentManager field.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class ScanDismissListener implements DialogInterface.OnClickListener {

	final ActivateQrScannerFragment fragment;

	ScanDismissListener(ActivateQrScannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		fragment.fragmentManager.popBackStack();

	}
}
