package app.keys

import preferencekeys.ConfigKeys

/** The name the key is stored under. */
fun ConfigKeys.toKey(): String = key
