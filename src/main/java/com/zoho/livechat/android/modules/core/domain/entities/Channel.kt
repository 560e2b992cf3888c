package com.zoho.livechat.android.modules.core.domain.entities

/** The app's chat channel as the server describes it: its departments for chat and call. */
data class Channel @JvmOverloads constructor(
    val id: String?,
    val name: String?,
    private val chatAndCallDepartments: List<Department>?,
    val callConfigurations: CallConfigurations? = null,
    /** How the brand's form asks, once the form was read (FormsRepository). */
    val formType: com.zoho.livechat.android.modules.common.domain.entities.Form.Type? = null,
) {
    /** How calls behave: the seconds a visitor waits for an operator to answer. */
    data class CallConfigurations(val sdkWaitingTime: String?)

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
