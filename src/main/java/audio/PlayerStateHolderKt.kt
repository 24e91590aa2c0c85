package audio

import l6.p0_2

/**
 * Each call builds a new holder with its own listener on this player, so every result needs its
 * own release().
 */
fun p0_2.asPlayerState(): PlayerState {
    return PlayerStateHolder(this)
}
