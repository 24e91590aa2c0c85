/*
 * Concrete video list item that reports the inherited type field as its type.
 */
package com.evrerel.flagship.json;

public class VideoItem extends VideoContentBaseItem implements Item {

    @Override
    public String getType() {
        return type;
    }
}
