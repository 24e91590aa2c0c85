/*
 * Top-level config joining sections and services; either part may be null.
 */
package com.telravex.android.domain.model.config

data class NewConfigModel(
    val sectionsConfig: SectionsConfigModel?,
    val services: Services?
)
