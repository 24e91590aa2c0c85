/*
 * Holds one ad size, defaulting to 300 wide by 250 high.
 */
package com.telravex.android.domain.model.config

data class AdsSizesModel(
  val width: Int = 300,
  val height: Int = 250)
