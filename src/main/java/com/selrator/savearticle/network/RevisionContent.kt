/*
 * Gson model of revision metadata, with ids, an editions list, branch and user kept as nullable
 * mutable fields.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class RevisionContent (
    @SerializedName("revision_id") var revisionId : String? = null,
    @SerializedName("parent_id") var parentId : String? = null,
    @SerializedName("editions") var editions : List<String>? = null,
    @SerializedName("branch") var branch : String? = null,
    @SerializedName("user_id") var userId : String? = null,
    @SerializedName("published") var published : Boolean = false
)
