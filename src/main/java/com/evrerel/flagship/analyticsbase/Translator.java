package com.evrerel.flagship.analyticsbase;

/**
 * Translator interface to be implemented in the measurement library in order to indicate to the core
 * the values to be set for the variables, events screens
 */
public interface Translator {

    public String getPropName(Props prop);
    public String getEvarName(Evars eVar);
    public String getEventName(Events events);
    /**
     * Works in the reverse direction from the lookups above, mapping an int id to an event
     * constant.
     */
    public Events getEventScreen(int id);
}
