/*
 * Uploads one gzip log file to S3, taking the credentials, bucket and key prefix from the
 * RemoteLog configuration, then deletes the local file. Failures are logged, not thrown.
 */
package com.evrerel.android.remotelog.logger;

import android.os.Build;
import android.util.Log;

import com.evrerel.android.remotelog.s3client.service.AmazonS3RestClient;
import com.evrerel.android.remotelog.s3client.service.PutObjectRequest;

import java.io.File;
import java.util.Locale;

public class S3UploadHelper implements LogFileUploader.UploadHelper {
    public static final String TAG = "S3UploadHelper";

    @Override
    public void upload_gZipCompressedFile(File inputFile) {
        try {
          String id = RemoteLog.getInstance().config.s3AccessId;
          String token = RemoteLog.getInstance().config.s3AccessToken;
          AmazonS3RestClient s3 = new AmazonS3RestClient(id, token);

            // The key appends the device name and a nanosecond timestamp to the configured path,
            // so path logs/ on device x gives logs/Android_x_<nanos>.gz. The bucket name is
            // lowercased with Locale.US.
            PutObjectRequest putO = new PutObjectRequest(RemoteLog.getInstance().config.s3Bucket.toLowerCase(Locale.US), RemoteLog.getInstance().config.s3Path
                     + "Android_" + Build.DEVICE + "_" + System.nanoTime() + ".gz", inputFile);
          s3.putS3Object(putO);
            Log.d(TAG, "S3 upload completed");
        } catch (Exception ex) {
            Log.e(TAG, "AWS Exception " + ex.toString());
        } finally {
            try {
                // Runs whether the upload succeeded or failed, so the local copy is removed after
                // a single attempt either way.
                inputFile.delete();
            } catch (Exception ex1) {

            }

        }
    }

}
