/*
 * Image item whose Gson-filled fields back the BaseImageItem getters; sizes come in as Float and
 * go out as Integer, or null when absent.
 */
package com.evrerel.flagship.json;

public class ImageItem extends BaseItem implements BaseImageItem {
    public String imageURL;
    public String placement;
    public Float imageWidth;
    public Float imageHeight;
    public String widthFactor;
    public String title;
    public String blurb;
    public String fullcaption;

    @Override
    public String getFullCaption() {
        return this.fullcaption;
    }

    /**
     * Truncates the stored float, so 480.6 yields 480; an absent height yields null rather than 0.
     */
    @Override
    public Integer getImageHeight() {
        if (this.imageHeight != null) {
            return Integer.valueOf(this.imageHeight.intValue());
        }
        return null;
    }

    @Override
    public String getImageURL() {
        return this.imageURL;
    }

    @Override
    public Integer getImageWidth() {
        if (this.imageWidth != null) {
            return Integer.valueOf(this.imageWidth.intValue());
        }
        return null;
    }

    /**
     * When isHeader() is true, the placement from JSON is ignored and "center" is returned;
     * otherwise the stored placement, possibly null, is returned.
     */
    @Override
    public String getPlacement() {
        if (isHeader()) {
            return "center";
        }
        return this.placement;
    }

    @Override
    public String getWidthFactor() {
        return this.widthFactor;
    }
}
