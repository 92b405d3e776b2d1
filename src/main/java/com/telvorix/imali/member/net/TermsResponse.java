/*
 * Holds the terms and help texts stored by MemberApi.parseTerms, which are read through getTerms
 * and getHelp.
 */
package com.telvorix.imali.member.net;

/**
 * Response class to hold terms and help texts
 */

class TermsResponse extends BaseResponse {
    private String terms;
    private String help;

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getTerms() {
        return terms;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getHelp() {
        return help;
    }

    @Override
    public String toString() {
        // Joins status, terms and help with " | ", for example "true | T | H".
        return getStatus() + " | " + getTerms() + " | " + getHelp();
    }
}
