// Points this name at kotlin.Pair (a value with its companion value).
package base

typealias TimedValue<A, B> = Pair<A, B>
