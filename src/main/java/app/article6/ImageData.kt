/*
 * Pairs a string key with image data of any type, possibly null.
 */
package app.article6

data class ImageData(val key: String, val data: Any?)
