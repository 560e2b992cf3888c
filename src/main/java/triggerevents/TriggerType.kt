package triggerevents

/**
 * The app events that fire a trigger; the stored trigger event of each type is looked up by it.
 */
enum class TriggerType {
    LandedOnApp,
    AccessedAnyPageOnApp
}
