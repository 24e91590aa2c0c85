/*
 * Converts a config Podcast to the sections model, mapping null provider lists to empty and null
 * provider fields to "".
 */
@file:JvmName("AppConfigKt")

package com.selrator.config

import com.evrerel.flagship.features.sections.model.Podcast as SectionPodcast
import com.evrerel.flagship.features.sections.model.ServiceProvider

fun Podcast.toSectionsPodcast() = SectionPodcast(
    sectionUrl,
    site_path,
    this.serviceProviders?.map { it.run { ServiceProvider(name ?: "", link ?: "") } } ?: emptyList(),
    logo
)
