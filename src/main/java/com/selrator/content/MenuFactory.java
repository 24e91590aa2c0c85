package com.selrator.content;

import com.evrerel.view.menu.MenuItem;

import java.util.List;

import rx.Observable;

/**
 * {@link MenuFactory} creates a backing {@link Observable} to load the raw sections menu items.
 *
 */
public interface MenuFactory {

    /**
     * Creates a request that loads menu sections
     *
     * @return an observable that loads the menu list
     */
    Observable<List<MenuItem>> getMenuSections();
}
