package triggers

/** Where a trigger is looked up: the in-memory cache, the stored click trigger, or both. */
enum class TriggerDataSource {
    Cache,
    Preferences,
    CacheAndPreferences,
}
