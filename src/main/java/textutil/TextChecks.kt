package textutil

/** True when the text holds at least one non-blank character. */
fun hasText(text: String?): Boolean = !text.isNullOrBlank()
