/*
 * Item holding a content string with its mime and a subtype mapped from "subtype".
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public class SanatizedHtmlItem extends BaseItem {
    public String content;
    public String mime;
    @SerializedName("subtype")
    public String subType = "paragraph";

    public String getContent() {
        return this.content;
    }

    public String getMime() {
        return this.mime;
    }

    public String getSubType() {
        return this.subType;
    }
}
