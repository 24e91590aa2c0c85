/*
 * Callback type with no methods; the Builder's default callback implements it.
 */
package com.obbetro.listener.tracker;

public interface MRequestCallback {
}
