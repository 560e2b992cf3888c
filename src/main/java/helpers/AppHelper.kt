package helpers

import com.zoho.salesiqembed.j_2

/** SDK helpers the screens share. */
object AppHelper {
    /** The tabs the list activity shows, in pager order. */
    @JvmStatic
    fun tabs(): List<j_2> = listOf(j_2.Conversations)
}
