/*
 * Groups registration validation results by field, and any absent field stays null.
 */
package com.telravex.android.data.service.register

data class Data(
    val lastName: LastName? = null,
    val firstName: FirstName? = null,
    val password: Password? = null,
    val email: Email? = null
)
