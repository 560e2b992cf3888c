package forms

/** A form card's answer: the field it fills and the value given. */
data class ReplyData(val key: String?, val value: String?)
