/*
 * Builds logging payloads fluently: withError and withTag change this instance and return it, so
 * calls can be chained. extra(tag) is the same as extra(tag, null), and the tag stays "Logger"
 * until set.
 */
package com.mivavik.logger

open class Payload {
    open var error: Throwable? = null
    open var tag: String = "Logger"

    open fun withError(error: Throwable?): Payload {
        this.error = error
        return this
    }

    open fun withTag(tag: String): Payload {
        this.tag = tag
        return this
    }

    companion object {

        @JvmStatic
        fun extra(tag: String): Payload {
            return extra(tag, null)
        }

        @JvmStatic
        fun extra(tag: String, error: Throwable?): Payload {
            return Payload().withError(error).withTag(tag)
        }
    }
}
