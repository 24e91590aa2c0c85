package ads

import com.google.android.gms.ads.AdView

/** The banner view that the screens keep per list position and hand to the ad composables. */
typealias AdBanner = AdView
