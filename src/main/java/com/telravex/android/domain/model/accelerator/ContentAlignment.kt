/*
 * Horizontal alignment options for content: left, center or right.
 */
package com.telravex.android.domain.model.accelerator

enum class ContentAlignment {
    Left,
    Center,
    Right
}
