/*
 * Checks three parts of the legacy ad code under Robolectric. They are the wrapper BannerAds
 * builds around an ad view, the unit id the builder derives from an ad key, and AdsUtil's position
 * lookups and screen-width check. The first test runs at mdpi, where one dp is one pixel, so the
 * ad sizes can be compared directly with the container's minimum size in pixels.
 */
package com.evrerel.adsinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    @Config(qualifiers = "mdpi")
    public void wrapperReservesTheBiggestWidthAndHeightAndHidesTheLabel() {
        BannerAds.Builder builder = new BannerAds.Builder(context);
        builder.adUnitId = "/1/test";
        // Among 320x50 and 300x250, the widest width is 320 and the tallest height is 250, taken
        // from different sizes.
        builder.adSizesList = Arrays.asList(new AdDimension(320, 50), new AdDimension(300, 250));
        BannerAds ads = builder.build();

        View ad = new View(context);
        ViewGroup wrapper = (ViewGroup) ads.wrapAdViewWithLabelWrapper(ad);
        ViewGroup container = wrapper.findViewById(R.id.ad_container);
        // The ad view is added to the container and is also tagged with it under the container's
        // id.
        assertSame(container, ad.getParent());
        assertSame(container, ad.getTag(R.id.ad_container));
        assertEquals(320, container.getMinimumWidth());
        assertEquals(250, container.getMinimumHeight());
        // The label view stays hidden.
        assertEquals(View.GONE, wrapper.findViewById(R.id.ad_label_view).getVisibility());
    }

    @Test
    public void unitIdIsBuiltFromPublisherRootPathAndKey() {
        BannerAds.Builder builder = new BannerAds.Builder(context);
        builder.adKey = "ipad2/business";
        // From the key ipad2/business the expected unit id is /0/mob/android/business: the leading
        // ipad2 segment is dropped.
        assertEquals("/0/mob/android/business", builder.build().adUnitId);
    }

    @Test
    public void positionMappingsAndScreenWidth() {
        PositionsMappings top = new PositionsMappings();
        top.key = "top";
        top.value = 2;
        // Looking up value 2 finds the key top.
        assertEquals("top", AdsUtil.getAdPosKeyFromPositionMappings(2, Arrays.asList(top)));
        // A key with no mapping gives 0.
        assertEquals(0, AdsUtil.getAdPosValueFromPositionMappings("bottom", Arrays.asList(top)));

        List<List<AdDimension>> sizes = Arrays.asList(Arrays.asList(new AdDimension(300, 250)),
                Arrays.asList(new AdDimension(5000, 90)));
        // Index 0 picks the group with a 300-wide size, which fits the test screen. Index 1 picks
        // a 5000-wide size, which does not.
        assertEquals(true, AdsUtil.hasEnoughScreenWidthForAdSizes(context, sizes, 0));
        assertFalse(AdsUtil.hasEnoughScreenWidthForAdSizes(context, sizes, 1));
    }
}
