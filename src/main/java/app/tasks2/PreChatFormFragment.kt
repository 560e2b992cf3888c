package app.tasks2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.chatflow.AvailabilityStatus
import app.chatflow.ChannelType
import app.chatflow.ChatType
import app.chatflow.PreChatOfflineStatusJob
import app.chatflow.PreChatSubmitJob
import app.chatflow.startChat
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.ChannelStore
import java.util.UUID

/**
 * The form shown before a chat starts: the department and the visitor's question. With an online
 * department it starts the chat; otherwise it leaves the question as a message for later. The
 * arguments may name the chat to continue ("chid" or "acknowledgement_key"), a question to start
 * with ("question"), a department to use ("department") and call mode ("is_call").
 */
class PreChatFormFragment : Fragment() {

    enum class PendingAction { NONE, SYNC_FOR_LOAD_FORM_FIELDS, SYNC_FOR_DEPARTMENT_CHANGE, LEAVE_AS_MISSED_AUDIO, LEAVE_AS_MISSED_CHAT }

    /** The kinds of field the form may ask for. */
    enum class FieldType { Name, Email, Phone, Campaign, Department, Message, ChatConsent }

    /** The views of siq_fragment_pre_chat_form. */
    class Binding(val root: View) {
        val departmentText: TextView = root.findViewById<TextView>(R.id.siq_prechat_department)
        val questionInput: EditText = root.findViewById<EditText>(R.id.siq_prechat_question)
        val startButton: Button = root.findViewById<Button>(R.id.siq_prechat_start)
        val progress: ProgressBar = root.findViewById<ProgressBar>(R.id.siq_prechat_progress)
    }

    lateinit var binding: Binding

    val viewModel: PreChatFormViewModel by viewModels()

    var pendingAction = PendingAction.NONE

    /** The chat the form starts (or the one it continues). */
    var chat: SalesIQChat? = null

    var selectedDepartment: Channel.Department? = null

    /** The department and question kept while the form's fields are synced (read back as formDepartment/formQuestion). */
    var pendingDepartment: Channel.Department? = null
    var pendingMessage: String? = null
    val formDepartment: Channel.Department? get() = pendingDepartment
    val formQuestion: String? get() = pendingMessage

    var isInitiatingChat = false

    val isCallMode: Boolean get() = arguments?.getBoolean("is_call") == true

    /** The department the host asked for by name, if any. */
    val forcedDepartment: String? get() = arguments?.getString("department")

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
        startButton.setOnClickListener { submit() }
        enableSubmit()

        // The departments and whether they are online decide what the start button does.
        pendingAction = PendingAction.SYNC_FOR_LOAD_FORM_FIELDS
        viewLifecycleOwner.lifecycleScope.launch {
            val channelType = if (isCallMode) ChannelType.Call else ChannelType.Chat
            PreChatOfflineStatusJob.run(viewModel, channelType, if (isCallMode) AvailabilityStatus.CallOffline else AvailabilityStatus.Offline)
            pendingAction = PendingAction.NONE
            selectedDepartment = filterDepartments(getAllDepartments(), chat).let { list ->
                list.firstOrNull { it.isOnline == true } ?: list.firstOrNull()
            }
            updateDepartmentView()
        }
    }

    fun getAllDepartments(): List<Channel.Department> = ChannelStore.getChannel()?.getChatAndCallDepartments().orEmpty()

    /** The departments the visitor may pick: the one the host named (or the chat's), else all. */
    fun filterDepartments(departments: List<Channel.Department>, chat: SalesIQChat?): List<Channel.Department> {
        val name = forcedDepartment ?: chat?.departmentName ?: return departments
        return departments.filter { it.name.equals(name, ignoreCase = true) }.ifEmpty { departments }
    }

    fun updateDepartmentView() {
        val department = selectedDepartment
        binding.departmentText.text = department?.displayName ?: department?.name
        startButton.setText(if (department?.isOnline == true) R.string.siq_prechat_start else R.string.siq_prechat_leave_message)
    }

    /** Starts the chat with an online department, or leaves the question while none is online. */
    private fun submit() {
        val chat = chat ?: return
        val text = binding.questionInput.text.toString().trim()
        val department = selectedDepartment
        if (text.isEmpty() || department == null || isInitiatingChat) return
        chat.question = text
        chat.deptid = department.id
        chat.departmentName = department.name
        val question = Message(
            acknowledgementKey = chat.convID, visitorId = null, chatId = chat.chid,
            messageType = Message.Type.Question, status = Message.Status.Sending,
            id = UUID.randomUUID().toString(), uniqueID = UUID.randomUUID().toString(), content = text,
            serverTime = null, clientTime = System.currentTimeMillis(), sender = null, displayName = null
        )
        isInitiatingChat = true
        startButton.isEnabled = false
        setProgressVisible(true)
        val appContext = requireContext().applicationContext
        if (department.isOnline == true && !isCallMode) {
            viewLifecycleOwner.lifecycleScope.launch { startChat(viewModel, chat, question, emptyList<Any>(), appContext) }
        } else {
            pendingAction = if (isCallMode) PendingAction.LEAVE_AS_MISSED_AUDIO else PendingAction.LEAVE_AS_MISSED_CHAT
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                PreChatSubmitJob.run(chat, question, viewModel, if (isCallMode) ChatType.Call else ChatType.Chat, null, appContext)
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
        if (chat != null) {
            startActivity(Intent(activity, ChatActivity::class.java).putExtra("chid", chat.chid ?: chat.convID))
        }
        dismissForm()
    }

    fun dismissForm() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
