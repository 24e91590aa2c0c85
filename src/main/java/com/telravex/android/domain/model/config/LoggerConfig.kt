/*
 * Logger settings: app name, file size threshold, remote logging switch and S3 target.
 */
package com.telravex.android.domain.model.config

data class LoggerConfig(
    val appName: String,
    val fileSizeThreshold: Int,
    val isRemoteLoggingActive: Boolean,
    val s3AccessId: String,
    val s3AccessToken: String,
    val s3Bucket: String,
    val s3Path: String
)
