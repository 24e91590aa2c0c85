package com.evrerel.flagship.json;

/**
 * An item of a type the app doesn't know, or that failed to parse; it shows nothing.
 */
public class UnknownItem implements Item {
}
