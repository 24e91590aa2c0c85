/*
 * Declares a service interface that has no members.
 */
package com.evrerel.flagship.features.photos;

public interface GalleryService {
}
