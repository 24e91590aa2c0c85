/*
 * Gallery item built by Gson with its title, share and content URLs and an image list.
 */
package com.evrerel.flagship.json;

public class GalleryItem extends BaseItem {
    public String title;
    public AttachedImage images[];
    public String shareurl;
    public String contenturl;

    public String getContenturl() {
        return contenturl;
    }

    public AttachedImage[] getImages() {
        return images;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getTitle() {
        return title;
    }
    /**
     * Returns the first image, or null when images is null or empty, so callers need no bounds
     * check.
     */
    public AttachedImage getTopImage(){
        if (images!= null && images.length>0){
            return images[0];
        }
        return null;
    }
}
