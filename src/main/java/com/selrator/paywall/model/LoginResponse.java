/*
 * Login response that adds the user and a UserExtras object to the inherited error and message.
 */
package com.selrator.paywall.model;

public class LoginResponse extends DefaultResponse {
    public User user;
    public UserExtras extra;

    public UserExtras getExtra() {
        return extra;
    }

    public User getUser() {
        return user;
    }
}
