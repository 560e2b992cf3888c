package imagefile

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File

/**
 * Shares an image of the viewer with another app: the file is copied under the SDK's shared
 * folder (named by name, or by the image's extension when name is one) and offered as
 * ACTION_SEND through the SDK's file provider. Runs off the UI thread; the chooser opens on it.
 */
class ShareImageTask(val file: File?, val url: String?, val activity: Activity, val name: String) : Runnable {
    override fun run() {
        val source = file?.takeIf { it.exists() } ?: return
        try {
            val folder = File(activity.cacheDir, "siq_shared").apply { mkdirs() }
            val shared = File(folder, if (name.startsWith(".")) "image$name" else name)
            source.copyTo(shared, overwrite = true)
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".siq.fileprovider", shared)
            val send = Intent(Intent.ACTION_SEND)
                .setType(activity.contentResolver.getType(uri) ?: "image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.runOnUiThread { activity.startActivity(Intent.createChooser(send, null)) }
        } catch (e: java.io.IOException) {
            LiveChatUtil.log(e)
        } catch (e: IllegalArgumentException) {
            LiveChatUtil.log(e)
        }
    }
}
