/*
 * Sealed story element hierarchy keyed by a type string; Unknown carries "unknown".
 */
package com.raltanor.content.models

import androidx.annotation.Keep

@Keep
public sealed class StoryElement(public val type: String) {

    public class Unknown : StoryElement("unknown")
}
