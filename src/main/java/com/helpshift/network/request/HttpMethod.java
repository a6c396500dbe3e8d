/*
 * Lists the three HTTP methods the request classes use.
 */
package com.helpshift.network.request;

public enum HttpMethod {
    POST, GET, PUT
}
