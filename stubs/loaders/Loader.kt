// androidx.loader's Loader under the name the code uses (untyped result).
package loaders

typealias Loader = androidx.loader.content.Loader<Any?>
