package prefkeys;

/** Keys of values the SDK keeps in its preferences file (device.DeviceConfig). */
public enum PreferenceKey {
    CustomLauncherVisibilityMode("custom_launcher_visibility_mode"),
    NotificationClickActionSource("notification_click_action_source"),
    KnowledgeBaseRecentlyViewedLimit("article_recently_viewed_limit");

    public final String key;

    PreferenceKey(String key) {
        this.key = key;
    }
}
