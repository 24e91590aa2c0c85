package com.evrerel.android.remotelog.logger;

public class LoggerConfig {
	public String appName;
	/**
	 * Boxed. If left null, isMetricsLoggingActive() throws when it unboxes this flag.
	 */
	public Boolean isRemoteLoggingActive;
  public String filesDirectory;
  public String archivesDirectory;
	public String s3AccessId;
	public String s3AccessToken;
	public String s3Bucket;
	public String s3Path;
	public Integer fileSizeThreshold;
	// This boolean determines if we can store remote logs
	public boolean canStoreRemoteLogs = true;
  public boolean isMetricsLoggingActive;
}
