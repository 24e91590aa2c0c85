/*
 * Holds a view's layout state as an Int level plus five booleans. The boolean constructors chain
 * from fewest to most arguments, filling in Inherit for mode, true for clickable and false for
 * selected. The seven-argument form then derives level from computeFlags.
 */
package app.playback.state

data class LayoutOptions(
  val level: Int,
  val visible: Boolean = true,
  val enabled: Boolean = true,
  val focusable: Boolean = true,
  val clickable: Boolean = true,
  val selected: Boolean = false
) {
  /**
   * With this form mode is always Inherit, so visible is true. extraFlag reaches computeFlags
   * unchanged.
   */
  constructor(
    baseFlag: Boolean = false,
    enabled: Boolean = true,
    focusable: Boolean = true,
    extraFlag: Boolean = true,
  ) : this(baseFlag, enabled, focusable, InheritMode.Inherit, true, extraFlag)

  /**
   * clickable, which this form lets the caller set, has no effect on level.
   */
  constructor(
    baseFlag: Boolean = false,
    enabled: Boolean = true,
    focusable: Boolean = true,
    mode: InheritMode = InheritMode.Inherit,
    clickable: Boolean = true,
    extraFlag: Boolean = true,
  ) : this(baseFlag, enabled, focusable, mode, clickable, extraFlag, false)

  /**
   * Derives [level] from the given flags and [mode]; [visible] is set when [mode] is [InheritMode.Inherit].
   */
  constructor(
    baseFlag: Boolean,
    enabled: Boolean,
    focusable: Boolean,
    mode: InheritMode,
    clickable: Boolean,
    extraFlag: Boolean,
    selected: Boolean,
  ) : this(
    computeFlags(baseFlag, mode, extraFlag),
    mode == InheritMode.Inherit,
    enabled,
    focusable,
    clickable,
    selected
  )
}
