package app.extensions

/** Whether the text has a non-blank character; null for null text. */
fun String?.hasText(): Boolean? = this?.isNotBlank()
