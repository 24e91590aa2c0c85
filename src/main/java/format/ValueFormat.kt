package format

import app.util2.formatFloat
import app.util2.isNonNegative

/** A market value as the watchlist cards show it: app.util2's formatFloat, called on the value. */
fun Float.formatValue(showSign: Boolean = true, suffix: String = ""): String = formatFloat(this, showSign, suffix)

/** Whether a variation is drawn in the rising colours; zero counts as rising, as formatFloat gives it "+". */
fun Float.isPositive(): Boolean = isNonNegative()
