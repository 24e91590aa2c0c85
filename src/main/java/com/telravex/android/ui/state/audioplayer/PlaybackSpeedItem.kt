/*
 * Seven playback speeds from 0.5 to 2.0 in 0.25 steps, each pairing a two-decimal label with its
 * float multiplier.
 */
package com.telravex.android.ui.state.audioplayer

enum class PlaybackSpeedItem(val text: String, val value: Float) {
    SPEED_0_50(text = "0.50", value = 0.5f),
    SPEED_0_75(text = "0.75", value = 0.75f),
    SPEED_1_00(text = "1.00", value = 1.0f),
    SPEED_1_25(text = "1.25", value = 1.25f),
    SPEED_1_50(text = "1.50", value = 1.5f),
    SPEED_1_75(text = "1.75", value = 1.75f),
    SPEED_2_00(text = "2.00", value = 2.0f);

    /**
     * Prints the label, such as 1.25, rather than the constant name.
     */
    override fun toString(): String = text
}
