package app.multiplex

/** Stands in for a future-adapter piece of a concurrency library: it carries the future it adapts (target). */
class Adapter(@JvmField val target: Any?)
