/*
 * Holds one currency's symbol, name, prefix and suffix as plain strings fixed at construction.
 * Callers read the symbol, name and prefix through getters, and no setter exists, so an entry
 * never changes once built.
 */
package com.telvorix.imali.member.net;

/**
 * One currency of the currency list
 */

class CurrencyEntry {
    /**
     * All fields are set only by the constructor.
     */
    private String symbol;
    private String name;
    private String prefix;
    private String suffix;

    public CurrencyEntry(String symbol, String name, String prefix, String suffix) {
        this.symbol = symbol;
        this.name = name;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }
}
