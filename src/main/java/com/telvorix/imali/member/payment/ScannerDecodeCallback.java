/*
 * Decode handler given to QrScannerFragment's scanner: it marks the result points, parses the raw
 * result, then hands both to the fragment.
 */
package com.telvorix.imali.member.payment;

import android.graphics.Bitmap;

import com.telvorix.imali.member.ZXing.DecodeCallback;
import com.telvorix.imali.member.ZXing.parser.ParsedResult;
import com.telvorix.imali.member.ZXing.parser.ParsedResultParser;
import com.google.zxing.Result;

class ScannerDecodeCallback implements DecodeCallback {
    final QrScannerFragment host;

    ScannerDecodeCallback(QrScannerFragment host) {
        this.host = host;
    }

    @Override
    public void onDecode(Result rawResult, Bitmap source) {
        // Runs before onBarcodeDecoded so that the bitmap the result view shows already carries
        // the markings.
        host.drawResultPoints(source, rawResult);
        ParsedResult result = ParsedResultParser.create(host.getActivity(), rawResult);
        host.onBarcodeDecoded(rawResult, result, source);
    }
}
