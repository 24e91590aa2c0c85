/*
 * Heading style options, from the default look to kicker, page and subheading.
 */
package com.telravex.android.domain.model.accelerator

enum class HeadingStyle {
    Default,
    Kicker,
    Light,
    Hammer,
    Page,
    Subheading
}
