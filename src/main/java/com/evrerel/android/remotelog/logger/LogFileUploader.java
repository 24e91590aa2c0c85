/*
 * Uploads each compressed log file found in the app's private files folder and then deletes it,
 * using whichever UploadHelper the RemoteLog singleton holds. The context must be set through
 * setContext before process is called, because both the folder path and the reachability checks
 * read it. Nothing happens when there is no connection or when the folder is empty or missing.
 */
package com.evrerel.android.remotelog.logger;

import android.content.Context;
import android.os.Bundle;

import com.evrerel.android.commons.util.ReachabilityUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class LogFileUploader {
    public Context context;

    public void process(Bundle inputBundle) {
        // Folder holding the compressed log files
        File compressedFilesFolder = new File(context.getFilesDir() + File.separator
                + "wp-remote-logger" + File.separator + "compressed");

        // Upload only when a network connection is available
        if (ReachabilityUtil.isConnectedOrConnecting(context) || ReachabilityUtil.isOnWiFi(context)) {
            // list() returns null when the folder does not exist, so the null check has to come
            // before the length is read.
            if (compressedFilesFolder.list() != null
                    && compressedFilesFolder.list().length >= 1) {
                // Upload the files
                List<File> completedFiles = new LinkedList<File>();
                for (File logFile : compressedFilesFolder.listFiles()) {
                    RemoteLog.getInstance().uploadHelper.upload_gZipCompressedFile(logFile);
                    completedFiles.add(logFile);
                }
                // Remove the processed files
                if (completedFiles.size() > 0) {
                    for (File aFile : completedFiles) {
                        aFile.delete();
                    }
                }
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public interface UploadHelper {
        void upload_gZipCompressedFile(File inputFile);
    }
}
