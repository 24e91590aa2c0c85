/*
 * Gson model for one piece of embedded content. Plain fields take JSON keys of the same name, and
 * @SerializedName fields map snake_case keys such as "favorite_count" or "thumbnail_url". Numbers
 * are held as Float, and the getters truncate them to Integer, passing null through when the key
 * was absent. Nested media arrives through Entities and extended entities, and the author arrives
 * through User.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public class Content {
    public String id;
    public String text;
    public String url;
    /**
     * These are Float so that JSON numbers with a fraction still parse; getWidth and getHeight
     * drop the fraction, so 640.9 becomes 640.
     */
    public Float width;
    public Float height;
    public Entities entities;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns null rather than 0 when width was absent, so callers can tell a missing size from a
     * zero one.
     */
    public Integer getWidth() {
        if (width != null) {
            return width.intValue();
        }

        return null;
    }

    public Integer getHeight() {
        if (height != null) {
            return height.intValue();
        }

        return null;
    }

    public String getId() {
        return id;
    }

    public Entities getEntries() {
        return entities;
    }

    @SerializedName("provider_name")
    public String providerName;

    @SerializedName("provider_url")
    public String providerUrl;

    @SerializedName("favorite_count")
    public Float favoriteCount;

    @SerializedName("created_at")
    public String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    @SerializedName("retweet_count")
    public Float retweetCount;
    @SerializedName("full_text")
    public String fullText;
    @SerializedName("id_str")
    public String idStr;
    /**
     * Mapped from "extended_entities"; it has the same Entities shape as entities, so both expose
     * a media array.
     */
    @SerializedName("extended_entities")
    public Entities extendedEntities;


    public Entities getExtendedEntities() {
        return extendedEntities;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * Truncates toward zero, so 12.7 gives 12, and a value past the int range saturates, so 3.0E9
     * gives 2147483647; null stays null.
     */
    public Integer getFavoriteCount() {
        return favoriteCount == null ? null : favoriteCount.intValue();
    }

    public Integer getRetweetCount() {
        return retweetCount == null ? null : retweetCount.intValue();
    }
    public String getIdStr(){
        return idStr;
    }

    @SerializedName("author_name")
    public String authorName;
    @SerializedName("author_url")
    public String authorUrl;


    @SerializedName("author_id")
    public String authorId;
    @SerializedName("thumbnail_width")
    public Float thumbnailWidth;

    @SerializedName("thumbnail_height")
    public Float thumbnailHeight;

    public String title;

    public User user;

    public String getTitle() {
        return title;
    }

    public User getUser(){
        return user;
    }

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("contenturl")
    public String contentUrl;
    @SerializedName("media_id")
    public String mediaId;

}
