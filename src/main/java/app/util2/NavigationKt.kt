/*
 * Extension helpers on NavController for passing values between destinations through
 * SavedStateHandle and for opening deep links. Values are read and cleared on the current back
 * stack entry but written to the previous one, so a screen can hand a result back to the screen
 * below it. Deep links navigate with options that pop up to and including the graph's start
 * destination, then tag the newly current entry with section and anchor extras.
 */
package app.util2

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions
import deeplink.isOOSignup

/**
 * @param key Key in the saved state of the current back stack entry
 */
fun NavController.getSavedValue(key: String): Any? = currentBackStackEntry?.savedStateHandle?.get<Any>(key)

/**
 * Returns null when there is no current entry; otherwise the handle's live data for the key.
 */
fun NavController.getSavedLiveData(key: String): MutableLiveData<Any>? {
    return currentBackStackEntry?.savedStateHandle?.getLiveData(key)
}

/**
 * Stores null rather than removing the key, so observers from getSavedLiveData receive a null
 * update.
 */
fun NavController.clearSavedValue(key: String) {
    currentBackStackEntry?.savedStateHandle?.set(key, null)
}

/**
 * Sets a saved value on the previous back stack entry, then pops the current one
 */
fun NavController.setSavedValueAndUpdate(key: String, newValue: Any?) {
    // Written before popping, since the previous entry becomes current afterwards and would no
    // longer be previousBackStackEntry.
    previousBackStackEntry?.savedStateHandle?.set(key, newValue)
    popBackStack()
}

/**
 * Unlike setSavedValueAndUpdate, leaves the back stack unchanged.
 */
fun NavController.setSavedValue(key: String, newValue: Any?) {
    previousBackStackEntry?.savedStateHandle?.set(key, newValue)
}

fun NavController.openDeeplink(link: Uri) {
    val navOptions = navOptions { deeplinkNavOptions(this@openDeeplink, this) }
    navigate(link, navOptions)
    // Runs after navigate so the extras land on the entry the deep link just opened.
    putDeeplinkExtras(link)
}

private fun deeplinkNavOptions(navController: NavController, navOptionsBuilder: NavOptionsBuilder) {
    navOptionsBuilder.apply {
        popUpTo(navController.graph.findStartDestination().id) {
            popUpToInclusive()
        }
        restoreState = true
    }
}

private fun PopUpToBuilder.popUpToInclusive() {
    inclusive = true
}

fun NavController.putDeeplinkExtras(deeplink: Uri) {
    currentBackStackEntry?.savedStateHandle?.apply {
        set("section", "newsletters")
        if (deeplink.isOOSignup) {
            set("is_newsletter_signup", "true")
        }
        // Takes everything after the first '#': a link ending in "#top" gives "top", a trailing
        // '#' gives an empty anchor, and no '#' gives null.
        val anchor = try {
            deeplink.toString()
                .indexOf('#')
                .takeIf { it != -1 }
                ?.plus(1)
                ?.let { deeplink.toString().substring(it) }
        } catch (ignored: Exception) { null }
        if (anchor != null) set("anchor", anchor)
    }
}
