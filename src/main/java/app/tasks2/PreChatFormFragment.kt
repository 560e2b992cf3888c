package app.tasks2

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.d0
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.chatflow.ActionMessageElement
import app.chatflow.AvailabilityStatus
import app.chatflow.ChatType
import app.chat.callbacks.DispatchingCallback
import app.chatflow.PreChatChatLookupJob
import app.chatflow.PreChatLifecycleJob
import app.chatflow.PreChatSubmitJob
import app.chatflow.startChat
import calls.CallType
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preferencekeys.ConfigKeys
import session.ChannelStore
import java.util.UUID

/**
 * The form shown before a chat starts: the fields the brand's form asks for (name, e-mail, phone,
 * department, the question, chat consent). With an online department it starts the chat; otherwise
 * it leaves the question as a message for later. The arguments may name the chat to continue
 * ("chid" or "acknowledgement_key"), a question to start with ("question"), a department to use
 * ("department") and call mode ("is_call"); the chat screen opens it inline ("is_inline_form").
 */
class PreChatFormFragment : Fragment() {

    enum class PendingAction { NONE, SYNC_FOR_LOAD_FORM_FIELDS, SYNC_FOR_DEPARTMENT_CHANGE, LEAVE_AS_MISSED_AUDIO, LEAVE_AS_MISSED_CHAT, INITIATE_NEW_CHAT_CALL }

    /** The kinds of field the form may ask for. */
    enum class FieldType { Name, Email, Phone, Campaign, Department, Message, ChatConsent }

    /** The views of siq_fragment_pre_chat_form. */
    class Binding(val root: View) {
        val departmentText: TextView = root.findViewById<TextView>(R.id.siq_prechat_department)
        val nameInput: EditText = root.findViewById<EditText>(R.id.siq_prechat_name)
        val emailInput: EditText = root.findViewById<EditText>(R.id.siq_prechat_email)
        val phoneInput: EditText = root.findViewById<EditText>(R.id.siq_prechat_phone)
        val questionInput: EditText = root.findViewById<EditText>(R.id.siq_prechat_question)
        val consent: CheckBox = root.findViewById<CheckBox>(R.id.siq_prechat_consent)
        val startButton: Button = root.findViewById<Button>(R.id.siq_prechat_start)
        val progress: ProgressBar = root.findViewById<ProgressBar>(R.id.siq_prechat_progress)
    }

    lateinit var binding: Binding

    val viewModel: PreChatFormViewModel by viewModels()

    val uiHandler = Handler(Looper.getMainLooper())

    var pendingAction = PendingAction.NONE

    /** The chat the form starts (or the one it continues). */
    var chat: SalesIQChat? = null

    var selectedDepartment: Channel.Department? = null

    /** The department and question kept while the form's fields are synced (read back as formDepartment/formQuestion). */
    var pendingDepartment: Channel.Department? = null
    var pendingMessage: String? = null
    val formDepartment: Channel.Department? get() = pendingDepartment
    val formQuestion: String? get() = pendingMessage

    /** The form of a department change, while its fields are synced. */
    var pendingForm: Form? = null

    /** The fields shown, the fields of a department change being synced, and the earlier forms. */
    var formFields: List<ActionMessageElement>? = null
    var pendingFormFields: List<ActionMessageElement>? = null
    val formFieldsStack = ArrayList<List<ActionMessageElement>?>()

    var onDepartmentChanged: (() -> Unit)? = null

    /** The form's input-card messages of the visitor fields it asks for. */
    var nameMessage: Form.Message? = null
    var emailMessage: Form.Message? = null
    var phoneMessage: Form.Message? = null

    var isInitiatingChat = false

    /** The form as the call's permission and consent steps reach it (they name it ChatFragmentHolder). */
    var permissionGranted = false
    val preChatFormViewModel: PreChatFormViewModel get() = viewModel
    val salesIQChat: SalesIQChat? get() = chat
    var pendingCallAction: PendingAction
        get() = pendingAction
        set(value) {
            pendingAction = value
        }

    object CallAction {
        @JvmField
        val INITIATE_NEW_CHAT_CALL = PendingAction.INITIATE_NEW_CHAT_CALL

        @JvmField
        val LEAVE_AS_MISSED_AUDIO = PendingAction.LEAVE_AS_MISSED_AUDIO
    }

    /** Forgets what was kept for a sync that a new request replaces. */
    fun clearPendingState() {
        pendingDepartment = null
        pendingMessage = null
        pendingForm = null
        pendingFormFields = null
    }

    fun setLoading(loading: Boolean) {
        startButton.isEnabled = !loading
        setProgressVisible(loading)
    }

    val isCallMode: Boolean get() = arguments?.getBoolean("is_call") == true

    /** A chat that already has messages goes on without asking for the visitor fields again. */
    val isContinuation: Boolean get() = arguments?.getString("chid") != null || arguments?.getString("acknowledgement_key") != null

    /** The department the host asked for by name, if any. */
    val forcedDepartment: String? get() = arguments?.getString("department")

    /** The form's state for the department's availability, and for the channel's when none is chosen. */
    fun getFormResult(isOnline: Boolean): AvailabilityStatus = when {
        isCallMode -> if (isOnline) AvailabilityStatus.CallOnline else AvailabilityStatus.CallOffline
        else -> if (isOnline) AvailabilityStatus.Online else AvailabilityStatus.Offline
    }

    val defaultFormResult: AvailabilityStatus
        get() = getFormResult(getAllDepartments().any { it.isOnline == true })

    val rootView: View get() = binding.root

    /** Where messages to the visitor are anchored. */
    val messageAnchor: View get() = binding.startButton

    /** What the form hands back to its host when it closes. */
    val resultBundle: Bundle? get() = arguments

    val startButton: Button get() = binding.startButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.inflate(R.layout.siq_fragment_pre_chat_form, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        chat = (args.getString("chid") ?: args.getString("acknowledgement_key"))?.let { LiveChatUtil.getChatWithAnyId(it) }
            ?: UUID.randomUUID().toString().let { key ->
                SalesIQChat(key, key, null, System.currentTimeMillis(), 1, if (isCallMode) SalesIQChat.Type.Call else SalesIQChat.Type.Chat)
            }
        args.getString("question")?.let { binding.questionInput.setText(it) }
        binding.departmentText.setOnClickListener { chooseDepartment() }
        enableSubmit()
        refreshForm()

        // The form follows its events while it is started (DispatchingCallback kind 10). Its fields
        // come from TaskRunnable kind 0, which first syncs the departments and the brand's form for
        // their availability when they are not loaded yet.
        viewLifecycleOwner.lifecycleScope.launch {
            PreChatLifecycleJob.run(viewLifecycleOwner, viewModel, DispatchingCallback(this@PreChatFormFragment, 10))
        }
        LiveChatUtil.submitTaskToExecutorServiceSafely(TaskRunnable(this, null, args.getString("question"), 0))
    }

    fun getAllDepartments(): List<Channel.Department> = ChannelStore.getChannel()?.getChatAndCallDepartments().orEmpty()

    /** The departments the visitor may pick: the one the host named (or the chat's), else all. */
    fun filterDepartments(departments: List<Channel.Department>, chat: SalesIQChat?): List<Channel.Department> {
        val name = forcedDepartment ?: chat?.departmentName ?: return departments
        return departments.filter { it.name.equals(name, ignoreCase = true) }.ifEmpty { departments }
    }

    /** The fields of the form synced for this availability: its visitor fields, a department choice, the question. */
    fun buildFormFields(isOnline: Boolean): List<ActionMessageElement> {
        val fields = ArrayList<ActionMessageElement>()
        state.AppContext.getForm(getFormResult(isOnline))?.messages?.forEach { message ->
            when (message.meta?.inputCard?.type) {
                Form.Message.Meta.InputCard.Type.VisitorName -> fields.add(Pair(FieldType.Name, message))
                Form.Message.Meta.InputCard.Type.VisitorEmail -> fields.add(Pair(FieldType.Email, message))
                Form.Message.Meta.InputCard.Type.VisitorPhone -> fields.add(Pair(FieldType.Phone, message))
                else -> if (message.meta?.suggestions != null && filterDepartments(getAllDepartments(), chat).size > 1) {
                    fields.add(Pair(FieldType.Department, message))
                }
            }
        }
        if (!isContinuation) fields.add(Pair(FieldType.Message, null))
        if (LiveChatUtil.requireChatGDPRConsent()) fields.add(Pair(FieldType.ChatConsent, null))
        return fields
    }

    /** A department change brings its own form: its fields become the form's. */
    fun applyDepartmentChange(form: Form?, department: Channel.Department?) {
        if (form != null) state.AppContext.setForm(getFormResult(department?.isOnline == true), form)
        selectedDepartment = department
        pendingForm = null
        pendingFormFields = null
        updateDepartmentView()
    }

    private fun chooseDepartment() {
        val departments = filterDepartments(getAllDepartments(), chat)
        if (departments.size < 2 || isInitiatingChat) return
        AlertDialog.Builder(requireContext())
            .setItems(departments.map { it.displayName ?: it.name }.toTypedArray()) { _, which ->
                selectedDepartment = departments[which]
                formFields = buildFormFields(departments[which].isOnline == true)
                updateDepartmentView()
                refreshForm()
            }
            .show()
    }

    /** Without a department field the chat goes to the first online department the visitor may pick, else the first. */
    fun defaultDepartment(): Channel.Department? =
        filterDepartments(getAllDepartments(), chat).let { list -> list.firstOrNull { it.isOnline == true } ?: list.firstOrNull() }

    fun updateDepartmentView() {
        val department = selectedDepartment ?: defaultDepartment()?.also { selectedDepartment = it }
        binding.departmentText.text = department?.displayName ?: department?.name
        startButton.setText(if (department?.isOnline == true) R.string.siq_prechat_start else R.string.siq_prechat_leave_message)
    }

    /** Shows the views of the fields the form asks for. */
    fun refreshForm() {
        val types = formFields.orEmpty().map { it.first }.toSet()
        binding.nameInput.visibility = if (FieldType.Name in types) View.VISIBLE else View.GONE
        binding.emailInput.visibility = if (FieldType.Email in types) View.VISIBLE else View.GONE
        binding.phoneInput.visibility = if (FieldType.Phone in types) View.VISIBLE else View.GONE
        binding.questionInput.visibility = if (FieldType.Message in types || formFields == null) View.VISIBLE else View.GONE
        binding.consent.visibility = if (FieldType.ChatConsent in types) View.VISIBLE else View.GONE
    }

    /** The start button: checks the fields asked for, then starts the chat or leaves the message. */
    fun handleClick() {
        val chat = chat ?: return
        val types = formFields.orEmpty().map { it.first }.toSet()
        val text = binding.questionInput.text.toString().trim()
        val department = selectedDepartment
        if (isInitiatingChat || department == null) return
        if ((FieldType.Message in types && text.isEmpty()) || (FieldType.ChatConsent in types && !binding.consent.isChecked)) return
        val visitor = DeviceConfig.getPreferences()?.edit()
        if (FieldType.Name in types) visitor?.putString(ConfigKeys.VisitorName.key, binding.nameInput.text.toString().trim())
        if (FieldType.Email in types) visitor?.putString("visitor_email", binding.emailInput.text.toString().trim())
        if (FieldType.Phone in types) visitor?.putString("visitor_phone", binding.phoneInput.text.toString().trim())
        visitor?.apply()
        isInitiatingChat = true
        startButton.isEnabled = false
        setProgressVisible(true)
        val appContext = requireContext().applicationContext
        // A conversation the server already has is looked up again instead of being started twice.
        if (chat.visitorid != null) {
            // Its question goes back with the form's result: the chat screen sends it as its composer does.
            if (text.isNotEmpty()) arguments?.putString("question", text)
            viewModel.viewModelScope.launch { PreChatChatLookupJob.run(chat, viewModel) }
            return
        }
        if (text.isNotEmpty()) chat.question = text
        chat.deptid = department.id
        chat.departmentName = department.name
        val question = text.takeIf { it.isNotEmpty() }?.let {
            Message(
                acknowledgementKey = chat.convID, visitorId = null, chatId = chat.chid,
                messageType = Message.Type.Question, status = Message.Status.Sending,
                id = UUID.randomUUID().toString(), uniqueID = UUID.randomUUID().toString(), content = it,
                serverTime = null, clientTime = System.currentTimeMillis(), sender = null, displayName = null
            )
        }
        val fields = formFields.orEmpty()
        val isOnline = department.isOnline == true
        when {
            isCallMode && isOnline -> {
                pendingAction = PendingAction.INITIATE_NEW_CHAT_CALL
                viewModel.initiateCall(appContext, chat, question, fields)
            }
            isCallMode -> {
                pendingAction = PendingAction.LEAVE_AS_MISSED_AUDIO
                viewModel.leaveAsMissedCall(requireActivity(), chat, question, fields, CallType.Audio)
            }
            isOnline -> viewModel.viewModelScope.launch { startChat(viewModel, chat, question, fields, appContext) }
            else -> {
                pendingAction = PendingAction.LEAVE_AS_MISSED_CHAT
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    PreChatSubmitJob.run(chat, question, viewModel, ChatType.Chat, fields, appContext)
                }
            }
        }
    }

    fun enableSubmit() {
        startButton.isEnabled = true
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Opens the chat screen for the started chat and closes the form. */
    fun openChat(chat: SalesIQChat?) {
        val activity = activity ?: return
        if (chat != null && arguments?.getBoolean("is_inline_form") == true) {
            // The chat screen that opened the form inline takes the started chat from here.
            parentFragmentManager.d0(Bundle().apply {
                putString("chid", chat.chid)
                putString("acknowledgement_key", chat.convID)
            })
        }
        if (chat != null && activity !is ChatActivity) {
            startActivity(Intent(activity, ChatActivity::class.java).putExtra("chid", chat.chid ?: chat.convID))
        }
        dismissForm()
    }

    fun dismissForm() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
