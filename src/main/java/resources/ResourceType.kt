package resources

/** What a knowledge-base row stands for; only articles open when tapped. */
enum class ResourceType {
    Article,
}
