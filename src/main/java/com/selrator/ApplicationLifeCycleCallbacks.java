/*
 * Declares an empty lifecycle-callback interface with no members.
 */
package com.selrator;

public interface ApplicationLifeCycleCallbacks {
}
