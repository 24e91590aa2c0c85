/*
 * Holds a nullable base URL, learn-more URL and limit, without defaults.
 */
package com.telravex.android.domain.model.config

data class BririRa(
                val base_url: String?,
                val learn_more_url: String?,
                val limit: Int?)
