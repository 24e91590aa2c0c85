package com.telravex.android.data.model.topics

import fp.c_2

/**
 * Wraps one Topic. topic is a var, so it can be replaced after construction.
 */
data class TopicData(
    @c_2("item") var topic: Topic
)
