/*
 * Carries the profile values that MemberApi.parseProfile reads from the reply's data object.
 * MemberApi's profile getters return them only while this reply's status is true, giving null, or
 * false for active, otherwise. Because the parser reads every value before calling any setter, a
 * failed read leaves all fields unset rather than half filled.
 */
package com.telvorix.imali.member.net;

/**
 * Response class to hold information about the user profile
 */

class ProfileResponse extends BaseResponse {
    /**
     * True only when the reply's active value reads "1"; defaults to false.
     */
    private boolean active;
    private String phone;
    private String email;
    private String balance;
    /**
     * bankAccount, currency, firstName and lastName are null when the reply omits them or sends
     * JSON null.
     */
    private String bankAccount;
    private String currency;
    private String firstName;
    private String lastName;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }
}
