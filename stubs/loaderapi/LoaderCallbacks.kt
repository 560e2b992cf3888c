// androidx.loader's LoaderCallbacks under the name the code uses (untyped result).
package loaderapi

typealias LoaderCallbacks = androidx.loader.app.LoaderManager.LoaderCallbacks<Any?>
