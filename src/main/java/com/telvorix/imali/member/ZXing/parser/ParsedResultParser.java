package com.telvorix.imali.member.ZXing.parser;

import android.app.Activity;

import com.google.a.b.a.q;
import com.google.a.b.a.u;
import com.google.a.o;

public final class ParsedResultParser {
    /**
     * This always wraps the result as TextParsedResult, whatever type the parse step returns.
     */
    public static ParsedResult create(Activity activity, o result) {
        q parsedResult = parse(result);
        return new TextParsedResult(activity, parsedResult, result);
    }

    private static q parse(o result) {
        return u.d(result);
    }
}
