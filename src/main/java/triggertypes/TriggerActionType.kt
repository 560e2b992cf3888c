package triggertypes

/** What the visitor did that a trigger answers. */
enum class TriggerActionType {
    Clicked,
    PerformedCustomAction,
}
