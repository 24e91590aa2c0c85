package com.lorvalor.android.wapocontent;

/**
 * The content loader a host hands to its section fronts.
 */
public interface ILoader {
}
