/*
 * Item with a content string and its mime type; KickerItem extends it with a story type.
 */
package com.evrerel.flagship.json;

public class TextItem extends BaseItem {
    public String content;
    public String mime;

    public String getContent() {
        return this.content;
    }

    public String getMime() {
        return this.mime;
    }
}
