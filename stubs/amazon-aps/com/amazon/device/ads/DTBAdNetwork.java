// Stand-in for the Amazon APS SDK (not served here): the ad networks a DTBAdNetworkInfo names.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    GOOGLE_AD_MANAGER
}
