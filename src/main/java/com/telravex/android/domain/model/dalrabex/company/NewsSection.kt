/*
 * Maps each news section to one or more query configurations, building source strings from the
 * shared constants.
 */
package com.telravex.android.domain.model.dalrabex.company

const val TGAM_SUMMARIES = "TGAM_SUMMARIES"
const val SYNDTGAM = "SYNDTGAM"
const val PRTGAM = "PRTGAM"
const val TGAM_EDITORIAL = "TGAM_EDITORIAL"

enum class NewsSection(val configurations: List<NewsConfigurations>) {
    /**
     * ALL runs two queries: one record from one source, then 22 from two comma-joined sources.
     */
    ALL(listOf(
            NewsConfigurations(sources = TGAM_SUMMARIES,
                    sourceFeed = null, maxRecords = 1),
            NewsConfigurations(sources = "$SYNDTGAM,$PRTGAM",
                    sourceFeed = null,
                    maxRecords = 22)
    )),
    /**
     * GLOBE is the only section that sets a sourceFeed.
     */
    GLOBE(listOf(
            NewsConfigurations(sources = SYNDTGAM,
                    sourceFeed = TGAM_EDITORIAL,
                    maxRecords = 22)
    )),
    /**
     * ANALYSIS uses the same sources as ALL's second query, but with a cap of 50.
     */
    ANALYSIS(listOf(
            NewsConfigurations(sources = "$SYNDTGAM,$PRTGAM",
                    sourceFeed = null,
                    maxRecords = 50)
    )),
    PRESS(listOf(
            NewsConfigurations(sources = PRTGAM,
                    sourceFeed = null,
                    maxRecords = 22)
    ))

}
