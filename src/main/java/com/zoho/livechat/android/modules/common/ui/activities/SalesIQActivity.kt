package com.zoho.livechat.android.modules.common.ui.activities

import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.actions.BroadcastActionReceiver
import chat.provider.ConversationSync
import com.google.android.material.tabs.TabLayout
import com.simpfy.R
import com.zoho.livechat.android.ui.customviews.CustomViewPager
import com.zoho.salesiqembed.Tab
import conversation.BaseChatFragment
import conversation.ConversationFragment
import conversation.SearchExpandListener
import helpers.AppHelper

/**
 * The list activity: one tab per AppHelper.tabs() entry in a pager (the conversations list), and
 * the search item whose text goes to the shown tab. A "chat_id" extra is handed to the
 * conversations tab, which opens that chat.
 */
class SalesIQActivity : AppCompatActivity() {

    class Binding(activity: AppCompatActivity) {
        val tabLayout: TabLayout = activity.findViewById(R.id.siq_tab_layout)
        val viewPager: CustomViewPager = activity.findViewById(R.id.siq_viewpager)
    }

    lateinit var binding: Binding
    private val receiver = BroadcastActionReceiver(this, 10)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.siq_activity_salesiq)
        binding = Binding(this)
        val tabs = AppHelper.tabs()
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabs.size

            override fun getItem(position: Int): Fragment = when (tabs[position]) {
                Tab.Conversations -> ConversationFragment().apply { arguments = intent.extras?.let { Bundle(it) } }
            }

            override fun getPageTitle(position: Int): CharSequence = getString(R.string.siq_conversations)
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // One tab needs no strip.
        setTabStripVisibility(if (tabs.size > 1) View.VISIBLE else View.GONE)
        updateUnreadTitle()
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("receivelivechat"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    /** The shown tab, once the pager has made it. */
    fun currentTab(): BaseChatFragment? =
        supportFragmentManager.fragments.filterIsInstance<BaseChatFragment>().firstOrNull { it.isResumed }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val tab = currentTab()
        if (tab != null && tab.hasSearchMenu()) return super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.siq_menu_conversations, menu)
        val item = menu.findItem(R.id.siq_action_search)
        item.setOnActionExpandListener(SearchExpandListener())
        val searchView = item.actionView as SearchView
        searchView.setOnSearchClickListener { currentTab()?.onSearchOpened(item) }
        searchView.setOnCloseListener {
            currentTab()?.onSearchClosed(item)
            setTabStripVisibility(if (AppHelper.tabs().size > 1) View.VISIBLE else View.GONE)
            false
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = onQueryTextChange(query)

            override fun onQueryTextChange(newText: String?): Boolean {
                val tab = currentTab()
                if (tab is ConversationFragment) {
                    tab.searchQuery = newText ?: ""
                }
                tab?.onRefreshRequested()
                return true
            }
        })
        return true
    }

    /** Shows or hides the tab strip (hidden while searching), and lets the pager swipe only with it. */
    fun setTabStripVisibility(visibility: Int) {
        binding.tabLayout.visibility = visibility
        binding.viewPager.isSwipeEnabled = visibility == View.VISIBLE
    }

    /** The conversations changed: the tab title shows how many unread messages there are. */
    fun updateUnreadTitle() {
        val unread = ConversationSync.getChats(null).sumOf { it.unreadCount }
        title = if (unread > 0) getString(R.string.siq_conversations_unread, unread) else getString(R.string.siq_conversations)
    }

    /** The app's status changed: the menu is built again for it. */
    fun refreshMenu() {
        invalidateOptionsMenu()
    }
}
