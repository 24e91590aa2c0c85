/*
 * Holds a starter's name, record and ERA as nullable strings. Equality, hashing and toString cover
 * those three fields.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

class Starter : Serializable {
    var name: String? = null
    var record: String? = null
    var era: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Starter) return false

        if (name != other.name) return false
        if (record != other.record) return false
        if (era != other.era) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0. So a Starter with every field null hashes to 0 and equals any
        // other all-null Starter.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (record?.hashCode() ?: 0)
        result = 31 * result + (era?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Starter(name=$name, record=$record, era=$era)"
    }
}
