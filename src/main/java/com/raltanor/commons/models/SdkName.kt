/*
 * SDK name constants, each holding its lowercase string in value.
 */
package com.raltanor.commons.models

import androidx.annotation.Keep

@Keep
enum class SdkName(val value: String) {
    COMMERCE("commerce"),
    VIDEO("video"),
    CONTENT("content"),
    SINGLE("single")
}
