package com.telvorix.imali.member.ZXing.parser;

import android.app.Activity;

import com.google.a.b.a.ab;
import com.google.a.b.a.q;
import com.google.a.o;

public final class TextParsedResult extends ParsedResult {

    public TextParsedResult(Activity activity, q parsedResult, o rawResult) {
        super(activity, parsedResult, rawResult);
    }

    @Override
    public CharSequence getDisplayText() {
        // The cast requires the parse step to have produced an ab; any other result type throws
        // ClassCastException here.
        ab o = (ab) getParsedResult();
        // 300 is only the starting capacity, and trimToSize drops the unused room afterwards.
        StringBuilder quoted = new StringBuilder(300);
        q.a(o.c(), quoted);
        quoted.trimToSize();
        return quoted.toString();
    }
}
