package com.raltanor.content.models

import androidx.annotation.Keep

/**
 * The site block of a section. No file reads its fields, so it declares none; Moshi reads it by reflection.
 */
@Keep
class SiteServiceSite
