package com.telravex.android.domain.model

/**
 * Type of a content card.
 */
enum class CardTypeModel {
    IMAGE,
    CAPTIONED_IMAGE,
    /**
     * ContentCardModel.cardType falls back to this when no type is given.
     */
    DEFAULT,
    SHORT_NEWS,
    TEXT_ANNOUNCEMENT,
    CONTROL
}
