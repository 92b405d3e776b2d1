/*
 * Extends the token reply with the amount, currency, point and point address read by
 * MemberApi.parsePoint; MemberApi exposes each value only while the point reply's status is true.
 */
package com.telvorix.imali.member.net;

/**
 * Response class to hold point information
 */

class PointResponse extends TokenResponse {
    /**
     * amount and currency stay null when the reply omits them or sends JSON null.
     */
    private String amount;
    private String currency;
    private String point;
    private String pointAddress;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPoint() {
        return point;
    }

    public void setPointAddress(String pointAddress) {
        this.pointAddress = pointAddress;
    }

    public String getPointAddress() {
        return pointAddress;
    }
}
