/*
 * Exposes recent sections as menu items read from the private recent_sections preferences file.
 * Each stored key becomes an item key, and its value's string becomes the item text.
 */
package com.selrator.content

import android.content.Context
import com.evrerel.view.menu.MenuItem
import com.evrerel.view.menu.RegularItem

class SharedPrefsSectionsRepository(context: Context,
                                    var capacity: Int
) : RecentSectionsRepository {

  internal val context: Context = context.applicationContext
  internal val prefFile: String = "recent_sections"

  /**
   * Built on first access only, so later preference writes are not reflected.
   */
  override val items: MutableList<MenuItem> by lazy {
    val sharedPreferences = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE)
    sharedPreferences.all.map<String, Any?, MenuItem> { RegularItem(key = it.key, text = it.value.toString()) }.toMutableList()
  }

}
