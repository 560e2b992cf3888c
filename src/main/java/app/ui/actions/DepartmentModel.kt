package app.ui.actions

/** A department as the department picker shows it; a size of -1 is unknown. */
data class DepartmentModel(
    val id: String?,
    val name: String?,
    val isOnline: Boolean,
    val displayName: String?,
    val isEngaged: Boolean,
    val queueSize: Long,
    val currentQueueSize: Long,
    val isSelected: Boolean?,
)
