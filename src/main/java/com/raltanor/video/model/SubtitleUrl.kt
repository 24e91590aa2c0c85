package com.raltanor.video.model

import androidx.annotation.Keep

/**
 * One subtitle file of a video. No file reads its fields, so it declares none; Moshi reads it by reflection.
 */
@Keep
class SubtitleUrl
