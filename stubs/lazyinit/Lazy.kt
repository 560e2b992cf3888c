// Stands in for Kotlin's Lazy under the relocated name the code uses; it is the real type.
package lazyinit

typealias Lazy<T> = kotlin.Lazy<T>
