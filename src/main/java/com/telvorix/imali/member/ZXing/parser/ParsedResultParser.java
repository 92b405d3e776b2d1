/*
 * Turns a raw ZXing scan Result into this package's wrapper. ZXing's ResultParser classifies the
 * content, and create always wraps the outcome as a TextParsedResult, whatever type was detected.
 */
package com.telvorix.imali.member.ZXing.parser;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public final class ParsedResultParser {
    public static ParsedResult create(Activity activity, Result result) {
        com.google.zxing.client.result.ParsedResult parsedResult = parse(result);
        return new TextParsedResult(activity, parsedResult, result);
    }

    private static com.google.zxing.client.result.ParsedResult parse(Result result) {
        return ResultParser.parseResult(result);
    }
}
