package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

/**
 * Item holding an array of strings, a mime and a subtype mapped from "subtype".
 */
public class ListItem extends BaseItem {
    public String[] content;
    public String mime;
    @SerializedName("subtype")
    public String subType;

    /**
     * Gson fills the object built by this constructor, so "paragraph" stays when the JSON lacks
     * "subtype", while an explicit JSON null overwrites it.
     */
    public ListItem() {
        this.subType = "paragraph";
    }

    public String[] getContent() {
        return this.content;
    }

    public String getMime() {
        return this.mime;
    }

    public String getSubType() {
        return this.subType;
    }
}
