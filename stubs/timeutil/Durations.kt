// Stands in for OkHttp's internal UTC zone under the name the code uses; hands on to okhttp3.internal.UTC.
package timeutil

import java.util.TimeZone

object Durations {
    @JvmField
    val timeZone: TimeZone = okhttp3.internal.UTC
}
