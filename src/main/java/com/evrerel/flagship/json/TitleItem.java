/*
 * Item holding a single content string read from JSON.
 */
package com.evrerel.flagship.json;

public class TitleItem extends BaseItem {
    public String content;

    public String getContent() {
        return this.content;
    }
}
