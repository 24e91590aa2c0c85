package com.selrator.content

import android.content.Context
import com.evrerel.view.menu.MenuItem
import com.evrerel.view.menu.RegularItem

class SharedPrefsSectionsRepository(context: Context,
                                    var capacity: Int
) : RecentSectionsRepository {

  private val context: Context = context.applicationContext
  private val prefFile: String = "recent_sections"

  /**
   * Read once on first access, so later changes to the preferences are not reflected. Order
   * follows the map from getAll, which is undefined.
   */
  override val items: List<MenuItem> by lazy {
    val sharedPreferences = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE)
    sharedPreferences.all.map { RegularItem(key = it.key, text = it.value.toString()) }
  }

}
