/*
 * Applies an incoming chat push, given as a Hashtable, to local conversation storage while holding
 * ChatLocks.chatMutex, so pushes are handled one at a time. It looks up an existing chat first by
 * ack_key as a conversation id, then by chid. If a chat is found and chid is present, it updates
 * that row through the content resolver, repoints the open chat, saves a temp chat id and
 * broadcasts a refresh. Otherwise it builds a new SalesIQChat from the payload, syncs it through
 * ConversationSync, broadcasts, and removes the trigger's stored department. Both paths end by
 * launching stopTTlTimer on the chosen chat in a background scope.
 */
package app.livechat.sync

import app.network.ExtrasSerializer
import chat.provider.ChatConversationContract
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import scopes.AppScopes
import concurrency.ChatLocks
import device.DeviceInfo
import device.TimeUtils
import helpers.JsonMapper
import helpers.IntUtils
import helpers.AppHelper
import android.content.ContentValues
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.Hashtable

internal object ChatPushHandler {

    internal suspend fun handle(
        processor: ChatMessageProcessor,
        message: Hashtable<String, Any?>?
    ) {
        ChatLocks.chatMutex.withLock {
            // A null message leaves the lock at once and changes nothing.
            val cData = message ?: return@withLock

            val chid = cData["chid"]?.toString()
            val time = IntUtils.parseLong(cData["intime"].toString())
            val question = cData["question"]?.toString()
            val chatstatus = cData["chat_status"] as? Hashtable<*, *>
            val status = IntUtils.parseInt(chatstatus?.get("state"))
            val deptId = cData["department_id"]?.toString()
            val visitId = cData["visit_id"]?.toString()
            val rchatId = cData["wms_chat_id"]?.toString()
            val conversationId = cData["conversation_id"]?.toString()
            val triggerId = cData["ack_key"]?.toString()

            val values = ContentValues().apply {
                put("DEPTID", deptId)
                put("VISITID", visitId)
            }

            // ack_key is tried as a conversation id before chid, so a chat created from a trigger
            // is found even before it has a chat id.
            val chat = LiveChatUtil.getChatFromConvID(triggerId) ?: LiveChatUtil.getChat(chid)
            // A missing type falls back to SalesIQChat.Type.Chat.
            val type = cData["type"]?.toString()?.let { SalesIQChat.Type.from(it) } ?: SalesIQChat.Type.Chat

            val chat_to_pass = if (chat != null && chid != null) {
                // When the stored chat's status is 2, its ids and status are left as they are, and
                // only DEPTID, VISITID and perhaps the waiting timer are written.
                if (chat.status != 2) {
                    values.put("CHATID", chid)
                    values.put("RCHATID", rchatId)
                    values.put("VISITORID", conversationId)
                    values.put("STATUS", status)
                }

                // The push counts as queue data if module equals chat_queue or queue_type equals
                // chat, both ignoring case; the waiting timer branch runs only when it is neither
                // and the wait time is positive.
                if (cData["module"].toString().equals("chat_queue", true) || (cData.containsKey("queue_type") && cData["queue_type"].toString().equals("chat", true))) {
                    AppHelper.handleQueueData(cData, chid)
                } else if (cData["module"].toString().equals("addvisitor", true) && LiveChatUtil.getChatWaitingTime() > 0) {
                    values.put("WAITING_TIMER_START_TIME", TimeUtils.currentTime())
                }

                processor.app.contentResolver?.update(
                    ChatConversationContract.conversationUri,
                    values,
                    if (chat.convID != null) "CONVID=?" else "CHATID=?",
                    arrayOf(chat.id)
                )

                // Keep the currently open chat pointing at the new chat id
                if (DeviceInfo.getOpenChatState().isOpen && DeviceInfo.getOpenChatState().chatId == chat.chid) {
                    DeviceInfo.setOpenChat(chid, true)
                }

                if (chat.status != 2 && rchatId != null) {
                    processor.settings.value.database().saveTempChatId("temp_chid", null, null, chid, rchatId)
                }

                if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
                    LiveChatUtil.deleteTriggerChat()
                }

                processor.sendRefreshBroadcast(chid, null, null, false, rchatId, false)
                chat
            } else {
                // A non-empty ack_key is passed on so the new chat keeps the trigger's
                // conversation id.
                val newChat = if (!triggerId.isNullOrEmpty()) {
                    SalesIQChat(triggerId, chid, conversationId, time, status, type)
                } else {
                    SalesIQChat(chid, conversationId, time, status, type)
                }
                newChat.rchatid = rchatId
                newChat.visitid = visitId
                newChat.question = question
                newChat.lastmsgtime = TimeUtils.currentTime()

                if (cData["module"].toString().equals("chat_queue", true) || (cData.containsKey("queue_type") && cData["queue_type"].toString().equals("chat", true))) {
                    // Queue data is attached only for a positive current_position; a value of 0 or
                    // below adds nothing to the chat.
                    if (IntUtils.parseInt(cData["current_position"]) > 0) {
                        newChat.queueData = cData
                        ConversationSync.syncConversation(newChat)
                    }
                } else if (cData["module"].toString().equals("addvisitor", true) && LiveChatUtil.getChatWaitingTime() > 0) {
                    newChat.waitingTimerStartTime = TimeUtils.currentTime()
                }

                // Every new chat is synced here, whichever branch above ran.
                ConversationSync.syncConversation(newChat)

                if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
                    LiveChatUtil.deleteTriggerChat()
                }

                // The last flag is the inverse of canShowQueue on the new chat.
                processor.sendRefreshBroadcast(chid, null, null, false, null, !newChat.canShowQueue())

                // Forget the department stored for this conversation's trigger
                val finalTriggerId = newChat.convID
                // trigger_departments is kept as a JSON map keyed by conversation id; the entry
                // for this chat's convID is removed and the map written back, and nothing is
                // written if parsing gives null.
                if (DeviceInfo.getPreferences() != null) {
                    val editor = DeviceInfo.getPreferences().edit()
                    val depts = DeviceInfo.getPreferences().getString("trigger_departments", null)
                    val gson = ExtrasSerializer.gson
                    val deptHashMap = JsonMapper.fromJson(gson, depts, HashMap::class.java) as HashMap<String, Any>?
                    if (deptHashMap != null) {
                        deptHashMap.remove(finalTriggerId)
                        editor.putString("trigger_departments", gson.toJson(deptHashMap))
                        editor.apply()
                    }
                }
                newChat
            }
            // Launched and not awaited, so the timer stops after the lock may already be released.
            AppScopes.background.launch { chat_to_pass.stopTTlTimer() }
        }
    }
}
