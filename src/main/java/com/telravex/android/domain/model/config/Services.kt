/*
 * Groups nine nullable configuration objects in one data class, so callers must null-check each
 * before use.
 */
package com.telravex.android.domain.model.config

data class Services(
    val barchart: Barchart?,
    val base_urls: BaseUrls?,
    val chartbeat: Chartbeat?,
    val cognito: Cognito?,
    val coral: Coral?,
    val zephr: Zephr?,
    val queryly: Queryly?,
    val bririRa: BririRa?,
    val audioPlayer: AudioPlayer?
)
