/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.selrator.cache;

public interface CacheManager {
}
