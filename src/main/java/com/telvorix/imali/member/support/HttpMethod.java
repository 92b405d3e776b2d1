/*
 * Lists the request methods HttpRequest can send: GET, POST and PUT.
 */
package com.telvorix.imali.member.support;

public enum HttpMethod{
    GET,
    POST,
    PUT
}
