package com.telravex.android.data.service.barchart.alerts.body

import fp.c_2

/**
 * The type id defaults to null, so TypeBody() can be built without one.
 */
public data class TypeBody(
    @c_2("publisher_type_id")
    val publisherTypeId: Int? = null
)
