package com.telvorix.imali.member.net;

/**
 * Pair of code and name
 */

class CodeNamePair {
    /**
     * Both fields are set only by the constructor.
     */
    private String code;
    private String name;

    public CodeNamePair(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
