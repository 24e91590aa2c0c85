package app.article.mapper

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

object  DownloadHelper{

    /**
     * Downloads a file in the "Downloads" folder
     *
     * @param uri initial download url
     * @param fileName file name
     * @param context context
     */
    fun enqueueDownload(uri: Uri, fileName: String, context : Context) {

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(uri)
        request.setTitle("NewsApp Download")
        request.setDescription("NewsApp Download")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // ".pdf" is always appended, so fileName should carry no extension; the file goes to the
        // public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".pdf")
        request.setMimeType("*/*")
        // Returns at once; the system download manager does the transfer and notifies on
        // completion.
        downloadManager.enqueue(request)
    }
}
