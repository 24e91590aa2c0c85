/*
 * Reads a back stack entry's string argument, or an empty string when absent.
 */
package app.util2

import androidx.navigation.NavBackStackEntry

fun NavBackStackEntry.getBundleString(key: String): String {
    return arguments?.getString(key) ?: ""
}
