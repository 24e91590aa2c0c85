package com.selrator.settings;

import rx.Observable;

/**
 * Interface that observes changes in user preferences.
 */
public interface UserPreferencesObserver {

    /**
     * Stream of sync-in-progress flags for user preferences.
     */
    Observable<Boolean> isSyncInProgress();
}
