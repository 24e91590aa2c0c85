/*
 * Closed set of three stateless singleton audio event cases.
 */
package com.telravex.android.domain.model.event

sealed class AudioEventType {
    object Play : AudioEventType()
    object Pause : AudioEventType()
    object Completed : AudioEventType()
}
