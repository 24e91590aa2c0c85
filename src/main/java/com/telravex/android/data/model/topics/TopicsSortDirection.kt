/*
 * Two-value enum giving ascending or descending order for topic sorting.
 */
package com.telravex.android.data.model.topics

enum class TopicsSortDirection {
    ASC,
    DESC
}
