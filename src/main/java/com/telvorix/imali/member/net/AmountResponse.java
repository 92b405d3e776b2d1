package com.telvorix.imali.member.net;

/**
 * Response class to hold account amount information
 */

class AmountResponse extends BaseResponse {
    /**
     * The amount is kept as the raw string received, or as null.
     */
    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
