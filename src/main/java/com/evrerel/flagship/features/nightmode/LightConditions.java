/*
 * Two-valued enum for light conditions, with DAY declared before NIGHT.
 */
package com.evrerel.flagship.features.nightmode;

public enum LightConditions {
    DAY,
    NIGHT
}
