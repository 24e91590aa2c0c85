/*
 * Saves reportable uncaught exceptions as crash reports on disk and uploads stored reports later.
 * enable() first uploads stored reports when g_2.p() returns true. It then installs a CrashHandler
 * that wraps whichever default handler was set before, so crashes still reach that handler after
 * the report is saved. sendCrashReports loads every report file, keeps the valid ones, sorts them
 * and sends up to five as one JSON array. onUploadResponse deletes exactly the reports that were
 * sent once the server answers with success true, and installedHandler stops a second enable()
 * from installing the handler again.
 */
package app.crash

import android.util.Log
import app.crashreport.CrashLogger
import app.crashreport.CrashReport
import app.crashreport.CrashReportFiles
import app.login.DataCollectionGate
import com.facebook.g_2
import com.facebook.k_2
import java.io.File
import java.lang.Thread.UncaughtExceptionHandler
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * defaultHandler is the handler that was installed before this one, or null when none was set.
 */
internal class CrashHandler private constructor(private val defaultHandler: UncaughtExceptionHandler?) :
    UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // A throwable that is not reportable is neither analyzed nor saved; with no previous
        // handler, nothing further happens to it here.
        if (!CrashReportFiles.isReportable(e)) {
            if (defaultHandler != null) defaultHandler.uncaughtException(t, e)
            return
        }
        CrashLogger.analyze(e)
        // The report is saved before delegating, so it is on disk even if the previous handler
        // ends the process.
        CrashReport.Factory.fromThrowable(e, CrashReport.ReportType.CrashReport).save()
        if (defaultHandler != null) defaultHandler.uncaughtException(t, e)
    }

    companion object {
        private val TAG = CrashHandler::class.java.getCanonicalName()
        private var installedHandler: CrashHandler? = null

        /**
         * Sends stored crash reports when enabled, then installs this handler as the
         * default uncaught exception handler.
         */
        @Synchronized
        fun enable() {
            // This upload runs on every enable() call, even a repeated one, because it comes
            // before the already-installed check.
            if (g_2.p()) {
                sendCrashReports()
            }
            if (installedHandler != null) {
                Log.w(
                    app.crash.CrashHandler.Companion.TAG, "Already enabled!"
                )
                return
            }
            // The current default is captured so the new handler can pass each crash on to it.
            val currentHandler = Thread.getDefaultUncaughtExceptionHandler()
            installedHandler = app.crash.CrashHandler(currentHandler)

            Thread.setDefaultUncaughtExceptionHandler(
                installedHandler
            )
        }

        /**
         * Ordering comes entirely from CrashReport.compareTo, which decides which five reports are
         * sent first.
         */
        private val comparator: Comparator<CrashReport> =
            object : Comparator<CrashReport> {
                override fun compare(
                    o1: CrashReport, o2: CrashReport
                ): Int {
                    return o1.compareTo(o2)
                }
            }

        private fun sendCrashReports() {
            if (DataCollectionGate.isRestricted()) {
                return
            }
            val files: Array<File> = CrashReportFiles.listReportFiles()
            val reports: ArrayList<CrashReport> = ArrayList<CrashReport>(files.size)
            // Every file is parsed here, and invalid results are only filtered out in the next
            // loop.
            for (file in files) {
                reports.add(CrashReport.Factory.fromFile(file))
            }

            val validReports: ArrayList<CrashReport> = ArrayList<CrashReport>()
            for (report in reports) {
                if (report.isValid()) {
                    validReports.add(report)
                }
            }

            validReports.sortWith(comparator)
            // Send at most five of the sorted reports.
            val reportsArray = JSONArray()
            val limit: Int = min(validReports.size, 5)
            for (i in 0 until limit) {
                reportsArray.put(validReports[i])
            }

            // Only the first limit reports are copied for the callback, so only sent reports can
            // be deleted; for example, with 8 valid reports, 5 are sent and deleted on success and
            // 3 stay on disk for a later upload.
            CrashReportFiles.sendReports("crash_reports", reportsArray) { response ->
                onUploadResponse(
                    ArrayList<CrashReport>(validReports.subList(0, limit)), response
                )
            }
        }

        private fun onUploadResponse(
            validReports: ArrayList<CrashReport>, response: k_2
        ) {
            try {
                var success = false
                // Reports are deleted only when b() is null and d() holds success true; a missing
                // success key throws JSONException, which is caught, and nothing is deleted.
                if (response.b() == null) {
                    val obj: JSONObject? = response.d()
                    if (obj != null) {
                        success = obj.getBoolean("success")
                    }
                }

                if (success) {
                    for (report in validReports) {
                        report.delete()
                    }
                }
            } catch (_: JSONException) {
            }
        }
    }
}
