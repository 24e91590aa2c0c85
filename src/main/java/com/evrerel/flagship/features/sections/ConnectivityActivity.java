package com.evrerel.flagship.features.sections;

/**
 * A host that shows the reader when the network is gone.
 */
public interface ConnectivityActivity {
    void checkConnectivity();
}
