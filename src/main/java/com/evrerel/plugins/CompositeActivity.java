package com.evrerel.plugins;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An activity made of plugins: each registered plugin gets the content view, and the activity
 * hands its events to the plugins of a kind through {@link #getPlugins(Class)}.
 */
public abstract class CompositeActivity extends AppCompatActivity {
    private final List<ActivityPlugin> plugins = new ArrayList<>();

    public void registerPlugin(ActivityPlugin plugin) {
        if (plugin != null) plugins.add(plugin);
    }

    /** The registered plugins of the given kind, in registration order. */
    public <T> Collection<T> getPlugins(Class<T> kind) {
        List<T> result = new ArrayList<>();
        for (ActivityPlugin plugin : plugins) {
            if (kind.isInstance(plugin)) result.add(kind.cast(plugin));
        }
        return result;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        for (ActivityPlugin plugin : plugins) {
            plugin.setContentView(layoutResID);
        }
    }
}
