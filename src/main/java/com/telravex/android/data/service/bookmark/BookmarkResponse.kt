/*
 * Gson reads the "result" key by the field name itself and leaves it null when absent.
 */
package com.telravex.android.data.service.bookmark

data class BookmarkResponse(val result: Boolean? = null)
