/*
 * Base response body with an error and a message, each returned by a getter.
 */
package com.selrator.paywall.model;

public class DefaultResponse {
    public String error;
    public String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
