package forms

import android.app.Application
import app.chatflow.AvailabilityStatus
import app.message.query.ChatDatabase
import cache.IAMSource
import app.network.ExtrasSerializer
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zoho.livechat.android.modules.brand.data.local.entities.FormEntity
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dispatchers.AppScope
import kotlinx.coroutines.launch
import session.ChannelStore
import wms.WmsRepository

/**
 * The brand's forms, one per availability status: read from the server into the forms table, and
 * the form message waiting for the visitor's answer (IAMSource.formMessage) taken from it.
 */
class FormsRepository(val application: Application) {
    private val holder: FormHolder
        get() = ChatDatabase.getInstance(application).formHolder()

    /**
     * Reads the form of this status from the server (visitor/v2/{screen}/forms/{status}: the forms
     * the back office set, the last one current; in the department when given) and keeps it, in the
     * forms table and as the status's form (state.AppContext); a brand that set none answers not
     * found, and the status has no form. Unless fetch is set, a kept form is used as it is. The
     * form's first message becomes the one waiting for an answer.
     */
    suspend fun syncForm(fetch: Boolean, departmentId: String?, status: AvailabilityStatus): SalesIQResult<FormEntity?> = withContext(Dispatchers.IO) {
        val kept = holder.getForm(status.name)
        if (!fetch && kept != null) {
            return@withContext SalesIQResult.success(kept.also { takeFormMessage(it) })
        }
        val screenName = LiveChatUtil.getScreenName()
            ?: return@withContext SalesIQResult.failure(SalesIQResult.Error(500, "Mobilisten not initialized"))
        val url = WmsRepository.url("visitor/v2/%1\$s/forms/%2\$s", screenName, status.name.lowercase()).newBuilder()
            .apply { if (departmentId != null) addQueryParameter("department_id", departmentId) }.build()
        val response = WmsRepository.request<JsonElement>("GET", url, null, JsonElement::class.java)
        if (!response.isSuccess && response.error?.code != 404 && response.error?.code != NOT_FOUND) {
            return@withContext SalesIQResult.failure(SalesIQResult.Error(response.error?.code ?: -1, response.error?.message))
        }
        val data = (response.data as? JsonArray)?.lastOrNull() as? JsonObject
        state.AppContext.setForm(status, data?.let { ExtrasSerializer.gson.fromJson(it, Form::class.java) })
        if (data == null) {
            clearForm(status)
            return@withContext SalesIQResult.success(null)
        }
        val form = FormEntity(status.name, data.text("display_name"), data.text("fields_pre_fill_type"), data.text("form_type"),
            data.get("messages")?.takeUnless { it.isJsonNull }?.toString(), data.text("title"))
        holder.insertForm(form)
        takeFormMessage(form)
        ChannelStore.getChannel()?.let { ChannelStore.setChannel(it.copy(formType = Form.Type.from(form.formType))) }
        SalesIQResult.success(form)
    }

    /** Drops the kept form of this status and the form message waiting for an answer. */
    suspend fun clearForm(status: AvailabilityStatus) = withContext(Dispatchers.IO) {
        holder.deleteForm(status.name)
        IAMSource.getInstance().formMessage = null
    }

    private fun takeFormMessage(form: FormEntity) {
        val messages = form.messages?.let { com.google.gson.JsonParser.parseString(it) }
        val first = if (messages != null && messages.isJsonArray && messages.asJsonArray.size() > 0) messages.asJsonArray[0] else null
        IAMSource.getInstance().formMessage = first?.let { ExtrasSerializer.gson.fromJson(it, Form.Message::class.java) }
    }

    private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    companion object {
        /** The stand-in's and the server's "nothing here" error code. */
        private const val NOT_FOUND = 1001

        var instance: FormsRepository? = null
        val lock = Any()

        @JvmStatic
        fun getInstance(application: Application): FormsRepository =
            synchronized(lock) { instance ?: FormsRepository(application).also { instance = it } }

        /**
         * Syncs the form of the brand's current availability (a triggered chat keeps the form it
         * has), then runs onComplete on the main thread, however the sync went.
         */
        @JvmStatic
        fun syncConfiguration(application: Application, isTriggeredChat: Boolean, onComplete: () -> Unit) {
            AppScope.scope.launch {
                val online = ChannelStore.getChannel()?.getChatAndCallDepartments().orEmpty().any { it.isOnline == true }
                getInstance(application).syncForm(!isTriggeredChat, null, if (online) AvailabilityStatus.Online else AvailabilityStatus.Offline)
                withContext(Dispatchers.Main) { onComplete() }
            }
        }
    }
}
