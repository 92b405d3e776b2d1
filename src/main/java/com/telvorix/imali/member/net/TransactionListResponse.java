/*
 * Gathers transaction entries for MemberApi.parseTransactions in one static list; constructing an
 * instance replaces it with an empty list.
 */
package com.telvorix.imali.member.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Response class to hold transaction list information
 */

class TransactionListResponse extends BaseResponse {
    /**
     * Null until the first instance is built, so getTransactions returns null before any parse.
     */
    private static List transactions = null;

    public TransactionListResponse() { transactions = new ArrayList(); }

    public static void addTransaction(String id, String type, String amount, String currency, String date, String prefix,
        String message) {
        transactions.add(new TransactionEntry(id, type, amount, currency, date, prefix, message));
    }

    public static List getTransactions() {
        return transactions;
    }
}
