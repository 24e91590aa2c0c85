/*
 * Mutable author record whose four text fields all default to null.
 */
package com.telravex.android.domain.model

data class Author(
    var name: String? = null,
    var beat: String? = null,
    var placeLine: String? = null,
    var photo: String? = null
)
