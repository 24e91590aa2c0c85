/*
 * Carries an IabResult inside a checked exception whose message is the result's mMessage; the
 * constructors that take an int code and a message build that result first, with or without a
 * cause.
 */
package com.main.paywall.util;

/**
 * Thrown when something went wrong with the in-app billing process.
 */
public class IabException extends Exception {

    public IabResult mResult;

    public IabException(IabResult result, Exception cause) {
        super(result.mMessage, cause);
        mResult = result;
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message), null);
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

}
