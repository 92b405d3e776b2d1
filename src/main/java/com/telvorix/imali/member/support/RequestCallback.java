/*
 * Receives a finished request's status code and body, or a failure.
 */
package com.telvorix.imali.member.support;

public interface RequestCallback {
    void onResult(int responseCode, String response);
    void onError();
}
