/*
 * Holds a single nullable string, the AI disclaimer learn-more URL.
 */
package com.telravex.android.domain.model.config

data class AudioPlayer(val ai_disclaimer_learn_more_url: String?)
