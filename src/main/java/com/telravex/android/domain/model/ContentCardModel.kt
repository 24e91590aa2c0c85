package com.telravex.android.domain.model

/**
 * Model of a Content Card.
 *
 * @param extras The key-value pairs attached to the card.
 * @param id The unique identifier for the Content Card.
 * @param created The timestamp from when the Content Card was created.
 * @param updated The timestamp from when the Content Card was updated.
 * @param expiresAt The timestamp when the Content Card will expire.
 * @param isContentCard Whether the card is a Content Card
 * @param viewed Whether or not the user has seen the card.
 * @param isDismissed Whether or not the user has dismissed this card.
 * @param isRemoved Whether or not the Content Card has been removed.
 * @param isPinned If true, the card is marked as pinned.
 * @param isClicked If true, the card has been clicked.
 * @param openUriInWebview iff set to true, the link URL of the card will be opened in a web view.
 * @param isDismissibleByUser iff set to true, the card can be dismissed by user
 * @param isTest iff set to true, the card is a test card
 * @param cardPriority the priority of the card [CardPriority]
 * @param cardType the card type (IMAGE, DEFAULT, SHORT_NEWS, etc.)
 * @param imageUrl the image URL to display
 * @param title the title of the card
 * @param description the description of the card
 * @param url the URL of the card
 * @param domain the domain associated with the URL
 * @param aspectRatio the aspect ratio of the card image, or null if not applicable
 */
data class ContentCardModel(
    val extras: Map<String, String>,
    val id: String,
    val created: Long,
    val updated: Long,
    val expiresAt: Long,
    val isContentCard: Boolean,
    val viewed: Boolean,
    val isDismissed: Boolean,
    val isRemoved: Boolean,
    val isPinned: Boolean,
    val isClicked: Boolean,
    val openUriInWebview: Boolean,
    val isDismissibleByUser: Boolean,
    val isTest: Boolean,
    val cardPriority: CardPriority,
    val cardType: CardTypeModel = CardTypeModel.DEFAULT,
    val imageUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val domain: String? = null,
    val aspectRatio: Float? = null
)
