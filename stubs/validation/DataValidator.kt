// Stands in for WorkManager's input-data check under the name the code uses: Data's serialisation,
// which throws IllegalStateException past the 10 KB limit.
package validation

import androidx.work.Data

object DataValidator {
    @JvmStatic
    fun validate(data: Data) {
        Data.toByteArrayInternal(data)
    }
}
