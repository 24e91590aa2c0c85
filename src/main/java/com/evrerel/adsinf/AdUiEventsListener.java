/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.evrerel.adsinf;

public interface AdUiEventsListener {
}
