// Stands in for the contacts plugin's snapshot (outside code, not served): each contact id with a
// hash of its current data.
package snapshot

fun interface HashSnapshot {
    fun hashes(): Map<String, Int>
}
