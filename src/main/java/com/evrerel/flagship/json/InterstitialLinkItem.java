package com.evrerel.flagship.json;

/**
 * A link to another article placed between paragraphs: content is the link text.
 */
public class InterstitialLinkItem extends BaseItem {
    public String content;
    public String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
