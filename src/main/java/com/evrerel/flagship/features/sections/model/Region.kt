/*
 * A serializable Container tagged with a mutable location string.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

class Region(var location: String) : Container(), Serializable
