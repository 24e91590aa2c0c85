/*
 * Declares an empty interface that has no methods or constants.
 */
package com.selrator.mainmenu;

public interface SectionsMenuManager {
}
