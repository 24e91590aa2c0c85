/*
 * Bullet choice read from "normal" or "bullet"; any other string reads as null.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum BulletType {

    @SerializedName("normal")
    NORMAL,

    @SerializedName("bullet")
    BULLET

}
