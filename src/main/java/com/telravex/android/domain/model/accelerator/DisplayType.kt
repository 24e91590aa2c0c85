/*
 * Enumerates the layouts a content block can be shown in, from hammer headlines and standard cards
 * to editorial, timeline, visual and feed packages.
 */
package com.telravex.android.domain.model.accelerator

enum class DisplayType {
    HammerHeadline1,
    HammerHeadline2,
    Standard,
    Featured,
    ImageBackground,
    TimelinePackage,
    RelatedSideScroll,
    RelatedStack,
    MoreNews,
    HowWeLiveFeatured,
    HowWeLiveRegular,
    FourColumnFeatured,
    FourColumnRegular,
    FourColumnRowFeatured,
    FourColumnRowRegular,
    EditorialBoard,
    EditorialCartoon,
    EditorialOpinion,
    VisualCollectionPackage,
    MajorDisplay,
    LatestFeed,
    // Top Visual Packages
    TopVisualFeatured,
    TopVisualRegular,
    // Three row packages
    ThreeRowColumnFeatured,
    ThreeRowColumnRegular,
    ThreeRowFeatured,
    ChartOfTheDay,
    /**
     * The trailing comma after the last constant is legal Kotlin, so new entries can be appended
     * on one line.
     */
    FourColumnOpinion,
}
