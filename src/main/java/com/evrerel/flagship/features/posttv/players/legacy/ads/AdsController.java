/*
 * Abstract base joining the IMA ad-error and ads-loaded listener roles into one type for ad
 * controllers.
 */
package com.evrerel.flagship.features.posttv.players.legacy.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;

public abstract class AdsController implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {


}
