package com.selrator.mainmenu;

/**
 * The host of the sections menu: it hands over the manager the menu's sections come from.
 */
public interface SectionsMenuManagerProvider {

    SectionsMenuManager getSectionsMenuManager();
}
