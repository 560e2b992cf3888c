package extensions

fun Boolean?.orFalse(): Boolean = this ?: false

fun CharSequence?.isEmptyOrNull(): Boolean = this == null || this.isEmpty()
