/*
 * Describes a label that Gson reads from JSON, pairing two optional texts (keys primary_text and
 * secondary_text) with size, alignment, position and link objects. All six properties are nullable
 * and stay null when their key is absent. equals and hashCode cover the same six properties in the
 * same order, and the nested objects are compared through their own equals and hashCode.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TransparencyLabel : Serializable {
    var size: Size? = null
    var alignment: Alignment? = null
    var position: LabelPosition? = null
    @SerializedName("primary_text") var primaryText: String? = null
    var link: Link? = null
    @SerializedName("secondary_text") var secondaryText: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransparencyLabel) return false

        return size == other.size &&
                alignment == other.alignment &&
                position == other.position &&
                primaryText == other.primaryText &&
                link == other.link &&
                secondaryText == other.secondaryText

    }

    /**
     * With every property null the result is 0, and each non-null one is folded in as 31 * result
     * + its hash.
     */
    override fun hashCode(): Int {
        var result = size?.hashCode() ?: 0
        result = 31 * result + (alignment?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (primaryText?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (secondaryText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransparencyLabel(size=$size, alignment=$alignment, position=$position, primaryText=$primaryText, link=$link, secondaryText=$secondaryText)"
    }
}
