package callbacks

/** A plugin call waiting for its answer: the plugin that took it and the reply to give. */
class PendingResult(@JvmField val plugin: Any, @JvmField val result: Any)
