/*
 * Returns the recent-section items held by the manager's SharedPrefsSectionsRepository.
 */
package com.selrator.content

import com.evrerel.view.menu.MenuItem
import java.util.concurrent.Callable

class RecentSectionsLoader(val manager: ContentManager) : Callable<List<MenuItem?>?> {
    override fun call(): List<MenuItem?>? {
        return (manager.recentSectionsRepository as SharedPrefsSectionsRepository).items
    }

}
