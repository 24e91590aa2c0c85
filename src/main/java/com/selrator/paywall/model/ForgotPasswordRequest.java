/*
 * Request body carrying only the email address given to the constructor.
 */
package com.selrator.paywall.model;

public class ForgotPasswordRequest {
    public String email;

    public ForgotPasswordRequest(String email) {
        this.email = email;
    }
}
