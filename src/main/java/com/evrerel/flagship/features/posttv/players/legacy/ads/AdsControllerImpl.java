package com.evrerel.flagship.features.posttv.players.legacy.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.VideoListener;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.players.legacy.PostTvLegacyPlayerImpl;
import com.evrerel.flagship.features.posttv.players.legacy.view.WapoVideoViewHolder;

/**
 * Drives one IMA ad request from loader to manager to playback events, forwarding them to the view
 * holder. adsListener must be a WapoVideoViewHolder, because every handler casts it.
 */
public class AdsControllerImpl extends AdsController implements AdEvent.AdEventListener {
    public WapoAdsListener adsListener;

    public ViewGroup adContainer;
    public VideoAdPlayer adPlayer;
    public ImaSdkFactory sdkFactory;
    public AdsLoader adsLoader;
    public AdsManager adsManager;
    public ImaSdkSettings sdkSettings;
    public String adTagUrl;

    public AdsControllerImpl(Context context, WapoAdsListener adsListener, VideoAdPlayer adPlayer, ViewGroup adContainer) {
        this.adsListener = adsListener;

        this.sdkFactory = ImaSdkFactory.getInstance();

        // Create an AdsLoader.
        // Fields start out null, so a new instance always creates default settings here.
        if (sdkSettings == null) {
            sdkSettings = sdkFactory.createImaSdkSettings();
        }
        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, ImaSdkFactory.createAdDisplayContainer(adContainer, adPlayer));
        // Both listeners are registered before any requestAds call, so a loaded manager or a load
        // error always reaches this object.
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);

        this.adPlayer = adPlayer;
        this.adContainer = adContainer;
    }

    // ADS

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        String message = "AdErrorEvent: " + (adErrorEvent.getError() != null ? adErrorEvent.getError().getMessage() : "");
        // The error marks the holder as in an ad with an error. If the ad path is not set yet, the
        // error is handled now. Otherwise the flag makes the video view call handleAdError in
        // onPrepared once the player is ready.
        WapoVideoViewHolder holder = (WapoVideoViewHolder) adsListener;
        holder.onAdError = true;
        holder.isPlayingAd = true;
        if (!holder.onAdPathSet) {
            holder.handleAdError();
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {
        // Events are ignored until onAdsManagerLoaded has stored a manager.
        if (adsListener != null && adsManager != null) {
            switch (event.getType()) {
                case LOADED:
                    // This is the first event sent for an ad - it is possible to
                    // determine whether there is a Pre, Mid, or Post-roll
                    // that has already been successfully loaded from the server
                    // and is ready to be displayed.
                    adsManager.start();
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    // This event indicates the ad has started - the video player
                    // can adjust the UI, for example display a pause button and
                    // remaining time. Fired when content should be paused. This
                    // usually happens right before an ad is about to cover the
                    // content.
                    ((WapoVideoViewHolder) adsListener).onAdPlay();
                    break;
                case CONTENT_RESUME_REQUESTED:
                    // This event indicates the ad has finished - the video player
                    // can perform appropriate UI actions, such as removing the timer for
                    // remaining time detection. Fired when content should be resumed. This
                    // usually happens when an ad finishes or collapses.
                    ((WapoVideoViewHolder) adsListener).onContentResumed();
                    break;
                case ALL_ADS_COMPLETED:
                    adsManager.destroy();
                    break;
                // Requires holder.communicator to be a PostTvLegacyPlayerImpl whose mListener is a
                // VideoManager. The same holds for COMPLETED.
                case STARTED: {
                    WapoVideoViewHolder holder = (WapoVideoViewHolder) adsListener;
                    holder.isPlayingAd = true;
                    holder.toggleHUDVisibility(false);
                    VideoListener listener = ((PostTvLegacyPlayerImpl) holder.communicator).mListener;
                    ((VideoManager) listener).onTrackingEvent(TrackingType.AD_PLAY_STARTED, null);
                    break;
                }
                case COMPLETED: {
                    VideoListener listener = ((PostTvLegacyPlayerImpl) ((WapoVideoViewHolder) adsListener).communicator).mListener;
                    ((VideoManager) listener).onTrackingEvent(TrackingType.AD_PLAY_COMPLETED, null);
                    break;
                }
                case RESUMED:
                    ((WapoVideoViewHolder) adsListener).onPlaybackResumed();
                    break;
                case SKIPPABLE_STATE_CHANGED: {
                    WapoVideoViewHolder holder = (WapoVideoViewHolder) adsListener;
                    // The skip button is shown only while the ad is skippable. bringToFront keeps
                    // it above the ad views in the container.
                    boolean skippable = event.getAd() != null && event.getAd().isSkippable();
                    holder.skipAdButton.setVisibility(skippable ? View.VISIBLE : View.GONE);
                    holder.skipAdButton.bringToFront();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        adsManager = adsManagerLoadedEvent.getAdsManager();

        // Attach event and error event listeners.
        // Listeners are attached before init() so that events raised from init onward are not
        // missed.
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);

        // Initialize the ads manager. Ad rules playlist will be created using the settings
        // passed into the request. The ad rules are a set of rules that the ad tag can
        // specify to change ad playback based on video state. No ads will play until
        // AdsManager.start() is called during content.
        adsManager.init();
    }

    /**
     * Call setAdTagUrl first. The request uses the loader's display container. The result arrives
     * later through onAdsManagerLoaded or onAdError.
     */
    public void requestAds() {
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);

        adsLoader.requestAds(request);
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void stop() {
        if (adsLoader != null) {
            // Listeners are removed before destroy so that no further callbacks reach this object.
            adsLoader.removeAdErrorListener(this);
            adsLoader.removeAdsLoadedListener(this);
        }
        if (adsManager != null) {
            adsManager.removeAdEventListener(this);
            adsManager.removeAdErrorListener(this);
            adsManager.destroy();
        }
    }
}
