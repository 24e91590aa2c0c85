package com.telravex.android.domain.model.config

/**
 * Sizes are in pixels. Each width pairs with the height below it, so change both together.
 */
const val DEFAULT_WIDTH_PX = 300
const val DEFAULT_HEIGHT_PX = 250

const val LEADERBOARD_AD_WIDTH_PX = 728
const val LEADERBOARD_AD_HEIGHT_PX = 90
