/*
 * Carries sign-in input. The two email constructors fix provider to EMAIL and store the
 * credentials, with the longer one also storing the first name, last name and zip code. The
 * provider-only constructor leaves every other field null.
 */
package com.main.paywall.login;

public class LoginHelper {
    public String emailId;
    public String password;
    public Provider provider;
    public String zipCode;
    public String firstName;
    public String lastName;


    public LoginHelper(String emailID, String password) {
        this.provider = Provider.EMAIL;
        this.emailId = emailID;
        this.password = password;
    }

    public LoginHelper(String emailID, String password, String firstName, String lastName, String zipCode) {
        this.provider = Provider.EMAIL;
        this.emailId = emailID;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.zipCode = zipCode;
    }


    public LoginHelper(Provider provider) {
        this.provider = provider;
    }


    /**
     * Selects the sign-in route; EMAIL is the only value the credential constructors set.
     */
    public enum Provider {
        FB, //Facebook
        EMAIL, //Email account
        TWITTER //Twitter login
    }

}
