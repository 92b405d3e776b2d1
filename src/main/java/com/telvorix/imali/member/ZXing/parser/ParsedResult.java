package com.telvorix.imali.member.ZXing.parser;

import android.app.Activity;

import com.google.a.b.a.q;
import com.google.a.o;

public abstract class ParsedResult {
    private final o rawResult;
    private final Activity activity;
    private final q parsedResult;

    ParsedResult(Activity activity, q parsedResult, o rawResult) {
        this.parsedResult = parsedResult;
        this.activity = activity;
        this.rawResult = rawResult;
    }

    public q getParsedResult() {
        return parsedResult;
    }

    /**
     * Removing every carriage return turns CRLF line breaks into single newlines, so lines don't
     * show a stray break character.
     */
    public CharSequence getDisplayText() {
        return getParsedResult().a().replace("\r", "");
    }
}
