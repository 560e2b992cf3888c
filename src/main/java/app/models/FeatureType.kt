package app.models

/** SDK features the host app or the server can turn off. */
enum class FeatureType { Chat, Call, KnowledgeBase }
