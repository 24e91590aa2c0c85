/*
 * Response that adds a string result to the inherited error and message.
 */
package com.selrator.paywall.model;

public class SuccessResponse extends DefaultResponse {
    public String result;

    public String getResult() {
        return result;
    }
}
