/*
 * Wraps one barcode scan, keeping the raw ZXing Result, the Activity and ZXing's parsed form. By
 * default it gives display text from the parsed result with every carriage return removed, and
 * subclasses may override that text.
 */
package com.telvorix.imali.member.ZXing.parser;

import android.app.Activity;

import com.google.zxing.Result;

public abstract class ParsedResult {
    private final Result rawResult;
    private final Activity activity;
    private final com.google.zxing.client.result.ParsedResult parsedResult;

    ParsedResult(Activity activity, com.google.zxing.client.result.ParsedResult parsedResult, Result rawResult) {
        this.parsedResult = parsedResult;
        this.activity = activity;
        this.rawResult = rawResult;
    }

    public com.google.zxing.client.result.ParsedResult getParsedResult() {
        return parsedResult;
    }

    public CharSequence getDisplayText() {
        return getParsedResult().getDisplayResult().replace("\r", "");
    }
}
