package com.raltanor.commerce.models

import androidx.annotation.Keep

/**
 * A commerce answer that SubscriptionViewModel hands on unread.
 */
@Keep
class RaltaNorSubscriptionDetails
