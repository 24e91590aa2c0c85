package com.evrerel.flagship.json;

/**
 * The deck (standfirst) under the headline; content is null when the key is absent.
 */
public class DeckItem extends BaseItem {
    public String content;

    public String getContent() {
        return content;
    }
}
