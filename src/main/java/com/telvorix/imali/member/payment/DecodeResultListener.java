/*
 * Connects the barcode decoder to the scanner fragment. Each decoded result has its points drawn
 * onto the captured bitmap, is parsed with ParsedResultParser against the fragment's activity, and
 * is then passed with the bitmap to handleResult.
 */
package com.telvorix.imali.member.payment;

import android.graphics.Bitmap;

import com.telvorix.imali.member.ZXing.DecodeCallback;
import com.telvorix.imali.member.ZXing.parser.ParsedResult;
import com.telvorix.imali.member.ZXing.parser.ParsedResultParser;
import com.google.zxing.Result;

class DecodeResultListener implements DecodeCallback {
    final CashbackScannerFragment scanner;

    DecodeResultListener(CashbackScannerFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onDecode(Result rawResult, Bitmap barcode) {
        scanner.drawResultPoints(barcode, rawResult);
        ParsedResult result = ParsedResultParser.create(scanner.getActivity(), rawResult);
        scanner.handleResult(rawResult, result, barcode);
    }
}
