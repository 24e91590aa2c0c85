/*
 * Wraps a single non-null article request URL string.
 */
package com.telravex.android.domain.model.config

data class Articles(
  val articleRequestUrl: String)
