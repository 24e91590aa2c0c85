package com.raltanor.video.model

import androidx.annotation.Keep

/**
 * One ad of an ad avail. No file reads its fields, so it declares none; Moshi reads it by reflection.
 */
@Keep
class AdInfo
