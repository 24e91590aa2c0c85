// Stand-in for the Krux (Salesforce DMP) Android SDK's consent callback (the SDK is not served here).
package com.krux.androidsdk.aggregator;

/** Receives the answer to a consent GET or SET request. */
public abstract class KruxConsentCallback {
    public abstract void sendResponseToListener(String response, boolean success);
}
