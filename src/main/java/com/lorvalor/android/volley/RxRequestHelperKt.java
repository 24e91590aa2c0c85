/*
 * Two string constants that name cache outcomes, one for a cache hit and one for not-modified.
 */
package com.lorvalor.android.volley;

public final class RxRequestHelperKt {
    public static final String CACHE_HIT = "cache-hit";
    public static final String NOT_MODIFIED = "not-modified";
}
