package com.evrerel.flagship.json;

/**
 * The author's bio shown at the end of an article.
 */
public class AuthorInfoItem extends BaseItem {
    public String bio;

    public String getBio() {
        return bio;
    }
}
