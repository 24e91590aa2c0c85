/*
 * Quote item with content, attribution, placement and subtype. The JSON key is lowercase "subtype"
 * while the getter is getSubType, and every field is null when its key is absent.
 */
package com.evrerel.flagship.json;

public class Quote extends BaseItem {
    public String attribution;
    public String content;
    public String placement;
    public String subtype;

    public String getAttribution() {
        return this.attribution;
    }

    public String getContent() {
        return this.content;
    }

    public String getPlacement() {
        return this.placement;
    }

    public String getSubType() {
        return this.subtype;
    }
}
