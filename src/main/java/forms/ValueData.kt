package forms

/** An action card's chosen value with its label. */
data class ValueData(val value: String?, val label: String?)
