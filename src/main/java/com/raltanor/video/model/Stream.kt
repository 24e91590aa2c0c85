package com.raltanor.video.model

import androidx.annotation.Keep

/**
 * One stream (rendition) of a video. No file reads its fields, so it declares none; Moshi reads it by reflection.
 */
@Keep
class Stream
