/*
 * Response that adds a user object to the inherited error and message fields.
 */
package com.selrator.paywall.model;

public class LinkSubscriptionResponse extends DefaultResponse {
    public User user;

    public User getUser() {
        return user;
    }
}
