package com.selrator.sync;

/**
 * Implemented by the application: hands the sync adapter and the settings screen the Syncer that
 * downloads content for offline reading.
 */
public interface SyncerProvider {
    Syncer getSyncer();
}
