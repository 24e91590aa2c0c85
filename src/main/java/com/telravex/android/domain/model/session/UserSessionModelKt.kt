/*
 * Defines the numeric tier ids used by UserTier, the login provider that analytics relabels, and
 * goal-state codes.
 */
@file:JvmName("UserSessionModelKt")

package com.telravex.android.domain.model.session

const val USER_TYPE_ANONYMOUS = 1
const val USER_TYPE_REGISTERED = 2
const val USER_TYPE_SUBSCRIBER = 3

const val DEFAULT_LOGIN_PROVIDER = "TGAM"

const val FINANCIAL_GOAL_NOT_SHOWED = 1
const val FINANCIAL_GOAL_SHOWED = 2
const val FINANCIAL_GOAL_SET = 3
