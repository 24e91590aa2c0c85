package com.raltanor.content.models

import androidx.annotation.Keep

/**
 * The syndication block of a content item's planning. No file reads its fields, so it declares none; Moshi reads it by reflection.
 */
@Keep
class Syndication
