/*
 * Holds playback settings for a player view. Each shorthand constructor fills in the omitted
 * fields with Inherit for mode and true for the booleans.
 */
package app.playback.state

data class PlayerViewOptions(
  val playing: Boolean,
  val muted: Boolean,
  val mode: InheritMode,
  val looping: Boolean,
  val controllable: Boolean,
) {
  constructor(
    playing: Boolean = true,
    muted: Boolean = true,
    looping: Boolean = true,
  ) : this(playing, muted, InheritMode.Inherit, looping, true)

  constructor(
    playing: Boolean = true,
    muted: Boolean = true,
    mode: InheritMode = InheritMode.Inherit,
  ) : this(playing, muted, mode, true, true)
}
