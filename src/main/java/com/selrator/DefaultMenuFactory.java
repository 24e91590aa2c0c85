/*
 * The menu list is built on subscribe from the config that the config manager holds at that
 * moment. A missing manager, or a config that is not a SiteServiceConfig, gives an empty list.
 */
package com.selrator;

import android.content.Context;

import com.selrator.config.IConfigManager;
import com.selrator.config.Section;
import com.selrator.config.SiteServiceConfig;
import com.selrator.content.MenuFactory;
import com.evrerel.view.menu.MenuItem;
import com.evrerel.view.menu.RegularItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Builds the sections menu from the sections menu config: every section and, after it, its
 * children, each keyed by its section path.
 */
public class DefaultMenuFactory implements MenuFactory {
    public final Context context;

    public DefaultMenuFactory(Context context) {
        // Keeps the application context, which the callable casts to IMainApp, so the application
        // class must implement it.
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<List<MenuItem>> getMenuSections() {
        // fromCallable defers the work until subscription. An exception inside, such as a failed
        // cast, reaches the subscriber as onError.
        return Observable.fromCallable(() -> {
            List<MenuItem> items = new ArrayList<>();
            IConfigManager configManager = ((IMainApp) context).getConfigManager();
            Object config = configManager == null ? null : configManager.getSectionsMenuConfig();
            if (config instanceof SiteServiceConfig) {
                addSections(((SiteServiceConfig) config).getSections(), items);
            }
            return items;
        });
    }

    private static void addSections(List<Section> sections, List<MenuItem> items) {
        if (sections == null) return;
        // Pre-order walk: sections A (with children A1 and A2) and B give A, A1, A2, B. A null
        // child list ends that branch.
        for (Section section : sections) {
            items.add(new RegularItem(section.getSectionPath(), section.getSectionName()));
            addSections(section.getSections(), items);
        }
    }
}
