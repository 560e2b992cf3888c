// androidx.collection's ArrayMap under the name the code uses (untyped).
package arraycollections

typealias CompactMap = androidx.collection.ArrayMap<Any?, Any?>
