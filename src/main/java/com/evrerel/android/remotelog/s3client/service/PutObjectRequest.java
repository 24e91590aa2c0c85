package com.evrerel.android.remotelog.s3client.service;

import java.io.File;

/**
 * One file to store in a bucket under a key.
 */
public class PutObjectRequest {
    public final String bucketName;
    public final String key;
    public final File file;

    public PutObjectRequest(String bucketName, String key, File file) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
    }
}
