/*
 * Collects currency entries for MemberApi.parseCurrencies in one static list that every instance
 * shares; constructing an instance empties it.
 */
package com.telvorix.imali.member.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Response class to hold currency list information
 */

class CurrencyListResponse extends BaseResponse {
    /**
     * Null until the first instance is built, so getCurrencies returns null before any parse.
     */
    private static List currencies = null;

    public CurrencyListResponse() { currencies = new ArrayList(); }

    public static void addCurrency(String symbol, String name, String prefix, String suffix) {
        currencies.add(new CurrencyEntry(symbol, name, prefix, suffix));
    }

    public static List getCurrencies() {
        return currencies;
    }
}
