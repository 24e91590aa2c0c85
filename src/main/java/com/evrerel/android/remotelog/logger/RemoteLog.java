package com.evrerel.android.remotelog.logger;

/**
 * Process-wide remote logging settings and the helper that uploads the compressed log files.
 */
public class RemoteLog {
    private static final RemoteLog INSTANCE = new RemoteLog();

    public LoggerConfig config = new LoggerConfig();
    public LogFileUploader.UploadHelper uploadHelper = new S3UploadHelper();

    public static RemoteLog getInstance() {
        return INSTANCE;
    }
}
