package extensions

/** A count or size that may be missing, as an Int: missing reads as 0. */
fun Number?.toIntOrZero(): Int = this?.toInt() ?: 0
