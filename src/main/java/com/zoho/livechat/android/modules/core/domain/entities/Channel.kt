package com.zoho.livechat.android.modules.core.domain.entities

/** The app's chat channel as the server describes it: its departments for chat and call. */
data class Channel(
    val id: String?,
    val name: String?,
    private val chatAndCallDepartments: List<Department>?,
) {
    fun getChatAndCallDepartments(): List<Department>? = chatAndCallDepartments

    data class Department(
        val id: String?,
        val name: String?,
        val displayName: String?,
        val isOnline: Boolean?,
        val isEngaged: Boolean?,
        val queueSize: Long?,
        val currentQueueSize: Long?,
    )
}
