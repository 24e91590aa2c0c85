/*
 * Named content style codes, split into a PB family and a PM family.
 */
package com.telravex.android.domain.model.accelerator

enum class ContentStyle {
    PB_1,
    PB_2,
    PB_3,
    PB_5,
    PB_6,
    PB_7,
    PB_8,
    PB_9,
    PM_1,
    PM_2,
    PM_3,
    PM_4,
    PM_5,
    PM_6,
    PM_7,
    PM_8,
    PM_9
}
