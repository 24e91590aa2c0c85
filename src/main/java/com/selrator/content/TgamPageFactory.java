/*
 * Resolves section paths to page ids and request URLs, using the sections bar config and the main
 * config. It also exposes the top-navigation sections as a stream.
 */
package com.selrator.content;

import com.selrator.config.Config;
import com.selrator.config.DefaultConfigManager;
import com.selrator.config.Section;
import com.selrator.config.SiteServiceConfig;
import com.evrerel.android.commons.config.BaseConfig;
import com.evrerel.android.commons.config.Constants;
import com.android.volley.RequestQueue;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TgamPageFactory extends VolleyPageFactory {
    public final DefaultConfigManager configManager;
    public final Config config;

    public TgamPageFactory(DefaultConfigManager configManager, Config config, RequestQueue requestQueue) {
        super(requestQueue);
        this.configManager = configManager;
        this.config = config;
    }

    @Override
    public String getPageId(String path) {
        List<Section> sections = configManager.getSectionsBarConfig().getSections();
        for (Section section : sections) {
            if (path.equals(section.getSectionPath())) {
                return section.getSectionId();
            }
        }
        return null;
    }

    @Override
    public String getPageUrl(String path) {
        // The podcast section's URL is built from the podcast's own section URL. With sectionUrl
        // "A/" and site_path "pods", the result is "A/pods/". Any other path goes through
        // config.getSectionUrl.
        if (config.getPodcast() != null && path.equals(config.getPodcast().getSite_path())) {
            return config.getPodcast().getSectionUrl() + path + "/";
        }
        return config.getSectionUrl(path);
    }

    @Override
    public Observable<List<com.evrerel.flagship.features.sections.model.Section>> getPages() {
        // Because the subject is a BehaviorSubject, a subscriber gets the current top-nav sections
        // at once and a new list on every later sections bar update.
        return configManager.getConfigSubject(Constants.ConfigType.SECTIONS_BAR_CONFIG)
                            .map(new Func1<BaseConfig, List<com.evrerel.flagship.features.sections.model.Section>>() {
                                @Override
                                public List<com.evrerel.flagship.features.sections.model.Section> call(BaseConfig value) {
                                    SiteServiceConfig config = (SiteServiceConfig) value;
                                    return config.getTopNavSections();
                                }
                            });
    }
}
