/*
 * Turns builder settings into banner ad views, each wrapped in an inflated label layout whose
 * container gets a minimum size. The constructor resolves an ad unit id, deriving it from string
 * resources, the publisher id and a key when none is set. For a null or Google provider it creates
 * a GoogleBannerAds holder, whose fields getAdView reads for each new PublisherAdView. getAdView
 * wraps the view first so the container is tagged on it, then adds a spinner and loads a request
 * built from the targeting settings. AdUiEventsImpl finds that container through the same tag, and
 * releaseChildViews tears the views down.
 */
package com.evrerel.adsinf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.evrerel.adsinf.google.ads.GoogleBannerAds;
import com.evrerel.adsinf.publisher.DefaultPublisher;
import com.evrerel.adsinf.tracking.IAdTracker;
import com.evrerel.adsinf.util.UIUtil;

import java.util.List;
import java.util.Map;

/**
 * Builds banner ad views for the configured ad provider. Instances are
 * created through {@link Builder}, which allows as much external
 * configuration as you want and falls back to defaults otherwise.
 */
public class BannerAds {
    public DefaultPublisher publisher;
    public AdProvider adProvider;
    public Context context;
    public AdDimension adSize;
    public List<AdDimension> adSizesList;
    public String adUnitId;
    public String adKey;
    public String adKeyPrepend;
    public AdRequestTargets adRequestTargets;
    /**
     * When true, getAdView skips the offline fallback, adds no spinner and never calls loadAd.
     */
    public boolean inInitState;
    public int offlineViewResId;
    public AdStatusListener adStatusListener;
    public boolean showLabel;
    public AdClientDataManager adClientDataManager;
    public GoogleBannerAds googleBannerAds;
    /**
     * getAdView casts this listener to AdUiEventsImpl before adding the progress bar.
     */
    public AdUiEventsListener adUiEventsListener = new AdUiEventsImpl();

    /**
     * Tag key under which the spinner is stored on the ad container, shared by addProgressBar and
     * removeProgressBar.
     */
    public static final int PROGRESS_TAG_KEY = R.id.progress_spinner_bar;

    /**
     * Copies the builder settings. An explicit adUnitId skips all derivation, and googleBannerAds
     * stays null unless adProvider is null or Google.
     */
    private BannerAds(Builder builder) {
        this.context = builder.context;
        this.adSize = builder.adSize;
        this.adSizesList = builder.adSizesList;
        this.adUnitId = builder.adUnitId;
        this.adKey = builder.adKey;
        this.adKeyPrepend = builder.adKeyPrepend;
        this.adRequestTargets = builder.adRequestTargets;
        this.publisher = builder.publisher;
        this.inInitState = builder.inInitState;
        this.offlineViewResId = builder.offlineViewResId;
        IAdTracker adTracker = builder.adTracker;
        this.adStatusListener = builder.adStatusListener;
        this.adProvider = builder.adProvider;
        this.showLabel = builder.showLabel;
        this.adClientDataManager = builder.adClientDataManager;
        NetworkExtras networkExtras = builder.networkExtras;

        if (adUnitId == null) {
            if (publisher == null) {
                // Created here so the string resources below can be read through the publisher's
                // context.
                publisher = new DefaultPublisher(context);
            }
            // A non-empty ad_unit_id resource wins over any key-based derivation.
            adUnitId = publisher.context.getString(R.string.ad_unit_id);
            // no configured unit id: build it from the publisher id, root path and ad key
            if (TextUtils.isEmpty(adUnitId)) {
                String key;
                // An explicit adKey takes precedence over the ad_key resource.
                if (TextUtils.isEmpty(adKey)) {
                    key = publisher.context.getString(R.string.ad_key);
                } else {
                    key = adKey;
                }
                String keyPrepend = adKeyPrepend;
                if (TextUtils.isEmpty(keyPrepend)) {
                    // Without an explicit prepend, the root path resource is chosen by device
                    // type.
                    if (UIUtil.isPhone(context)) {
                        keyPrepend = publisher.context.getString(R.string.ad_key_mob_root_path);
                    } else {
                        keyPrepend = publisher.context.getString(R.string.ad_key_tab_root_path);
                    }
                }
                boolean isDefaultPublisher = publisher instanceof DefaultPublisher;
                // For example, the key "ipad2/home" becomes "androidtab/home"; String.replace
                // swaps every occurrence, not just the prefix.
                if (isDefaultPublisher && key.startsWith("ipad2")) {
                    key = key.replace("ipad2", "androidtab");
                }
                // The prefix is added only when missing, so a key that already carries it is not
                // doubled.
                if (!TextUtils.isEmpty(keyPrepend) && !key.startsWith(keyPrepend)) {
                    key = keyPrepend + key;
                }
                // On phones every "androidtab" becomes "android", so "root/androidtab/home" turns
                // into "root/android/home"; on tablets the key is kept.
                String adPath = isDefaultPublisher && UIUtil.isPhone(context)
                        ? key.replace("androidtab", "android") : key;
                // With the example above the id reads "/<publisher id>/root/android/home".
                adUnitId = String.format("/%s/%s", publisher.context.getString(R.string.ad_publisher_id), adPath);
            }
        }

        // Any other provider leaves googleBannerAds null, and getAdView depends on it.
        if (adProvider == null || adProvider == AdProvider.Google) {
            googleBannerAds = new GoogleBannerAds(
                    context,
                    adUnitId,
                    adSize,
                    adSizesList,
                    adRequestTargets,
                    inInitState,
                    adStatusListener,
                    getOfflineAdView(),
                    adUiEventsListener,
                    adClientDataManager);
        }
    }

    /**
     * Releases ad views and images below the given view group
     *
     * @param viewGroup the parent view
     */
    public static void releaseChildViews(ViewGroup viewGroup) {
        // Walks the children depth-first. A child that destroyAdView reports as released is
        // removed, and so is any ImageView; other view groups are searched recursively.
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view != null) {
                    boolean releaseChildView = GoogleBannerAds.destroyAdView(view);

                    if (releaseChildView || view instanceof ImageView) {
                        viewGroup.removeView(view);
                        // Removing a child shifts later children down one slot, so the index steps
                        // back to visit the one that moved into position i; the count is re-read
                        // on each pass.
                        i--;
                    }
                    else if (view instanceof ViewGroup) {
                        releaseChildViews((ViewGroup)view);
                    }

                }
            }

        }

    }

    /**
     * Creates the ad view wrapped in the label wrapper. Without a network
     * connection (and outside the init state) the offline ad view is wrapped
     * instead.
     *
     * @return the ad view
     */
    public View getAdView() {
        boolean bHasInternetConnection = false;
        // Any failure reading the connectivity service, a null manager included, leaves the flag
        // false, so the ad counts as offline.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                bHasInternetConnection = true;
            }
        }
        catch (Exception e) {
        }

        // Offline and not in init state, only the offline image is wrapped. In init state an ad
        // view is built even without a connection.
        if (!bHasInternetConnection && !inInitState) {
            return wrapAdViewWithLabelWrapper(getOfflineAdView());
        }

        // Each call builds a fresh view from the holder's values, with a listener keyed by this
        // view's hash code as a string.
        PublisherAdView adView = new PublisherAdView(googleBannerAds.context);
        adView.setAdUnitId(googleBannerAds.adUnitId);
        adView.setAdListener(new GoogleBannerAds.DfpAdsUtilAdListener(googleBannerAds.context,
                Integer.toString(adView.hashCode()), adView, googleBannerAds.offlineView,
                googleBannerAds.adStatusListener, googleBannerAds.adUiEventsListener));
        // A single fixed size is used when set; otherwise the whole list is passed.
        AdSize googleAdSize = googleBannerAds.adSize;
        if (googleAdSize != null) {
            adView.setAdSizes(googleAdSize);
        } else {
            adView.setAdSizes(googleBannerAds.adSizesList);
        }

        // wrap first so the ad view knows its container before the progress bar is added
        View wrappedAdView = wrapAdViewWithLabelWrapper(adView);

        // In init state the wrapped view is returned with no spinner and no loadAd call.
        if (!googleBannerAds.inInitState) {
            // addProgressBar relies on the container tag set by the wrapping above.
            if (googleBannerAds.adUiEventsListener != null) {
                ((AdUiEventsImpl)googleBannerAds.adUiEventsListener).addProgressBar(adView);
            }
            PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
            AdClientDataManager dataManager = googleBannerAds.adClientDataManager;
            // Client extras are added only for a DfpAdClientDataManager; any other manager adds
            // nothing.
            if (dataManager instanceof GoogleBannerAds.DfpAdClientDataManager) {
                ((GoogleBannerAds.DfpAdClientDataManager)dataManager)
                        .putClientExtras(googleBannerAds.context, requestBuilder);
            }
            AdRequestTargets targets = googleBannerAds.adRequestTargets;
            if (targets != null) {
                if (targets.getCustomTargetsMap() != null) {
                    for (Map.Entry<String, List<String>> entry : targets.getCustomTargetsMap().entrySet()) {
                        requestBuilder.addCustomTargeting(entry.getKey(), entry.getValue());
                    }
                }
                if (targets.getSimpleCustomTargetsMap() != null) {
                    for (Map.Entry<String, String> entry : targets.getSimpleCustomTargetsMap().entrySet()) {
                        requestBuilder.addCustomTargeting(entry.getKey(), entry.getValue());
                    }
                }
                // Unlike the maps, the exclusion list is iterated without a null check, so
                // getCategoryExclusionList must return a list.
                for (String category : targets.getCategoryExclusionList()) {
                    requestBuilder.addCategoryExclusion(category);
                }
                // Any non-null family setting adds the extras bundle. Only FamilySetting.TRUE
                // sends true; every other value sends false.
                if (targets.getIsDesignedForFamilies() != null) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("is_designed_for_families",
                            targets.getIsDesignedForFamilies() == AdRequestTargets.FamilySetting.TRUE);
                    requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                // Any non-null setting tags the request, and only ChildDirected.TRUE tags it as
                // child-directed.
                if (targets.getChildDirectedTreatment() != null) {
                    requestBuilder.tagForChildDirectedTreatment(
                            targets.getChildDirectedTreatment() == AdRequestTargets.ChildDirected.TRUE);
                }
                if (targets.getRequestAgent() != null) {
                    requestBuilder.setRequestAgent(targets.getRequestAgent());
                }
                if (targets.getGender() != null) {
                    // map the gender constants to the ad request gender codes
                    switch (targets.getGender().ordinal()) {
                        // Ordinals 0, 1 and 2 map to request codes 1, 2 and 0; any further ordinal
                        // sets no gender.
                        case 0:
                            requestBuilder.setGender(1);
                            break;
                        case 1:
                            requestBuilder.setGender(2);
                            break;
                        case 2:
                            requestBuilder.setGender(0);
                            break;
                    }
                }
                // the birthday is read but not passed to the request
                targets.getBirthday();
                if (targets.getPublisherProvidedId() != null) {
                    requestBuilder.setPublisherProvidedId(targets.getPublisherProvidedId());
                }
                // A content URL is sent only when it is non-empty and at most 512 characters long;
                // longer ones are left out.
                if (!TextUtils.isEmpty(targets.getContentUrl()) && targets.getContentUrl().length() <= 512) {
                    requestBuilder.setContentUrl(targets.getContentUrl());
                }
            }
            // Loading starts only after wrapping and adding the spinner; callers attach the
            // returned wrapper, not the ad view.
            adView.loadAd(requestBuilder.build());
        }
        return wrappedAdView;
    }

    /**
     * Builds a new centered ImageView on each call. A positive offlineViewResId picks its
     * drawable; zero or negative falls back to the default bitmap.
     */
    public View getOfflineAdView() {
        ImageView imageView = new ImageView(context);
        if (offlineViewResId > 0) {
            imageView.setImageResource(offlineViewResId);
        }
        else {
            imageView.setImageResource(R.drawable.bigbox_ad_background_bitmap);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Inflates a new wrapper with no parent on each call and returns its root. adView must not
     * already have a parent, or addView throws.
     */
    public View wrapAdViewWithLabelWrapper(View adView) {
        ViewGroup wrapperView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.ad_label_wrapper,
                null, false);
        ViewGroup viewGroupAdContainer = (ViewGroup)wrapperView.findViewById(R.id.ad_container);
        viewGroupAdContainer.addView(adView);

        // let the ad view find its container later on
        adView.setTag(R.id.ad_container, viewGroupAdContainer);

        // GONE rather than INVISIBLE, so the hidden label takes up no space.
        if (!showLabel) {
            View viewLabel = wrapperView.findViewById(R.id.ad_label_view);
            if (viewLabel != null) {
                viewLabel.setVisibility(View.GONE);
            }
        }

        AdDimension adSizeUsed = adSize;
        if (adSizeUsed == null && adSizesList != null) {// extract biggest
            // Maxima are taken separately for width and height, so sizes 320x50 and 300x250 give
            // 320x250.
            int biggestW = Integer.MIN_VALUE, biggestH = Integer.MIN_VALUE;
            for (AdDimension sz : adSizesList) {
                if (sz.w > biggestW) {
                    biggestW = sz.w;
                }
                if (sz.h > biggestH) {
                    biggestH = sz.h;
                }
            }
            adSizeUsed = new AdDimension(biggestW, biggestH);
        }

        // set expected min size so the banner page doesn't jump once the ad is loaded
        if (adSizeUsed != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Converts dp to pixels: at density 2.0, 320 dp becomes 640 px, and the cast truncates
            // any fraction.
            int adMinWidthInPixels =
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSizeUsed.w, metrics);
            int adMinHeightInPixels =
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSizeUsed.h, metrics);
            viewGroupAdContainer.setMinimumWidth(adMinWidthInPixels);
            viewGroupAdContainer.setMinimumHeight(adMinHeightInPixels);
        }

        return wrapperView;
    }

    /**
     * AdClientDataManager
     */
    public interface AdClientDataManager {
    }

    /** The possible ad providers this ad can be. */
    public enum AdProvider {
        Google
    }

    /**
     * Each method finds the container through the R.id.ad_container tag set by
     * wrapAdViewWithLabelWrapper; a view without that tag is left unchanged.
     */
    public static class AdUiEventsImpl implements AdUiEventsListener {
        public void addProgressBar(View adView) {
            Object adContainerViewObj = adView.getTag(R.id.ad_container);
            if (adContainerViewObj instanceof ViewGroup) {
                ViewGroup adContainerView = (ViewGroup)adContainerViewObj;

                // spin progress circle/bar
                ProgressBar bar =
                        new ProgressBar(adContainerView.getContext(), null, android.R.attr
                                .progressBarStyleSmall);
                bar.setIndeterminate(true);
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.gravity = Gravity.CENTER;
                bar.setLayoutParams(layoutParam);

                // Keeping the spinner on the container's tag lets removeProgressBar find it later.
                adContainerView.setTag(PROGRESS_TAG_KEY, bar);
                adContainerView.addView(bar);
            }
        }

        public void removeProgressBar(View adView) {
            Object adContainerViewObj = adView.getTag(R.id.ad_container);
            if (adContainerViewObj instanceof ViewGroup) {
                ViewGroup adContainerView = (ViewGroup)adContainerViewObj;
                // Null when addProgressBar never ran for this container, in which case nothing is
                // removed.
                ProgressBar bar = (ProgressBar)adContainerView.getTag(PROGRESS_TAG_KEY);
                if (bar != null) {
                    adContainerView.removeView(bar);
                }
            }
        }

        public void showOfflineAd(View adView, View offlineAdView) {
            // A view has only one parent, so an offline view already attached somewhere is not
            // moved here.
            if (null != offlineAdView && null == offlineAdView.getParent()) {
                Object adContainerViewObj = adView.getTag(R.id.ad_container);
                if (adContainerViewObj instanceof ViewGroup) {
                    ViewGroup adContainerView = (ViewGroup)adContainerViewObj;
                    // Clears the ad view and any spinner before the offline image goes in.
                    adContainerView.removeAllViews();
                    adContainerView.addView(offlineAdView);
                }
            }
        }

    }

    /**
     * The builder.
     */
    public static class Builder {
        /**
         * Callers set these fields directly. Values left null, false or zero take the defaults
         * chosen in the BannerAds constructor and methods.
         */
        public AdProvider adProvider;
        public Context context;
        public AdDimension adSize;
        public List<AdDimension> adSizesList;
        public String adUnitId;
        public String adKey;
        public String adKeyPrepend;
        public AdRequestTargets adRequestTargets;
        public boolean inInitState;
        public int offlineViewResId;
        public DefaultPublisher publisher;
        public AdStatusListener adStatusListener;
        public boolean showLabel;
        public AdClientDataManager adClientDataManager;
        public NetworkExtras networkExtras;
        public IAdTracker adTracker;

        /**
         * The context is the only value the builder requires up front.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new BannerAds and runs the ad unit resolution again.
         */
        public BannerAds build() {
            return new BannerAds(this);
        }

    }

}
