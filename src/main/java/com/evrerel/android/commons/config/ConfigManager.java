/*
 * Configs must be registered in configModelMap before a load of their type does anything. Both
 * loads end in publish, which parses the text with BaseConfig.configFromJsonString. Only a config
 * that parses reaches the subject of its type, and for remote loads only such text replaces the
 * saved file. Subjects are made on first request by a getter or by publish, so readers and loaders
 * share one subject per type.
 */
package com.evrerel.android.commons.config;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.subjects.BehaviorSubject;

/**
 * Holds the app's configs by type. Each registered {@link ConfigModel} names the config class, its
 * bundled raw resource and its remote url. The local load publishes the copy kept from the last
 * remote load, else the bundled one; the remote load fetches the url in the background, keeps the
 * answer for the next start and publishes it.
 */
public class ConfigManager {
    /**
     * Created lazily under the class lock, so concurrent first calls get the same manager.
     */
    private static ConfigManager instance;

    public final Map<Constants.ConfigType, ConfigModel> configModelMap = new ConcurrentHashMap<>();
    private final Map<Constants.ConfigType, BehaviorSubject<BaseConfig>> subjects = new ConcurrentHashMap<>();
    private final ExecutorService remoteLoader = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized ConfigManager instance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public BehaviorSubject<BaseConfig> getConfigSubjectOfType(Constants.ConfigType configType) {
        // A caller may take the subject before anything is loaded; being a BehaviorSubject, it
        // hands each later subscriber the latest config published.
        return subjects.computeIfAbsent(configType, type -> BehaviorSubject.create());
    }

    /** The latest config of the type, or null before one is loaded. */
    public BaseConfig getConfigOfType(Constants.ConfigType configType) {
        return getConfigSubjectOfType(configType).getValue();
    }

    /**
     * Does nothing for an unregistered type. It runs on the calling thread, reading files or
     * resources there.
     */
    public void loadLocalConfig(Context context, Constants.ConfigType configType) {
        ConfigModel model = configModelMap.get(configType);
        if (model == null) return;
        File saved = ConfigHelper.savedConfigFile(context, configType);
        try {
            String data = null;
            // A kept remote copy wins over the bundled one. A localResId of 0 means no bundled
            // copy, so with neither, data stays null and publish publishes nothing.
            if (saved.exists()) {
                data = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
            } else if (model.localResId != 0) {
                try (InputStream in = context.getResources().openRawResource(model.localResId)) {
                    data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            publish(context, configType, model, data);
        } catch (Exception e) {
            Log.w("ConfigManager", "local " + configType + " not read", e);
        }
    }

    public void loadRemoteConfig(Context context, Constants.ConfigType configType) {
        ConfigModel model = configModelMap.get(configType);
        // Without a url there is no remote load; the local config stays as published.
        if (model == null || model.url == null || model.url.isEmpty()) return;
        // The background task holds only the application context, not the one passed in.
        Context appContext = context.getApplicationContext();
        // The single-thread executor runs remote loads one at a time, in call order, so two writes
        // of the saved file never overlap.
        remoteLoader.execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(model.url).build()).execute()) {
                // A failed status or missing body ends quietly, leaving both the published config
                // and the saved copy as they were.
                if (!response.isSuccessful() || response.body() == null) return;
                String data = response.body().string();
                // The text is saved only after it parsed, so a body that fails to parse never
                // replaces the copy read at the next start.
                if (publish(appContext, configType, model, data)) {
                    Files.write(ConfigHelper.savedConfigFile(appContext, configType).toPath(), data.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                Log.w("ConfigManager", "remote " + configType + " not loaded from " + model.url, e);
            }
        });
    }

    private boolean publish(Context context, Constants.ConfigType configType, ConfigModel model, String data) throws Exception {
        // Null text skips parsing, and a null result from the parser counts as failure too.
        BaseConfig config = data == null ? null : BaseConfig.configFromJsonString(context, data, model.configClass);
        if (config == null) return false;
        getConfigSubjectOfType(configType).onNext(config);
        return true;
    }

    /** One config: its class, its bundled raw resource and its remote url. */
    public static class ConfigModel {
        public final Class<? extends BaseConfig> configClass;
        /**
         * Zero means the config has no bundled copy.
         */
        public final int localResId;
        public final String url;

        public ConfigModel(Class<? extends BaseConfig> configClass, int localResId, String url) {
            this.configClass = configClass;
            this.localResId = localResId;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
