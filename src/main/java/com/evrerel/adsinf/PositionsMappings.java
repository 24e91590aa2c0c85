package com.evrerel.adsinf;

/**
 * Pairs a string key with an int value; both fields are public.
 */
public final class PositionsMappings {

    public String key;
    public int value;


    /**
     * @return the key
     */
    public final String getKey() {
        return key;
    }

    /**
     * @return the value
     */
    public final int getValue() {
        return value;
    }


}
