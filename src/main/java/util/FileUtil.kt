package util

import com.bumptech.glide.manager.a_2
import java.io.File

/** Files the SDK keeps for the chat (downloads, picked and recorded files) in the app's files folder. */
object FileUtil {
    /** The kept file of that name, or null when there is none. */
    @JvmStatic
    fun getFileFromDisk(name: String): File? {
        val application = a_2.s() ?: return null
        val file = File(File(application.filesDir, "Mobilisten"), name)
        return if (file.exists()) file else null
    }
}
