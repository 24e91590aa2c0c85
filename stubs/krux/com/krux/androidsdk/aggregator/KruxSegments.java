// Stand-in for the Krux (Salesforce DMP) Android SDK's segments callback (the SDK is not served here).
package com.krux.androidsdk.aggregator;

/** Receives the user's audience segments. */
public interface KruxSegments {
    void getSegments(String segments);
}
