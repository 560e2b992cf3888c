/*
 * Converts department entities into DepartmentModel values, singly or as a list, with the list
 * method delegating each element to the single-item conversion.
 */
package app.department

import com.zoho.livechat.android.modules.core.domain.entities.Channel
import extensions.orFalse
import app.ui.actions.DepartmentModel

/**
 * Maps Channel.Department entities to DepartmentModels.
 */
object DepartmentMapper {

    /**
     * Null isOnline or isEngaged become false, and null queue sizes become -1L; the last
     * positional argument is always null.
     */
    @JvmStatic
    fun toDepartmentModel(department: Channel.Department): DepartmentModel = DepartmentModel(
        id = department.id,
        name = department.name,
        isOnline = department.isOnline.orFalse(),
        displayName = department.displayName,
        isEngaged = department.isEngaged.orFalse(),
        queueSize = department.queueSize ?: -1L,
        currentQueueSize = department.currentQueueSize ?: -1L,
        null,
    )

    @JvmStatic
    fun toDepartmentModels(departments: List<Channel.Department>): ArrayList<DepartmentModel> =
        ArrayList<DepartmentModel>(departments.size).apply {
            // Output keeps input order; empty input yields an empty list.
            departments.forEach { add(toDepartmentModel(it)) }
        }
}
