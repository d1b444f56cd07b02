// STAND-IN for the Facebook SDK 3 (not served by any registry): the HTTP methods of a Graph call.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
