package com.evrerel.flagship.json;

/**
 * An augmented-reality experience; every setting is kept as the raw string the JSON gives.
 */
public class ArWikitudeItem extends BaseItem {
    public String experience;
    public String headline;
    public String fullcaption;
    public String experienceurl;
    public String bundleurl;
    public String requiredversion;
    public String osplatforms;
    public String deviceclasses;
    public String deviceunsupportedmessage;
    public String parameters;
    public String imageurl;
}
