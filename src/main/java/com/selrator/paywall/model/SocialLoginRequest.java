/*
 * Social sign-in request holding an access token, its secret and the platform; the constructor
 * takes the platform second and the secret last.
 */
package com.selrator.paywall.model;

public class SocialLoginRequest {
    public String accessToken;
    public String accessTokenSecret;
    public String platform;

    public SocialLoginRequest(String accessToken, String platform, String accessTokenSecret) {
        this.accessToken = accessToken;
        this.platform = platform;
        this.accessTokenSecret = accessTokenSecret;
    }
}
