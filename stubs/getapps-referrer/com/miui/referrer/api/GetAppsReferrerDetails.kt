package com.miui.referrer.api

/** Stand-in (see GetAppsReferrerClient): an install's referrer, which no store here can give. */
class GetAppsReferrerDetails(
    val installReferrer: String?,
    val installVersion: String?,
    val installBeginTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val referrerClickTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
)
