/*
 * Holds app-wide helpers: a checked cast with descriptive exceptions, a one-time wipe of app data
 * on first launch, recursive directory deletion used by that wipe, and hiding the soft keyboard.
 */
package com.selrator.utils

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.io.File

object Utils {
    /**
     * Throws NullPointerException for null and ClassCastException when o is not a cls instance. It
     * returns only a non-null value of type T.
     */
    @JvmStatic
    fun <T> castOrThrow(o: Any?, cls: Class<T>): T {
        if (o == null) {
            throw NullPointerException("Can not cast null to " + cls.simpleName)
        }
        if (!cls.isInstance(o)) {
            throw ClassCastException(o.javaClass.toString() + " must implement " + cls.simpleName)
        }
        return cls.cast(o)
    }

    @JvmStatic
    fun clearAppDataIfThisIsAFirstRun(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)

        // The flag is missing on a fresh install and reads as false. So the wipe runs once,
        // deleting every entry in the app data directory (the parent of cacheDir) except lib.
        if (!sp.getBoolean("isFirstLaunch", false)) {

            // first time task
            val cacheDirectory = context.cacheDir
            val appDirectoryName = cacheDirectory.parent
            val appDirectory = File(appDirectoryName)
            if (appDirectory.exists()) {
                val fileNames = appDirectory.list()
                for (fileName in fileNames) {
                    if (fileName != "lib") {
                        val isDeleted = deleteDir(File(appDirectory, fileName))
                        Log.i("TAG", "******* DELETED FILE /data/data/APP_PACKAGE/" + fileName + " - " + isDeleted + " *******")
                    } else {
                        Log.i("TAG", "******* LIB FILE /data/data/APP_PACKAGE/" + fileName + " *******")
                    }
                }
            }

            // record the fact that the app has been started at least once
            val editor = sp.edit()
            editor.putBoolean("isFirstLaunch", true)
            // commit writes synchronously, so the flag is stored before this method returns.
            editor.commit()
        }
    }

    /**
     * Deletes depth-first: for dir a holding file b, b is removed before a. It stops and returns
     * false at the first child that fails, and returns false for null.
     */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val isDeleted = deleteDir(File(dir, children[i]))
                if (!isDeleted) {
                    return false
                }
            }
        }
        return dir?.delete() ?: false
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity.currentFocus
        // With no focused view there is no window token, so nothing is hidden.
        view?.run{
            imm.hideSoftInputFromWindow(this.windowToken,0)
        }
    }
}
