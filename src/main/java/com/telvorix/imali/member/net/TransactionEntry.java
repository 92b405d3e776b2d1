/*
 * Immutable record of one transaction's id, type, amount, currency, date, prefix and message. All
 * are kept exactly as the strings the constructor received, with no parsing or checks. An amount
 * such as "-250" stays text, so any formatting or arithmetic happens in the caller.
 */
package com.telvorix.imali.member.net;

/**
 * One transaction of the transaction list
 */

public class TransactionEntry {
    /**
     * All fields are set only by the constructor.
     */
    private String id;
    private String type;
    private String amount;
    private String currency;
    private String date;
    private String prefix;
    private String message;

    /**
     * Arguments are stored in order, and null is accepted and handed back unchanged by the
     * getters.
     */
    public TransactionEntry(String id, String type, String amount, String currency, String date, String prefix,
        String message) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.currency = currency;
        this.date = date;
        this.prefix = prefix;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
