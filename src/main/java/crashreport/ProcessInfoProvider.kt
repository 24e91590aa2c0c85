/*
 * Builds Crashlytics ProcessDetails records from given values, from the ActivityManager's running
 * processes that share this app's uid, or for the current process. getCurrentProcess looks up its
 * own pid in getSameUidProcesses and, if no entry matches, builds one from getProcessName and the
 * pid with importance 0. The object holds no state, so the calls can run in any order.
 */
package crashreport

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

object ProcessInfoProvider {

    /**
     * Delegates to createProcessDetails, so defaultProcess is always false here.
     */
    fun getProcessDetails(
        processName: String,
        pid: Int,
        importance: Int,
    ) = createProcessDetails(
        processName = processName,
        pid = pid,
        importance = importance,
    )

    /**
     * Unset pid and importance default to 0 and defaultProcess to false, which is the fallback
     * shape getCurrentProcess uses.
     */
    fun createProcessDetails(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        defaultProcess: Boolean = false,
    ) =
        ProcessDetails
            .builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(defaultProcess)
            .build()

    fun getSameUidProcesses(context: Context): List<ProcessDetails> {
        val uid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName

        // The safe cast and null-safe chain turn a missing service or a null process list into an
        // empty result instead of an exception.
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        return activityManager
            ?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter { it.uid == uid }
            .map {
                val importance = it.importance
                ProcessDetails.builder()
                    .setProcessName(it.processName)
                    .setPid(it.pid)
                    .setImportance(importance)
                    .setDefaultProcess(it.processName == defaultProcessName)
                    .build()
            }
    }

    /**
     * return current process details
     */
    fun getCurrentProcess(context: Context): ProcessDetails =
        Process.myPid().let { myPid ->
            getSameUidProcesses(context).firstOrNull { it.pid == myPid }
        }
            ?: createProcessDetails(
                processName = getProcessName(),
                pid = Process.myPid(),
            )

    /**
     * return current process name
     */
    fun getProcessName(): String =
        when {
            // API 33 and up ask Process directly for the name.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                Process.myProcessName()
            }
            // API 28 to 32 use Application.getProcessName, turning a null into an empty string;
            // older releases always get an empty string.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                Application.getProcessName() ?: ""
            }
            else -> {
                ""
            }
        }
}
