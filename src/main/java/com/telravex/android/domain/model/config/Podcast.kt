/*
 * Podcast section settings: logo, section URL, site path and its service providers.
 */
package com.telravex.android.domain.model.config

data class Podcast(
    val logo: String,
    val sectionUrl: String,
    val serviceProviders: List<ServiceProvider>,
    val site_path: String
)
