/*
 * Game phases read from camelCase JSON strings: "preGame", "live" and "postGame" map to the three
 * constants in order.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum GameStatus implements Serializable {

    @SerializedName("preGame")
    PRE_GAME,

    @SerializedName("live")
    LIVE,

    @SerializedName("postGame")
    POST_GAME;

}
