package helpers

import com.zoho.livechat.android.modules.core.domain.entities.Channel
import session.ChannelStore

/** Finds a department of the channel last fetched. */
object VisitorLinkSpan {
    /** The department with this id, or null when the id is null or no department has it. */
    @JvmStatic
    fun findDepartment(departmentId: String?): Channel.Department? =
        departmentId?.let { id -> ChannelStore.getChannel()?.getChatAndCallDepartments()?.firstOrNull { it.id == id } }
}
