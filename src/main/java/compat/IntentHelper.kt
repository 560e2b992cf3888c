package compat

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.annotation.RequiresApi

/** Reads the extras that newer releases only hand out typed. */
object IntentHelper {
    /** The ringtone picker's chosen URI (null for "silent" or when nothing was chosen). */
    @JvmStatic
    @RequiresApi(33)
    fun getPickedUri(data: Intent): Uri? =
        data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)
}
