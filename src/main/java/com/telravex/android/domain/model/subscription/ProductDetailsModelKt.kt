/*
 * Defines the numeric id that each BillingMessage case passes to its id property.
 */
@file:JvmName("ProductDetailsModelKt")

package com.telravex.android.domain.model.subscription

const val BILLING_CANCEL_BY_USER = 1
const val SOMETHING_WENT_WRONG = 2
const val BILLING_IN_PROCESS = 3
const val BILLING_NEW_PURCHASE = 4
const val BILLING_ACKNOWLEDGED_PURCHASE = 5
