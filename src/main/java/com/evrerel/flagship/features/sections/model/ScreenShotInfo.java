/*
 * Serializable marker type with no fields or behaviour of its own.
 */
package com.evrerel.flagship.features.sections.model;

import java.io.Serializable;

public class ScreenShotInfo implements Serializable {
}
