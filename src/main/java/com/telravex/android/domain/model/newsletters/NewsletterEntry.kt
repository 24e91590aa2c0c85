/*
 * Marker interface with no members, implemented by Newsletter and NewsletterHeader.
 */
package com.telravex.android.domain.model.newsletters

interface NewsletterEntry
