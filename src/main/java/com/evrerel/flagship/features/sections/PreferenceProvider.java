package com.evrerel.flagship.features.sections;

/**
 * A host that says whether section fronts may keep their page in the saved state.
 */
public interface PreferenceProvider {
    boolean canSaveSectionsPageResponseInBundle();
}
