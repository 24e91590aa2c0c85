package config;

import async.ResultCallback;

import com.telravex.android.domain.model.config.ConfigMode;
import com.telravex.android.domain.model.config.NewConfigModel;

import okhttp3.ResponseBody;

/**
 * Fetches, loads and saves configuration, and keeps the active ConfigMode.
 */
public interface ConfigRepository {
    ConfigMode getConfigMode();

    /**
     * The configuration and its URL are both looked up by site id.
     */
    NewConfigModel getConfig(int siteId);

    void setConfigMode(ConfigMode configMode);

    Object saveConfig(ResponseBody responseBody, String configName, ResultCallback callback);

    Object fetchConfig(String str, ResultCallback callback);

    Object loadConfig(String str, ResultCallback callback);

    String getConfigUrl(int siteId);
}
