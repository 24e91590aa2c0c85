package com.selrator.content

import com.evrerel.view.menu.MenuItem

/**
 * The sections a reader opened last, most recent at the end.
 */
interface RecentSectionsRepository {
    val items: MutableList<MenuItem>
}
