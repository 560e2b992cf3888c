package state

import app.chatflow.AvailabilityStatus
import com.zoho.livechat.android.modules.common.domain.entities.Form
import java.util.concurrent.ConcurrentHashMap

/**
 * The pre-chat forms the brand set for each availability (online or offline chat, call), as last
 * synced from the server. A status is loaded once synced, even when the brand set no form for it.
 */
object AppContext {
    private val forms = ConcurrentHashMap<AvailabilityStatus, Form>()
    private val loaded = ConcurrentHashMap.newKeySet<AvailabilityStatus>()

    @JvmStatic
    fun isLoaded(status: AvailabilityStatus): Boolean = status in loaded

    @JvmStatic
    fun getForm(status: AvailabilityStatus): Form? = forms[status]

    @JvmStatic
    fun setForm(status: AvailabilityStatus, form: Form?) {
        if (form != null) forms[status] = form else forms.remove(status)
        loaded.add(status)
    }

    /** Forgets every synced form, so the next form syncs them again. */
    @JvmStatic
    fun clear() {
        forms.clear()
        loaded.clear()
    }
}
