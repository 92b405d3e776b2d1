/*
 * Carries a request's status code and body from the background task to the callback, together with
 * the HttpRequest that produced it.
 */
package com.telvorix.imali.member.support;

class HttpResult {
    int statusCode;
    String body;
    final HttpRequest owner;

    public HttpResult(HttpRequest owner, int statusCode, String body) {
        this.owner = owner;
        setStatusCode(statusCode);
        setBody(body);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
