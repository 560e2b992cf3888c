package settings

import android.content.SharedPreferences
import com.google.gson.Gson
import device.DeviceConfig

/** The visitor's and the session's stored values (visitor_email, visitor_phone, cvuid; sid, lsid) and the shared Gson. */
object AppSettings {
    @JvmField
    val gson = Gson()

    @JvmStatic
    fun getVisitorPreferences(): SharedPreferences = DeviceConfig.getPreferences()!!

    @JvmStatic
    fun getSessionPreferences(): SharedPreferences = DeviceConfig.getPreferences()!!
}
