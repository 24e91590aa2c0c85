// Stand-in for the outside content-analytics SDK that NewsApplication starts (its organisation, site,
// "prod"/"sandbox" environment and feature flags; the SDK is not in the tree and no registry here
// serves it): it keeps the settings the app hands it and sends nothing. Only the member the app calls.
package tracking

import android.content.Context

object TrackingSdk {
    var settings: Map<String, String> = emptyMap()
        private set

    fun init(context: Context, organization: String, siteUrl: String, environment: String, featureFlags: String) {
        settings = mapOf(
            "organization" to organization,
            "siteUrl" to siteUrl,
            "environment" to environment,
            "featureFlags" to featureFlags
        )
    }
}
