package com.evrerel.android.commons.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * One file fetched through the system DownloadManager: where from, where to, what the
 * notification says, and its progress as the manager last reported it.
 */
public class Download {
    public Context _context;
    public Uri _url;
    public String _path;
    public String _title;
    public String _description;
    public String _mimeType = "application/zip";
    /** A DownloadManager.STATUS_* value. */
    public int _status;
    public long _downloadedBytes;
    public long _totalBytes;

    public Download() {
    }

    public Download(Context context, Uri url, String path) {
        _context = context;
        _url = url;
        _path = path;
    }

    public static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
