package com.raltanor.content.models

/**
 * The content models name the video SDK's headline and description models (com.raltanor.video.model) under these names.
 */
typealias Headline = com.raltanor.video.model.Headlines
typealias Description = com.raltanor.video.model.Description
