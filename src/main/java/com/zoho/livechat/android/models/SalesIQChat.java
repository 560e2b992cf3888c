/*
 * Holds one conversation row's fields as plain getters and setters, with nested value types for
 * call media, attribute extras and trigger data. getId gives the row one key across the local and
 * server ids by preferring convID and falling back to chid. Status is a bare int that canShowQueue
 * checks against literal codes, together with the queue position and show flag. The type falls
 * back to Chat both in the constructor and in Type.from, and the TTL methods only pass this object
 * to chat.ttl.ChatTtl.
 */
package com.zoho.livechat.android.models;

import java.util.Hashtable;
import java.util.Map;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import triggerevents.TriggerType;

/**
 * One conversation as kept in the conversations table: the local acknowledgement key (convID), the
 * server's chat id (chid), the conversation id (visitorid), the live-socket chat id (rchatid) and
 * the state the list and the chat screen show.
 */
public class SalesIQChat {

    public enum Type {
        Chat,
        Call;

        /**
         * Matches by enum name ignoring case, so "call" or "CALL" gives Call; any other text,
         * including null (equalsIgnoreCase returns false for it), gives Chat rather than an
         * exception.
         */
        public static Type from(String value) {
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return Chat;
        }
    }

    /**
     * The call part of a chat; operation is kept as the raw string, so comparisons against
     * MediaResponse.Operation must be done by the caller.
     */
    public static class Media {
        public String mediaId;
        public String operation;

        public String getMediaId() {
            return mediaId;
        }

        public String getOperation() {
            return operation;
        }
    }

    /**
     * ConversationsLocalDataSource.updateConversation serialises the whole Extras with Gson into
     * the EXTRAS column, so renaming these fields changes the stored JSON keys.
     */
    public static class Extras {
        public Attributes attributes;

        public Extras(Attributes attributes) {
            this.attributes = attributes;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public static class Attributes {
            public String name;
            public String additionalInfo;
            public String encodedDisplayPicture;
            /**
             * The only attribute with a setter, so it can be replaced after construction while the
             * other attributes stay as given.
             */
            public Map<String, String> customSecretFields;

            public Attributes(String name, String additionalInfo, String encodedDisplayPicture, Map<String, String> customSecretFields) {
                this.name = name;
                this.additionalInfo = additionalInfo;
                this.encodedDisplayPicture = encodedDisplayPicture;
                this.customSecretFields = customSecretFields;
            }

            public String getName() {
                return name;
            }

            public String getAdditionalInfo() {
                return additionalInfo;
            }

            public String getEncodedDisplayPicture() {
                return encodedDisplayPicture;
            }

            public Map<String, String> getCustomSecretFields() {
                return customSecretFields;
            }

            public void setCustomSecretFields(Map<String, String> customSecretFields) {
                this.customSecretFields = customSecretFields;
            }
        }
    }

    /** The trigger that opened a triggered chat: its id, JSON context or message, time and type. */
    public static class TriggerData {
        public String triggerId;
        public String contextJson;
        public String messageJson;
        /**
         * Boxed, so a trigger with no time is null; unboxing it into a long would throw.
         */
        public Long triggerTime;
        public TriggerType triggerType;

        public TriggerData(String triggerId, String contextJson, String messageJson, Long triggerTime, TriggerType triggerType) {
            this.triggerId = triggerId;
            this.contextJson = contextJson;
            this.messageJson = messageJson;
            this.triggerTime = triggerTime;
            this.triggerType = triggerType;
        }

        public String getTriggerId() {
            return triggerId;
        }

        public String getContextJson() {
            return contextJson;
        }

        public String getMessageJson() {
            return messageJson;
        }

        public Long getTriggerTime() {
            return triggerTime;
        }

        public TriggerType getTriggerType() {
            return triggerType;
        }
    }

    /**
     * Local acknowledgement key; null for chats built by the five-argument constructor.
     */
    private String convID;
    /**
     * Server chat id; getId falls back to it when convID is null.
     */
    private String chid;
    private String visitorid;
    private String rchatid;
    private String visitid;
    private String deptid;
    private String departmentName;
    private String question;
    private String draft;
    private String attenderid;
    private String attenderName;
    private String attenderEmail;
    private String attenderImgkey;
    private boolean isBotAttender;
    /**
     * Bare status code: canShowQueue treats 1 and 5 as waiting, and
     * ConversationsLocalDataSource.handleError stores 4 for an ended chat.
     */
    private int status;
    private Type type;
    private long lastmsgtime;
    private Long chatLastInitiatedTime;
    private Long endTime;
    private Long missedTime;
    private int unreadCount;
    private Long timerStartTime;
    /**
     * An Integer, unlike the Long start time, so the two cannot be subtracted without converting.
     */
    private Integer timerEndTime;
    private long waitingTimerStartTime;
    private long queueStartTime;
    private long queueEndTime;
    /**
     * Starts at -1 for an unknown position, the same value updateChatQueueDetails stores when the
     * server's position is not a number; canShowQueue needs a value above 0, so both -1 and 0 hide
     * the banner.
     */
    private int queuePosition = -1;
    private boolean showQueue;
    /**
     * A Hashtable, so putting a null key or value into it throws a NullPointerException.
     */
    private Hashtable<String, Object> queueData;
    private Media media;
    private Extras extras;
    private TriggerData triggerData;
    private Message lastMessage;

    public SalesIQChat(String convID, String chid, String visitorid, long lastmsgtime, int status, Type type) {
        this.convID = convID;
        this.chid = chid;
        this.visitorid = visitorid;
        this.lastmsgtime = lastmsgtime;
        this.status = status;
        // A null type becomes Chat here, so a newly built chat never starts with a null type.
        this.type = type == null ? Type.Chat : type;
    }

    /** A chat pushed by the server, which has no local acknowledgement key. */
    public SalesIQChat(String chid, String visitorid, long lastmsgtime, int status, Type type) {
        // Passes a null convID, so getId of such a chat returns chid.
        this(null, chid, visitorid, lastmsgtime, status, type);
    }

    /** The key that stays the same from the first local row to the server's ids. */
    public String getId() {
        // Example: a row with convID "a1" and chid "c9" gives "a1"; a server-pushed chat with
        // convID null gives "c9"; if both are null the result is null.
        return convID != null ? convID : chid;
    }

    public String getConvID() { return convID; }
    public void setConvID(String convID) { this.convID = convID; }
    public String getChid() { return chid; }
    public void setChid(String chid) { this.chid = chid; }
    public String getVisitorid() { return visitorid; }
    public void setVisitorid(String visitorid) { this.visitorid = visitorid; }
    public String getRchatid() { return rchatid; }
    public void setRchatid(String rchatid) { this.rchatid = rchatid; }
    public String getVisitid() { return visitid; }
    public void setVisitid(String visitid) { this.visitid = visitid; }
    public String getDeptid() { return deptid; }
    public void setDeptid(String deptid) { this.deptid = deptid; }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getDraft() { return draft; }
    public void setDraft(String draft) { this.draft = draft; }
    public String getAttenderid() { return attenderid; }
    public void setAttenderid(String attenderid) { this.attenderid = attenderid; }
    public String getAttenderName() { return attenderName; }
    public void setAttenderName(String attenderName) { this.attenderName = attenderName; }
    public String getAttenderEmail() { return attenderEmail; }
    public void setAttenderEmail(String attenderEmail) { this.attenderEmail = attenderEmail; }
    public String getAttenderImgkey() { return attenderImgkey; }
    public void setAttenderImgkey(String attenderImgkey) { this.attenderImgkey = attenderImgkey; }
    public boolean isBotAttender() { return isBotAttender; }
    public void setBotAttender(boolean botAttender) { isBotAttender = botAttender; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Type getType() { return type; }
    /**
     * Unlike the constructor, this does not default, so setType(null) leaves getType returning
     * null.
     */
    public void setType(Type type) { this.type = type; }
    public long getLastmsgtime() { return lastmsgtime; }
    public void setLastmsgtime(long lastmsgtime) { this.lastmsgtime = lastmsgtime; }
    public Long getChatLastInitiatedTime() { return chatLastInitiatedTime; }
    public void setChatLastInitiatedTime(Long chatLastInitiatedTime) { this.chatLastInitiatedTime = chatLastInitiatedTime; }
    public Long getEndTime() { return endTime; }
    public void setEndTime(Long endTime) { this.endTime = endTime; }
    public Long getMissedTime() { return missedTime; }
    public void setMissedTime(Long missedTime) { this.missedTime = missedTime; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public Long getTimerStartTime() { return timerStartTime; }
    public void setTimerStartTime(Long timerStartTime) { this.timerStartTime = timerStartTime; }
    public Integer getTimerEndTime() { return timerEndTime; }
    public void setTimerEndTime(Integer timerEndTime) { this.timerEndTime = timerEndTime; }
    public long getWaitingTimerStartTime() { return waitingTimerStartTime; }
    public void setWaitingTimerStartTime(long waitingTimerStartTime) { this.waitingTimerStartTime = waitingTimerStartTime; }
    public long getQueueStartTime() { return queueStartTime; }
    public void setQueueStartTime(long queueStartTime) { this.queueStartTime = queueStartTime; }
    public long getQueueEndTime() { return queueEndTime; }
    public void setQueueEndTime(long queueEndTime) { this.queueEndTime = queueEndTime; }
    public int getQueuePosition() { return queuePosition; }
    public void setQueuePosition(int queuePosition) { this.queuePosition = queuePosition; }
    public boolean isShowQueue() { return showQueue; }
    public void setShowQueue(boolean showQueue) { this.showQueue = showQueue; }
    public Hashtable<String, Object> getQueueData() { return queueData; }
    public void setQueueData(Hashtable<String, Object> queueData) { this.queueData = queueData; }
    public Media getMedia() { return media; }
    public void setMedia(Media media) { this.media = media; }
    public Extras getExtras() { return extras; }
    public void setExtras(Extras extras) { this.extras = extras; }
    public TriggerData getTriggerData() { return triggerData; }
    public void setTriggerData(TriggerData triggerData) { this.triggerData = triggerData; }
    public Message getLastMessage() { return lastMessage; }
    public void setLastMessage(Message lastMessage) { this.lastMessage = lastMessage; }

    /** A chat opened by a trigger keeps the trigger's id until the server answers. */
    public boolean isTriggeredChat() {
        // An empty trigger id counts the same as no trigger, so a TriggerData built with "" does
        // not mark the chat as triggered.
        return triggerData != null && triggerData.triggerId != null && !triggerData.triggerId.isEmpty();
    }

    /** The queue banner shows for a waiting (1) or queued call (5) chat that has a position. */
    public boolean canShowQueue() {
        // Example: showQueue true, status 1 and position 3 gives true; the same with status 2, or
        // with position -1, gives false; showQueue false hides the banner whatever the status and
        // position are.
        return showQueue && (status == 1 || status == 5) && queuePosition > 0;
    }

    /** Starts this chat's TTL timer (chat.ttl.ChatTtl). */
    public void startTTlTimer() {
        // Hands this chat object to ChatTtl, which does the actual timing.
        chat.ttl.ChatTtl.startTtl(this);
    }

    /** Stops this chat's TTL timer, if one runs. */
    public void stopTTlTimer() {
        // Hands this chat object to ChatTtl, the same object that startTTlTimer passed.
        chat.ttl.ChatTtl.stopTtl(this);
    }
}
