/*
 * Records a visited section in the recent list and writes the whole list back to shared
 * preferences, keyed by section id with the name as the value.
 */
package com.selrator.content

import android.content.Context
import android.content.SharedPreferences
import com.evrerel.view.menu.MenuItem
import java.util.concurrent.Callable

class RecentSectionsUpdate(val manager : ContentManager, val item : MenuItem) :
    Callable<Any?> {
    override fun call(): Any? {
        val repository = manager.recentSectionsRepository as SharedPrefsSectionsRepository
        // Move an already listed section to the end, otherwise drop the oldest one when full
        val index = repository.items.indexOfFirst { it.id == item.id }
        // With capacity 3 and items [A, B, C], adding D drops A to give [B, C, D], while adding B
        // again gives [A, C, B].
        if (index >= 0) {
            repository.items.removeAt(index)
        } else if (repository.items.size == repository.capacity) {
            repository.items.removeAt(0)
        }
        repository.items.add(item)
        val editor: SharedPreferences.Editor =
            repository.context.getSharedPreferences(repository.prefFile, Context.MODE_PRIVATE).edit()
        // Clearing first makes the stored entries match the list exactly, so sections that were
        // removed do not linger.
        editor.clear()
        for (section in repository.items) {
            editor.putString(section.id, section.name.toString())
        }
        // apply writes the preferences asynchronously, and this Callable returns null.
        editor.apply()
        return null
    }

}
