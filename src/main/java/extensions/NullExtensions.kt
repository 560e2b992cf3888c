/*
 * Checks that treat a null Boolean as false and null text as empty.
 */
package extensions

fun Boolean?.orFalse(): Boolean = this ?: false

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun CharSequence?.isEmptyOrNull(): Boolean = this == null || this.isEmpty()
