package com.raltanor.video.model

import androidx.annotation.Keep

/**
 * The ad that an ad tracking event reports. No file reads its fields, so it declares none; Moshi reads it by reflection.
 */
@Keep
class ArcAd
