package com.evrerel.plugins;

/**
 * A part of an activity's behaviour kept apart from it: the {@link CompositeActivity} that it is
 * registered with forwards its content view to it.
 */
public abstract class ActivityPlugin {

    public void setContentView(int layoutResID) {
    }
}
