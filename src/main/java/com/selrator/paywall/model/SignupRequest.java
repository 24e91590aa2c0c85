package com.selrator.paywall.model;

/**
 * The body of the paywall API's sign-up call.
 */
public class SignupRequest {
    public String email;
    public String password;
    public String lastName;
    public String firstName;

    public SignupRequest(String email, String password, String lastName, String firstName) {
        this.email = email;
        this.password = password;
        this.lastName = lastName;
        this.firstName = firstName;
    }
}
