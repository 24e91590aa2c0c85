/*
 * Holds app-wide settings in mutable, mostly nullable fields and derives device-specific values
 * from them. The version helpers fall back to 0 or an empty string when versionConfig is null.
 * getOfflineViewResId picks a placeholder ad drawable from a slot's ad size.
 * getClosestScreenConfig picks an image size against the display. getScreenSize buckets the
 * display width in inches by configured thresholds. Both screen helpers sort their stored arrays
 * in place, so calling them reorders this object's data.
 */
package com.selrator.config

import android.content.Context
import com.main.paywall.PaywallConfig
import com.selrator.maincontroller.R
import com.evrerel.adsinf.AdDimension
import com.evrerel.adsinf.AdsConfig
import com.evrerel.adsinf.InterstitialAdsConfig
import com.evrerel.android.commons.config.BaseConfig
import com.evrerel.flagship.content.notifications.SubscriptionTopicModel
import com.evrerel.flagship.features.sections.model.ScreenSize

open class AppConfig : BaseConfig() {

    var version: Int = 0
    var settingsConfigUrl: String? = null
    var settingsOfflineConfigUrl: String? = null
    var siteServiceUrl: String? = null
    var siteServiceV2BarUrl: String? = null
    var siteServiceV2MenuUrl: String? = null
    var siteServiceBarUrl: String? = null
    var siteServiceMenuUrl: String? = null
    /* Field of domain specific feature configuration*/
    var sections: SectionFronts? = null
    /**
     * getScreenSize reads thresholds from sectionFronts first and falls back to sections.
     */
    var sectionFronts: SectionFronts? = null
    var articles: Articles? = null
    var paywall: PaywallConfig? = null
    var notifications: Notifications? = null
    /*end of feature specific config*/
    var ads: AdsConfig? = null
    var type: String? = null
    var searchId: String? = null
    var videoAdTagUrl:String? = null
    var isPhone: Boolean = false
    var versionConfig: VersionConfig? = null
    var imageServiceKey: String? = null
    var imageServiceUrl: String? = null
    var podcast: Podcast? = null
    var scoreboardBaseUrl: String? = null
    var imageConfigs: Array<ImageConfig>? = null
    var interstitialAds: InterstitialAdsConfig? = null
    var footerAd: AdsConfig? = null
    var pushTopics: List<SubscriptionTopicModel>? = null

    fun getVersionCode() = versionConfig?.versionCode ?: 0

    fun getAppStoreLink() = versionConfig?.appStoreLink ?: ""

    fun getPackageName() = versionConfig?.packageName ?: ""

    /**
     * An out-of-range index falls back to slot 0. For example, index 5 with two slots uses slot 0,
     * and a first size of 728x90 there returns default_ad_728x90.
     */
    open fun getOfflineViewResId(adSizesMN: List<List<AdDimension>>, index: Int, usePlaceholder: Boolean): Int {
        var drawableId = R.drawable.bigbox_ad_background_bitmap
        var position = index
        if (position < 0 || position >= adSizesMN.size) {
            position = 0
        }

        // After the clamp above, this is false only when adSizesMN is empty, which leaves the
        // bigbox background.
        if (position >= 0 && position < adSizesMN.size) {
            val configs = adSizesMN[position]
            if (!configs.isNullOrEmpty()) {
                // Only the slot's first dimension is checked. Sizes other than these three keep
                // the bigbox background.
                if ((configs[0].w == 300) && (configs[0].h == 250)) {
                    drawableId = R.drawable.default_ad_300x250
                } else if ((configs[0].w == 728) && (configs[0].h == 90)) {
                    drawableId = R.drawable.default_ad_728x90
                } else if((configs[0].w == 320) && (configs[0].h == 50)) {
                    drawableId = R.drawable.default_ad_320x50
                }
            }
        }
        return drawableId
    }


    class VersionConfig {
        var versionCode: Int = 0
        var appStoreLink: String? = null
        var packageName: String? = null
    }


    //Compares current width and height with list of width and height specified in image service
    //and returns the first one having both greater than current.
    fun getClosestScreenConfig(context: Context): ImageConfig? {
        // A null or empty array returns null. Otherwise the result is the first config, by
        // ascending imgHeight, whose smaller side exceeds the screen's larger side, else the last
        // one. For a 1080x1920 screen with 1200x1200 and 2048x2048 configs, 1200 is not above
        // 1920, so 2048 is returned.
        imageConfigs.takeUnless { it.isNullOrEmpty() }?.let {
            if (it.size > 1) {
                it.sortBy { config ->
                    config.imgHeight
                }
            }
            val metrics = context.resources.displayMetrics
            // Using the larger side keeps the choice the same in either orientation.
            val largerDimensionPx = Math.max(metrics.widthPixels, metrics.heightPixels)
            val largestScreenConfig = it.last()
            return it.find { config ->
                Math.min(config.imgHeight, config.imgWidth) > largerDimensionPx
            } ?: largestScreenConfig
        }
        return null
    }

    fun getScreenSize(context: Context): ScreenSize {
        var screenSize = ScreenSize.XSMALL
        var nextScreenSizeConfig: ScreenSizeInfo? = null
        // Returns XSMALL when neither section config or its screenSizeConfigs is set.
        val screenSizeConfigs = (this.sectionFronts ?: this.sections)?.screenSizeConfigs ?: return screenSize
        val metrics = context.resources.displayMetrics
        // Float division by the horizontal physical density; 1080 px at 420 xdpi gives about 2.57
        // inches.
        val widthInches = metrics.widthPixels / metrics.xdpi;
        // Ascending order makes the loop below stop at the smallest threshold wider than the
        // screen.
        screenSizeConfigs.sortWith(Comparator { i: ScreenSizeInfo, j: ScreenSizeInfo ->
            when {
                i.width < j.width -> -1
                i.width == j.width -> 0
                else -> 1
            }
        })

        for (i in screenSizeConfigs) {
            if (widthInches < i.width) {
                nextScreenSizeConfig = i
                break
            }
        }

        // With thresholds 3, 6 and 9, a width of 2.57 takes the 3-inch entry's size, while 10
        // matches none and gives XLARGE. An empty list gives MEDIUM.
        screenSize = nextScreenSizeConfig?.screenSize
                ?: if (screenSizeConfigs.isEmpty()) ScreenSize.MEDIUM else ScreenSize.XLARGE
        return screenSize
    }
}
