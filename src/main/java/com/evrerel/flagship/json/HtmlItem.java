/*
 * Article item holding one content string read straight from JSON.
 */
package com.evrerel.flagship.json;

public class HtmlItem extends BaseItem {
    public String content;

    public String getContent() {
        return content;
    }
}
