package com.main.paywall.util;


/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and a
 * message (String). You can inquire whether a result is a failure by
 * calling {@link #isFailure()}.
 */
public class IabResult {
    public int mResponse;
    public String mMessage;

    /**
     * An empty or blank message falls back to the response description alone; otherwise the
     * description is appended to the message.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        } else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    /**
     * Only response 0 counts as success; any other code is a failure.
     */
    public boolean isFailure() {
        return mResponse != 0;
    }
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
