/*
 * Thirteen style constants; ordinal() follows declaration order, so reordering changes ordinals.
 */
package com.telravex.android.domain.model

enum class LabelStyle {
    KICKER, MUTED, ALERT, CONTENT, MEDIA, TOPIC, PACKAGE, BREAKING, LIVE,

    LIGHT, DARK, GLASS, RED
}
