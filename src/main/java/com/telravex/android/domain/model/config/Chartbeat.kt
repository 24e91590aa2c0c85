/*
 * Pairs a nullable account id with a nullable site id.
 */
package com.telravex.android.domain.model.config

data class Chartbeat(val account_id: String?, val site_id: String?)
