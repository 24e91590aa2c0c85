package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class Source(
    @SerializedName("name")
    val name: String?
)
