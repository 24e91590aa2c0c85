package com.evrerel.flagship.features.sections;

/**
 * A fragment that publishes its title (through its titleSubject).
 */
public interface FragmentTitle {
}
