/*
 * Sealed pair of stateless singleton link events: impression and click.
 */
package com.telravex.android.domain.model.event

sealed class LinkEventType {
    object LinkImpressionEvent : LinkEventType()
    object LinkClickEvent : LinkEventType()
}
