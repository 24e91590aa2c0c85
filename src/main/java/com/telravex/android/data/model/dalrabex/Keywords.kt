/*
 * Holds one string s; with no annotation, Gson maps it to the key s.
 */
package com.telravex.android.data.model.dalrabex

data class Keywords(
    val s: String
)
