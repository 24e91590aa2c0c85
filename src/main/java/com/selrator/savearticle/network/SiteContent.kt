/*
 * Gson model holding one nullable path string read from the pagebuilder_path_for_native_apps key.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class SiteContent (
    @SerializedName("pagebuilder_path_for_native_apps") val pagebuilderPathForNativeApps : String? = null
)
