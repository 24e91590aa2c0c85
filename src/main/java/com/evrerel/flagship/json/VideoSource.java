/*
 * Provider names for video; TweetItem writes TWITTER's name onto tweet content.
 */
package com.evrerel.flagship.json;

public enum VideoSource {
    YOUTUBE,
    POSTTV,
    VIMEO,
    INSTAGRAM,
    METHODE,
    TWITTER
}
