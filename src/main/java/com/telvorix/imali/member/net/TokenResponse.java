package com.telvorix.imali.member.net;

/**
 * Response class to hold access token information
 */

class TokenResponse extends BaseResponse {
    /**
     * Holds a token alongside the shared status and message.
     */
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
