/*
 * Empty marker interface with no methods.
 */
package com.evrerel.flagship.features.sections.tracking;

public interface SectionsScrollOnTrackEventListener {
}
