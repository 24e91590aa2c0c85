package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * Its only field defaults to null, so TimingResponse() constructs fine.
 */
data class TimingResponse(
        @c_2(value = "timezon")
        val timezon: String? = null
)
