/*
 * Marker interface with no methods, implemented by TgamSyncer.
 */
package com.selrator.sync;

public interface Syncer {
}
