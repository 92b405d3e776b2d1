/*
 * Receives each decoded barcode from the scanner. It first draws the detected points onto the
 * captured bitmap, then parses the raw result into a typed ParsedResult and hands both, along with
 * the bitmap, to the fragment.
 */
package com.telvorix.imali.member.payment;

import android.graphics.Bitmap;

import com.telvorix.imali.member.ZXing.DecodeCallback;
import com.telvorix.imali.member.ZXing.parser.ParsedResult;
import com.telvorix.imali.member.ZXing.parser.ParsedResultParser;

class QrDecodeListener implements DecodeCallback {

	final ActivateQrScannerFragment fragment;

	QrDecodeListener(ActivateQrScannerFragment fragment) {		
		this.fragment = fragment;
	}

	@Override
	public void onDecode(com.google.zxing.Result rawResult, Bitmap bitmap) {

		fragment.drawResultPoints(bitmap, rawResult);

		final ParsedResult parsedResult = ParsedResultParser.create(fragment.getActivity(), rawResult);
		fragment.handleDecodedResult(rawResult, parsedResult, bitmap);

	}
}
