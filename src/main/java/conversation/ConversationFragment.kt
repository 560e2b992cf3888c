/*
 * Shows the chat conversation list, with an empty state and a connectivity banner. onCreateView
 * inflates and mirrors the layout, gets the activity-scoped view model and restarts its sync job.
 * onViewCreated then loads the first list, attaches the adapter and starts observing updates.
 * onResume registers the broadcast receiver and launches the resume task; onPause undoes the
 * registration and requests a refresh. onRefreshRequested, onTick and onPause all go through
 * reloadConversations. viewModel must be set in onCreateView before the other callbacks read it,
 * and adapter before updateEmptyState runs.
 */
package conversation

import timers.ChatActionListener
import adapters.ConversationAdapter
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.callbacks.DispatchingCallback
import com.simpfy.R
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.ui.activities.ChatActivity
import connection.ConnectionManager
import contracts.ViewHolderCallback
import conversationtasks.ConversationsSyncTask
import conversationtasks.LoadConversationsTask
import conversationtasks.ObserveConversationsTask
import conversationtasks.RefreshConversationsTask
import conversationtasks.ResumeConversationsTask
import device.DeviceUtils
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import listeners.FragmentClickListener
import locale.LocaleHelper
import app.tasks.ValueObserver
import app.ui.actions.BroadcastActionReceiver
import strings.StringUtils
import theme.ThemeUtils

class ConversationFragment : BaseChatFragment(), ViewHolderCallback {
    /**
     * Set only in onViewCreated; updateEmptyState reads it unchecked, so it must not run before
     * then.
     */
    lateinit var adapter: ConversationAdapter
    lateinit var viewModel: ConversationsViewModel
    lateinit var conversationList: RecyclerView
    lateinit var emptyStateText: TextView
    lateinit var emptyStateView: ScrollView
    lateinit var emptyStateIcon: ImageView
    lateinit var noInternetLayout: LinearLayout
    lateinit var noInternetText: TextView
    lateinit var conversationLayout: LinearLayout
    /**
     * Both onPause and onResume cancel every listener here and then clear the map.
     */
    val activeJobs = HashMap<String, ChatActionListener>()
    /**
     * An empty string means no search; it is copied into the view model before each load and
     * chooses the empty-state wording.
     */
    var searchQuery: String = ""
    var isMenuActive = false
    /**
     * Registered only between onResume and onPause.
     */
    val refreshReceiver = BroadcastActionReceiver(this, 5)

    /**
     * The query is written to the view model first so the model and the task use the same filter;
     * the launched job is not stored, so each call starts an independent one.
     */
    fun reloadConversations() {
        val model = viewModel
        model.searchQuery = searchQuery
        model.viewModelScope.launch(Dispatchers.IO, block = RefreshConversationsTask(null, model, searchQuery))
    }

    override fun onRefreshRequested() {
        reloadConversations()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.siq_fragment_conversation, container, false)
        // Mirror the view horizontally for right-to-left layouts
        if (LocaleHelper.isRtl()) {
            v.rotationY = 180f
        } else {
            v.rotationY = 0f
        }
        // Scoped to the activity, so the model and its viewModelScope jobs outlive this fragment's
        // view.
        viewModel = ViewModelProvider(requireActivity()).get(ConversationsViewModel::class.java)
        val model = viewModel
        val query = searchQuery
        // Restart the view model's background job, cancelling the previous one
        model.watchJob?.cancel()
        model.searchQuery = query
        // Keeping the job in watchJob lets the next onCreateView cancel it, so recreating the view
        // twice still leaves only one sync job running.
        model.watchJob = model.viewModelScope.launch(Dispatchers.IO, block = ConversationsSyncTask(model, null))
        conversationList = v.findViewById(R.id.siq_conversation_view)
        emptyStateView = v.findViewById(R.id.siq_conversation_emptystate)
        conversationLayout = v.findViewById(R.id.layout_conversation)
        emptyStateIcon = v.findViewById(R.id.siq_empty_state_icon)
        emptyStateText = v.findViewById(R.id.siq_empty_state_text)
        emptyStateText.typeface = DeviceUtils.getFontSet().regular
        noInternetLayout = v.findViewById(R.id.siq_noInternet_layout)
        noInternetText = v.findViewById(R.id.siq_no_internet_text_view)
        return v
    }

    override fun onPause() {
        super.onPause()
        // requireActivity throws when the fragment is detached, hence the null check.
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
        }
        for (listener in activeJobs.values) {
            listener.cancel()
        }
        activeJobs.clear()
        // Refreshes only once onViewCreated has built the adapter.
        if (::adapter.isInitialized) {
            reloadConversations()
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(refreshReceiver, IntentFilter("receivelivechat"))
        }
        for (listener in activeJobs.values) {
            listener.cancel()
        }
        activeJobs.clear()
        val model = viewModel
        // Runs on IO in the view model's scope on every resume.
        model.viewModelScope.launch(Dispatchers.IO, block = ResumeConversationsTask(model, null))
    }

    /**
     * The tick value is ignored; every tick triggers a full reload.
     */
    override fun onTick(tick: Int) {
        reloadConversations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = viewModel
        model.searchQuery = searchQuery
        // Load the initial list synchronously before the adapter is attached
        val conversations = runBlocking(EmptyCoroutineContext, LoadConversationsTask(null, model, searchQuery))
        val conversationAdapter = ConversationAdapter()
        conversationAdapter.selectedChat = null
        conversationAdapter.conversations = conversations
        conversationAdapter.itemClickListener = FragmentClickListener(this, 20)
        adapter = conversationAdapter
        conversationList.adapter = conversationAdapter
        // Called after the items are set, so the item count reflects the loaded list.
        updateEmptyState()
        conversationList.setHasFixedSize(true)
        conversationList.setLayoutManager(LinearLayoutManager(activity))
        val owner = viewLifecycleOwner
        val callback = DispatchingCallback(this, 12)
        // The view lifecycle owner's scope cancels this observation when the view is destroyed.
        owner.lifecycleScope.launch(block = ObserveConversationsTask(owner, viewModel, callback, null))
        // Bound to viewLifecycleOwner, so delivery stops once the view is destroyed.
        viewModel.conversations.observe(viewLifecycleOwner, ValueObserver(this, 2))
        // A "chat_id" argument opens ChatActivity with the "chid" extra once. Removing it
        // afterwards stops a recreated view from opening the chat again.
        val handoffInfo = arguments?.getString("chat_id")
        if (handoffInfo != null) {
            startActivity(Intent(activity, ChatActivity::class.java).apply {
                putExtra("chid", handoffInfo)
            })
            arguments?.remove("chat_id")
        }
    }

    override fun hasSearchMenu(): Boolean {
        return false
    }

    override fun onSearchClosed(item: MenuItem) {
        isMenuActive = false
    }

    override fun onSearchOpened(item: MenuItem) {
        isMenuActive = true
        // The tab strip is hidden only when the host is a SalesIQActivity, and onSearchClosed does
        // not show it again.
        if (activity != null && activity is SalesIQActivity) {
            (activity as SalesIQActivity).setTabStripVisibility(View.GONE)
        }
    }

    /**
     * The list is hidden first and shown again only when the adapter has items. For example, with
     * 0 items and searchQuery "abc", the search empty text and icon are shown; with an empty
     * query, the plain empty state is shown.
     */
    fun updateEmptyState() {
        conversationList.visibility = View.GONE
        if (adapter.getItemCount() > 0) {
            conversationList.visibility = View.VISIBLE
            emptyStateView.visibility = View.GONE
            conversationLayout.visibility = View.VISIBLE
        } else {
            emptyStateView.visibility = View.VISIBLE
            conversationLayout.visibility = View.GONE
            if (searchQuery.length > 0) {
                emptyStateText.setText(R.string.livechat_conversation_search_emptystate)
                emptyStateIcon.setImageResource(ThemeUtils.getResourceId(context, R.attr.siq_conversation_search_empty_state))
            } else {
                emptyStateText.text = getString(R.string.livechat_conversation_emptystate)
                emptyStateIcon.setImageResource(ThemeUtils.getResourceId(context, R.attr.siq_conversation_empty_state))
            }
        }
        // The banner starts visible. It hides when connected with a network. With no network it
        // shows the waiting text. With a network but no connection, it shows the connecting text
        // only if a connection id exists and the status is enabled; otherwise it hides.
        noInternetLayout.visibility = View.VISIBLE
        if (ConnectionManager.isConnected() && DeviceUtils.isNetworkAvailable()) {
            noInternetLayout.visibility = View.GONE
        } else if (!DeviceUtils.isNetworkAvailable()) {
            noInternetText.setText(R.string.livechat_message_waitingforconnection)
        } else if (!StringUtils.isEmpty(ConnectionManager.getConnectionId()) && ConnectionManager.status.isEnabled) {
            noInternetText.setText(R.string.siq_message_connecting_to_server)
        } else {
            noInternetLayout.visibility = View.GONE
        }
    }
}
