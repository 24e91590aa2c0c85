/*
 * Declares two compile-time Int constants, which Java code reaches as static fields of
 * CreateAlertBodyKt.
 */
@file:JvmName("CreateAlertBodyKt")

package com.telravex.android.data.service.barchart.alerts.body

const val LAST_AVAILABLE_PRICE = 233
const val PROPERTY_ID_NEWS = 50
