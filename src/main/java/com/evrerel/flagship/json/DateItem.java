/*
 * Item carrying a long content value, which stays 0 when the JSON omits it.
 */
package com.evrerel.flagship.json;

public class DateItem extends BaseItem {
    public long content;

    public long getContent() {
        return this.content;
    }
}
