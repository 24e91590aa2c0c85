/*
 * Top-level alert-type strings and numeric operator codes, reachable from Java through
 * StockAlertsModelKt.
 */
@file:JvmName("StockAlertsModelKt")

package com.telravex.android.domain.model.alerts

const val ALERT_TYPE_PRICE = "price"

const val ALERT_TYPE_NEWS = "news"

const val OPERATOR_GREATER_THAN = 2

const val OPERATOR_LESS_THAN = 3

const val OPERATOR_NEWS = 10
