// Stands in for androidx.window's Version (major, minor, patch) as the dispatcher reads it.
package keys

class TripleKey(val high: Int, val middle: Int, val low: Int)
