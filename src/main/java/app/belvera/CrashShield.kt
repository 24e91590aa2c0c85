/*
 * Keeps a process-wide record of objects whose code threw once enable() has been called, so
 * callers can ask isIgnored and skip them. report adds the object, logs and saves a crash report
 * when g_2.p() returns true, then hands the throwable to rethrowOnMainThread. Until enable() runs,
 * report does nothing.
 */
package app.belvera

import android.os.Handler
import android.os.Looper
import com.facebook.g_2
import crashreport.CrashLogger
import crashreport.CrashReport
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {

    private var enabled = false

    // Rethrowing on the main thread is switched off.
    @JvmStatic
    val isEnabled: Boolean
        get() = false

    /**
     * The set is backed by a WeakHashMap, so it does not keep the objects it records alive.
     */
    private val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun isIgnored(o: Any): Boolean {
        return ignoredObjects.contains(o)
    }

    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        if (enabled) {
            ignoredObjects.add(o)
            if (g_2.p()) {
                CrashLogger.log(e)
                CrashReport.Companion.build(e, CrashReport.ReportType.CrashShield).save()
            }
            rethrowOnMainThread(e)
        }
    }

    @JvmStatic
    fun rethrowOnMainThread(e: Throwable?) {
        // Because the isEnabled getter returns false, no RuntimeException is posted to the main
        // looper.
        if (CrashShield.isEnabled) {
            Handler(Looper.getMainLooper()).post { throw RuntimeException(e) }
        }
    }
}
