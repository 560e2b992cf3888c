package util

import android.content.ContentValues
import android.provider.ContactsContract

/** Fills the data rows that the contacts app's insert screen takes. */
object ContentValuesUtils {
    /** Puts [value] under [key] only when it has text, so an empty part adds no column. */
    @JvmStatic
    fun putString(key: String, value: String?, cv: ContentValues) {
        if (!value.isNullOrEmpty()) {
            cv.put(key, value)
        }
    }

    /**
     * Puts the row's type and its label (the shared TYPE and LABEL columns). With a [customType]
     * the label goes in only for that type, as the built-in types carry their own name; without
     * one, any label with text goes in.
     */
    @JvmStatic
    fun putType(cv: ContentValues, type: Int, label: String?, customType: Int?) {
        // Every kind that has a type keeps it in data2 and its label in data3.
        cv.put(ContactsContract.Data.DATA2, type)
        if (!label.isNullOrEmpty() && (customType == null || type == customType)) {
            cv.put(ContactsContract.Data.DATA3, label)
        }
    }
}
