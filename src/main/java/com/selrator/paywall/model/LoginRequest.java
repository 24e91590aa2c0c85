/*
 * Login request body: the constructor stores the email as username, and rememberMe starts true
 * unless changed.
 */
package com.selrator.paywall.model;

public class LoginRequest {
    public String username;
    public String password;
    public boolean rememberMe = true;

    public LoginRequest(String email, String password) {
        this.username = email;
        this.password = password;
    }
}
