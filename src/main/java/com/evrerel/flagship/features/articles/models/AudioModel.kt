/*
 * Article content item holding up to six optional audio stream URLs, one for each voice gender and
 * language pair; any URL left unset stays null.
 */
package com.evrerel.flagship.features.articles.models

class AudioModel(
    var streamUrlMale: String? = null,
    var streamUrlFemale: String? = null,
    var streamUrlFrenchFemale: String? = null,
    var streamUrlFrenchMale: String? = null,
    var streamUrlMandarinFemale: String? = null,
    var streamUrlMandarinMale: String? = null
): ArticleModelItem() {
    companion object {
        const val AUDIO_UNIT = "audio"
    }
}
