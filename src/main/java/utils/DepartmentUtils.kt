package utils

import com.zoho.livechat.android.modules.core.domain.entities.Channel
import session.ChannelStore

/** The channel's departments as the brand last reported them (ChannelStore). */
object DepartmentUtils {
    /** The department with this id (or name), or null. */
    @JvmStatic
    fun getDepartment(departmentId: String?): Channel.Department? {
        if (departmentId == null) return null
        return ChannelStore.getChannel()?.getChatAndCallDepartments().orEmpty()
            .firstOrNull { it.id == departmentId || it.name == departmentId }
    }

    @JvmStatic
    fun resolve(departmentId: String?): Channel.Department? = getDepartment(departmentId)
}
