/*
 * Gson model of social settings that holds app and account identifiers as strings plus a list of
 * suggestions, all mutable and null when missing.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class SocialContent (
        @SerializedName("facebook_app_id") var facebookAppId : String? = null,
        @SerializedName("twitter_account") var twitterAccount : String? = null,
        @SerializedName("twitter_account_id") var twitterAccountId : String? = null,
        @SerializedName("twitter_suggestions") var twitterSuggestions : List<String>? = null
)
