/*
 * Shows ad slots in Compose and loads Google Ad Manager banners into them, optionally after a DTB
 * header bid. A caller builds an AdView with createAdView and passes it to AdvertViewBanner or
 * FrontSectionAdvertViewBanner. While a slot is a placeholder and not disabled, a LaunchedEffect
 * keyed on that view attaches a listener that forwards ad events to the callbacks, refreshes the
 * targeting map and calls loadAdWithBids. That function either loads at once or waits for a bid
 * with a one-second fallback, and then loadAd builds the request and loads it into the view. The
 * view is only embedded once the caller passes isPlaceholder as false.
 */
package ui.compose.common

import android.content.Context
import android.os.Handler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.display.orientation
import app.ui.theme.AppTypography
import app.ui.theme.Typography
import app.ui.theme.googleSansRegularBodySmall
import app.ui.theme.grey200
import app.ui.theme.grey400
import app.ui.theme.grey500
import app.util.AppLogger
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.GeneralAdModel
import com.telravex.android.domain.model.config.AdsSizesModel
import com.telravex.headliner.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Reserves space for an ad without loading anything: a label above a LoadingScreen sized to the
 * configured width and height in dp, so a 300x250 entry takes 300dp by 250dp.
 */
@Composable
fun AdvertViewSlot(
    adSize: AdsSizesModel,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        styledText(
            text = stringResource(id = R.string.text_general_advertisement),
            style = Typography.subheadFont2,
            color = MaterialTheme.colorScheme.grey400,
        )
        LoadingScreen(
            modifier = Modifier.height(adSize.height.dp).width(adSize.width.dp),
        )
    }
}

/**
 * Has three states: placeholder shows the label and a loading area of the ad's height, enabled
 * non-placeholder embeds the AdView, and disabled non-placeholder renders nothing. Loading is
 * started only from the placeholder state.
 */
@Composable
fun AdvertViewBanner(
    adView: AdView,
    details: GeneralAdModel,
    isPlaceholder: Boolean,
    isDisabled: Boolean,
    rgcg: String,
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    onAdLoaded: () -> Unit,
    onAdFailedToLoad: (LoadAdError) -> Unit,
    onAdOpened: () -> Unit,
    onAdClicked: () -> Unit,
    onAdClosed: () -> Unit,
) {
    if (isPlaceholder) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            styledText(
                text = stringResource(id = R.string.text_general_advertisement),
                style = Typography.subheadFont2,
                color = MaterialTheme.colorScheme.grey400,
            )
            LoadingScreen(
                modifier = Modifier.height(details.size.height.dp),
            )
        }
    } else if (!isDisabled) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            styledText(
                text = stringResource(id = R.string.text_general_advertisement),
                style = Typography.subheadFont2,
                color = MaterialTheme.colorScheme.grey400,
            )
            // The factory hands back the caller's existing AdView instead of creating one, so the
            // view loaded during the placeholder phase is the one shown. An Android View can have
            // only one parent, so the same AdView must not be shown by two slots at once.
            AndroidView(
                factory = {
                    adView
                },
            )
        }
    }
    // Keyed on adView, so recompositions with the same view do not reload it. The body never
    // suspends, so leaving placeholder state does not cancel a request that has already been
    // issued.
    if (!isDisabled && isPlaceholder) { LaunchedEffect(adView) {
        // The listener is set before the load starts so that no event is missed. Each event is
        // logged and passed to the matching callback.
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                AppLogger.info("adsCompose", "onAdLoaded")
                onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                AppLogger.error("adsCompose", adError.message)
                onAdFailedToLoad(adError)
            }

            override fun onAdOpened() {
                onAdOpened()
                AppLogger.info("adsCompose", "onAdOpened")
            }

            override fun onAdClicked() {
                AppLogger.info("adsCompose", "onAdClicked")
                onAdClicked()
            }

            override fun onAdClosed() {
                AppLogger.info("adsCompose", "onAdClosed")
                onAdClosed()
            }
        })

        // Works on a mutable copy so the map in details stays unchanged. "dorient" is overwritten
        // with the current orientation only when the key already exists. "rgcg" is added only when
        // the map is non-null, so a model without properties sends no custom targeting.
        val adProperties = details.adProperties?.toMutableMap()
        if (
            adProperties != null && adProperties.containsKey("dorient")
        ) {
            adProperties["dorient"] = context.orientation()
        }
        adProperties?.set("rgcg", rgcg)
        // The copy differs from details only in its map; pageUrl and size are passed through
        // unchanged.
        val updatedModel = details.copy(
            adProperties = adProperties,
        )

        loadAdWithBids(
            adProperties = updatedModel.adProperties,
            pageUrl = updatedModel.pageUrl,
            adBannerView = adView,
            width = updatedModel.size.width,
            height = updatedModel.size.height,
        )
        }
    }
}

/**
 * Front-section variant: both placeholder and disabled states render the titled container around
 * an empty box of the ad's height, so the space stays reserved even when disabled. A null title
 * falls back to the uppercase advertisement string.
 */
@Composable
fun FrontSectionAdvertViewBanner(
    adView: AdView,
    details: GeneralAdModel,
    title: String? = null,
    isPlaceholder: Boolean,
    isDisabled: Boolean,
    rgcg: String,
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    onAdLoaded: () -> Unit,
    onAdFailedToLoad: (LoadAdError) -> Unit,
    onAdOpened: () -> Unit,
    onAdClicked: () -> Unit,
    onAdClosed: () -> Unit,
) {
    if (isPlaceholder || isDisabled) {
        FrontSectionAdvertViewContainer(
            title = title ?: stringResource(id = R.string.text_general_advertisement_uppercase),
            modifier = modifier,
        ) {
            Box(
                modifier = Modifier.height(details.size.height.dp),
            )
        }
    } else {
        FrontSectionAdvertViewContainer(
            title = title ?: stringResource(id = R.string.text_general_advertisement_uppercase),
            modifier = modifier,
        ) {
            AndroidView(
                factory = {
                    adView
                },
            )
        }
    }
    // Same listener and load sequence as in AdvertViewBanner, started only from the placeholder
    // state of an enabled slot.
    if (!isDisabled && isPlaceholder) { LaunchedEffect(adView) {
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                AppLogger.info("adsCompose", "onAdLoaded")
                onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                AppLogger.error("adsCompose", adError.message)
                onAdFailedToLoad(adError)
            }

            override fun onAdOpened() {
                onAdOpened()
                AppLogger.info("adsCompose", "onAdOpened")
            }

            override fun onAdClicked() {
                AppLogger.info("adsCompose", "onAdClicked")
                onAdClicked()
            }

            override fun onAdClosed() {
                AppLogger.info("adsCompose", "onAdClosed")
                onAdClosed()
            }
        })

        val adProperties = details.adProperties?.toMutableMap()
        if (
            adProperties != null && adProperties.containsKey("dorient")
        ) {
            adProperties["dorient"] = context.orientation()
        }
        adProperties?.set("rgcg", rgcg)
        val updatedModel = details.copy(
            adProperties = adProperties,
        )

        loadAdWithBids(
            adProperties = updatedModel.adProperties,
            pageUrl = updatedModel.pageUrl,
            adBannerView = adView,
            width = updatedModel.size.width,
            height = updatedModel.size.height,
        )
        }
    }
}

/**
 * Grey panel with 16dp horizontal and 8dp vertical padding: the title, an 8-unit gap, then the
 * content.
 */
@Composable
fun FrontSectionAdvertViewContainer(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.grey200)
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        styledText(
            text = title,
            style = MaterialTheme.typography.googleSansRegularBodySmall(),
            color = MaterialTheme.colorScheme.grey500,
        )
        Spacer(height = 8f)
        content()
    }
}

/**
 * Chooses how the request is sent. Other sizes ask DTB for a bid for that size's slot, and
 * whichever comes first (bid success, bid failure or the 1000 ms timer) calls loadAd. Each bid
 * callback and the timer makes its own loadAd call.
 */
private fun loadAdWithBids(
    adProperties: Map<String, String>?,
    pageUrl: String,
    adBannerView: AdView,
    width: Int,
    height: Int,
) {
    // 300x600 banners skip the Amazon bid and load directly
    if (width == 300 && height == 600) {
        loadAd(
            builder = null,
            adProperties = adProperties,
            pageUrl = pageUrl,
            adBannerView = adBannerView,
        )
        return
    }

    // Set to true by both bid callbacks. The delayed check reads it to tell whether the bid has
    // already finished.
    var didBidTimeout = false
    // The slot id comes from getSlotUuid, so the bid is asked for the same size the banner uses.
    val adSlot: DTBAdSize = DTBAdSize(
        width,
        height,
        getSlotUuid(
            width = width,
            height = height,
        ),
    )
    val adLoader = DTBAdRequest()
    adLoader.setSizes(adSlot)

    adLoader.loadAd(object : DTBAdCallback {
        // A failed bid still loads the banner, only without bid targeting.
        override fun onFailure(adError: AdError) {
            didBidTimeout = true
            AppLogger.error("adsCompose", "Oops banner ad load has failed: ${adError.message}")
            loadAd(null, adProperties, pageUrl, adBannerView)
        }

        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            didBidTimeout = true
            // On success, DTBAdUtil gives a builder that already holds the bid's targeting, and
            // loadAd adds the custom targeting on top of it.
            loadAd(DTBAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse), adProperties, pageUrl, adBannerView)
        }
    })

    // additional timeout to call google ads even if amazon bid doesn't finish in time
    Handler().postDelayed(
        {
            // Runs 1000 ms after the bid request, on the Looper of the thread that called this
            // function. If neither callback has fired yet, the bid is stopped and the banner loads
            // without it.
            if (!didBidTimeout) {
                adLoader.stop()
                AppLogger.error("adsCompose", "Timeout for loading Amazons ads")
                loadAd(null, adProperties, pageUrl, adBannerView)
            }
        },
        1000,
    )
}

/**
 * 300x250 and 728x90 each map to their own slot id. Any other size, for example 320x50, gets the
 * same id as 300x250.
 */
private fun getSlotUuid(width: Int, height: Int): String {
    return if (width == 300 && height == 250) {
        "<AMAZON_SLOT_UUID_1>"
    } else if (width == 728 && height == 90) {
        "<AMAZON_SLOT_UUID_2>"
    } else {
        "<AMAZON_SLOT_UUID_1>"
    }
}

/**
 * Builds and sends one Ad Manager request. Each entry of adProperties becomes a custom targeting
 * key and value, so an empty or null map adds none.
 */
private fun loadAd(
    builder: AdManagerAdRequest.Builder?,
    adProperties: Map<String, String>?,
    pageUrl: String,
    adBannerView: AdView,
) {
    // A null builder means no bid is attached: the 300x600 path, a failed bid or the timeout.
    val adRequestBuilder = builder ?: AdManagerAdRequest.Builder()

    adProperties?.let { properties ->
        for ((key, value) in properties) {
            adRequestBuilder.addCustomTargeting(key, value)
        }
    }

    val length = pageUrl.length
    // The page URL is attached only when it is non-empty and at most 512 characters long.
    // Otherwise the request goes out without it.
    if (length > 0 && length <= 512) {
        // For example, a 600-character URL is left out, while an 80-character one is sent.
        adRequestBuilder.setContentUrl(pageUrl)
    }
    adRequestBuilder.build().let {
        val adRequest = it
        adBannerView.loadAd(adRequest)
    }
    // AdView.loadAd returns before the ad arrives, so this log marks only the request being sent;
    // the outcome reaches the listener set in the composables.
    AppLogger.info("adsCompose", "loadAd " + adBannerView.adUnitId)
}

// Creates the ad view for an article ad, filling in the device orientation
internal fun createAdView(
    context: Context,
    ad: ArticleSection.ArticleAd,
): AdView {
    val adProperties = ad.details.adProperties?.toMutableMap()
    if (
        adProperties != null && adProperties.containsKey("dorient")
    ) {
        adProperties["dorient"] = context.orientation()
    }
    val updatedModel = ad.details.copy(
        adProperties = adProperties,
    )

    // The view takes only the unit id and size from the model. Targeting from the properties is
    // applied per request in loadAd, not stored on the view.
    AppLogger.info("adsCompose", "unitId = ${updatedModel.unitId}")
    val adBannerView = AdView(context)
    adBannerView.setAdUnitId(updatedModel.unitId)
    // AdSize takes width and height in dp, so a 300x250 model gives AdSize(300, 250), matching the
    // height the placeholder reserved.
    adBannerView.setAdSize(AdSize(updatedModel.size.width, updatedModel.size.height))
    return adBannerView
}

// Creates the ad view from the model as it is, without touching its properties
internal fun createAdView(
    context: Context,
    ad: GeneralAdModel,
): AdView {
    AppLogger.info("adsCompose", "unitId = ${ad.unitId}")
    val adBannerView = AdView(context)
    adBannerView.setAdUnitId(ad.unitId)
    // Same unit id and size setup as the ArticleAd overload, read straight from the model.
    adBannerView.setAdSize(AdSize(ad.size.width, ad.size.height))
    return adBannerView
}
