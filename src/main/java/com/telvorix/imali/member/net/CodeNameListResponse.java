package com.telvorix.imali.member.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Response class to hold a list of code and name pairs
 */

class CodeNameListResponse extends BaseResponse {
    /**
     * A static list shared by all instances; each constructor empties it.
     */
    private static List codeNames = null;

    public CodeNameListResponse() { codeNames = new ArrayList(); }

    /**
     * Needs an instance to have been constructed first, or the list is null.
     */
    public static void addCodeName(String code, String name) {
        codeNames.add(new CodeNamePair(code, name));
    }
}
