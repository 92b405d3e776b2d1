/*
 * Receives a result once per scan. After it is called, BarcodeScanner decodes nothing more until
 * resumeScanning is called.
 */
package com.telvorix.imali.member.ZXing;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Told by BarcodeScanner, on the main thread, of each code it decodes, with a greyscale picture
 * of the preview frame it was found in.
 */
public interface DecodeCallback {

    void onDecode(Result rawResult, Bitmap barcode);
}
