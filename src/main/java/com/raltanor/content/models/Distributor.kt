package com.raltanor.content.models

import androidx.annotation.Keep

/**
 * The distributor block of a content item. No file reads its fields, so it declares none; Moshi reads it by reflection.
 */
@Keep
class Distributor
