/*
 * Helpers for feed screens that share no state: building section URLs from a base URL and a
 * section name, mapping a display type and layout flags to a content style, turning a user tier
 * into a one-character code, spotting gift links by a query marker, and testing whether a date is
 * older than some hours; isGiftLink simply combines the two gift checks.
 */
package app.util

import android.annotation.SuppressLint
import android.os.Build

import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.ContentStyle.*
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.domain.model.session.UserTier

import java.util.Date

fun buildSectionUrl(baseUrl: String, sectionName: String, sub: String? = null): String {
  // Only these four for-you names, compared case-insensitively, switch the scheme from "https:" to
  // "app:", and replace changes every occurrence of "https:" in the base; any other section keeps
  // the base untouched.
  val domainUrl = when (sectionName.uppercase()) {
    "FOR-YOU/FOLLOWING" -> baseUrl.replace("https:", "app:")
    "FOR-YOU/PUZZLES" -> baseUrl.replace("https:", "app:")
    "FOR-YOU/RECOMMENDED" -> baseUrl.replace("https:", "app:")
    "FOR-YOU/FOLLOWING/TOPICS" -> baseUrl.replace("https:", "app:")
    else -> baseUrl
  }

  // The call for Home uses the name "Homepage"
  val sectionNameUpdated = if (sectionName == "Home") {
    "Homepage"
  } else sectionName

  // The base is concatenated directly, so it must already end with a slash. Spaces become hyphens,
  // dots are dropped and text is lowercased: "U.S. News" with sub "Tech Deals" gives base +
  // "us-news/tech-deals", while "Home" with no sub gives base + "homepage". The "Home" check is
  // case-sensitive, unlike the scheme match above.
  if (sub.isNullOrEmpty()) {
    val name = sectionNameUpdated.replace(" ", "-").replace(".", "").lowercase()
    return "$domainUrl$name"
  } else {
    val section = sectionNameUpdated.replace(" ", "-").replace(".", "").lowercase()
    val subsection = sub.replace(" ", "-").replace(".", "").lowercase()
    return "$domainUrl$section/$subsection"
  }
}

/**
 * Chooses one of two lookup tables by isNavControllerContent; isTablet matters only in the nav
 * table, for Standard, Featured, MajorDisplay and ImageBackground. For example, Standard gives
 * PB_8 on a tablet and PB_6 on a phone in nav content, and PB_7 outside it. Both when blocks are
 * used as expressions without else, so a new DisplayType value must be added to each.
 */
fun contentStyleFor(displayType: DisplayType, isNavControllerContent: Boolean, isTablet: Boolean): ContentStyle {
  return if (isNavControllerContent) {
    when (displayType) {
      DisplayType.HammerHeadline1 -> PB_1
      DisplayType.HammerHeadline2 -> PB_2
      DisplayType.Standard -> if (isTablet) PB_8 else PB_6
      DisplayType.Featured, DisplayType.MajorDisplay -> if (isTablet) PB_7 else PB_5
      DisplayType.ImageBackground -> if (isTablet) PB_8 else PB_6
      DisplayType.TopVisualFeatured -> PM_5
      DisplayType.TopVisualRegular -> PM_7
      DisplayType.TimelinePackage -> PB_7
      DisplayType.RelatedSideScroll -> PB_9
      DisplayType.RelatedStack -> PM_8
      DisplayType.MoreNews -> PM_8
      DisplayType.HowWeLiveRegular -> PM_8
      DisplayType.HowWeLiveFeatured -> PM_6
      DisplayType.EditorialBoard -> PM_6
      DisplayType.EditorialCartoon -> PM_6
      DisplayType.EditorialOpinion -> PM_8
      DisplayType.VisualCollectionPackage -> PM_8
      DisplayType.FourColumnRegular -> PM_8
      DisplayType.FourColumnFeatured -> PM_6
      DisplayType.FourColumnRowRegular -> PM_8
      DisplayType.FourColumnRowFeatured -> PM_6
      DisplayType.LatestFeed -> PM_7
      DisplayType.ThreeRowColumnFeatured -> PM_7
      DisplayType.ThreeRowColumnRegular -> PM_8
      DisplayType.ThreeRowFeatured -> PM_8
      DisplayType.ChartOfTheDay -> PB_6
      DisplayType.FourColumnOpinion -> PM_8
    }
  } else {
    // Outside nav content the tablet flag is ignored and both TopVisual types share PM_7.
    when (displayType) {
      DisplayType.HammerHeadline1 -> PB_3
      DisplayType.HammerHeadline2 -> PB_5
      DisplayType.Standard -> PB_7
      DisplayType.Featured, DisplayType.MajorDisplay -> PB_6
      DisplayType.ImageBackground -> PB_7
      DisplayType.TopVisualFeatured, DisplayType.TopVisualRegular -> PM_7
      DisplayType.TimelinePackage -> PB_7
      DisplayType.RelatedSideScroll -> PB_9
      DisplayType.RelatedStack -> PM_8
      DisplayType.MoreNews -> PM_8
      DisplayType.HowWeLiveRegular -> PM_8
      DisplayType.HowWeLiveFeatured -> PM_7
      DisplayType.EditorialBoard -> PM_7
      DisplayType.EditorialCartoon -> PM_7
      DisplayType.EditorialOpinion -> PM_8
      DisplayType.VisualCollectionPackage -> PM_8
      DisplayType.FourColumnRegular -> PM_8
      DisplayType.FourColumnFeatured -> PM_7
      DisplayType.FourColumnRowRegular -> PM_8
      DisplayType.FourColumnRowFeatured -> PM_7
      DisplayType.LatestFeed -> PM_7
      DisplayType.ThreeRowColumnFeatured -> PM_8
      DisplayType.ThreeRowColumnRegular -> PM_8
      DisplayType.ThreeRowFeatured -> PM_8
      DisplayType.ChartOfTheDay -> PB_7
      DisplayType.FourColumnOpinion -> PM_8
    }
  }
}

/**
 * Subscriber gives "2" and Registered gives "1"; Anonymous, null and any other tier all give "n".
 */
fun tierCode(tier: UserTier?): String {
  return if (tier == UserTier.Subscriber) {
    "2"
  } else if (tier == UserTier.Registered) {
    "1"
  } else if (tier == UserTier.Anonymous) {
    "n"
  } else {
    "n"
  }
}

/**
 * A plain substring test anywhere in the URL, not a parsed query parameter, so "intcmp=gift_share"
 * inside a longer value also matches.
 */
fun isGiftShareLink(url: String?): Boolean {
  return url != null && url.contains("intcmp=gift_share")
}

fun isGiftExpiredLink(url: String?): Boolean {
  return url != null && url.contains("intcmp=gift_expired")
}

fun isGiftLink(url: String?): Boolean {
  return isGiftShareLink(url) || isGiftExpiredLink(url)
}

/**
 * A null date is never old, and below API 26 the result is always false. Otherwise it compares
 * whole elapsed seconds: with hours = 24 the limit is 86400, so a date 25 hours back (90000 s) is
 * older, and a future date gives a negative difference and is not.
 */
@SuppressLint("NewApi")
fun Date?.isOlderThanHours(hours: Int): Boolean {
  return if (this == null) {
    false
  } else {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Date().toInstant().epochSecond - this.toInstant().epochSecond >= hours * 3600
    } else {
      false
    }
  }
}
