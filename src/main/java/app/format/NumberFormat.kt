package app.format

import java.text.NumberFormat

/** A whole number as the reader's locale writes it (a podcast's season or episode); empty when absent. */
fun Int?.formatNumber(): String = if (this == null) "" else NumberFormat.getIntegerInstance().format(this)
