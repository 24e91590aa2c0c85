/*
 * Holds the byline, alignment, section, timestamp and rating data for an item. Gson fills it, and
 * it is Serializable. Equality, hashing and the text form all cover the same seven fields.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Signature : Serializable {
    @SerializedName("by_line") var byLine: String? = null
    var alignment: Alignment? = null
    var section: String? = null
    var timestamp: String? = null
    /**
     * Reads the JSON key timestamp_duration.
     */
    @SerializedName("timestamp_duration") var timestampDuration: Int? = null
    var ratingCharacter: String? = null
    var rating: Int? = null

    /**
     * Two signatures are equal only when all seven fields match, with two nulls counting as a
     * match. A field added later must be handled here and in hashCode together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Signature) return false

        if (byLine != other.byLine) return false
        if (alignment != other.alignment) return false
        if (section != other.section) return false
        if (timestamp != other.timestamp) return false
        if (timestampDuration != other.timestampDuration) return false
        if (ratingCharacter != other.ratingCharacter) return false
        if (rating != other.rating) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field in the same order as equals, using the multiplier 31 and 0 for null, so
        // equal objects give equal hashes. For example, a Signature with every field null hashes
        // to 0.
        var result = byLine?.hashCode() ?: 0
        result = 31 * result + (alignment?.hashCode() ?: 0)
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (timestampDuration?.hashCode() ?: 0)
        result = 31 * result + (ratingCharacter?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Signature(byLine=$byLine, alignment=$alignment, section=$section, timestamp=$timestamp, timestampDuration=$timestampDuration, ratingCharacter=$ratingCharacter, rating=$rating)"
    }
}
