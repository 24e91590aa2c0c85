package com.telravex.android.domain.model

/**
 * Priority of a content card (ContentCardModel.cardPriority).
 */
enum class CardPriority {
    LOW,
    DEFAULT,
    HIGH
}
