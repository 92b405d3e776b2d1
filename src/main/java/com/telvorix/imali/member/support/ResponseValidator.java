/*
 * Decides whether a response or a failure is passed to the callback.
 */
package com.telvorix.imali.member.support;

public interface ResponseValidator {
    boolean shouldHandleResponse(int responseCode, String response);
    boolean shouldHandleError();
}
