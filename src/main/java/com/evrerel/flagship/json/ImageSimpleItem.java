/*
 * Minimal image item with a URI, a source URL and a float size. It has no caption, placement or
 * width factor, so those getters return null, and the size getters truncate to Integer or return
 * null.
 */
package com.evrerel.flagship.json;

public class ImageSimpleItem extends BaseItem implements BaseImageItem {
    public String uri;
    public String src;
    public Float width;
    public Float height;

    @Override
    public Integer getImageHeight() {
        if (this.height != null) {
            return Integer.valueOf(this.height.intValue());
        }
        return null;
    }

    /**
     * Prefers src and falls back to uri only when src is null; an empty src is still returned as
     * is.
     */
    @Override
    public String getImageURL() {
        if (this.src == null) {
            return this.uri;
        }
        return this.src;
    }

    @Override
    public Integer getImageWidth() {
        if (this.width != null) {
            return Integer.valueOf(this.width.intValue());
        }
        return null;
    }

    @Override
    public String getFullCaption() {
        return null;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public String getWidthFactor() {
        return null;
    }
}
