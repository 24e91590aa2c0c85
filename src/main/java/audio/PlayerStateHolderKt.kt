/*
 * Each call builds a new holder with its own listener, which needs that result's release().
 */
package audio

import androidx.media3.common.Player

fun Player.asPlayerState(): PlayerState {
    return PlayerStateHolder(this)
}
