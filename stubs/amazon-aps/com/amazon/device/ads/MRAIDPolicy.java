// Stand-in for the Amazon APS SDK (not served here): how rich-media (MRAID) ads are rendered.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    DFP
}
