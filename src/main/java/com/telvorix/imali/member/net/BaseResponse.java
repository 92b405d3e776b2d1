/*
 * Holds the success flag and message that every reply class here inherits.
 */
package com.telvorix.imali.member.net;

/**
 * Response base class
 */

class BaseResponse {
    /**
     * Defaults to false, so a reply whose parse stops before setStatus reads as failed.
     */
    private boolean status;
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
