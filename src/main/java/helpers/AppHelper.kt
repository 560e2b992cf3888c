package helpers

import android.widget.Toast
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.salesiqembed.j_2

/** SDK helpers the screens share. */
object AppHelper {
    /** The tabs the list activity shows, in pager order. */
    @JvmStatic
    fun tabs(): List<j_2> = listOf(j_2.Conversations)

    /** A short toast with a string resource, shown over whatever screen is open. */
    @JvmStatic
    fun showToast(resId: Int) {
        val context = MobilistenInitProvider.getApplication() ?: return
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
