/*
 * Names each preference the SDK keeps and pairs it with the string it is stored under.
 * PreferenceStore reads and writes each value by that string, not by the constant's name. Renaming
 * an entry keeps its stored value, but changing its string leaves the value saved under the old
 * string unread.
 */
package preferencekeys

/**
 * The SDK's preference keys; [key] is the name each is stored under in the SDK's preferences file
 * (device.DeviceConfig).
 */
enum class ConfigKeys(@JvmField val key: String) {
    AppKey("app_key"),
    AccessKey("access_key"),
    ChatTtl("chat_ttl"),
    ClickTrigger("click_trigger"),
    DeviceDetails("device_details"),
    VisitorName("visitor_name"),
    VisitorPhone("visitor_phone"),
    VisitorEmail("visitor_email"),
    JwtAccessToken("jwt_access_token"),
    JwtRefreshToken("jwt_refresh_token"),
    IsLoggerEnabled("is_logger_enabled"),
    IsTrackingEnabled("is_tracking_enabled"),
    ShowFeedbackAfterSkip("show_feedback_after_skip"),
    IsCampaignSuggestionsSubscribed("is_campaign_suggestions_subscribed"),
    IsEncryptedSharedPreferenceFailureAcknowledged("is_encrypted_shared_preference_failure_acknowledged"),
    IsOngoingConversationContextAutoReplyOn("is_ongoing_conversation_context_auto_reply_on"),
    OngoingConversationContextAcknowledgementKey("ongoing_conversation_context_acknowledgement_key"),
    OngoingConversationContextAppStatus("ongoing_conversation_context_app_status"),
    OngoingConversationContextRequestedMessages("ongoing_conversation_context_requested_messages"),
    /**
     * The stored string starts with "article" rather than following the constant's name, so
     * anything that reads the file by string must use "article_recently_viewed_limit".
     */
    KnowledgeBaseRecentlyViewedLimit("article_recently_viewed_limit"),
    CustomLauncherVisibilityMode("custom_launcher_visibility_mode"),
    NotificationClickActionSource("notification_click_action_source"),
}
