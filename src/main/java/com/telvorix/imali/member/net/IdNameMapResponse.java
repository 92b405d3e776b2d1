/*
 * Keeps the id-to-name pairs from MemberApi.parseIdNameMap in a static insertion-ordered map,
 * which each new instance replaces with an empty one.
 */
package com.telvorix.imali.member.net;

import java.util.LinkedHashMap;

/**
 * Response class to hold id name map information
 */

class IdNameMapResponse extends BaseResponse {
    private static LinkedHashMap idNames = null;

    public IdNameMapResponse() { idNames = new LinkedHashMap(); }

    public static void addIdName(int id, String name) {
        idNames.put(id, name);
    }

    public static LinkedHashMap getIdNames() {
        return idNames;
    }
}
