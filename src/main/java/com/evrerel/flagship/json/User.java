/*
 * Gson model of a tweet author. Each annotated field is filled from the snake_case key in its
 * SerializedName, and name maps by its own field name. The count fields are kept as strings, and
 * only the id, image URL, screen name and name have getters.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public class User {

    public String getIdStr() {
        return idStr;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getName() {
        return name;
    }

    @SerializedName("id_str")
    public String idStr;
    @SerializedName("followers_count")
    public String followersCount;
    @SerializedName("friends_count")
    public String friendsCount;
    @SerializedName("listed_count")
    public String listedCount;
    @SerializedName("favourites_count")
    public String favouritesCount;
    @SerializedName("profile_image_url")
    public String profileImageUrl;
    @SerializedName("screen_name")
    public String screenName;
    public String name;
}
