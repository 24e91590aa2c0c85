/*
 * Byline article item whose content string Gson fills from JSON.
 */
package com.evrerel.flagship.json;

public class BylineItem extends BaseItem {
    public String content;

    public String getContent() {
        return content;
    }
}
