package com.telvorix.imali.member.ZXing.parser;

import android.app.Activity;

import com.google.zxing.Result;

public final class TextParsedResult extends ParsedResult {

    public TextParsedResult(Activity activity, com.google.zxing.client.result.ParsedResult parsedResult, Result rawResult) {
        super(activity, parsedResult, rawResult);
    }

    @Override
    public CharSequence getDisplayText() {
        // The cast requires the parse step to have produced a zxing TextParsedResult; any other
        // result type throws ClassCastException here.
        com.google.zxing.client.result.TextParsedResult textResult = (com.google.zxing.client.result.TextParsedResult) getParsedResult();
        // 300 is only the starting capacity, and trimToSize drops the unused room afterwards.
        StringBuilder text = new StringBuilder(300);
        com.google.zxing.client.result.ParsedResult.maybeAppend(textResult.getText(), text);
        text.trimToSize();
        return text.toString();
    }
}
