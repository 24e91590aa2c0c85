/*
 * Pull-quote item with content, attribution and placement, each copied from the JSON key of the
 * same name and null when absent.
 */
package com.evrerel.flagship.json;

public class PullQuote extends BaseItem {
    public String attribution;
    public String content;
    public String placement;

    public String getAttribution() {
        return this.attribution;
    }

    public String getContent() {
        return this.content;
    }

    public String getPlacement() {
        return this.placement;
    }
}
