package config;

import async.ResultCallback;

/**
 * Fetches configuration identified by str and reports to a ResultCallback.
 */
public interface ConfigFetcher {
    Object fetchConfig(String str, ResultCallback callback);
}
