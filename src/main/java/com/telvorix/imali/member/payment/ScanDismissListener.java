package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class ScanDismissListener implements DialogInterface.OnClickListener {

	final QrScannerFragment2 fragment;

	ScanDismissListener(QrScannerFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Pops through the FragmentManager saved in initViews after the QR error dialog.
		fragment.dialog.popBackStack();

	}
}
