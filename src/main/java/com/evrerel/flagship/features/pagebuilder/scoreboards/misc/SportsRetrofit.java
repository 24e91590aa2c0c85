/*
 * Holds one static, mutable SportsService.Network shared through this class.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.misc;

public class SportsRetrofit {
    public static SportsService.Network network;
}
