/*
 * Carries remote-logging settings read from JSON: an on/off flag, a file size threshold, an app
 * name, and the storage path, bucket and access credentials.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key absent from the JSON reads as null.
 */
data class LoggerConfig(

	@field:SerializedName("isRemoteLoggingActive")
	val isRemoteLoggingActive: Boolean? = null,

	@field:SerializedName("s3Path")
	val s3Path: String? = null,

	@field:SerializedName("s3AccessId")
	val s3AccessId: String? = null,

	@field:SerializedName("appName")
	val appName: String? = null,

	@field:SerializedName("s3AccessToken")
	val s3AccessToken: String? = null,

	@field:SerializedName("fileSizeThreshold")
	val fileSizeThreshold: Int? = null,

	@field:SerializedName("s3Bucket")
	val s3Bucket: String? = null
)
