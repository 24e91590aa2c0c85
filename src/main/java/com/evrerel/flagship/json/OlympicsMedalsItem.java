package com.evrerel.flagship.json;

/**
 * A medal table: one CountryMedalItem per country, a title and a link to the full table.
 */
public class OlympicsMedalsItem extends BaseItem {
    public String title;
    public String link;
    public String linkURL;
    public CountryMedalItem[] data;
}
