package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class Author(
    @SerializedName("name")
    val name: String
)
