/*
 * Keeps consent API responses and the consent flags in a private shared-preferences file named
 * after this class.
 */
package com.evrerel.krux

import android.content.Context
import android.content.SharedPreferences

class KruxCacheManager(context: Context) {

  enum class DataType {
    GET,
    SET
  }

  val prefs: SharedPreferences =
    context.getSharedPreferences(KruxCacheManager::class.java.canonicalName + ".cache.prefs", Context.MODE_PRIVATE)

  fun storeResponse(dataType: DataType, response: String?) {
    // The key is the enum name, so GET and SET each keep only their latest response; commit writes
    // synchronously.
    prefs.edit().putString(dataType.name, response).commit()
  }

  /**
   * True once any value was stored under the parameter's name; the result is never actually null.
   */
  fun hasEverTakenConsent(parameter: Parameters): Boolean? = prefs.contains(parameter.name)
}
